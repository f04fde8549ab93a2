/*
 * Walks the Help wizard and the About screen inside the main preference activity. Each step taps a
 * view in the current fragment, idles the looper, and reads the next page or what was saved. A
 * submit with a required field empty sets an error and stays on the page. Otherwise the answer
 * goes into the main preferences under a help_ key and the next page appears. The wizard ends in a
 * web view page or an HTML fragment, and the contact and email buttons start a chooser wrapping a
 * mail intent.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

public class HelpAndAboutTest extends HostTest {
    /**
     * Each test assigns this before page or click use it.
     */
    private ActivityController<MainPreferenceActivity> screen;

    @Before
    public void defaultCountry() {
        mainPrefs().edit().putString("pref_default_country", "DE").commit();
    }

    /**
     * Looks up the first fragment again each time, because a submit may have replaced it with the
     * next page.
     */
    private View page() {
        idle();
        return ((Fragment) fragment(screen)).getView();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        idle();
    }

    /**
     * Calls the item listener directly with the adapter's position for the country, as tapping
     * that dropdown row would. Parent and view are passed as null.
     */
    private void pickCountry(int id, String code) {
        AutoCompleteTextView view = page().findViewById(id);
        int position = ((CountryAdapter) view.getAdapter()).getPosition(CountryRepository.findByCode(code));
        view.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /** The feedback mail that a chooser was started with. */
    private Intent feedbackMail() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList(app.getString(R.string.email)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        // The subject carries the version code, checked here as Ver:1.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Ver:1,"));
        return mail;
    }

    @Test
    public void helpWizardWithACardLeadsToTheHowToPageAndTheContactMail() {
        screen = openHeader("Help");
        click(R.id.radioButtonHaveCallingCard);
        // The from country is prefilled from pref_default_country.
        assertEquals(CountryRepository.findByCode("DE").toString(), ((TextView) page().findViewById(R.id.from_country)).getText().toString());
        click(R.id.button_submit);
        assertEquals(app.getString(R.string.error_field_required), ((TextView) page().findViewById(R.id.to_country)).getError().toString());
        pickCountry(R.id.to_country, "TR");
        click(R.id.button_submit);
        // A valid to country is saved as its code, and the same submit button then checks the next
        // page.
        assertEquals("TR", mainPrefs().getString("help_to_country", null));
        click(R.id.button_submit);
        assertEquals(app.getString(R.string.error_field_required), ((EditText) page().findViewById(R.id.editPresentCallingCard)).getError().toString());
        ((EditText) page().findViewById(R.id.editPresentCallingCard)).setText("Card X");
        click(R.id.button_submit);
        assertEquals("Card X", mainPrefs().getString("help_present_calling_card", null));
        assertEquals("file:///android_asset/howtoaccessnumber.html", shadowOf((WebView) page().findViewById(R.id.webview)).getLastLoadedUrl());
        click(R.id.button_contact);
        feedbackMail();
    }

    @Test
    public void helpWizardWithoutACardAsksForThePaymentOrExplainsCards() {
        screen = openHeader("Help");
        click(R.id.radioButtonNoHaveCallingCard);
        pickCountry(R.id.to_country, "TR");
        click(R.id.button_submit);
        click(R.id.paypal);
        click(R.id.button_submit);
        // Answers with several choices are saved as a string set.
        assertEquals(new HashSet<>(Arrays.asList("PayPal")), mainPrefs().getStringSet("help_what_payment_system_do_you_prefer", null));
        assertEquals("file:///android_asset/howto.html", shadowOf((WebView) page().findViewById(R.id.webview)).getLastLoadedUrl());

        screen = openHeader("Help");
        click(R.id.radioButtonWhatIsACallingCard);
        pickCountry(R.id.to_country, "TR");
        click(R.id.button_submit);
        // Asking what a calling card is ends in an HTMLFragment instead of a web view page.
        assertTrue(fragment(screen) instanceof HTMLFragment);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheFeedbackMail() {
        screen = openHeader("About");
        assertEquals("1.0.1", ((TextView) page().findViewById(R.id.version)).getText().toString());
        click(R.id.email);
        feedbackMail();
    }

    @Test
    public void exportThenImportRestoresEveryCardAndRule() {
        mainPrefs().edit().putStringSet("pref_phonecards_ids", new HashSet<>(Arrays.asList("1")))
                .putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2"))).putInt("pref_sub_preferences_count", 2).commit();
        entry(1).edit().putString("pref_name", "Card A").putString("pref_callthrough_tel", "0800111").commit();
        entry(2).edit().putString("pref_name", "Rule B").putBoolean("pref_ausland", true).commit();
        screen = openHeader("About");
        // Export happens while the cards, rules and rule ID list still exist. The import after
        // wiping them must restore all three.
        click(R.id.export_settings);
        entry(1).edit().clear().commit();
        entry(2).edit().clear().commit();
        mainPrefs().edit().remove("pref_rules_ids").commit();
        click(R.id.import_settings);
        assertEquals("0800111", entry(1).getString("pref_callthrough_tel", null));
        assertEquals("Rule B", entry(2).getString("pref_name", null));
        assertTrue(entry(2).getBoolean("pref_ausland", false));
        assertEquals(new HashSet<>(Arrays.asList("2")), mainPrefs().getStringSet("pref_rules_ids", null));
    }
}
