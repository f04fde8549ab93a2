/*
 * Robolectric tests of the preference screens opened from the main screen's headers: general
 * settings, a phone card, a rule, and the saved-state handling of custom preferences. Dialogs are
 * opened and answered through HostTest's tap and tapDialogButton, and list picks go through
 * choose, which calls the change listener directly. Values are read back from mainPrefs() or from
 * entry(n). Warnings are checked as notifications with ids 2, 3 and 4 after the screen is paused.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.HashSet;

import net.selnono.callthroughassistant.tools.gui.AutoCompleteWithStringIDPreference;
import net.selnono.callthroughassistant.tools.gui.DeletePreference;
import net.selnono.callthroughassistant.tools.gui.EditTextWithAutoSummaryPreference;
import net.selnono.callthroughassistant.tools.gui.TimePreference;
import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

public class SettingsScreensTest extends HostTest {

    private void storeCardAndRule() {
        // Unlike the main screen's version, this one also sets DE as the default country and marks
        // the first-run tip as shown, and it leaves pref_sub_preferences_count unset.
        mainPrefs().edit().putString("pref_default_country", "DE").putBoolean("pref_offer_of_improvements_dialog_showed", true)
                .putStringSet("pref_phonecards_ids", new HashSet<>(Arrays.asList("1")))
                .putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2"))).commit();
        entry(1).edit().putString("pref_name", "Card A").commit();
        entry(2).edit().putString("pref_name", "Rule B").commit();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    /** What the list dialog hands on when the user picks a value. */
    private static void choose(Preference preference, Object value) {
        // Calls the change listener directly with the value, as a pick in the list dialog would,
        // without opening the dialog.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void generalSettingsKeepDefaultsPickTheCountryAndExpertMode() {
        ActivityController<MainPreferenceActivity> screen = openHeader("General settings");
        PreferenceFragment general = fragment(screen);
        // Opening the screen has already written the defaults, ';' for waiting and ',' for a
        // pause.
        assertEquals(";", mainPrefs().getString("pref_wait_char", null));
        assertEquals(",", mainPrefs().getString("pref_pause_char", null));
        EditTextWithAutoSummaryPreference waitChar = (EditTextWithAutoSummaryPreference) general.findPreference("pref_wait_char");
        tap(general, waitChar);
        // An empty wait character is accepted on OK and stored as "".
        waitChar.getEditText().setText("");
        tapDialogButton(waitChar, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", mainPrefs().getString("pref_wait_char", null));

        AutoCompleteWithStringIDPreference country = (AutoCompleteWithStringIDPreference) general.findPreference("pref_default_country");
        tap(general, country);
        country.autoCompleteView.setText("Austria");
        // Typing alone selects nothing, so the click on Austria's adapter position is made by
        // hand, passing the position as the id and null for the parent and view.
        int position = ((CountryAdapter) country.autoCompleteView.getAdapter()).getPosition(CountryRepository.findByCode("AT"));
        country.autoCompleteView.getOnItemClickListener().onItemClick(null, null, position, position);
        tapDialogButton(country, DialogInterface.BUTTON_POSITIVE);
        assertEquals("AT", mainPrefs().getString("pref_default_country", null));
        // CallInterceptor reads the same stored code, so the new default country takes effect
        // there too.
        assertEquals("AT", CallInterceptor.getDefaultCountry(app));
        assertEquals(CountryRepository.findByCode("AT").toString(), country.getSummary().toString());

        tap(general, general.findPreference("pref_expert"));
        assertTrue(mainPrefs().getBoolean("pref_expert", false));
        // Pausing the screen puts the empty wait character back to its default ';'.
        screen.pause();
        assertEquals(";", mainPrefs().getString("pref_wait_char", null));
    }

    @Test
    public void phoneCardParametersHandlersWarningsAndDelete() {
        storeCardAndRule();
        ActivityController<MainPreferenceActivity> screen = openHeader("Card A");
        PreferenceFragment card = fragment(screen);
        PreferenceCategory parameters = (PreferenceCategory) card.findPreference("category_callthrough_attrs");
        // Parameters are added in the order pause, tel, freetext, and their titles are numbered
        // from 1 in that order.
        for (String parameter : new String[] {"pause", "tel", "freetext"}) {
            choose(card.findPreference("pref_new_callthrough_attr"), parameter);
        }
        assertEquals("1. Pause", parameters.getPreference(0).getTitle().toString());
        assertEquals("2. Dialled number", parameters.getPreference(1).getTitle().toString());
        assertEquals("3. Free text", parameters.getPreference(2).getTitle().toString());
        ((DeletePreference) parameters.getPreference(1)).deleteListener.onClick(null);
        assertEquals("pause;freetext=;", entry(1).getString("pref_callthrough_attrs", null));
        assertEquals("2. Free text", parameters.getPreference(1).getTitle().toString());
        ((EditTextPreference) parameters.getPreference(1)).setText("1;2=3");

        ListPreference handler = (ListPreference) card.findPreference("pref_country_calling_code_handler");
        assertTrue(Arrays.asList(handler.getEntries()).contains("International with prefix 00"));
        assertEquals("International without plus", handler.getSummary().toString());
        screen.pause();
        // After pausing, warning 2 is posted and warning 3 is not.
        assertNull(notifications().getNotification(3));
        assertNotNull(notifications().getNotification(2));

        // Resuming rebuilds the parameter rows from storage.
        screen.resume();
        assertEquals(3, parameters.getPreferenceCount());
        assertEquals("1;2=3", ((EditTextPreference) parameters.getPreference(1)).getText());
        // Delete asks for confirmation; OK empties pref_phonecards_ids and finishes the card's
        // screen.
        tap(card, card.findPreference("pref_delete"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new HashSet<String>(), mainPrefs().getStringSet("pref_phonecards_ids", null));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void ruleChoicesSummariesAndWarnings() {
        storeCardAndRule();
        entry(2).edit().putString("pref_for_country", "GB").commit();
        ActivityController<MainPreferenceActivity> screen = openHeader("Rule B");
        PreferenceFragment rule = fragment(screen);
        ListPreference card = (ListPreference) rule.findPreference("pref_phonecard");
        // The choices are a direct call with value 0, each stored card by its id, and a blocked
        // call with value -1.
        assertEquals(Arrays.asList("[Direct call]", "Card A", "[Block call]"), Arrays.asList(card.getEntries()));
        assertEquals(Arrays.asList("0", "1", "-1"), Arrays.asList(card.getEntryValues()));
        // Without expert mode the rule screen has no pref_regex.
        assertNull(rule.findPreference("pref_regex"));

        MultiSelectListPreference types = (MultiSelectListPreference) rule.findPreference("pref_phonetypes_general");
        assertEquals(Arrays.asList(CallEventBase.phoneTypeValues), Arrays.asList(types.getEntryValues()));
        choose(types, new HashSet<>(Arrays.asList("MOBILE", "VOIP")));
        // The summary joins the labels of the picked values with ", ".
        assertEquals("Mobile, VoIP", types.getSummary().toString());
        // pref_wochentage is stored with seven values even though only the phone types were
        // changed.
        assertEquals(7, entry(2).getStringSet("pref_wochentage", null).size());

        assertEquals(CountryRepository.findByCode("GB").toString(), rule.findPreference("pref_for_country").getSummary().toString());
        // With pref_for_country set to GB, pref_ausland and pref_inland are disabled.
        assertFalse(rule.findPreference("pref_ausland").isEnabled());
        assertFalse(rule.findPreference("pref_inland").isEnabled());

        // a cancelled time change is not saved by a later OK
        TimePreference start = (TimePreference) rule.findPreference("pref_startzeit");
        tap(rule, start);
        // First 07:30 is confirmed, then 09:00 is set and cancelled, and then OK is pressed
        // without any change; the stored 07:30 shows that the cancelled value did not stay in the
        // dialog.
        start.onTimeChanged(null, 7, 30);
        tapDialogButton(start, DialogInterface.BUTTON_POSITIVE);
        tap(rule, start);
        start.onTimeChanged(null, 9, 0);
        tapDialogButton(start, DialogInterface.BUTTON_NEGATIVE);
        tap(rule, start);
        tapDialogButton(start, DialogInterface.BUTTON_POSITIVE);
        assertEquals("07:30", entry(2).getString("pref_startzeit", null));

        // The rule has no card chosen, so pausing posts warning 4 with the need_phonecard text;
        // after card 1 is set, the next pause removes it.
        screen.pause();
        assertEquals(app.getString(R.string.need_phonecard),
                shadowOf(notifications().getNotification(4)).getContentText().toString());
        card.setValue("1");
        screen.resume();
        screen.pause();
        assertNull(notifications().getNotification(4));
    }

    @Test
    public void ruleWithALargeIdOffersEveryOtherRuleAsAnException() {
        storeCardAndRule();
        // Ids above 127 are included. Rule 128's exception list offers every other rule, 2 and
        // 130, and leaves out itself.
        mainPrefs().edit().putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2", "128", "130"))).commit();
        entry(128).edit().putString("pref_name", "Rule 128").commit();
        entry(130).edit().putString("pref_name", "Rule 130").commit();
        PreferenceFragment rule = fragment(openHeader("Rule 128"));
        MultiSelectListPreference exceptions = (MultiSelectListPreference) rule.findPreference("pref_exceptions");
        assertEquals(new HashSet<>(Arrays.asList("2", "130")), new HashSet<>(Arrays.asList(exceptions.getEntryValues())));
        assertEquals(new HashSet<>(Arrays.asList("Rule B", "Rule 130")), new HashSet<>(Arrays.asList(exceptions.getEntries())));
    }

    @Test
    public void countryTakesItsDeclaredDefaultAndUnstoredChoicesSurviveASavedState() {
        PreferenceFragment general = fragment(openHeader("General settings"));
        // Built only from an attribute set with a key and the default AT; once the preference is
        // on the screen and has an adapter, the default is stored.
        AutoCompleteWithStringIDPreference declared = new AutoCompleteWithStringIDPreference(general.getActivity(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "pref_test_country")
                        .addAttribute(android.R.attr.defaultValue, "AT").build());
        general.getPreferenceScreen().addPreference(declared);
        declared.setAdapter(new CountryAdapter(general.getActivity()));
        assertEquals("AT", mainPrefs().getString("pref_test_country", null));

        // The time and both countries are non-persistent, so their values live only in the saved
        // hierarchy state.
        Preference[] before = unstored(general);
        tap(general, before[0]);
        ((TimePreference) before[0]).onTimeChanged(null, 7, 30);
        tapDialogButton(before[0], DialogInterface.BUTTON_POSITIVE);
        ((AutoCompleteWithStringIDPreference) before[1]).setValue(CountryRepository.findByCode("AT"));
        Bundle state = new Bundle();
        general.getPreferenceScreen().saveHierarchyState(state);
        // The bundle goes through a Parcel, as a real state save does, so each saved state must
        // write and read itself. It is read back with the test's class loader so the custom state
        // classes resolve.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        state = parcel.readBundle(getClass().getClassLoader());

        // Fresh instances are added under the same keys, because restoring matches saved states to
        // preferences by key.
        general.getPreferenceScreen().removeAll();
        Preference[] after = unstored(general);
        general.getPreferenceScreen().restoreHierarchyState(state);
        assertEquals(before[0].getSummary(), after[0].getSummary());
        assertEquals("AT", ((AutoCompleteWithStringIDPreference) after[1]).getSelected().getValue());
        // The third country was never chosen and stays without a selection after the restore.
        assertNull(((AutoCompleteWithStringIDPreference) after[2]).getSelected());
    }

    /** A time and two countries that are kept in the screen's state alone. */
    private static Preference[] unstored(PreferenceFragment screen) {
        Preference[] preferences = {new TimePreference(screen.getActivity(), null),
                new AutoCompleteWithStringIDPreference(screen.getActivity()), new AutoCompleteWithStringIDPreference(screen.getActivity())};
        // Keys unstored0 to unstored2 pair each preference with its saved state; only the second
        // country is given a country adapter.
        for (int i = 0; i < preferences.length; i++) {
            preferences[i].setKey("unstored" + i);
            preferences[i].setPersistent(false);
            screen.getPreferenceScreen().addPreference(preferences[i]);
        }
        ((AutoCompleteWithStringIDPreference) preferences[1]).setAdapter(new CountryAdapter(screen.getActivity()));
        return preferences;
    }

    @Test
    public void badRegexInExpertModeShowsTheErrorAndIsCleared() throws Exception {
        storeCardAndRule();
        mainPrefs().edit().putBoolean("pref_expert", true).commit();
        PreferenceFragment rule = fragment(openHeader("Rule B"));
        EditTextWithAutoSummaryPreference regex = (EditTextWithAutoSummaryPreference) rule.findPreference("pref_regex");
        tap(rule, regex);
        // "([" is not a valid pattern, so OK shows an error dialog that names it.
        regex.getEditText().setText("([");
        tapDialogButton(regex, DialogInterface.BUTTON_POSITIVE);
        assertEquals("The regular expression ([ is not valid",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing the stored pattern happens later than the dialog, so the test waits and then
        // runs the pending work before checking for "".
        Thread.sleep(800);
        idle();
        assertEquals("", entry(2).getString("pref_regex", null));
    }
}
