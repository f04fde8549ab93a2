/*
 * Robolectric tests drive the launcher through its permission requests and then the main
 * preference screen. They cover the headers built from stored entry ids, the first-run tip, and
 * the master switch that toggles the CallInterceptor component, CallLogService and the scheduled
 * alarm. They also cover multi-choice deletion and the per-entry switches. All fixture state sits
 * in shared preferences reached through HostTest's mainPrefs() and entry(n), so a screen only
 * shows seeded entries if it is started after they are stored.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class MainScreenTest extends HostTest {

    /**
     * Seeds a phone card with id 1 and a rule with id 2 by listing each id in the main preferences
     * and naming it in its own entry preferences. The count of 2 is the value
     * newPhoneCardAndRuleAreStoredWhenLeft finds after two new entries received ids 1 and 2.
     */
    private void storeCardAndRule() {
        mainPrefs().edit().putStringSet("pref_phonecards_ids", new HashSet<>(Arrays.asList("1")))
                .putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2")))
                .putInt("pref_sub_preferences_count", 2).commit();
        entry(1).edit().putString("pref_name", "Card A").commit();
        entry(2).edit().putString("pref_name", "Rule B").commit();
    }

    @Test
    public void launcherAsksForEachPermissionGroupThenOpensTheMainScreen() {
        // setup() runs the whole start of the activity, so the first permission request has
        // already been made when the loop reads it.
        CheckPermissionsActivity launcher = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        // Each group is recognised by the first permission of its request, and the expected order
        // is contacts, phone state, then location.
        String[] firsts = {"android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION"};
        for (String first : firsts) {
            PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
            assertEquals(first, request.requestedPermissions[0]);
            // Every request also shows up as one started activity with the permission action;
            // reading it takes it off the queue, so after the loop the next started activity is
            // the main screen.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
            // The permissions are granted before the answer arrives, so any recheck by the
            // launcher finds the group held and moves on to the next one.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            answerPermissionScreen(launcher, request, PackageManager.PERMISSION_GRANTED);
        }
        assertEquals(MainPreferenceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void launcherSkipsAGrantedGroupAndAsksForTheNext() {
        // With both contacts permissions already granted, the contacts group is skipped and the
        // first request made is for the phone-state group.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        CheckPermissionsActivity launcher = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void mainScreenShowsTheStoredEntriesAndTheFirstRunTip() {
        MainPreferenceActivity main = startMain();
        // On a first start the latest dialog is the offer-of-improvements tip, and pressing OK
        // stores pref_offer_of_improvements_dialog_showed.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.offer_of_improvements), shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects run as pending work, so the flag is read only after idle().
        idle();
        assertTrue(mainPrefs().getBoolean("pref_offer_of_improvements_dialog_showed", false));
        storeCardAndRule();
        // The screen is started again because the headers are built from the ids that are stored
        // at creation.
        main = startMain();
        // Each category row is followed by its entries, titled from their pref_name, and then by
        // its "New ..." row.
        assertEquals(Arrays.asList("General settings", "Phone cards", "Card A", "New phone card", "Rules", "Rule B",
                "New rule", "Help and information", "Help", "About"), headerTitles(main));
    }

    @Test
    public void masterSwitchStartsAndStopsTheServices() {
        MainPreferenceActivity main = startMain();
        ComponentName interceptor = new ComponentName(app, CallInterceptor.class);
        // The master switch is the action bar's custom view; it starts checked, and opening the
        // screen has already started CallLogService.
        Switch master = (Switch) main.getActionBar().getCustomView();
        assertTrue(master.isChecked());
        assertEquals(CallLogService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Unchecking it stores pref_enabled false, disables the interceptor component, stops the
        // service and greys out the header list.
        master.setChecked(false);
        assertFalse(mainPrefs().getBoolean("pref_enabled", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(interceptor));
        assertEquals(CallLogService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(main.getListView().isEnabled());
        // Checking it again re-enables the component and leaves exactly one scheduled alarm, the
        // same count that a boot with pref_enabled set produces.
        master.setChecked(true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(interceptor));
        assertEquals(1, shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void longPressAndDeleteRemovesTheCheckedEntries() throws Exception {
        storeCardAndRule();
        MainPreferenceActivity main = startMain();
        ListView list = main.getListView();
        // Positions are looked up by title rather than fixed. The checked count of 1 shows that
        // "Help" cannot be selected; only entry rows can.
        list.setItemChecked(headerTitles(main).indexOf("Card A"), true);
        list.setItemChecked(headerTitles(main).indexOf("Help"), true);
        // The contextual mode opened for the multi-choice selection is kept only in AbsListView's
        // private mChoiceActionMode, so it is read by reflection to reach its delete item.
        Field modeField = AbsListView.class.getDeclaredField("mChoiceActionMode");
        modeField.setAccessible(true);
        ActionMode mode = (ActionMode) modeField.get(list);
        assertEquals(1, list.getCheckedItemCount());
        mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Deleting card 1 leaves an empty set rather than removing the key, while rule 2 stays
        // listed.
        assertEquals(new HashSet<String>(), mainPrefs().getStringSet("pref_phonecards_ids", null));
        assertEquals(new HashSet<>(Arrays.asList("2")), mainPrefs().getStringSet("pref_rules_ids", null));
        assertFalse(headerTitles(startMain()).contains("Card A"));
    }

    @Test
    public void newPhoneCardAndRuleAreStoredWhenLeft() {
        // Opening a "New ..." header and leaving it stores the entry: the card takes id 1, the
        // rule takes id 2, and pref_sub_preferences_count ends at 2.
        leave(openHeader("New phone card"));
        assertEquals(new HashSet<>(Arrays.asList("1")), mainPrefs().getStringSet("pref_phonecards_ids", null));
        leave(openHeader("New rule"));
        assertEquals(new HashSet<>(Arrays.asList("2")), mainPrefs().getStringSet("pref_rules_ids", null));
        assertEquals(2, mainPrefs().getInt("pref_sub_preferences_count", 0));
        // Leaving a new entry's screen starts a fresh main screen. Building it from that intent
        // shows the default names, "Phone card" or "Rule" followed by the id.
        MainPreferenceActivity main = Robolectric.buildActivity(MainPreferenceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(headerTitles(main).containsAll(Arrays.asList("Phone card1", "Rule2")));
    }

    /** Back from a new entry's screen: the main screen restarts to show it. */
    private void leave(org.robolectric.android.controller.ActivityController<MainPreferenceActivity> screen) {
        // The back press only marks the screen as finishing; the controller then takes it through
        // pause, stop and destroy so that its leaving steps run.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void entrySwitchesToggleTheEntry() {
        storeCardAndRule();
        MainPreferenceActivity main = startMain();
        int position = headerTitles(main).indexOf("Card A");
        // The row's switch is taken from the adapter's view at the card's own position, found by
        // its R.id.switchWidget.
        Switch row = main.getListView().getAdapter().getView(position, null, main.getListView()).findViewById(R.id.switchWidget);
        assertTrue(row.isChecked());
        row.setChecked(false);
        // The row switch writes pref_enabled into the card's own preferences, not the main ones.
        assertFalse(entry(1).getBoolean("pref_enabled", true));
        // The card's screen shows the same stored state in its action bar switch, and checking
        // that switch writes true back to entry(1).
        Switch bar = (Switch) openHeader("Card A").get().getActionBar().getCustomView();
        assertFalse(bar.isChecked());
        bar.setChecked(true);
        assertTrue(entry(1).getBoolean("pref_enabled", false));
    }
}
