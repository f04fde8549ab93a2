/*
 * Edits one phone card's settings: its name, dial-in number, how the country calling code is
 * handled, and an ordered list of call-through parameters shown as removable rows. The parameter
 * list is stored as one string under "pref_callthrough_attrs". updateEnabledState rebuilds the
 * rows from that string, saveAttributes writes the rows back, and a "new parameter" picker is kept
 * as the last row. onActivityCreated binds the fixed preferences and fills the country-code
 * choices, and onResume rebuilds the rows and refreshes the title and summary. onPause saves the
 * list and posts warnings when it lacks a leading pause or wait, or a target number.
 */
package net.selnono.callthroughassistant;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.TemplateBuilder;
import net.selnono.callthroughassistant.tools.gui.DeletePreference;
import net.selnono.callthroughassistant.tools.gui.EditTextWithAutoSummaryPreference;
import net.selnono.callthroughassistant.tools.gui.EditTextWithDeletePreference;
import net.selnono.callthroughassistant.tools.gui.SubPreferencesFragment;

public class PhoneCardPreferenceFragment extends SubPreferencesFragment implements CallAware {

	protected Preference deletePref;
	protected ListPreference countryCodePref;
	protected ListPreference newAttrPref;

	protected EditTextWithAutoSummaryPreference namePref;
	protected EditTextWithAutoSummaryPreference telPref;
	protected PreferenceCategory attrCategory;

	protected String title;
	/**
	 * entries, summaries and entryValues are parallel arrays: the same index describes the same
	 * country-code option, and summaries is used only for the summary lookup in
	 * onSharedPreferenceChanged.
	 */
	protected CharSequence[] entries;
	protected CharSequence[] summaries;
	protected CharSequence[] entryValues;

	@Override
	public final int getPreferencesResId() {
		return R.xml.prefs_screen_phonecard;
	}

	/**
	 * Removing every row first makes repeated calls (from onResume and after each delete) rebuild
	 * the rows instead of adding duplicates. For example "pause;freetext=123;tel;" splits into
	 * three entries (String.split drops the trailing empty one), giving rows at orders 0 to 2 and
	 * the picker at order 3.
	 */
	protected final void updateEnabledState() {

		attrCategory.removeAll();

		final String value = prefs.getString("pref_callthrough_attrs", "");

		if (!TextUtils.isEmpty(value)) {
			// Entries are separated by ";" and a freetext entry carries its URI-encoded text after
			// "="; other entries are the bare type key.
			final String[] attrEntries = value.split(";");
			for (int i = 0; i < attrEntries.length; i++) {
				addAttributePreference(i, attrEntries[i].split("="));
			}
		}

		// The picker's order equals the row count, so it sorts last; saveAttributes and onPause
		// skip exactly the last row on that basis.
		addNewAttributePicker(attrCategory.getPreferenceCount());
	}

	/**
	 * i is the zero-based position used for order, and the title shows it one-based. An empty type
	 * key adds nothing: in "pause;;tel" the middle entry is skipped, but tel still gets index 2
	 * and the title "3.".
	 */
	protected final void addAttributePreference(final int i, String... attrEntry) {

		if (!TextUtils.isEmpty(attrEntry[0])) {

			Preference pref;
			if ("freetext".equals(attrEntry[0])) {
				pref = new EditTextWithDeletePreference(getActivity());

				EditTextWithDeletePreference editPref = (EditTextWithDeletePreference) pref;
				editPref.setEmptySummary(getResources().getString(R.string.freetext_summary));
				// "freetext=".split("=") yields only ["freetext"] because trailing empty strings
				// are dropped, so such a row starts with "" rather than failing on index 1.
				editPref.setText((attrEntry.length > 1  && attrEntry[1] != null) ? Uri.decode(attrEntry[1]) : "");

				// Telefon-Tastatur, sobald eine Einwahlnummer gesetzt ist
				if (!TextUtils.isEmpty(telPref.getText()))
					editPref.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
				else
					editPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

				// The row's delete button removes exactly this row object, even when several rows
				// share a type key.
				editPref.deleteListener = new RemoveAttributeClickListener(pref);

			}
			else {
				pref = new DeletePreference(getActivity());
				final DeletePreference deletePref = (DeletePreference) pref;
				deletePref.deleteListener = new RemoveAttributeClickListener(pref);
			}

			// The type key becomes the row key so saveAttributes can write it back; rows are not
			// persistent, so the list exists only in the joined string.
			pref.setKey(attrEntry[0]);
			// The title is the position plus the display name looked up for the type key from the
			// parallel value and name arrays.
			pref.setTitle((i+1) + ". " + AppUtils.lookup(attrEntry[0], array_callthrough_attr_type, getResources().getStringArray(R.array.array_callthrough_attr_type_names)));
			pref.setOrder(i);
			pref.setPersistent(false);

			attrCategory.addPreference(pref);
		}

	}

