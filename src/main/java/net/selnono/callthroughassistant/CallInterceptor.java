/*
 * Intercepts outgoing-call broadcasts and, using user rules stored in per-id preference files,
 * either rewrites the dialled number into a call-through sequence, hands the call to a
 * confirmation or rule-choice dialog, or lets it pass. onReceive parses the raw number with
 * libphonenumber against a default country and looks up the number's contact phone type. It then
 * runs matchesRule on every id in pref_rules_ids, and exception rules recurse into matchesRule. A
 * single match is turned into the dial string by formatDialNumber, which reads the rule's phone
 * card preferences. placeCall and onReceive share static fields: placeCall stores the digits it
 * dials and a five-second deadline, and until then onReceive lets a call with those digits through
 * untouched, so a call started here is not rewritten twice.
 */
package net.selnono.callthroughassistant;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.gui.BooleanPreference;

/**
 * Static fields carry state between broadcasts and between receiver instances; vCountryCodeInt is
 * the one per-instance field, set in onReceive before matchesRule reads it.
 */
public class CallInterceptor extends BroadcastReceiver implements CallAware {

	/**
	 * Filled on the first getPhoneTypeLabels call and never rebuilt, so contact labels added later
	 * stay missing while the static field lives.
	 */
	protected static List<String> phoneTypeLabels = null;
	/**
	 * Raw number of the most recent intercepted call, written by onReceive and passed on to the
	 * dialogs it starts.
	 */
	protected static String rowPhoneNumber;
	/**
	 * Default preferences, reassigned on each outgoing-call broadcast; onReceive reads the rule id
	 * set from it.
	 */
	protected static SharedPreferences vPrefs;
	/**
	 * Assigned in onReceive before any matchesRule call; matchesRule uses it without a null check,
	 * so that order is required.
	 */
	protected static PhoneNumberUtil vPhoneUtil;

	/**
	 * Calling code of the default country, e.g. 49 for region "DE"; matchesRule compares a
	 * number's country code with it for pref_inland and pref_ausland.
	 */
	protected int vCountryCodeInt;
	/**
	 * Region code from getDefaultCountry, used both to parse the raw number and to format it for
	 * the last contact lookup.
	 */
	protected static String vCountryISO;
	/**
	 * Digits-only form of the number placeCall last dialled; null when no call is being guarded.
	 */
	protected static String blockRecursiveCallNumber = null;
	/**
	 * Deadline, five seconds after placeCall, before which a broadcast carrying
	 * blockRecursiveCallNumber is passed through unchanged.
	 */
	protected static Calendar blockRecursiveCallUntil = null;

	public CallInterceptor() {
		super();
	}

	/**
	 * Builds a sorted list on first use: the platform's labels for type codes 0 to 20, skipping
	 * codes that give an empty string, plus each distinct custom label stored in contacts. Later
	 * calls return the same cached list object.
	 */
	public static List<String> getPhoneTypeLabels(Context context) {
		if (phoneTypeLabels == null) {
			phoneTypeLabels = new ArrayList<String>();
			for (int i = 0; i <= 20; i++) {
				String s1 = Phone.getTypeLabel(Resources.getSystem(), i, "")
						.toString();
				if (!TextUtils.isEmpty(s1))
					phoneTypeLabels.add(s1);
			}
			// custom labels used in the contacts
			String[] PROJECTION = new String[] { Phone.DATA3, };
			// The query is ordered by the label column, so identical custom labels arrive next to
			// each other and comparing each with the previous one drops repeats. A custom label
			// equal to a platform label is still added, so the list can hold it twice.
			Cursor vCursor = context.getContentResolver().query(
					Phone.CONTENT_URI, PROJECTION,
					Phone.DATA3 + " NOT NULL",
					null, Phone.DATA3);
			try {
				String vLastLabel = null;
				int labelIndex = vCursor.getColumnIndex(Phone.DATA3);
				while (vCursor.moveToNext()) {
					String label = vCursor.getString(labelIndex);
					if (!label.equals(vLastLabel)) {
						phoneTypeLabels.add(label);
						vLastLabel = label;
					}
				}
			} finally {
				vCursor.close();
			}
			// Sorting after merging puts platform and custom labels into one alphabetical order.
			Collections.sort(phoneTypeLabels);
		}
		return phoneTypeLabels;
	}

