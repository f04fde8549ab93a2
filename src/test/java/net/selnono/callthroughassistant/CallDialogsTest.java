/*
 * Drives the two call dialogs under Robolectric. Each test builds a dialog activity from an
 * intent, taps a button or list row, and reads the URI of the call activity started in response.
 * Entry 1 is a card, entry 2 a rule using it, and entry 3 a rule with card -1. The confirmation
 * dialog offers the rewritten number, the original or nothing. Rule selection lists the passed
 * rule IDs in their given order.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class CallDialogsTest extends HostTest {
    private static final String UK = "+442070313000";
    /**
     * Card 1 builds this from its number, the wait character, the UK number with 00 in place of
     * the plus, and the hash.
     */
    private static final String VIA_CARD = "0800111;00442070313000#";

    @Before
    public void cardAndRules() {
        mainPrefs().edit().putString("pref_default_country", "DE").commit();
        entry(1).edit().putBoolean("pref_enabled", true).putString("pref_name", "Card")
                .putString("pref_callthrough_tel", "0800111").putString("pref_callthrough_attrs", "wait;tel;hash")
                .putString("pref_country_calling_code_handler", "international_with_prefix00").commit();
        entry(2).edit().putString("pref_name", "Abroad").putString("pref_phonecard", "1").commit();
        entry(3).edit().putString("pref_name", "Blocked").putString("pref_phonecard", "-1").commit();
    }

    /**
     * setClass changes the passed intent itself. The most recently shown alert is taken to be the
     * one this activity opened.
     */
    private AlertDialog show(Class<? extends Activity> type, Intent intent) {
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling lets the click's posted work start the call. Null means no activity was started, as
     * happens with the negative button.
     */
    private String tapAndGetCall(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        return call == null ? null : call.getData().toString();
    }

    private Intent confirmation() {
        return new Intent().putExtra("ruleID", "2").putExtra("phoneNumberRow", UK)
                .putExtra("phoneNumberFull", VIA_CARD).putExtra("phoneNumberE164", UK);
    }

    @Test
    public void confirmationCallsTheRewrittenOrTheOriginalNumberOrNothing() {
        AlertDialog dialog = show(ConfirmationDialogActivity.class, confirmation());
        // The message names the rule and its card, then gives the original and the rewritten
        // number on separate lines.
        assertEquals("Rule: Abroad\nPhone card: Card\nOriginal: " + UK + "\n" + VIA_CARD,
                shadowOf(dialog).getMessage().toString());
        assertEquals("tel:" + Uri.encode(VIA_CARD), tapAndGetCall(dialog, AlertDialog.BUTTON_POSITIVE));
        // Accepting also pushes a call record whose parsed number keeps the original raw input.
        assertEquals(UK, CallRecordStack.getInstance().peek().phoneNumber.getRawInput());
        assertEquals("tel:" + Uri.encode(UK), tapAndGetCall(show(ConfirmationDialogActivity.class, confirmation()), AlertDialog.BUTTON_NEUTRAL));
        assertNull(tapAndGetCall(show(ConfirmationDialogActivity.class, confirmation()), AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void ruleSelectionCallsThroughThePickedRule() {
        Intent selection = new Intent().putExtra("phoneNumberE164", UK).putExtra("phoneNumberRow", UK)
                .putStringArrayListExtra("passedRuleIDs", new ArrayList<>(Arrays.asList("3", "2")));
        AlertDialog dialog = show(RuleSelectionDialogActivity.class, selection);
        ListView rules = dialog.findViewById(R.id.rules_list);
        // Row 1 is rule 2 because rows follow the passed order 3, 2 rather than numeric order.
        assertEquals("Abroad", rules.getAdapter().getItem(1).toString());
        // Calling stays disabled until a row is picked.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        rules.performItemClick(null, 1, 1);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals("tel:" + Uri.encode(VIA_CARD), tapAndGetCall(dialog, AlertDialog.BUTTON_POSITIVE));
        assertEquals("tel:" + Uri.encode(UK), tapAndGetCall(show(RuleSelectionDialogActivity.class, selection), AlertDialog.BUTTON_NEUTRAL));
        // a rule whose card was never chosen calls directly
        entry(4).edit().putString("pref_name", "No card").commit();
        // This replaces the ID list in the same intent, so only the new rule is offered.
        dialog = show(RuleSelectionDialogActivity.class, selection.putStringArrayListExtra("passedRuleIDs", new ArrayList<>(Arrays.asList("4"))));
        ((ListView) dialog.findViewById(R.id.rules_list)).performItemClick(null, 0, 0);
        assertEquals("tel:" + Uri.encode(UK), tapAndGetCall(dialog, AlertDialog.BUTTON_POSITIVE));
    }
}
