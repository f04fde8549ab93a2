/*
 * Sends outgoing-call broadcasts through the app's interceptor and checks the number each rule
 * leaves behind. Setup registers card 1, dialled as 0800111, then the wait character, the number
 * in 00 form and a hash. It also registers rule 2, which on every weekday sends numbers from
 * outside the default country DE through that card. Tests then vary one rule or card key at a
 * time. The checked value is the broadcast's final data: the rewritten number, or the original
 * when no rule applies. It is an empty string when the call is blocked, and null when a dialog or
 * a call activity takes over.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import net.selnono.callthroughassistant.tools.AppUtils;

public class CallInterceptorTest extends HostTest {
    private static final String UK = "+442070313000";
    private static final String VIA_CARD = "0800111;00442070313000#";

    @Before
    public void cardAndRule() {
        mainPrefs().edit().putString("pref_default_country", "DE")
                .putStringSet("pref_phonecards_ids", new HashSet<>(Arrays.asList("1")))
                .putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2"))).commit();
        entry(1).edit().putBoolean("pref_enabled", true).putString("pref_name", "Card")
                .putString("pref_callthrough_tel", "0800111").putString("pref_callthrough_attrs", "wait;tel;hash")
                .putString("pref_country_calling_code_handler", "international_with_prefix00").commit();
        rule(2).commit();
    }

    /**
     * Clears the entry first so that keys set by an earlier step are gone. Returns the editor
     * uncommitted so callers can add keys before commit. The weekday IDs from AppUtils let the
     * rule match on any day.
     */
    private android.content.SharedPreferences.Editor rule(int id) {
        return entry(id).edit().clear().putBoolean("pref_enabled", true).putString("pref_name", "Rule" + id)
                .putString("pref_phonecard", "1").putStringSet("pref_wochentage", AppUtils.getWeekdayIds())
                .putBoolean("pref_ausland", true);
    }

    /**
     * The final receiver runs after the app's receivers and sees the result data they left. The
     * sentinel remains only if the broadcast never reached it.
     */
    private String dial(String number) {
        final String[] result = {"<not finished>"};
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        idle();
        return result[0];
    }

    @Test
    public void outgoingCallIsDialledThroughTheRulesCard() {
        assertEquals(VIA_CARD, dial(UK));
        // The toast names the rule that rewrote the call.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Rule2"));
        // The top call record keeps both the number as dialled and the number actually sent.
        assertEquals(UK, CallRecordStack.getInstance().peek().phoneNumber.getRawInput());
        assertEquals(VIA_CARD, CallRecordStack.getInstance().peek().number);
    }

    @Test
    public void enabledFlagsAndCardDependency() {
        // A disabled card or rule lets the original number through. Card -1 blocks the call with
        // an empty result, and card 0 or no card dials directly.
        entry(1).edit().putBoolean("pref_enabled", false).commit();
        assertEquals(UK, dial(UK));
        entry(1).edit().putBoolean("pref_enabled", true).commit();
        entry(2).edit().putBoolean("pref_enabled", false).commit();
        assertEquals(UK, dial(UK));
        rule(2).putString("pref_phonecard", "-1").commit();
        assertEquals("", dial(UK));
        rule(2).putString("pref_phonecard", "0").commit();
        assertEquals(UK, dial(UK));
        // a rule whose card was never chosen calls directly
        rule(2).remove("pref_phonecard").commit();
        assertEquals(UK, dial(UK));
    }

    @Test
    public void countryRulesAndNumberTypes() {
        // With pref_inland also set, UK passes and only the number in DE national form is
        // rewritten. Its tel part becomes 0049 followed by the number without its leading zero.
        rule(2).putBoolean("pref_inland", true).commit();
        assertEquals(UK, dial(UK));
        assertEquals("0800111;00493012345678#", dial("030 12345678"));
        // rule() clears pref_inland again, so with pref_ausland alone the domestic number passes
        // and UK is rewritten.
        rule(2).putBoolean("pref_ausland", true).commit();
        assertEquals(VIA_CARD, dial(UK));
        assertEquals("030 12345678", dial("030 12345678"));
        // The lowercase "gb" still matches UK, while a US number outside it passes.
        rule(2).putBoolean("pref_ausland", false).putString("pref_for_country", "gb").commit();
        assertEquals(VIA_CARD, dial(UK));
        assertEquals("+16502530000", dial("+16502530000"));
        // The library types this UK number as FIXED_LINE, so a rule limited to MOBILE skips it.
        rule(2).putStringSet("pref_phonetypes_general", new HashSet<>(Arrays.asList("MOBILE"))).commit();
        assertEquals(UK, dial(UK));
        rule(2).putStringSet("pref_phonetypes_general", new HashSet<>(Arrays.asList("FIXED_LINE"))).commit();
        assertEquals(VIA_CARD, dial(UK));
    }

    @Test
    public void regexOnlyInExpertModeAndPrefix() {
        // The regex is ignored until pref_expert is on. After that, a pattern for +1 numbers no
        // longer matches UK.
        rule(2).putString("pref_regex", "\\+1.*").commit();
        assertEquals(VIA_CARD, dial(UK));
        mainPrefs().edit().putBoolean("pref_expert", true).commit();
        assertEquals(UK, dial(UK));
        rule(2).putString("pref_regex", "\\+44.*").commit();
        assertEquals(VIA_CARD, dial(UK));
        // a number that is not valid is matched by the regex on its raw input
        rule(2).putString("pref_regex", "\\d{5}").commit();
        // Because "12345" is not a valid number, the tel part is its raw digits with no 00 prefix.
        assertEquals("0800111;12345#", dial("12345"));
        // pref_vorwahl is compared with the national form 02070313000, so 030 misses and 020
        // matches.
        rule(2).putString("pref_vorwahl", "030").commit();
        assertEquals(UK, dial(UK));
        rule(2).putString("pref_vorwahl", "020").commit();
        assertEquals(VIA_CARD, dial(UK));
    }

    @Test
    public void contactTypeAndExceptions() {
        // The contacts host answers a lookup of UK with TYPE_CUSTOM and the label Office, and the
        // rule's contact types are compared with that label.
        contacts.add(UK, Phone.TYPE_CUSTOM, "Office");
        rule(2).putStringSet("pref_phonetypes_contacts", new HashSet<>(Arrays.asList("Home"))).commit();
        assertEquals(UK, dial(UK));
        rule(2).putStringSet("pref_phonetypes_contacts", new HashSet<>(Arrays.asList("Office")))
                .putStringSet("pref_exceptions", new HashSet<>(Arrays.asList("3"))).commit();
        // Exception 3 names an entry that is still empty, so it does not stop rule 2.
        assertEquals(VIA_CARD, dial(UK));
        rule(3).putBoolean("pref_ausland", false).putString("pref_for_country", "GB").commit();
        // Once rule 3 matches UK, listing it as an exception stops rule 2, even though rule 3 is
        // not in pref_rules_ids.
        assertEquals(UK, dial(UK));
    }

    @Test
    public void weekdaysCountFromTheLocalesFirstDay() {
        Locale.setDefault(Locale.GERMANY);
        // Calendar numbers Sunday 1 to Saturday 7. Adding 5 mod 7 makes Monday 0 and Sunday 6, so
        // IDs count from the German week's Monday; for example, Wednesday gives (4 + 5) % 7 = 2.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        rule(2).putStringSet("pref_wochentage", new HashSet<>(Arrays.asList(String.valueOf(today)))).commit();
        assertEquals(VIA_CARD, dial(UK));
        rule(2).putStringSet("pref_wochentage", new HashSet<>(Arrays.asList(String.valueOf((today + 1) % 7)))).commit();
        assertEquals(UK, dial(UK));
    }

    @Test
    public void timeWindow() {
        // Equal start and end times, at either end of the day, leave the call unrouted.
        rule(2).putString("pref_startzeit", "00:00").putString("pref_endzeit", "00:00").commit();
        assertEquals(UK, dial(UK));
        rule(2).putString("pref_startzeit", "23:59").putString("pref_endzeit", "23:59").commit();
        assertEquals(UK, dial(UK));
    }

    @Test
    public void unparsableNumberPassesAndItsErrorIsRecorded() {
        // The number cannot be parsed, so it passes unchanged and the failure is stored in the
        // pref_errors set.
        assertEquals("#100#", dial("#100#"));
        String error = mainPrefs().getStringSet("pref_errors", null).iterator().next();
        assertTrue(error.startsWith("#100#:\nError type: NOT_A_NUMBER"));
        assertFalse(error.contains("\tat "));
    }

    @Test
    public void formatDialNumberParametersAndHandlers() throws Exception {
        PhoneNumber number = PhoneNumberUtil.getInstance().parse(UK, "DE");
        number.setRawInput(UK);
        mainPrefs().edit().putString("pref_wait_char", "w").putString("pref_pause_char", "p").commit();
        // Attributes are applied in order. %3B in the freetext value decodes to a semicolon, the
        // unknown key is skipped, and the wait and pause characters come from the main
        // preferences.
        entry(1).edit().putString("pref_callthrough_attrs", "pause;freetext=12%3B34;wait;tel;unknown;hash").commit();
        assertEquals("0800111p12;34w00442070313000#", CallInterceptor.formatDialNumber(app, "1", number, "2"));
        entry(1).edit().putString("pref_callthrough_attrs", "tel").commit();
        // With only tel left, each handler shapes the number differently. For example,
        // ending_after_rule_prefix takes 02070313000 and drops rule 2's prefix 020 to leave
        // 70313000, while an unknown handler adds nothing.
        String[][] handlers = {{"international_without_plus", "442070313000"},
                {"national_with_prefix", "02070313000"}, {"national", "2070313000"},
                {"ending_after_rule_prefix", "70313000"}, {"unknown", ""}};
        entry(2).edit().putString("pref_vorwahl", "020").commit();
        for (String[] handler : handlers) {
            entry(1).edit().putString("pref_country_calling_code_handler", handler[0]).commit();
            assertEquals(handler[0], "0800111" + handler[1], CallInterceptor.formatDialNumber(app, "1", number, "2"));
        }
        // Card 0 returns the number unchanged, and card -1 returns an empty string.
        assertEquals(UK, CallInterceptor.formatDialNumber(app, "0", number, "2"));
        assertEquals("", CallInterceptor.formatDialNumber(app, "-1", number, "2"));
    }

    @Test
    public void sipAddressesAndTheRecursionGuardPassUnchanged() throws Exception {
        assertEquals("user@sip.example", dial("user@sip.example"));
        rule(2).putString("pref_phonecard", "-1").commit();
        // placeCall starts a tel call and sets the guard, so the broadcast that follows passes
        // unchanged even though rule 2 now blocks.
        CallInterceptor.placeCall(app, UK, "2", PhoneNumberUtil.getInstance().parse(UK, "DE"));
        assertEquals("tel:" + android.net.Uri.encode(UK), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(UK, dial(UK));
        // the next intercepted call clears the guard
        assertEquals("", dial("+16502530000"));
        // With the guard gone, UK is blocked by card -1 like any other number.
        assertEquals("", dial(UK));
    }

    @Test
    public void cardWithSipAddressCallsItThroughACallIntent() {
        // An empty card number with a freetext holding @ yields a SIP address, which is never put
        // back into the broadcast, so the result is null.
        entry(1).edit().putString("pref_callthrough_tel", "").putString("pref_callthrough_attrs", "tel;freetext=@sip.example").commit();
        assertNull(dial(UK));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Without CALL_PHONE no call is started. Once the permission is granted, an ACTION_CALL
        // with a sip URI is started, with the @ percent-encoded.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertNull(dial(UK));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("sip:00442070313000%40sip.example", call.getData().toString());
    }

    @Test
    public void confirmationAndSeveralMatchesOpenTheirDialogs() {
        // With confirmation on, the broadcast result is null and the dialog receives the rewritten
        // and E.164 numbers.
        rule(2).putBoolean("pref_rule_confirmation", true).commit();
        assertNull(dial(UK));
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmationDialogActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(VIA_CARD, confirm.getStringExtra("phoneNumberFull"));
        assertEquals(UK, confirm.getStringExtra("phoneNumberE164"));
        // Rebuilding rule 2 drops confirmation. With rules 2 and 3 both matching, the selection
        // dialog gets both IDs in no fixed order.
        rule(2).commit();
        rule(3).commit();
        mainPrefs().edit().putStringSet("pref_rules_ids", new HashSet<>(Arrays.asList("2", "3"))).commit();
        assertNull(dial(UK));
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(RuleSelectionDialogActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList("2", "3")), new HashSet<>(select.getStringArrayListExtra("passedRuleIDs")));
    }
}