	/**
	 * Shows a long toast with the rule's name, the name of its phone card and the number being
	 * dialled; with rule id "0" the rule name is the direct-call text.
	 */
	private static void showCallToast(Context context, String phoneNumberFull,
			String vMatchingRuleID) {
		String vRuleTitle = describePhoneCard(context, vMatchingRuleID);
		String vPhoneCardName = getPhoneCardName(context, vMatchingRuleID);

		Resources resources = context.getResources();
		Log.i("CallAssist", "phoneCardName: " + vPhoneCardName
				+ "; phoneNumberFull: " + phoneNumberFull);
		Toast.makeText(
				context,
				resources.getString(R.string.titel_rule) + ": " + vRuleTitle
						+ "\n" +
						resources.getString(R.string.titel_phonecard) + ": "
						+ vPhoneCardName + "\n" +
						phoneNumberFull,
				Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Records the call, shows the toast, arms the recursion guard and then starts a CALL activity.
	 * The guard must be set before startActivity, because the new call raises another
	 * outgoing-call broadcast that onReceive has to let through.
	 */
	protected static void placeCall(Context context, String phoneNumberFull,
			String vMatchingRuleID, PhoneNumber phoneNumberProto) {
		CallRecordStack.recordCall(phoneNumberFull, phoneNumberProto);
		showCallToast(context, phoneNumberFull, vMatchingRuleID);
		// remember the number so that this call is not intercepted again
		blockRecursiveCallNumber = phoneNumberFull.replaceAll("\\D", "");
		Log.i("CallAssist", "blockRecursiveCallNumber = "
				+ blockRecursiveCallNumber);
		blockRecursiveCallUntil = Calendar.getInstance();
		// The guard lasts five seconds; a redial of the same digits after that is intercepted
		// again.
		blockRecursiveCallUntil.add(Calendar.SECOND, 5);
		Log.i("CallAssist", "blockRecursiveCallMaxTo = "
				+ blockRecursiveCallUntil);
		Log.i("CallAssist", "call: " + phoneNumberFull);
		Intent vCallActivity = null;
		// Numbers containing "@" are dialled as SIP URIs and all others as tel URIs; both are
		// URI-encoded so characters such as "#" and ";" survive inside the URI.
		if (TextUtils.indexOf(phoneNumberFull, "@") < 0) {
			vCallActivity = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + Uri.encode(phoneNumberFull)));
		} else {
			Log.i("CallAssist", "Uri.encode (phoneNumberFull): "
					+ Uri.encode(phoneNumberFull));
			vCallActivity = new Intent(Intent.ACTION_CALL,
					Uri.parse("sip:" + Uri.encode(phoneNumberFull)));
		}
		// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		vCallActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(vCallActivity);
	}

	/**
	 * A rule without pref_phonecard counts as "0", so its card name is the direct-call text.
	 */
	private static String getPhoneCardName(Context context,
			String vMatchingRuleID) {
		SharedPreferences rule = context.getSharedPreferences("subpreferences"
				+ vMatchingRuleID,
				Context.MODE_PRIVATE);
		String vCurrentPhoneCardID = rule.getString("pref_phonecard", "0");
		String vCurrentPhoneCardName = describePhoneCard(context,
				vCurrentPhoneCardID);
		return vCurrentPhoneCardName;
	}

