package net.selnono.callthroughassistant;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;

/**
 * ContentObserver to observing changes of the android CallLog
 * 
 * Creates statistics about the calls when they are connected to the callthrough
 * 
 * Replacing the dialed number with the service-number in the call log
 */
public final class CallLogCleaner extends ContentObserver implements CallAware {

	/**
	 * The instance is created once per process. It is reset when the observer could not be
	 * registered for lack of permission, so a later register call tries again.
	 */
	private static CallLogCleaner instance;

	private String waitChar;
	private String pauseChar;

	private Context context;

	/**
	 * @param handler
	 *            Simply passed to ContentObserver
	 * @param context
	 *            Context in which to execute the update on the CallLog
	 */
	private CallLogCleaner(Handler handler, final Context context) {
		super(handler);
		this.context = context;

		// Initialize vars
		SharedPreferences sharedPreferences = MainPreferenceActivity.getPrefs(this.context);
		// The wait and pause characters are read only here. Preference changes reach the matching
		// only through a new instance.
		waitChar = sharedPreferences.getString("pref_wait_char", ";");
		pauseChar = sharedPreferences.getString("pref_pause_char", ",");
	}

	/**
	 * Takes a date in milliseconds and returns it formated
	 * 
	 * @param date
	 *            date in milliseconds
	 * @return formated String of the date
	 */
	public static String formatDate(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		Date dateObject = calendar.getTime();
		// This uses the default locale and time zone, with a two-digit year.
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		return f.format(dateObject);
	}

	private static String describeCall(Cursor cursor) {
		try {
			// CACHED_NAME may be null, which shows as "null(...)". A missing column gives ""
			// instead of throwing.
			return cursor.getString(cursor.getColumnIndexOrThrow(Calls.CACHED_NAME)) + "(" + cursor.getString(cursor.getColumnIndexOrThrow(Calls.NUMBER)) + ") @"
					+ formatDate(cursor.getLong(cursor.getColumnIndexOrThrow(Calls.DATE)));
		} catch (IllegalArgumentException e) {
			Log.e("SelnoNo", "Could not get date column: \n" + e.toString(), e);
			return "";
		}
	}

