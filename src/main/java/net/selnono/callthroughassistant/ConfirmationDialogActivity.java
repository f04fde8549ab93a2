/*
 * Asks the user to confirm before a rewritten call is placed, using the number and rule extras
 * from the starting intent. For a real rule id, it reads the rule's name and phone card from the
 * "subpreferences<ruleID>" file. The dialog then offers three buttons: call the rewritten full
 * number under the rule, call the original number with rule id "0", or cancel. Both call buttons
 * first parse the original number with libphonenumber and pass the result to
 * CallInterceptor.placeCall. After a button is handled, the activity finishes.
 */
package net.selnono.callthroughassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;

import net.selnono.callthroughassistant.tools.AppUtils;

/**
 * This dialog shows the user a confirmation popup before calling.
 */
public class ConfirmationDialogActivity extends Activity implements CallAware {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The window feature has to be requested before setContentView; a later request
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_transparent);
            Log.i("CallAssistant", "ConfirmationDialogActivity gestarted");

            final String phoneNumberE164 = getIntent().getStringExtra("phoneNumberE164");
            final String phoneNumberFull = getIntent().getStringExtra("phoneNumberFull");
            final String phoneNumberRow = getIntent().getStringExtra("phoneNumberRow");
            final String ruleID = getIntent().getStringExtra("ruleID");

            String ruleName = "";
            String phonecardName = "";
            Resources resources = getResources();

            // An empty id or "0" means no rule, the same value the call-original button passes. In
            // that case the rule and phone card lines stay blank.
            if (!TextUtils.isEmpty(ruleID) && (!"0".equals(ruleID))) {
                SharedPreferences prefs = getSharedPreferences("subpreferences" + ruleID, Context.MODE_PRIVATE);
                ruleName = prefs.getString("pref_name", "");
                String phoneCardId = prefs.getString("pref_phonecard", null);
                // phoneCardId is null when the rule has no stored "pref_phonecard".
                phonecardName = CallInterceptor.describePhoneCard(this, phoneCardId);
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

            // The message has four lines: the labelled rule name, the labelled phone card, the
            // labelled raw number, and then the full number that would be dialled.
            dialog
                    .setTitle(resources.getString(R.string.titel_call_confirmation)).setMessage(
                            resources.getString(R.string.titel_rule) + ": " + ruleName + "\n" +
                                    resources.getString(R.string.titel_phonecard) + ": " + phonecardName + "\n" +
                                    resources.getString(R.string.original) + ": " + phoneNumberRow + "\n" +
                                    phoneNumberFull)
                    .setIcon(R.drawable.ic_launcher);

            dialog.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber originalNumber = null;
                        try {
                            if (!TextUtils.isEmpty(phoneNumberE164)) {
                                // An E.164 number starts with "+" and the country code, so it
                                // parses with no default region. The raw input is then attached,
                                // so the parsed number still carries the digits as first dialled.
                                originalNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumberE164, null);
                                originalNumber.setRawInput(phoneNumberRow);
                            } else {
                                // Without an E.164 form, the raw number is parsed against the
                                // default country, so a national number without a country code can
                                // still be resolved.
                                originalNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumberRow, CallInterceptor.getDefaultCountry(ConfirmationDialogActivity.this));
                            }
                        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                            // On a parse error, originalNumber stays null and the call below is
                            // still placed.
                            AppUtils.logError(getApplicationContext(), e);
                        }

                        // Dials the rewritten full number, with the rule id so the call is tied to
                        // this rule.
                        CallInterceptor.placeCall(ConfirmationDialogActivity.this, phoneNumberFull, ruleID, originalNumber);
                        ConfirmationDialogActivity.this.finish();
                    } catch (Exception ex) {
                        AppUtils.logError(ConfirmationDialogActivity.this, ex);
                    }
                }
            });

            dialog.setNeutralButton(R.string.call_original, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber originalNumber = null;
                        try {
                            if (!TextUtils.isEmpty(phoneNumberE164)) {
                                originalNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumberE164, null);
                                originalNumber.setRawInput(phoneNumberRow);
                            } else {
                                originalNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumberRow, CallInterceptor.getDefaultCountry(ConfirmationDialogActivity.this));
                            }
                        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                            AppUtils.logError(getApplicationContext(), e);
                        }

                        // Dials the raw number as typed, with rule id "0", so no rule applies. The
                        // original number is still parsed the same way as for the main button.
                        CallInterceptor.placeCall(ConfirmationDialogActivity.this, phoneNumberRow, "0", originalNumber);
                        ConfirmationDialogActivity.this.finish();
                    } catch (Exception ex) {
                        AppUtils.logError(ConfirmationDialogActivity.this, ex);
                    }
                }
            });
            dialog.setNegativeButton(R.string.call_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConfirmationDialogActivity.this.finish();
                }
            });
            // The back key and outside taps do not dismiss the dialog, so the user has to choose a
            // button. The cancel listener still finishes the activity if the dialog is cancelled
            // in some other way.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ConfirmationDialogActivity.this.finish();
                }
            });

            dialog.create().show();

        } catch (Exception e) {
            // If building or showing the dialog fails, the error is only logged and no call is
            // placed.
            AppUtils.logError(this, e);
        }
    }
}
