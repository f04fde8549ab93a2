/*
 * Provides the editing screen for one call rule, whose values live in the fragment's own
 * preferences (`prefs`), while choice lists are built from the main preferences. onActivityCreated
 * fills the phone card, SIM card, weekday and exception lists and hooks listeners. The
 * multi-select listeners commit the new set themselves and then call onSharedPreferenceChanged,
 * which validates the regex and prefix, rewrites summaries and keeps the inland, abroad and
 * country fields mutually exclusive. onResume refreshes every summary by passing an empty key and
 * hides entries that do not apply. onPause posts a warning notification when no phone card is
 * chosen, unless the delete dialog has set `deleted`.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.TemplateBuilder;
import net.selnono.callthroughassistant.tools.gui.AutoCompleteWithStringIDPreference;
import net.selnono.callthroughassistant.tools.gui.BooleanPreference;
import net.selnono.callthroughassistant.tools.gui.EditTextWithAutoSummaryPreference;
import net.selnono.callthroughassistant.tools.gui.MultiSelectListWithAutoSummaryPreference;
import net.selnono.callthroughassistant.tools.gui.SubPreferencesFragment;
import net.selnono.callthroughassistant.tools.gui.TimePreference;
import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

@SuppressWarnings("deprecation")
public class RulePreferenceFragment extends SubPreferencesFragment implements CallAware {

	/**
	 * Static, so it is shared by all instances; onActivityCreated loads it and
	 * onSharedPreferenceChanged uses it to turn stored phone type values back into display names.
	 */
	protected static String[]  phoneTypeNames;
	
	/**
	 * Prefix for the action bar title, which becomes "title: rule name".
	 */
	protected String title;
	protected EditTextWithAutoSummaryPreference namePref;
	protected ListPreference phoneCardPref;
	protected PreferenceCategory countriesCategory;
	protected CheckBoxPreference inlandPref;
	protected CheckBoxPreference abroadPref;
	protected AutoCompleteWithStringIDPreference countryPref;
	protected PreferenceCategory networkCategory;
	protected EditTextWithAutoSummaryPreference regexPref;
	protected EditTextWithAutoSummaryPreference prefixPref;
	protected MultiSelectListWithAutoSummaryPreference generalPhoneTypesPref;
	protected MultiSelectListWithAutoSummaryPreference contactPhoneTypesPref;
	protected PreferenceCategory conditionsCategory;
	protected BooleanPreference roamingPref;
	protected AutoCompleteWithStringIDPreference fromCountryPref;
	protected MultiSelectListWithAutoSummaryPreference simCardsPref;
	protected BooleanPreference wifiPref;
	protected BooleanPreference internetPref;
	protected MultiSelectListWithAutoSummaryPreference weekdaysPref;
	protected TimePreference startTimePref;
	protected TimePreference endTimePref;
	protected MultiSelectListWithAutoSummaryPreference exceptionsPref;
	protected Preference deletePref;

	@Override
	public final int getPreferencesResId() {
		return R.xml.prefs_screen_rule;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All setup runs in one try block, so a failure logs the error and leaves every later
		// field unassigned.
		try {
			title = getResources().getString(R.string.titel_rule);
			
			namePref = (EditTextWithAutoSummaryPreference) findPreference("pref_name");
			
			phoneCardPref = (ListPreference) findPreference("pref_phonecard");
			SharedPreferences mainPrefs = MainPreferenceActivity.getPrefs(getActivity());		
			// Phone card ids come from the main preferences, not from this rule's own preferences.
			Set<String> phoneCardIds = AppUtils.copyNonEmpty(mainPrefs.getStringSet("pref_phonecards_ids", new HashSet<String>()));	
			// There are two more slots than card ids: "0" (direct call) goes first and "-1" (block
			// call) goes last; with 3 card ids the arrays hold 5 items, cards at indices 1 to 3
			// and block at 4.
			CharSequence[] entries = new CharSequence[phoneCardIds.size() +2];
			CharSequence[] entryValues = new CharSequence[phoneCardIds.size() +2];
			entries[0] = "["+getResources().getString(R.string.direct_call)+"]";
			entryValues[0] = "0";
			int c = 1;
			for (String entry : phoneCardIds) {
				// Each card's display name is read from that card's own "subpreferences"+id file
				// under "pref_name", and is empty if unset.
				entries[c] = getActivity().getSharedPreferences("subpreferences"+entry, Context.MODE_PRIVATE).getString("pref_name", "");
				entryValues[c] = entry;
				c++;
			}
			entries[c] = "["+getResources().getString(R.string.block_call)+"]";
			entryValues[c] = "-1";
			
			phoneCardPref.setEntries(entries);
			phoneCardPref.setEntryValues(entryValues);
			
			countriesCategory = (PreferenceCategory) findPreference("category_countries");
		
			inlandPref = (CheckBoxPreference) findPreference("pref_inland");
			// The inland checkbox summary shows the country returned by
			// CallInterceptor.getDefaultCountry.
			inlandPref.setSummary(CountryRepository.findByCode(CallInterceptor.getDefaultCountry(getActivity())).toString());
			
			abroadPref = (CheckBoxPreference) findPreference("pref_ausland");

			// One adapter instance backs both the target-country and from-country fields.
			CountryAdapter countryAdapter = new CountryAdapter(getActivity());
			
			countryPref = (AutoCompleteWithStringIDPreference) findPreference("pref_for_country");		
			countryPref.setAdapter(countryAdapter);
			// A threshold of 1 makes suggestions appear after the first typed character.
			countryPref.autoCompleteView.setThreshold(1);

			networkCategory = (PreferenceCategory) findPreference("category_netz");
			
			regexPref = (EditTextWithAutoSummaryPreference) findPreference("pref_regex");

			prefixPref = (EditTextWithAutoSummaryPreference) findPreference("pref_vorwahl");
			// The phone input type brings up a dial-pad keyboard for the prefix.
			prefixPref.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
			
			generalPhoneTypesPref = (MultiSelectListWithAutoSummaryPreference) findPreference("pref_phonetypes_general");
			// Stored values come from phoneTypeValues and the shown names come from the resource
			// array, so both must have the same length and order for AppUtils.lookup to pair them.
			generalPhoneTypesPref.setEntryValues(phoneTypeValues);
			phoneTypeNames = getResources().getStringArray(R.array.array_phone_number_type_names);
			generalPhoneTypesPref.setEntries(phoneTypeNames);
			// The listener commits the new set under the same key, then calls
			// onSharedPreferenceChanged to refresh the summary; returning true lets the preference
			// accept the value, and on an exception it returns false, rejecting the change.
			generalPhoneTypesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putStringSet("pref_phonetypes_general", (Set<String>) newValue);
						editor.commit();
						onSharedPreferenceChanged(prefs, "pref_phonetypes_general");
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}
			});
			
			contactPhoneTypesPref = (MultiSelectListWithAutoSummaryPreference) findPreference("pref_phonetypes_contacts");
			// Contact phone type labels serve as both stored values and display text, so the
			// summary can join the stored set directly.
			contactPhoneTypesPref.setEntryValues(CallInterceptor.getPhoneTypeLabels(getActivity()).toArray(new CharSequence[CallInterceptor.getPhoneTypeLabels(getActivity()).size()]));
			contactPhoneTypesPref.setEntries(contactPhoneTypesPref.getEntryValues());
			contactPhoneTypesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putStringSet("pref_phonetypes_contacts", (Set<String>) newValue);
						editor.commit();
						onSharedPreferenceChanged(prefs, "pref_phonetypes_contacts");
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}
			});
						
			conditionsCategory = (PreferenceCategory) findPreference("category_bedingungen");
			
			roamingPref = (BooleanPreference) findPreference("pref_roaming");
			
			fromCountryPref = (AutoCompleteWithStringIDPreference) findPreference("pref_from_country");
			fromCountryPref.setAdapter(countryAdapter);
			fromCountryPref.autoCompleteView.setThreshold(1);
		
			simCardsPref = (MultiSelectListWithAutoSummaryPreference) findPreference("pref_for_simcards");	
			Set<String> tempSimCards = AppUtils.copyNonEmpty(mainPrefs.getStringSet("pref_used_simcards", new HashSet<String>()));
			
			String simName = AppUtils.getCurrentSimName(getActivity());
			
			// The SIM currently in use is added to the remembered list and persisted when it is
			// new and non-empty, so it can be chosen even before any rule names it.
			if (!tempSimCards.contains(simName) && !"".equals(simName)) {
				tempSimCards.add(simName);
				SharedPreferences.Editor editor = mainPrefs.edit();
				editor.putStringSet("pref_used_simcards", tempSimCards);
				editor.commit();
			}
						
			// Entries and values are the same strings, in the set's iteration order.
			CharSequence[] simCards = new CharSequence[tempSimCards.size()];
			c = 0;
			for (String simId : tempSimCards) {
				simCards[c] = simId;
				c++;
			}
			
			simCardsPref.setEntries(simCards);
			simCardsPref.setEntryValues(simCards);
			
			simCardsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putStringSet("pref_for_simcards", (Set<String>) newValue);
						editor.commit();
						onSharedPreferenceChanged(prefs, "pref_for_simcards");
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}
			});
			
			wifiPref = (BooleanPreference) findPreference("pref_wifi");
			
			internetPref = (BooleanPreference) findPreference("pref_internet");

			weekdaysPref = (MultiSelectListWithAutoSummaryPreference) findPreference("pref_wochentage");
			
			weekdaysPref.setEntries(AppUtils.getWeekdayNames());
			weekdaysPref.setEntryValues(AppUtils.getDayNumbers());
			
			// When no weekday is stored yet, the selection defaults to AppUtils.getWeekdayIds.
			if (weekdaysPref.getValues().size()==0) weekdaysPref.setValues(AppUtils.getWeekdayIds());
	
			weekdaysPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putStringSet("pref_wochentage", (Set<String>) newValue);
						editor.commit();
		
						onSharedPreferenceChanged(prefs, "pref_wochentage");
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}
			});
			
			startTimePref = (TimePreference) findPreference("pref_startzeit");
			startTimePref.updateSummary();			
		
			endTimePref = (TimePreference) findPreference("pref_endzeit");
			endTimePref.updateSummary();
			
			exceptionsPref = (MultiSelectListWithAutoSummaryPreference) findPreference("pref_exceptions");

			// The list of all rule ids is read from the main preferences to offer other rules as
			// exceptions.
			Set<String> ruleIds = AppUtils.copyNonEmpty(mainPrefs.getStringSet("pref_rules_ids", null));
			
			// this rule itself is not offered as an exception
			if(ruleIds.contains(String.valueOf(getSubPrefsId()))){
				
				entries = new CharSequence[ruleIds.size()-1];
				entryValues = new CharSequence[ruleIds.size()-1];
			}else{
				entries = new CharSequence[ruleIds.size()];
				entryValues = new CharSequence[ruleIds.size()];
			}
	
			c = 0;
			for (String entry : ruleIds) {
				// Each id is parsed with parseInt, so a non-numeric id throws and is caught by the
				// outer handler.
				if(getSubPrefsId().intValue() !=  Integer.parseInt(entry))
				{
					entries[c] = getActivity().getSharedPreferences("subpreferences"+entry, Context.MODE_PRIVATE).getString("pref_name", "");
					entryValues[c] = entry;
					c++;
				}
				
			}
			
			exceptionsPref.setEntries(entries);
			exceptionsPref.setEntryValues(entryValues);
			exceptionsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					try {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putStringSet("pref_exceptions", (Set<String>) newValue);
						editor.commit();
		
						onSharedPreferenceChanged(prefs, "pref_exceptions");
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}
			});
			
			deletePref = findPreference("pref_delete");
			// Tapping delete only opens a confirmation dialog; the work happens in the positive
			// button handler.
			deletePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
				@Override
				public boolean onPreferenceClick(Preference preference) {
					try {
						AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		
						alert.setTitle(android.R.string.dialog_alert_title);
						alert.setMessage(R.string.are_you_sure_delete_rule);
						alert.setIcon(android.R.drawable.ic_dialog_alert);
						alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
								// The flag is set first so that the onPause triggered by finish()
								// skips the missing-phone-card warning.
								deleted = true;
								
								SharedPreferences prefs = MainPreferenceActivity.getPrefs(getActivity());	
								
								// Only the id is removed from the main rule list; this rule's own
								// preferences file is left in place.
								Set<String> phoneRuleIds = AppUtils.copyNonEmpty(prefs.getStringSet("pref_rules_ids", null));
								phoneRuleIds.remove(String.valueOf(getSubPrefsId()));
								
								SharedPreferences.Editor editor = prefs.edit();
								editor.putStringSet("pref_rules_ids", phoneRuleIds);
								editor.commit();
								
								// The current activity is finished and the main preference screen
								// is started fresh, so it rebuilds its rule list.
								getActivity().finish();
								startActivity(new Intent(getActivity().getApplicationContext(),MainPreferenceActivity.class));
								} catch (Exception ex) {
									AppUtils.logError(getActivity(), ex);
								}
							}
						});
						// A null listener on the negative button just dismisses the dialog.
						alert.setNegativeButton(android.R.string.no, null);
						alert.setCancelable(true);		
						alert.create().show();
						
						return true;
					} catch (Exception ex) {
						AppUtils.logError(getActivity(), ex);
						return false;
					}
				}

			});
		} catch (Exception ex) {
			AppUtils.logError(getActivity(), ex);
		}
	}

	 
	@Override
	public void onPause() {
		try{
			if (!deleted) {
				Resources resources = getActivity().getResources();
				String phoneCardId = prefs.getString("pref_phonecard", "");
				
				NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				// Notification 4 is always cancelled first, so a stale warning disappears once a
				// phone card has been chosen.
				mNotificationManager.cancel(4);
				
				// Only an empty value triggers the warning; "0" (direct call) and "-1" (block
				// call) are non-empty and count as a choice. Notification.Builder.build needs API
				// 16, hence the version check.
				if (TextUtils.isEmpty(phoneCardId) && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					Notification.Builder mBuilder =  new Notification.Builder(getActivity())
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(resources.getString(R.string.warning))
					.setContentText(resources.getString(R.string.need_phonecard))
					.setSubText("("+resources.getString(R.string.titel_rule)+": "+prefs.getString("pref_name", "")+")")
					.setTicker(resources.getString(R.string.need_phonecard))
					.setContentIntent(PendingIntent.getActivity(getActivity(), 0, new Intent(getActivity(), MainPreferenceActivity.class), 0));
					mNotificationManager.notify(4,mBuilder.build());
				}
			}
		}catch (Exception ex) {
			AppUtils.logError(getActivity(), ex);
		}
		// The superclass pause runs after the notification handling, even if that handling threw
		// and was logged.
		super.onPause();
		
	}
		
	@Override
	public void onResume() {
		super.onResume();
		try {
			// An empty key makes onSharedPreferenceChanged refresh every summary and the title.
			onSharedPreferenceChanged(prefs, "");
		
			SharedPreferences advancedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The expert flag is read from the default shared preferences; without it the regex
			// field is removed from the network category.
			if (!advancedPrefs.getBoolean("pref_expert", false)) networkCategory.removePreference(regexPref);
			
			 Object telMgr = getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			 // Roaming and from-country are kept only when the telephony service reports a GSM
			 // phone; otherwise both are removed.
			 if (! (telMgr instanceof TelephonyManager && TelephonyManager.PHONE_TYPE_GSM == ((TelephonyManager) telMgr).getPhoneType())){
				conditionsCategory.removePreference(roamingPref);
				conditionsCategory.removePreference(fromCountryPref);
			 }	
		} catch (Exception ex) {
			AppUtils.logError(getActivity(), ex);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The superclass handler runs first, before the values below are read.
		super.onSharedPreferenceChanged(prefs, key);
		try {
			String phoneCardId = prefs.getString("pref_phonecard", "");
			String countryId = prefs.getString("pref_for_country", "");
			boolean inland = prefs.getBoolean("pref_inland", false);
			boolean abroad = prefs.getBoolean("pref_ausland", false);
			String regex = prefs.getString("pref_regex", "");
			String prefix = prefs.getString("pref_vorwahl", "");
		
			// All values are read up front for any key, even though each block below uses only
			// some of them.
			Set<String> phoneTypes4contacts = AppUtils.copyNonEmpty(prefs.getStringSet("pref_phonetypes_contacts", new TreeSet<String>()));
			Set<String> phoneTypes4general = AppUtils.copyNonEmpty(prefs.getStringSet("pref_phonetypes_general", new TreeSet<String>()));
			Set<String> simCards = AppUtils.copyNonEmpty(prefs.getStringSet("pref_for_simcards", null));
			Set<String> weekdays = AppUtils.copyNonEmpty(prefs.getStringSet("pref_wochentage", null));
			Set<String> exceptions = AppUtils.copyNonEmpty(prefs.getStringSet("pref_exceptions", null));

			// The title is rebuilt for a name change or a full refresh (empty key).
			if ((key.equals("pref_name") && namePref != null) || TextUtils.isEmpty(key))  {
				String name = prefs.getString("pref_name", "");
				this.actionBar.setTitle(title+": "+name);	
			}
						
			// The regex is checked by matching it against an empty string; compiling it throws on
			// bad syntax, and then the field is cleared after a delay and an error dialog shows
			// the rejected text inserted into the template.
			if (key.equals("pref_regex") && !TextUtils.isEmpty(regex)) {
				try {
					Pattern.matches(regex, "");
				} catch (Exception ex) {	
					regexPref.clearTextAfterDelay();	
					AppUtils.showErrorDialog(getActivity(), TemplateBuilder.create(getResources().getString(R.string.wrong_format_from_regex)).withValue("regex", regex).build());	
			        }
			}
			
			if (key.equals("pref_vorwahl") && !TextUtils.isEmpty(prefix)) {		
				try {
					// The prefix is checked as the start of a pattern by appending ".*"; for
					// example "0049" becomes "0049.*", which compiles, so no error is shown.
					Pattern.matches(prefix+".*", "");
				} catch (Exception ex) {				
					prefixPref.clearTextAfterDelay();			
					AppUtils.showErrorDialog(getActivity(), TemplateBuilder.create(getResources().getString(R.string.wrong_format_from_prefix)).withValue("prefix", prefix).build());	
			    }
			}

			if (key.equals("pref_phonecard") || TextUtils.isEmpty(key)) {
				// The summary text comes from CallInterceptor.describePhoneCard for the stored
				// card id.
				phoneCardPref.setSummary(CallInterceptor.describePhoneCard(getActivity(), phoneCardId));
			}
			
			if (key.equals("pref_phonetypes_contacts") || TextUtils.isEmpty(key)) {
				contactPhoneTypesPref.setSummary(TextUtils.join(", ", phoneTypes4contacts));
			}

			if (key.equals("pref_phonetypes_general") || TextUtils.isEmpty(key)) {
				
				// Stored values are translated to display names through phoneTypeValues and
				// phoneTypeNames, and the TreeSet sorts the names and drops duplicates before
				// joining.
				Set<String> newPhoneTypes4general = new TreeSet<>();
				
				for (String aPhoneTypes4General : phoneTypes4general) {
					newPhoneTypes4general.add(AppUtils.lookup(aPhoneTypes4General, phoneTypeValues, phoneTypeNames));
				}
				
				generalPhoneTypesPref.setSummary(TextUtils.join(", ", newPhoneTypes4general));
			}
			
			if (key.equals("pref_for_simcards") || TextUtils.isEmpty(key)) {
				simCardsPref.setSummary(TextUtils.join(", ", simCards));
			}
			
			if (key.equals("pref_wochentage") || TextUtils.isEmpty(key)) {
				// Day ids are sorted as strings, which matches numeric order for single-digit ids,
				// and each id is used as an index into the short weekday names.
				List<String> givenDays = new ArrayList<String>(weekdays);
				Collections.sort(givenDays);
				List<String> givenDayNames = new ArrayList<String>();
				for (String dayId : givenDays) {
					givenDayNames.add(AppUtils.getShortWeekdayNames()[Integer.valueOf(dayId)].toString());
				}
				weekdaysPref.setSummary(TextUtils.join(", ", givenDayNames));
			}
			
			if (key.equals("pref_exceptions") || TextUtils.isEmpty(key)) {
				// Exception ids are sorted as strings, empty ids are skipped, and each remaining
				// id shows the name stored in that rule's own preferences file.
				List<String> givenExceptions = new ArrayList<String>(exceptions);
				Collections.sort(givenExceptions);
				List<String> exceptionNames = new ArrayList<String>();
				for (String exceptionId : givenExceptions) {
					if (!TextUtils.isEmpty(exceptionId)) exceptionNames.add(getActivity().getSharedPreferences("subpreferences"+String.valueOf(exceptionId), Context.MODE_PRIVATE).getString("pref_name", ""));
				}
				exceptionsPref.setSummary(TextUtils.join(", ", exceptionNames));
			}

			// With no enabledController the fields are treated as enabled.
			boolean makeEnabled = (enabledController==null || enabledController.isEnabled());
			
			// Inland, abroad and a specific country exclude one another: checking inland disables
			// abroad and country, and entering a country disables both checkboxes.
			abroadPref.setEnabled((makeEnabled && !inland && TextUtils.isEmpty(countryId)));
			inlandPref.setEnabled((makeEnabled && !abroad && TextUtils.isEmpty(countryId)));
			countryPref.setEnabled((makeEnabled && !inland && !abroad));
		
		} catch (Exception ex) {
			AppUtils.logError(getActivity(), ex);
		}
	}
}