	// The build expires after the hard-coded month; shortly before that an update notification is shown
	protected static boolean checkLicenseValidity(Context context) {
		// The month string parses to midnight on the first day of that month. Once that moment is
		// past, the expired dialog is started and false makes onReceive leave the call unchanged.
		// A parse failure is only logged and counts as valid.
		try {
			Date lastDate = new SimpleDateFormat("MM.yy").parse("05.29");
			Date currentDate = new Date();
			if (lastDate.before(currentDate)) {
				Intent dialogIntent = new Intent(context,
						ActivationExpiredDialogActivity.class);
				dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(dialogIntent);
				return false;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastDate);
			// roll moves the week field back two weeks without carrying into the year, giving the
			// start of the warning period.
			cal.roll(Calendar.WEEK_OF_YEAR, -2);
			Date beforeW8afterDate = cal.getTime();
			// Inside the warning period every intercepted call posts notification id 1 again,
			// replacing any earlier one; tapping it opens the store listing for this package.
			if (beforeW8afterDate.before(currentDate)) {
				Resources resources = context.getResources();
				Notification notification = new Notification.Builder(
						context)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(
								resources.getString(R.string.version_soon_expired))
						.setContentText(
								resources
										.getString(R.string.please_update))
						.setTicker(
								resources
										.getString(R.string.version_soon_expired))
						.setContentIntent(
								PendingIntent.getActivity(context, 0,
										new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=" +
														context.getPackageName())),
										0)).build();
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(1);
				notificationManager.notify(1, notification);

			}
		} catch (ParseException e) {
			AppUtils.logError(context, e);
		}
		return true;
	}

	/**
	 * Decides whether one rule accepts the call. Checks run in a fixed order, and the first
	 * failing one logs its reason and returns false: enabled flag, enabled phone card, country
	 * scope, number type, regex and prefix, contact phone type, roaming, network country, SIM,
	 * Wi-Fi, internet, weekday and time window, then the rule's exceptions. It relies on
	 * vPhoneUtil and vCountryCodeInt set by onReceive.
	 */
	private boolean matchesRule(Context context, String ruleId,
			PhoneNumber phoneNumberProto, String phoneTypeFromContacts) {
		SharedPreferences mainPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean expertMode = mainPrefs.getBoolean("pref_expert", false);
		SharedPreferences rule = context.getSharedPreferences("subpreferences"
				+ ruleId,
				Context.MODE_PRIVATE);
		Log.i("CallAssist",
				"Checking rule '" +
						rule.getString("pref_name", null) + "' (" + ruleId
						+ ").");
		// A rule without pref_enabled counts as disabled.
		if (!rule.getBoolean("pref_enabled", false)) {
			return false;
		} else {
			Log.i("CallAssist",
					"Rule '" +
							rule.getString("pref_name", null) + "' is ENABLED.");
			boolean isCardDependencyOK = true;
			String phoneCardId = rule.getString("pref_phonecard", "0");
			// a phone card other than direct call ("0") or block ("-1") must be enabled itself
			if (!"0".equals(phoneCardId)
					&& !"-1".equals(phoneCardId)) {
				SharedPreferences phoneCard = context.getSharedPreferences("subpreferences"
						+ phoneCardId, Context.MODE_PRIVATE);
				if (!phoneCard.getBoolean("pref_enabled", false)) {
					isCardDependencyOK = false;
				}
			}
			if (!isCardDependencyOK)
				return false;
			String vPatternString = null;
			String vReasonToDeny = null;
			// Read once because both the valid and the invalid number branch use it; it only
			// applies while the main preferences have pref_expert on.
			vPatternString = rule.getString("pref_regex", "");
			// Country, number type and prefix checks need a valid parsed number; for an invalid
			// one only the regex can reject the rule here.
			if (vPhoneUtil.isValidNumber(phoneNumberProto)) {
				int phoneNumberCountryCode = phoneNumberProto.getCountryCode();
				if (rule.getBoolean("pref_inland", false)) {
					// rule only for the home country
					if (phoneNumberCountryCode != vCountryCodeInt) {
						vReasonToDeny = "isRulePassed NOT: INLAND";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				} else if (rule.getBoolean("pref_ausland", false)) {
					// rule only for foreign countries
					if (phoneNumberCountryCode == vCountryCodeInt) {
						vReasonToDeny = "isRulePassed NOT: AUSLAND";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				} else {
					// With neither scope flag set, the number must belong to pref_for_country.
					// libphonenumber gives 0 for an empty or unknown region, and no valid number
					// has country code 0, so such a rule fails here.
					if (phoneNumberCountryCode != vPhoneUtil
							.getCountryCodeForRegion(rule.getString(
									"pref_for_country", "").toUpperCase())) {
						vReasonToDeny = "isRulePassed NOT: FOR_COUNTRY";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				}
				// An empty set means no restriction; entries are compared with the PhoneNumberType
				// constant name, e.g. "MOBILE" or "FIXED_LINE".
				Set<String> phoneTypesGeneral = AppUtils.copyNonEmpty(rule
						.getStringSet("pref_phonetypes_general", null));
				if (phoneTypesGeneral.size() > 0) {
					String currentNumberType = vPhoneUtil.getNumberType(
							phoneNumberProto).toString();
					if (!phoneTypesGeneral.contains(currentNumberType)) {
						vReasonToDeny = "phoneTypeGeneral '" + currentNumberType + "' passt NICHT in " +
								phoneTypesGeneral.toString()
								+ " phonetypes_getneral.size()="
								+ phoneTypesGeneral.size();
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				}
				if (!TextUtils.isEmpty(vPatternString)
						&& expertMode) {
					// Pattern.matches requires the whole string to match: "\\+49.*" accepts
					// "+4930123456", while "\\+49" alone rejects it.
					if (!Pattern.matches(vPatternString,
							vPhoneUtil.format(phoneNumberProto,
									PhoneNumberFormat.E164))) {
						vReasonToDeny = "Regex '" + vPatternString + "' passt NICHT";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				}
				// The prefix must match at the start of either the national number without trunk
				// prefix or the NATIONAL format. For +49 30 123456, prefix "030" fails on
				// "30123456" but passes on "030 123456", and prefix "30" passes on the first form.
				if (!TextUtils.isEmpty((vPatternString = rule.getString("pref_vorwahl", "")))) {
					String vPrefixPattern = vPatternString + ".*";
					if (
					!Pattern.matches(vPrefixPattern, String.valueOf(phoneNumberProto.getNationalNumber()))
							&& !Pattern.matches(vPrefixPattern,
									vPhoneUtil.format(phoneNumberProto,
											PhoneNumberFormat.NATIONAL))) {
						vReasonToDeny = "Vorwahl '" + vPatternString + "' passt NICHT";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				}
			} else {
				// the raw input may be no valid number (e.g. "#100#"), so the regex is matched against it
				if (!TextUtils.isEmpty(vPatternString) && expertMode) {
					// onReceive stores the dialled string as raw input after parsing, so the regex
					// sees exactly what was typed.
					if (!Pattern.matches(vPatternString, phoneNumberProto.getRawInput())) {
						vReasonToDeny = "Regex '" + vPatternString + "' passt NICHT (RawInput)" +
								" row :"
								+ phoneNumberProto.getRawInput();
						Log.i("CallAssist", vReasonToDeny);
						return false;
					}
				}
			}
			// An empty set means no restriction; otherwise the label from lookupContactPhoneType
			// must be listed.
			Set<String> phoneTypesContacts = AppUtils.copyNonEmpty(rule.getStringSet(
					"pref_phonetypes_contacts",
					null));
			if (phoneTypesContacts.size() > 0
					&& !phoneTypesContacts.contains(phoneTypeFromContacts)) {
				vReasonToDeny = "phonetyp '" + phoneTypeFromContacts + "' passt NICHT in " +
						phoneTypesContacts.toString()
						+ " phonetyps.size()=" + phoneTypesContacts.size();
				Log.i("CallAssist", vReasonToDeny);
				return false;
			}
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (!(telephonyManager instanceof TelephonyManager)) {
				vReasonToDeny = "telephonyManager NOT instanceof TelephonyManager";
				Log.i("CallAssist", vReasonToDeny);
				return false;
			} else {
				// The stored roaming choice is tested against the current roaming state by
				// BooleanPreference.matchesValue; the Wi-Fi and internet checks below work the
				// same way.
				if (!BooleanPreference.matchesValue(
						rule.getString("pref_roaming", null),
						telephonyManager.isNetworkRoaming())) {
					vReasonToDeny = "isRulePassed NOT: ROAMING";
					Log.i("CallAssist", vReasonToDeny);
					return false;
				} else {
					String vFromCountryISO = rule.getString("pref_from_country", "");
					String vCurrentCountryISO = null;
					// The network country is only queried when the rule names one, and the
					// comparison ignores case, so "de" and "DE" are equal.
					if (!TextUtils.isEmpty(vFromCountryISO)) {
						vCurrentCountryISO = telephonyManager.getNetworkCountryIso();
						Log.i("CallAssist", "vCurrentCountryISO: " + vCurrentCountryISO);
					}
					if (!TextUtils.isEmpty(vFromCountryISO)
							&& !vFromCountryISO.equalsIgnoreCase(vCurrentCountryISO)) {
						vReasonToDeny = "isRulePassed NOT: FROM_COUNTRY";
						Log.i("CallAssist", vReasonToDeny);
						return false;
					} else {
						Set<String> vAllowedSims = rule.getStringSet("pref_for_simcards",
								null);
						// A missing or empty SIM set allows any SIM; otherwise the name from
						// AppUtils.getSimDescription must be listed exactly.
						if (vAllowedSims != null && vAllowedSims.size() > 0) {
							String vCurrentSimName = AppUtils.getSimDescription(
									telephonyManager,
									context);
							Log.i("CallAssist", "vCurrentSimName: "
									+ vCurrentSimName);
							if (!vAllowedSims.contains(vCurrentSimName)) {
								vReasonToDeny = "isRulePassed NOT: FOR_SIMCARDS";
								Log.i("CallAssist", vReasonToDeny);
								return false;
							}
						}
						if (!BooleanPreference.matchesValue(
								rule.getString("pref_wifi", null),
								AppUtils.isWifiConnected(context))) {
							vReasonToDeny = "isRulePassed NOT: WIFI";
							Log.i("CallAssist", vReasonToDeny);
							return false;
						} else if (!BooleanPreference.matchesValue(
								rule.getString("pref_internet", null),
								AppUtils.isNetworkConnected(context))) {
							vReasonToDeny = "isRulePassed NOT: INTERNET";
							Log.i("CallAssist", vReasonToDeny);
							return false;
						} else {
							try {
								Calendar cal = Calendar.getInstance();
								Set<String> vWeekdays = AppUtils.copyNonEmpty(rule
										.getStringSet(
												"pref_wochentage",
												null));
								// The set holds each day's position in the week counted from the
								// calendar's first day, as AppUtils.initWeekdayData makes the ids
								// (with Monday first, "0" is Monday and "6" Sunday). Only listed
								// days pass, so an empty or missing weekday set rejects this rule
								// on every day.
								int today = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
								// With Monday as first day and today Wednesday, DAY_OF_WEEK is 4
								// and getFirstDayOfWeek is 2, so today is (4 - 2 + 7) % 7 = 2; the
								// added 7 keeps Sunday non-negative, giving (1 - 2 + 7) % 7 = 6.
								if (!vWeekdays.contains(String.valueOf(today))) {
									Log.i(
											"CallAssist",
											"isRulePassed '"
													+ today
													+ "' NOT in WOCHENTAGE "
													+
													AppUtils.copyNonEmpty(rule
															.getStringSet(
																	"pref_wochentage",
																	null)));
									return false;
								}
								// The trailing space separates today's date from the stored
								// "HH:mm" time, so the joined string fits "yyyy-MM-dd HH:mm".
								String sDate = new SimpleDateFormat(
										"yyyy-MM-dd ")
										.format(cal.getTime());
								Calendar ruleTime = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								ruleTime.setTime(sdf.parse(sDate
										+ rule.getString("pref_startzeit",
												"00:00")));
								// Start and end are both placed on today's date. For a window of
								// 08:00 to 18:00, a call at 07:59 fails the start check and one at
								// 18:01 fails the end check.
								if (ruleTime.after(cal)) {
									vReasonToDeny = "isRulePassed NOT: STARTZEIT";
									Log.i("CallAssist", vReasonToDeny);
									return false;
								}
								ruleTime.setTime(sdf.parse(sDate
										+ rule.getString("pref_endzeit",
												"23:59")));
								if (ruleTime.before(cal)) {
									vReasonToDeny = "isRulePassed NOT: ENDZEIT";
									Log.i("CallAssist", vReasonToDeny);
									return false;
								}
							} catch (ParseException e) {
								AppUtils.logError(context, e);
								return false;
							}
							// the rule fails if any of its exception rules matches
							for (String exception : AppUtils.copyNonEmpty(rule
									.getStringSet(
											"pref_exceptions",
											null))) {
								// Exception ids are full rules tested by this same method, so a
								// disabled exception never matches and an exception's own
								// exceptions are checked too.
								if (matchesRule(context, exception,
										phoneNumberProto, phoneTypeFromContacts)) {
									vReasonToDeny = "EXCEPTIONS: " + exception;
									Log.i("CallAssist", vReasonToDeny);
									return false;
								}
							}
							return true;
						}
					}
				}
			}
		}
	}

	/**
	 * Names an id that is either a phone card or a rule: "0", null or empty give the direct-call
	 * text, "-1" the block text, and any other id the pref_name of its preference file, or "" when
	 * it has none.
	 */
	public static String describePhoneCard(Context context, String ruleId) {
		Resources rs = context.getResources();
		if ("0".equals(ruleId))
			return rs.getString(R.string.direct_call);
		else if ("-1".equals(ruleId))
			return rs.getString(R.string.block_call);
		else if (!TextUtils.isEmpty(ruleId)) {
			SharedPreferences ruleToDescribe = context.getSharedPreferences("subpreferences"
					+ ruleId, Context.MODE_PRIVATE);
			return ruleToDescribe.getString("pref_name", "");
		} else {
			return rs.getString(R.string.direct_call);
		}
	}

	/**
	 * "0" returns phoneNumberProto.getRawInput() as it is, and "-1" returns an empty string. Any other id
	 * names a phone card: its call-through number is followed by the tokens of
	 * pref_callthrough_attrs. For example, number "0800111" with "wait;tel;hash" gives "0800111;"
	 * plus the digits plus "#".
	 */
	protected static String formatDialNumber(Context context, String phoneCardId,
			PhoneNumber phoneNumberProto, String matchingRuleId) {
		String result = "";
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		if ("0".equals(phoneCardId)) {
			// A direct call dials exactly what the user typed, keeping its formatting.
			return phoneNumberProto.getRawInput();
		} else if ("-1".equals(phoneCardId)) {
			// A blocked call gets an empty dial string.
			return "";
		} else {
			SharedPreferences mainPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences phoneCard = context.getSharedPreferences("subpreferences"
					+ phoneCardId, Context.MODE_PRIVATE);
			// The call-through access number comes first, and the tokens then append to it in
			// order.
			result += phoneCard.getString("pref_callthrough_tel", "");
			String sequences = phoneCard.getString("pref_callthrough_attrs", "");
			if (!TextUtils.isEmpty(sequences)) {
				String[] arr;
				String[] s = sequences.split(";");
				for (String str : s) {
					arr = str.split("=");
					// Tokens are separated by ";" and may take "=value", URI-encoded. Unknown keys
					// are skipped, and "freetext=" with nothing after it adds nothing.
					if ("wait".equalsIgnoreCase(arr[0])) {
						// wait and pause add the characters set in the main preferences, ";" and
						// "," by default.
						result += mainPrefs.getString("pref_wait_char", ";");
					} else if ("pause".equalsIgnoreCase(arr[0])) {
						result += mainPrefs.getString("pref_pause_char", ",");
					} else if ("tel".equalsIgnoreCase(arr[0])) {
						// For an invalid number the raw input is appended unfiltered; for a valid
						// one the handler chooses a format and every non-digit is removed at the
						// end.
						if (phoneUtil.isValidNumber(phoneNumberProto)) {
							String countryCodeHandler = phoneCard.getString(
									"pref_country_calling_code_handler", "");
							String dialNumber = "";
							Log.i("CallAssist",
									"country_calling_code_handler="
											+ countryCodeHandler);
							// For +49 30 123456 the E.164 form is "+4930123456", which the final
							// digit filter turns into "4930123456".
							if ("international_without_plus"
									.equalsIgnoreCase(countryCodeHandler)) {
								dialNumber += phoneUtil.format(phoneNumberProto,
										PhoneNumberFormat.E164);
							} else if (countryCodeHandler != null
									&& countryCodeHandler
											.contains("international_with_prefix")) {
								// The handler string itself carries the prefix:
								// "00international_with_prefix" leaves "00", giving
								// "00+4930123456" and after filtering "004930123456".
								dialNumber += countryCodeHandler
										.replaceFirst("international_with_prefix", "")
										+ phoneUtil.format(
												phoneNumberProto,
												PhoneNumberFormat.E164);
							} else if ("national_with_prefix"
									.equalsIgnoreCase(countryCodeHandler)) {
								// NATIONAL keeps the trunk prefix, so "030 123456" becomes
								// "030123456".
								dialNumber += phoneUtil.format(
										phoneNumberProto,
										PhoneNumberFormat.NATIONAL);
							} else if ("national"
									.equalsIgnoreCase(countryCodeHandler)) {
								// getNationalNumber drops the trunk prefix, e.g. 30123456.
								dialNumber += phoneNumberProto.getNationalNumber();
							} else if ("ending_after_rule_prefix"
									.equalsIgnoreCase(countryCodeHandler)) {
								String rulePrefix = null;
								// With no matching rule id, or id "0", no prefix is known and no
								// number is added.
								if (!TextUtils
										.isEmpty(matchingRuleId)
										&& !"0"
												.equals(matchingRuleId)) {
									SharedPreferences rule = context
											.getSharedPreferences(
													"subpreferences"
															+ matchingRuleId,
													Context.MODE_PRIVATE);
									// Only digits of the prefix count, so "0 30" becomes "030"; an
									// empty pref_vorwahl gives "", which every string starts with,
									// so the whole NATIONAL number is kept.
									rulePrefix = rule.getString(
											"pref_vorwahl", "")
											.replaceAll("\\D", ""); // digits only
									// cut the rule's prefix off the national number
									String vDialNumber = phoneUtil.format(
											phoneNumberProto,
											PhoneNumberFormat.NATIONAL);
									// NATIONAL output may contain spaces. With prefix "030", "030
									// 123456" becomes " 123456", which the digit filter below
									// reduces to "123456". If neither form starts with the prefix,
									// no number is added.
									if (vDialNumber.startsWith(rulePrefix)) {
										dialNumber += vDialNumber.replaceFirst(
												rulePrefix, "");
									} else {
										// Second form without trunk prefix, so prefix "30" cuts
										// "30123456" down to "123456".
										vDialNumber = String.valueOf(phoneNumberProto.getNationalNumber());
										if (vDialNumber.startsWith(rulePrefix)) {
											dialNumber += vDialNumber.replaceFirst(
													rulePrefix, "");
										}
									}
								}
							}
							// A handler value other than those listed leaves dialNumber empty, so
							// only the surrounding tokens are dialled.
							result += dialNumber.replaceAll("\\D", "");
						} else {
							result += phoneNumberProto.getRawInput();
						}
					} else if ("freetext".equalsIgnoreCase(arr[0]) && arr.length > 1) {
						// The value is URI-decoded, so "%23" adds "#"; split also cuts at any
						// further "=", so "freetext=a=b" adds only "a".
						result += Uri.decode(arr[1]);
					} else if ("hash".equalsIgnoreCase(arr[0])) {
						result += "#";
					}
				}

			}
			return result;
		}
	}

	/**
	 * Returns the platform label for the type code and custom label of the contact phone entry
	 * matching the given number. It returns null for an empty number, no match or any exception,
	 * and the cursor is closed in each case.
	 */
	private static String lookupContactPhoneType(String phoneNumbRow, Context context) {
		Cursor vCur = null;
		try
		{
			if (!TextUtils.isEmpty(phoneNumbRow)) {
				Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(phoneNumbRow));
				String[] projection = new String[] {
						PhoneLookup.TYPE, PhoneLookup.LABEL
				};
				vCur = context.getContentResolver().query(
						uri,
						projection, null, null, null);
				if (vCur.moveToFirst()) {
					return Phone.getTypeLabel(context.getResources(),
							vCur.getInt(vCur.getColumnIndex(PhoneLookup.TYPE)),
							vCur.getString(vCur.getColumnIndex(PhoneLookup.LABEL))).toString();
				}
			}
		} catch (Exception e) {
			AppUtils.logError(context, e);
		} finally {
			if (vCur != null) vCur.close();
		}
		return null;
	}

	/**
	 * Picks the region in order: pref_default_country, then the SIM's country in upper case, then
	 * the default locale's country. An exception from the telephony lookup is logged and falls
	 * through to the locale.
	 */
	public static String getDefaultCountry(Context context) {
		String currentCountry = MainPreferenceActivity.getPrefs(context).getString(
				"pref_default_country", "");
		if (TextUtils.isEmpty(currentCountry)) {
			try {
				currentCountry = ((TelephonyManager)
						context.getSystemService(Context.TELEPHONY_SERVICE))
						.getSimCountryIso().toUpperCase();
			} catch (Exception e) {
				AppUtils.logError(context, e);
			}
		}
		return TextUtils.isEmpty(currentCountry) ? Locale.getDefault().getCountry() : currentCountry;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		try
		{
			Log.i("CallAssist", "CallInterceptor.onReceive is started");
			// Other broadcast actions are ignored.
			if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
				Calendar interception = Calendar.getInstance();
				vPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				/* Get original phone number. */
				rowPhoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
				Log.i("CallAssist", "rowPhoneNumber = " + rowPhoneNumber);
				Log.i("CallAssist", "blockRecursiveCallNumber == " + blockRecursiveCallNumber);
				Log.i("CallAssist", "blockRecursiveCallTo == " + blockRecursiveCallUntil);
				if (blockRecursiveCallUntil != null) {
					Log.i(
							"CallAssist",
							"Calendar.getInstance ().after (blockTo) == "
									+
									(Calendar.getInstance().getTimeInMillis() -
											blockRecursiveCallUntil.getTimeInMillis()));
				}
				// skip SIP addresses and calls placed by this receiver itself
				if (!rowPhoneNumber.contains("@") &&
						(blockRecursiveCallNumber == null ||
								!blockRecursiveCallNumber.equals(rowPhoneNumber
										.replaceAll("\\D", "")) ||
						blockRecursiveCallUntil == null ||
						Calendar.getInstance().after(blockRecursiveCallUntil))
				) {
					// A call that passes the guard clears it, so the guard covers one call only; a
					// call held back by the guard jumps to the end and keeps its number, with no
					// toast.
					blockRecursiveCallNumber = null;
					blockRecursiveCallUntil = null;
					// If the license check fails, the call falls through to the toast and passes
					// unchanged.
					if (rowPhoneNumber != null &&
							(checkLicenseValidity(context))) {
						vPhoneUtil = PhoneNumberUtil.getInstance();
						PhoneNumber phoneNumberProto = null;
						vCountryISO = getDefaultCountry(context);
						if (vCountryISO != null) {
							vCountryCodeInt = vPhoneUtil.getCountryCodeForRegion(vCountryISO
									.toUpperCase());
						}
						// A parse failure shows the error in a toast and leaves phoneNumberProto
						// null, so the call is then passed on unchanged.
						try {
							phoneNumberProto = vPhoneUtil.parse(rowPhoneNumber,
									vCountryISO);
							Log.i("CallAssist",
									"phoneNumberProto: " + phoneNumberProto);
						} catch (NumberParseException e) {
							AppUtils.logErrorWithContext(context, e, rowPhoneNumber);
							Toast.makeText(
									context,
									rowPhoneNumber + "\n" + e.getLocalizedMessage(),
									Toast.LENGTH_LONG)
									.show();
						}
						if (phoneNumberProto != null) {
							// Storing the dialled string lets matchesRule and formatDialNumber use
							// it for invalid numbers and direct calls.
							phoneNumberProto.setRawInput(rowPhoneNumber);
							String phoneTypeFromContacts = null;
							if (phoneNumberProto != null) {
								vPhoneUtil = PhoneNumberUtil.getInstance();
								// Contacts may store the number in any of several formats, so the
								// lookup tries the raw string first, then the INTERNATIONAL,
								// NATIONAL, E.164 and out-of-country forms, stopping at the first
								// label found.
								phoneTypeFromContacts = lookupContactPhoneType(
										phoneNumberProto.getRawInput(), context);
								// international
								if (phoneTypeFromContacts == null) {
									phoneTypeFromContacts = lookupContactPhoneType(
											vPhoneUtil.format(phoneNumberProto,
													PhoneNumberFormat.INTERNATIONAL),
											context);
								}
								// national
								if (phoneTypeFromContacts == null) {
									phoneTypeFromContacts = lookupContactPhoneType(
											vPhoneUtil.format(phoneNumberProto,
													PhoneNumberFormat.NATIONAL),
											context);
								}
								// E.164
								if (phoneTypeFromContacts == null) {
									phoneTypeFromContacts = lookupContactPhoneType(
											vPhoneUtil.format(phoneNumberProto,
													PhoneNumberFormat.E164),
											context);
								}
								// formatted for the default country
								if (phoneTypeFromContacts == null) {
									phoneTypeFromContacts = lookupContactPhoneType(
											vPhoneUtil.formatOutOfCountryCallingNumber(phoneNumberProto,
													vCountryISO), context);
								}
							}
							Log.i("CallAssist", "phoneTypeFromContacts: "
									+ phoneTypeFromContacts);
							Set<String> rulesIds = AppUtils.copyNonEmpty(vPrefs
									.getStringSet("pref_rules_ids", null));
							Log.i("CallAssist", "KEY_RULES_IDS: " +
									rulesIds.toString());
							ArrayList<String> passedRules = new ArrayList<String>();
							// Every rule id is tested on its own, and all matching ids are
							// collected before any action is taken.
							for (String rule : rulesIds) {
								if (matchesRule(context, rule,
										phoneNumberProto, phoneTypeFromContacts)) {
									passedRules.add(rule);
								}
							}
							Log.i("CallAssist", "passedRules: " +
									passedRules.toString());
							// With no matching rule the code falls through to the toast naming the
							// direct call and the unchanged number.
							if (passedRules.size() > 0) {
								if (passedRules.size() == 1) {
									SharedPreferences matchingRule = context
											.getSharedPreferences("subpreferences"
													+ passedRules.get(0), Context.MODE_PRIVATE);
									String matchingRuleId = passedRules.get(0);
									String phoneNumberFull = formatDialNumber(context,
											matchingRule.getString("pref_phonecard", "0"),
											phoneNumberProto, matchingRuleId);
									// With confirmation on, the dialog gets the rule id, raw
									// number, computed dial string and E.164 form ("" for an
									// invalid number), and the current call is cancelled by
									// setting the result data to null.
									if (matchingRule.getBoolean("pref_rule_confirmation", false)) {
										Intent dialogIntent = new Intent(context,
												ConfirmationDialogActivity.class);
										dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										dialogIntent.putExtra("ruleID", matchingRuleId);
										dialogIntent.putExtra("phoneNumberRow", rowPhoneNumber);
										dialogIntent.putExtra("phoneNumberFull", phoneNumberFull);
										if (vPhoneUtil.isValidNumber(phoneNumberProto)) {
											dialogIntent.putExtra("phoneNumberE164",
													vPhoneUtil.format(phoneNumberProto,
															PhoneNumberFormat.E164));
										} else {
											dialogIntent.putExtra("phoneNumberE164", "");
										}
										context.startActivity(dialogIntent);
										Log.i(
												"CallAssist",
												"Delay for CONFIRMATION: "
														+ (Calendar.getInstance().getTimeInMillis() -
																interception.getTimeInMillis()));
										setResultData(null);
										return;
									}
									else {
										Log.i("CallAssist",
												"phoneNumberFull: "
														+ phoneNumberFull);
										// The call is recorded before the result is set so both
										// the tel and the SIP path are logged.
										CallRecordStack.recordCall(phoneNumberFull,
												phoneNumberProto);
										// SIP addresses are dialled by a separate CALL intent
										if (TextUtils.indexOf(phoneNumberFull, "@") < 0) {
											// A tel dial string replaces the number carried by the
											// broadcast, so the system dials it in place of the
											// original.
											setResultData(phoneNumberFull);
										} else {
											// A SIP address cannot replace the number, so the
											// original call is cancelled and a separate CALL
											// intent is started; without CALL_PHONE permission the
											// original stays cancelled and nothing is dialled.
											setResultData(null);
											Intent vCallActivity = new Intent(Intent.ACTION_CALL,
													Uri.parse("sip:" + Uri.encode(phoneNumberFull)));
											vCallActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
													Manifest.permission.CALL_PHONE)
													!= PackageManager.PERMISSION_GRANTED) {
												Log.e("CallAssist", "Permission CALL_PHONE is not granted");
												return;
											} else {
												context.startActivity(vCallActivity);
											}
										}
										showCallToast(context, phoneNumberFull, matchingRuleId);
										return;
									}
								} else {
									// With several matching rules the choice goes to a dialog that
									// receives the E.164 form, raw number and matching ids, while
									// the current call is cancelled.
									Intent dialogIntent = new Intent(context,
											RuleSelectionDialogActivity.class);
									dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									dialogIntent.putExtra("phoneNumberE164",
											vPhoneUtil.format(phoneNumberProto,
													PhoneNumberFormat.E164));
									dialogIntent.putExtra("phoneNumberRow", rowPhoneNumber);
									dialogIntent.putStringArrayListExtra("passedRuleIDs", passedRules);
									context.startActivity(dialogIntent);
									Log.i("CallAssist",
											"Delay for RuleSelectionDialogActivity: "
													+ (Calendar.getInstance().getTimeInMillis() -
															interception.getTimeInMillis()));
									setResultData(null);
									return;
								}
							}
						}
					}
					// Reached when no single rule took over: expired license, parse failure or no
					// matching rule.
					showCallToast(context, rowPhoneNumber, "0");
				}
				// Returning the raw number leaves the call unchanged; this also runs for calls
				// held back by the recursion guard.
				setResultData(rowPhoneNumber);
			}
		} catch (Exception e) {
			// Any exception in the interception is logged rather than thrown.
			AppUtils.logError(context, e);
		}
	}
}
