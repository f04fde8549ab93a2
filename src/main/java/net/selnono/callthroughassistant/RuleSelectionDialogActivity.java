package net.selnono.callthroughassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.selnono.callthroughassistant.tools.AppUtils;

public class RuleSelectionDialogActivity extends Activity implements CallAware {

	protected String selectedRuleId;

	/**
	 * A null or "0" rule id dials with the phone card id "0". Any other id reads
	 * pref_phonecard from that rule's own preference file, which yields "0" if the rule has none
	 * stored.
	 */
	protected final void placeCall(final Context context, final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
		// Look up the phone card of the selected rule, "0" stands for a direct call
		final String phoneCardId = !"0".equals(selectedRuleId) && selectedRuleId != null ? context.getSharedPreferences("subpreferences" + selectedRuleId,
				Context.MODE_PRIVATE).getString("pref_phonecard", "0") : "0";
		CallInterceptor.placeCall(context, CallInterceptor.formatDialNumber(context, phoneCardId, phoneNumber, selectedRuleId), selectedRuleId, phoneNumber);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// This activity is not bound to its own view, but shows a popup window
			// It is finished once the dialog has been answered
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_transparent);

			Log.i("SelnoNo", "RuleSelectionDialogActivity gestarted");

			// Get intent Extras
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(getIntent().getStringExtra("phoneNumberE164"), null);
			phoneNumber.setRawInput(getIntent().getStringExtra("phoneNumberRow"));

			List<String> ruleIDs = getIntent().getStringArrayListExtra("passedRuleIDs");

			// Reset the rule selection
			selectedRuleId = null;

			final Resources resources = getResources();

			AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			alert.setTitle(resources.getString(R.string.titel_rule_selection));
			alert.setIcon(R.drawable.ic_launcher);

			alert.setPositiveButton(resources.getString(R.string.call), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int whichButton) {
					try {
						placeCall(RuleSelectionDialogActivity.this, phoneNumber);
						finish();
					} catch (Exception e) {
						AppUtils.logError(getApplicationContext(), e);
					}
				}
			});

			alert.setNeutralButton(resources.getString(R.string.direct_call), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int whichButton) {
					try {
						// This overrides any list selection, so placeCall uses "0" as the phone
						// card id.
						selectedRuleId = "0";
						placeCall(RuleSelectionDialogActivity.this, phoneNumber);
						finish();
					} catch (Exception e) {
						AppUtils.logError(getApplicationContext(), e);
					}
				}
			});

			alert.setNegativeButton(resources.getString(R.string.call_cancel), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});

			// Back presses and outside touches do not dismiss the dialog. The cancel listener
			// below only runs if the dialog is cancelled in code.
			alert.setCancelable(false);

			// Finish the activity if the dialog gets cancelled
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			// Gather the entries and names
			CharSequence[] entryValues = new CharSequence[ruleIDs.size()];
			CharSequence[] entries = new CharSequence[ruleIDs.size()];
			// entryValues and entries are filled at the same index, so a list position maps
			// straight back to its rule id. A rule without pref_name shows as an empty row.
			int i = 0;
			for (String ruleID : ruleIDs) {
				SharedPreferences sharedPreferences = getSharedPreferences("subpreferences" + ruleID, Context.MODE_PRIVATE);
				entryValues[i] = ruleID;
				entries[i++] = sharedPreferences.getString("pref_name", "");
			}

			// Inflate the layout holding the rule list
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_rule_selection, null, false);
			alert.setView(layout);

			final AlertDialog dialog = alert.create();

			dialog.show();
			// getButton returns null until the dialog is shown, so the button can only be disabled
			// after show(). It stays disabled until a list row is tapped, so "Call" cannot run
			// while selectedRuleId is still null, which placeCall would treat like a direct call.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, entries);
			ListView rulesList = (ListView) layout.findViewById(R.id.rules_list);
			rulesList.setAdapter(adapter);

			rulesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Tapping another row replaces the earlier choice. Only the last tap
						// counts when "Call" is pressed.
						selectedRuleId = entryValues[position].toString();
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					} catch (Exception e) {
						AppUtils.logError(RuleSelectionDialogActivity.this, e);
					}
				}
			});
		} catch (Exception e) {
			AppUtils.logError(getApplicationContext(), e);
		}
	}
}