	/**
	 * Removes its row, saves the shortened list and rebuilds. Saving must come first:
	 * updateEnabledState reads the stored string, so rebuilding first would bring the removed row
	 * back. Rebuilding also renumbers titles and orders without gaps.
	 */
	final class RemoveAttributeClickListener implements View.OnClickListener {

		Preference preference;

		public RemoveAttributeClickListener(Preference pref) {
			preference = pref;
		}

		@Override
		public final void onClick(View arg0) {

			attrCategory.removePreference(preference);

			saveAttributes();

			updateEnabledState();
		}
	}

	/**
	 * A new picker is built on each call, so every rebuild or addition leaves exactly one picker
	 * in the category.
	 */
	protected final void addNewAttributePicker(int prefCount) {

		newAttrPref = new ListPreference(getActivity());
		newAttrPref.setKey("pref_new_callthrough_attr");
		newAttrPref.setTitle(R.string.add_parameter);
		newAttrPref.setSummary(R.string.callthrough_order_summary);
		newAttrPref.setPersistent(false);
		newAttrPref.setIcon(R.drawable.ic_menu_btn_add);
		newAttrPref.setEntries(R.array.array_callthrough_attr_type_names);
		newAttrPref.setEntryValues(array_callthrough_attr_type);

		// A chosen type is shown at once but only stored by the next saveAttributes (on pause or
		// when a row is deleted). Returning false on an empty value or an exception rejects the
		// change.
		newAttrPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public final boolean onPreferenceChange(Preference arg0, Object newValue) {

				try {

					String value = (String) newValue;
					if (!TextUtils.isEmpty(value)) {

						// Taking the picker out first makes the count equal to the number of rows:
						// with 2 rows plus the picker, the count drops to 2, so the new row gets
						// order 2 and the title "3.".
						attrCategory.removePreference(newAttrPref);
						addAttributePreference(attrCategory.getPreferenceCount(), value);
						addNewAttributePicker(attrCategory.getPreferenceCount());

						return true;
					}

				} catch (Exception exc) {
					AppUtils.logError(getActivity(), exc);
				}

				return false;
			}

		});

		newAttrPref.setOrder(prefCount);

		attrCategory.addPreference(newAttrPref);

	}

	/**
	 * Builds "type;" or "type=text;" for each row in order, e.g. pause, freetext "123", tel gives
	 * "pause;freetext=123;tel;". The text is URI-encoded, so ";" and "=" in it stay part of the
	 * text. An empty list stores "".
	 */
	protected final void saveAttributes() {

		String attrValue = "";

		// Der letzte Eintrag ist die Auswahl fuer neue Parameter und wird nicht gespeichert.
		for (int i = 0; i < attrCategory.getPreferenceCount() - 1; i++) {
			final Preference attr = attrCategory.getPreference(i);
			// Only EditTextPreference rows (the freetext rows) carry "=" and text; a
			// DeletePreference row writes just its key.
			attrValue += attr.getKey()
					+ ((attr instanceof EditTextPreference) ? ("=" + Uri.encode(((EditTextPreference) attr).getText())) : "")
					+ ";";
		}

		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("pref_callthrough_attrs", attrValue);
		// commit writes synchronously, so the updateEnabledState or onPause code that reads the
		// string right after sees the new value.
		editor.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {

			namePref = (EditTextWithAutoSummaryPreference) findPreference("pref_name");

			telPref = (EditTextWithAutoSummaryPreference) findPreference("pref_callthrough_tel");
			telPref.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

			attrCategory = (PreferenceCategory) findPreference("category_callthrough_attrs");

			countryCodePref = (ListPreference) findPreference("pref_country_calling_code_handler");

			title = getResources().getString(R.string.titel_phonecard);

			// +4 fuer die festen Optionen neben den internationalen Praefixen

			final SharedPreferences mainPrefs = MainPreferenceActivity.getPrefs(getActivity());
			// The stored prefixes and the app's own prefixes are merged into one set, so a prefix
			// in both counts once. The union is written back, and its size sets the array lengths.
			final Set<String> intPrefixesPref = AppUtils.copyNonEmpty(mainPrefs.getStringSet("pref_international_prefixes", null));

			intPrefixesPref.addAll(AppUtils.getInternationalPrefixes(getActivity()));

			int intPrefixCount = intPrefixesPref.size();

			mainPrefs.edit().putStringSet("pref_international_prefixes", intPrefixesPref).commit();

			// Layout: index 0 is international_without_plus, 1 to n are one per prefix in set
			// iteration order, then national_with_prefix, national and ending_after_rule_prefix.
			// With two prefixes that is 6 slots, the last at index 5.
			entryValues = new CharSequence[intPrefixCount + 4];
			entries = new CharSequence[intPrefixCount + 4];
			summaries = new CharSequence[intPrefixCount + 4];

			int i = 0;

			entryValues[i] = "international_without_plus";
			entries[i] = getResources().getString(R.string.international_without_plus);
			summaries[i] = entries[i];

			i++;

			for (String intPrefix : intPrefixesPref) {

				// The prefix is appended to the fixed value, so prefix "00" gives
				// "international_with_prefix00" and each prefix keeps a distinct value.
				entryValues[i] = "international_with_prefix" + intPrefix;

				entries[i] = TemplateBuilder
						.create(getResources()
								.getString(R.string.international_with_prefix))
								.withValue("prefix", intPrefix)
								.build();

				summaries[i] = entries[i];

				i++;
			}

            entryValues[i] = "national_with_prefix";
			entries[i] = getResources().getString(R.string.national_with_prefix);
			summaries[i] = entries[i];

            i++;

            entryValues[i] = "national";
            entries[i] = getResources().getString(R.string.national);
            summaries[i] = entries[i];

            i++;

            entryValues[i] = "ending_after_rule_prefix";
            entries[i] = getResources().getString(R.string.ending_after_rule_prefix);
            summaries[i] = entries[i];

			// Only values and display entries go to the list; the summary is set separately from
			// summaries.
			countryCodePref.setEntryValues(entryValues);
			countryCodePref.setEntries(entries);

            deletePref = findPreference("pref_delete");
            deletePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());

                        builder.setTitle(android.R.string.dialog_alert_title);
                        builder.setMessage(R.string.are_you_sure_delete_card);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);

                        builder.setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Set before finishing so onPause skips saving and
                                            // warnings for a card being removed.
                                            deleted = true;

                                            final SharedPreferences prefs = MainPreferenceActivity.getPrefs(getActivity());
                                            // Only the card's id is removed from the main
                                            // preferences' set of card ids; the card's own stored
                                            // values are left as they are.
                                            final Set<String> prefIdsPref = AppUtils.copyNonEmpty(prefs.getStringSet("pref_phonecards_ids", null));
                                            prefIdsPref.remove(String.valueOf(getSubPrefsId()));

                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putStringSet("pref_phonecards_ids", prefIdsPref);
                                            editor.commit();

                                            //von Dialog bis Activity runter (zur Hauptactivity)
                                            getActivity().finish();

                                            // Hauptactivity neu starten
                                            Intent mainActivityIntent = new Intent(getActivity().getApplicationContext(), MainPreferenceActivity.class);
                                            // The main activity is started again after this one
                                            // finishes, so the card list shows without the deleted
                                            // card.
                                            startActivity(mainActivityIntent);

                                        } catch (Exception exc) {
                                            AppUtils.logError(getActivity(), exc);
                                        }
                                    }
                                });

                        builder.setNegativeButton(android.R.string.no, null);

                        builder.setCancelable(true);

                        AlertDialog alert = builder.create();
                        alert.show();

                        // Returning true marks the click as handled once the dialog is shown;
                        // false is returned only after an exception.
                        return true;

                    } catch (Exception exc) {
                        AppUtils.logError(getActivity(), exc);
                    }

                    return false;
                }
            });

            final SharedPreferences.Editor prefsEditor = prefs.edit();
            // A default is stored only when no value exists, so the summary lookup has a value
            // that matches index 0.
            if (prefs.getString("pref_country_calling_code_handler", null) == null) {
                prefsEditor.putString("pref_country_calling_code_handler", "international_without_plus");
                prefsEditor.commit();
            }

		} catch (Exception exc) {
			AppUtils.logError(getActivity(), exc);
		}

	}

	@Override
	public void onPause() {

		try {

			if (!deleted) {

				saveAttributes();

				// Fehlende Angaben werden als Notification gemeldet.

				final Resources res = getActivity().getResources();

				final String value = prefs.getString("pref_callthrough_attrs", "");
				// attrs is null when the list is empty; both checks below treat null as a list
				// missing everything.
				final String[] attrs = !TextUtils.isEmpty(value) ? value.split(";") : null;

				boolean hasSipAddress = false;

				// Every freetext row except the trailing picker is checked; any text with "@"
				// counts as an address and suppresses the first warning.
				for (int i = 0; i < attrCategory.getPreferenceCount() - 1; i++) {
					final Preference attr = attrCategory.getPreference(i);
					if ((attr instanceof EditTextPreference)
							&& TextUtils.indexOf(((EditTextPreference) attr).getText(), "@") >= 0) {
						hasSipAddress = true;
					}
				}

				final NotificationManager notificationManager = (NotificationManager) getActivity()
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// Each warning id (3 for order, 2 for target) is cancelled before being
				// re-evaluated, so a warning disappears once its cause is fixed.
				notificationManager.cancel(3);

				// The first warning fires when the list is empty, or when it neither starts with
				// pause or wait nor holds an "@" text. Notification.Builder.build needs API 16,
				// hence the SDK check.
				if (
						// Warnung, wenn der erste Parameter weder Pause noch Warten ist
						(attrs == null || attrs.length == 0
							|| (!"pause".equals(attrs[0])
							&& !"wait".equals(attrs[0])
							&& !hasSipAddress)
						)
						&& Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				) {

					Notification notification = new Notification.Builder(getActivity())
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(res.getString(R.string.warning))
							.setContentText(res.getString(R.string.need_wait_or_pause))
							.setSubText("("
									+ res.getString(R.string.titel_phonecard)
									+ ": "
									+ prefs.getString("pref_name", "")
									+ ")")
							.setTicker(res.getString(R.string.need_wait_or_pause))
							.setContentIntent(
									PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(),
											MainPreferenceActivity.class), 0))
							.build();

					notificationManager.notify(3, notification);
				}

				notificationManager.cancel(2);

				// Warnung, wenn die Zielnummer als Parameter fehlt
				boolean hasTargetNumber = false;
				// Only a bare "tel" entry counts; freetext entries are stored as "freetext=..."
				// and never match.
				if (attrs != null) {
					for (String attr : attrs) {
						if ("tel".equals(attr)) {
							hasTargetNumber = true;
							break;
						}
					}
				}

				if (!hasTargetNumber && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

					Notification notification = new Notification.Builder(getActivity())
							.setSmallIcon(R.drawable.ic_launcher)
							.setContentTitle(res.getString(R.string.warning))
							.setContentText(res.getString(R.string.need_target_tel))
							.setSubText("("
									+ res.getString(R.string.titel_phonecard)
									+ ": "
									+ prefs.getString("pref_name", "")
									+ ")")
							.setTicker(res.getString(R.string.need_target_tel))
							.setContentIntent(
									PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(),
											MainPreferenceActivity.class), 0))
							.build();

					notificationManager.notify(2, notification);
				}
			}
		} catch (Exception exc) {
			AppUtils.logError(getActivity(), exc);
		}

		// super.onPause runs outside the try, so it is reached even when saving or notifying
		// throws.
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		updateEnabledState();

		// An empty key makes onSharedPreferenceChanged refresh both the title and the country-code
		// summary.
		onSharedPreferenceChanged(prefs, "");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prfs, String key) {
		super.onSharedPreferenceChanged(prfs, key);

		try {

			final String name = prfs.getString("pref_name", "");
			final String countryCodeValue = prfs.getString("pref_country_calling_code_handler", "");

			// Setze den Namen als ActionBar-Titel
			if (key.equals("pref_name") || TextUtils.isEmpty(key)) {

				actionBar.setTitle(title + ": " + name);
			}

			// The picker's key is reset to "" so the same type can be picked again.
			if (key.equals("pref_new_callthrough_attr")) {
				final SharedPreferences.Editor editor = prfs.edit();
				editor.putString("pref_new_callthrough_attr", "");
				editor.commit();
			}

			if (key.equals("pref_country_calling_code_handler") || TextUtils.isEmpty(key)) {
				// The stored value is looked up in entryValues, and the summary at the same index
				// is shown.
				countryCodePref.setSummary(AppUtils.lookup(countryCodeValue, entryValues, summaries));
			}

		} catch (Exception exc) {
			AppUtils.logError(getActivity(), exc);
		}
	}

}
