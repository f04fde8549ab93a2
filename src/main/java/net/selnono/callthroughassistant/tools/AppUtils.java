/*
 * Static helpers for the rest of the app: they work out the dialing prefix for international
 * calls, record exceptions in the default shared preferences and then start a statistic upload,
 * build locale-ordered weekday data, describe the current SIM card and check network state. The
 * prefix set and the four weekday structures are built lazily on first use and cached in static
 * fields for the life of the process. The weekday arrays are filled together by one routine, and
 * every weekday getter uses dayNumbers as the sign that they are ready.
 */
package net.selnono.callthroughassistant.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.CallInterceptor;
import net.selnono.callthroughassistant.R;
import net.selnono.callthroughassistant.StatisticUploadService;

public final class AppUtils implements CallAware {
	
	/** Principal of certificates signed with the Android debug keys. */
	private static final X500Principal androidDebugPrincipal =
				new X500Principal("CN=Android Debug,O=Android,C=US");

	/**
	 * Filled together by initWeekdayData and indexed 0..6, where 0 is the locale's first day of
	 * the week; the getters hand out these shared arrays and set, not copies.
	 */
	private static CharSequence[] dayNumbers;
	private static CharSequence[] weekdayNames;
	private static CharSequence[] shortWeekdayNames;
	private static Set<String> weekdayIds;
	
	/**
	 * Built once from the context of the first caller; later calls return this same mutable set
	 * even if the default country has changed since.
	 */
	private static Set<String> prefixes;
	private static Boolean cachedFlag;

	public static Set<String> getInternationalPrefixes(Context context) {
		if (prefixes == null) {
			prefixes = new HashSet<String>();
			CallInterceptor.getDefaultCountry(context);
			prefixes.add(getInternationalPrefix(context));
		}
		return prefixes;
	}

	/**
	 * Gets the prefix by formatting a known international number as it would be dialled from the
	 * default country, then removing the number's own digits.
	 */
	private static String getInternationalPrefix(Context context) {
		try {
			com.google.i18n.phonenumbers.PhoneNumberUtil pu = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
			String testNumberStr = "+211777777777"; // 211 - South Sudan, 777777777 - 9 digits
			// For a region that dials abroad with 00, the formatted text "00 211 777 777 777"
			// loses its spaces and the 12 test digits, leaving "00".
			String internationalNumber = pu.formatOutOfCountryCallingNumber(pu.parse(testNumberStr, null),
					CallInterceptor.getDefaultCountry(context));
			// strip everything except for the "+" sign and the international prefix digits
			internationalNumber = internationalNumber.replaceAll(" ", "")
					.replaceFirst("211777777777", "");
			return internationalNumber;
		} catch (com.google.i18n.phonenumbers.NumberParseException e) {
			Log.e("SelnoNo", "getInternationalPrefix\n" + e.toString(), e);
			// A parse failure yields null, which the caller then stores in the prefix set.
			return null;
		}
	}

	public static void logError(Context context, Exception error) {
		logErrorWithContext(context, error, "");
	}
	