	public static void register(final Context context) {
		if (instance == null) {
			Handler handler = new Handler();
			if (instance == null) {
				instance = new CallLogCleaner(handler, context);
			}
			Log.i("SelnoNo", "Registering content observer");

			// Check permissions
			if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
					&& android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
				// With descendants included, updates to single call entries, including this
				// class's own update, also trigger onChange.
				context.getContentResolver().registerContentObserver(Calls.CONTENT_URI, true, instance);
			} else {
				Log.e("SelnoNo", "Permission READ_CALL_LOG or WRITE_CALL_LOG is not granted");
				instance = null;
			}
		}
	}

	/**
	 * Returns the calls of the last day, newest first, or null if the call log may not be read.
	 * 
	 * @param context
	 *            Context to query the call log from
	 * @return cursor over the call log
	 */
	private static Cursor getCallLogCursor(final Context context) {
		Log.i("SelnoNo", "CallLogCleaner.getCallLogCursor() started");
		Calendar calendar = Calendar.getInstance();
		// Only calls from the last 24 hours are returned, newest first. The caller must close the
		// cursor.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
			Log.e("SelnoNo", "Permission READ_CALL_LOG is not granted");
			return null;
		}
		return context.getContentResolver().query(Calls.CONTENT_URI,
				new String[] { Calls._ID, Calls.DATE, Calls.NUMBER, Calls.CACHED_NAME, Calls.DURATION },
				Calls.DATE + " > " + calendar.getTimeInMillis(), null, Calls.DATE + " DESC");
	}

	/**
	 * Adds the duration to the statistic entry of the first five digits of the number,
	 * creating the entry if none exists yet
	 * 
	 * @param phoneNumber
	 *            Replaced number
	 * @param duration
	 *            Duration from the selected call
	 */
	private void updateStatistic(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber, int duration) {
		try {
			Log.i("SelnoNo", "CallLogCleaner.updateStatistic() started");

			if (phoneNumber != null && com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().isValidNumber(phoneNumber)) {
				final String firstDigits = StatisticUploadService.numberPrefix(phoneNumber);

				SharedPreferences sharedPreferences = MainPreferenceActivity.getPrefs(context);
				Set<String> oldStatistic = sharedPreferences.getStringSet("pref_statistic", null);

				// initialize set if needed
				if (oldStatistic == null) {
					oldStatistic = new HashSet<String>();
				} else {
					// work on a copy, the set returned by the preferences must not be modified
					oldStatistic = new HashSet<String>(oldStatistic);
				}

				String statisticFound = null;
				// Checking if set contains a number with the same prefix
				for (String entry : oldStatistic) {
					// Entries have the form "prefix;seconds;count;...". If several start with the
					// prefix, the last one iterated wins.
					if (entry.indexOf(firstDigits) == 0) {
						statisticFound = entry;
					}
				}

				String newStatistic;
				if (statisticFound != null) {
					oldStatistic.remove(statisticFound);
					String[] splittedEntry = statisticFound.split(";");
					// increase calltime and counter of found statistic
					newStatistic = firstDigits + ";" + (Integer.valueOf(splittedEntry[1]) + duration) + ";" + (Integer.valueOf(splittedEntry[2]) + 1);
				} else {
					// create new statistic
					newStatistic = firstDigits + ";" + duration + ";" + 1;
				}
				
				newStatistic += ";" + com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getNumberType(phoneNumber);

				oldStatistic.add(newStatistic);

				// Publish it
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// A modified copy is stored, not the set returned by getStringSet.
				editor.putStringSet("pref_statistic", oldStatistic);
				editor.commit();
				Log.i("SelnoNo", "New statistic entry: " + newStatistic);
			}

		} catch (Exception e) {
			AppUtils.logErrorWithContext(context, e, "updateStatistic");
		}
	}

	private boolean numberMatches(Cursor cursor, String firstPartNumber) {
		try {
			String inspectedNumber = cursor.getString(cursor.getColumnIndexOrThrow(Calls.NUMBER));
			// A substring test, so the log number may carry extra digits. A missing column counts
			// as a match.
			return inspectedNumber.contains(firstPartNumber);
		} catch (IllegalArgumentException e) {
			AppUtils.logErrorWithContext(context, e, "could not get current number: date");
			return true;
		}
	}

	/**
	 * Moves the cursor to the call matching the record's time and service number.
	 * 
	 * @return true if a matching call was found
	 */
	private boolean findMatchingCall(CallRecord record, Cursor cursor) {
		Log.i("SelnoNo", "Finding match for: " + record);
		if (cursor.moveToFirst()) {
			try {
				int dateColumnIndex = cursor.getColumnIndexOrThrow(Calls.DATE);
				// split takes a regular expression, so the wait and pause preferences act as
				// patterns. Example: "0800123;4711," becomes "0800123".
				final String firstPartNumber = record.number.split(waitChar)[0].split(pauseChar)[0];
				do {
					Log.i("SelnoNo", "Finding match for Service-Number: " + firstPartNumber);
					// The log entry's date must lie within 5 s of the time the record was created.
					final boolean isMatchingTime = Math.abs(cursor.getLong(dateColumnIndex) - record.timestamp) < 5000L;
					if (isMatchingTime && numberMatches(cursor, firstPartNumber)) {
						return true;
					}
					Log.i("SelnoNo", "Call didnt match: "+describeCall(cursor));
				} while (cursor.moveToNext());
			} catch (IllegalArgumentException e) {
				AppUtils.logErrorWithContext(context, e, "Could not find date column: date");
				return false;
			}
		}
		Log.i("SelnoNo", "Didn't find matching call");
		return false;
	}

	@Override
	public final void onChange(boolean selfChange) {
		String outcome = "";
		// Making sure atleast 1 element is in queue so accidential calls in the call log are not changed
		Cursor cursor = null;
		try {
			Log.i("SelnoNo", "CallLogCleaner.onChange() started");

			// The update below fires onChange again. Since the record is already popped, that call
			// usually finds the stack empty and changes nothing.
			if (CallRecordStack.getInstance().empty()) {
				Log.i("SelnoNo", "Found a change in the call log, but had nothing to replace.");
				return;
			} else {
				CallRecord record = CallRecordStack.getInstance().pop();
				if (record == null) {
					Log.i("SelnoNo", "Got a null record to replace, skipping.");
					return;
				}

				cursor = getCallLogCursor(context);

				if (findMatchingCall(record, cursor)) {
					// Updating the statistic entry with the connected duration of the matching call
					updateStatistic(record.phoneNumber, cursor.getInt(cursor.getColumnIndexOrThrow(Calls.DURATION)));
					String newNumber = record.phoneNumber.getRawInput();
					Log.i("SelnoNo", "Updating: " + describeCall(cursor) + " due to: " + newNumber);
					int id;
					try {
						id = cursor.getInt(cursor.getColumnIndexOrThrow(Calls._ID));
						ContentValues values = new ContentValues();
						// Only the row at the cursor's matched position is overwritten, addressed
						// by its _ID.
						values.put(Calls.NUMBER, newNumber);
						int rowsChanged = context.getContentResolver().update(ContentUris.withAppendedId(Calls.CONTENT_URI, id), values, null, null);
						outcome = "CallLogCleaner.updateCallLog(): updated rows: " + rowsChanged;

						Log.i("SelnoNo", outcome);
					} catch (IllegalArgumentException e) {
						outcome = "Error getting id: " + e;

						Log.i("SelnoNo", outcome);
					}
				} else {
					Log.i("SelnoNo", "Not able to find matching call for: " + record);
				}
			}
		} catch (Exception e) {
			AppUtils.logErrorWithContext(context, e, "CallLogCleaner.onChange");
		} finally {
			// This closes the cursor on every path, including the early returns where it is still
			// null.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