	/**
	 * Logs the stack trace, optionally prefixed by "errorContext:", and adds it to the
	 * "pref_errors" string set. Identical traces collapse into one set entry.
	 */
	public static void logErrorWithContext(Context context, Exception error, String errorContext) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			error.printStackTrace(pw);
			String stacktrace = sw.toString();
			if (!TextUtils.isEmpty(errorContext)) {
				stacktrace = errorContext + ":\n" + stacktrace;
			}
			// Keeps only the part of the trace before the first phone-number library frame, so the
			// stored text holds the message and the app's own frames are dropped.
			if (error instanceof com.google.i18n.phonenumbers.NumberParseException) {
				int i = stacktrace.indexOf("at com.google.i18n.phonenumbers");
				stacktrace = stacktrace.substring(0, i);
			}
			Log.e("SelnoNo", stacktrace, error);
			Context ctx = context.getApplicationContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			// Works on a copy because the set returned by getStringSet must not be changed in
			// place; the copy also drops empty entries.
			Set<String> errorSet = copyNonEmpty(pref.getStringSet("pref_errors", null));
			errorSet.add(stacktrace);
			SharedPreferences.Editor prefEdit = pref.edit();
			prefEdit.putStringSet("pref_errors", errorSet);
			// commit writes synchronously, so the error is on disk before the upload is started.
			prefEdit.commit();
			// schedule uploading statistic
			StatisticUploadService.startUpload(context);
			return;
		} catch (Exception ex) {
			// Failures while storing are only logged, so reporting an error never throws back to
			// the caller.
			Log.e("SelnoNo", errorContext + ex.toString(), ex);
		}
	}
	
	/**
	 * A null source gives a new empty set. Otherwise the result is a new HashSet without null or
	 * empty strings, and the source itself is left unchanged.
	 */
	public static Set<String> copyNonEmpty(Set<String> source) {
		Set<String> result;
		if (source == null) {
			result = new HashSet<String>();
		} else {
			result = new HashSet<String>(source);
			for (String source_str: source) {
				if (TextUtils.isEmpty(source_str)) {
					result.remove(source_str);
				}
			}
		}
		return result;
	}

	/**
	 * The OK button has no listener, so pressing it only dismisses the dialog.
	 */
	public static void showErrorDialog(Context context, String errorMsg) {
		Resources resources = context.getResources();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(resources.getString(R.string.error));
        dialogBuilder.setMessage(errorMsg);
        dialogBuilder.setIcon(R.drawable.ic_launcher);
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        dialogBuilder.create().show();
	}

	public static CharSequence[] getDayNumbers() {
		if (dayNumbers == null) {
			initWeekdayData();
		}
		return dayNumbers;
	}

	public static CharSequence[] getWeekdayNames() {
		// Checks dayNumbers rather than weekdayNames because initWeekdayData fills all four
		// structures in one pass.
		if (dayNumbers == null) {
			initWeekdayData();
		}
		return weekdayNames;
	}

	public static CharSequence[] getShortWeekdayNames() {
		if (dayNumbers == null) {
			initWeekdayData();
		}
		return shortWeekdayNames;
	}

	public static Set<String> getWeekdayIds() {
		if (dayNumbers == null) {
			initWeekdayData();
		}
		return weekdayIds;
	}

	public static String getCurrentSimName(Context context) {
		try {
			TelephonyManager tm = 
					(TelephonyManager) context.getSystemService(
							Context.TELEPHONY_SERVICE);
			return getSimDescription(tm, context);
		} catch (Exception ex) {
			Log.e("SelnoNo", "getCurrentSimName: \n" + ex.toString(), ex);
			return "";
		}
	}

	/**
	 * Returns "" unless the SIM is ready. Otherwise it returns the uppercase SIM country, the
	 * operator name, an ellipsis and the last four characters of the SIM serial, for example "US
	 * Operator …1234". Any exception also gives "".
	 */
	public static String getSimDescription(TelephonyManager tm, Context context) {
		try {
			if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
				return "";
			}
			String serialNumber = "";
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) 
            		!= PackageManager.PERMISSION_GRANTED) {
                Log.e("SelnoNo", "Permission READ_PHONE_STATE is not granted");
                // without this permission we could not identify SIM card.
            } else {
				serialNumber = tm.getSimSerialNumber();
				// A serial that is missing or shorter than 4 characters is replaced by the device
				// ID, so that there are four characters to take.
				if (TextUtils.isEmpty(serialNumber) ||
						serialNumber.length() < 4) {
					serialNumber = tm.getDeviceId();
				}
            }
			return 
				  tm.getSimCountryIso().toUpperCase()
				+ " " 
				+ tm.getSimOperatorName()
				+ " \u2026"
				+ serialNumber.substring(serialNumber.length() - 4, serialNumber.length());
		} catch (Exception ex) {
			Log.e("SelnoNo", "getCurrentSimName: \n" + ex.toString(), ex);
			return "";
		}
	}
	
	/**
	 * True only when an active network exists and is both available and connected; having no
	 * active network gives null and so false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = 
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null
				&& ni.isAvailable()
				&& ni.isConnected());            
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = 
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi info may be null, for example on a device without Wi-Fi, and that counts as not
		// connected.
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (ni != null
				&& ni.isAvailable()
				&& ni.isConnected());            
	}

	/**
	 * Scans the parallel arrays and returns the value at the first index whose key equals the
	 * given key, or null if none matches. The key must not be null, and values must be at least as
	 * long as keys.
	 */
	public static <K, V> V lookup(K key, K[] keys, V[] values) {
		for (int i = 0; i < keys.length; i++) {
		    if (key.equals(keys[i])) {
		        return values[i];
		    }
		}
		return null;
	}

	private static void initWeekdayData() {
		weekdayIds = new HashSet<String>();
		dayNumbers = new CharSequence[7];
		weekdayNames = new CharSequence[7];
		shortWeekdayNames = new CharSequence[7];
		Calendar calendar = Calendar.getInstance();
		// Calendar numbers the days 1 (Sunday) to 7 (Saturday), and DateFormatSymbols arrays use
		// the same indexes, with slot 0 left unused.
		int firstDayOfWeek = calendar.getFirstDayOfWeek(); // from 1 to 7
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] shortWeekdays = symbols.getShortWeekdays();
		String[] weekdays = symbols.getWeekdays();
		// Rotates the days so that the locale's first day gets index 0. With Monday first (2):
		// Monday i=2 gives d=0, Saturday i=7 gives d=5, and Sunday i=1 gives 1+7-2=6.
		for (int i = 1, d; i <= 7; i++) {
			// i = 1..7 -> d = 0..6
			if (i >= firstDayOfWeek) {
				d = i - firstDayOfWeek;
			} else {
				d = i + 7 - firstDayOfWeek;
			}
			dayNumbers[d] = String.valueOf(d);
			weekdayNames[d] = weekdays[i];
			shortWeekdayNames[d] = shortWeekdays[i];
			weekdayIds.add(String.valueOf(d));
		}
	}

}
