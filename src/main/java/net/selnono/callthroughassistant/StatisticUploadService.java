package net.selnono.callthroughassistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;

public class StatisticUploadService extends Service implements CallAware {

	/**
	 * This guards against starting the task twice. It is set in onStartCommand and cleared when
	 * the task finishes or is cancelled.
	 */
	public boolean uploading = false;

	/**
	 * Returns up to the first five digits of the formatted number.
	 * 
	 * @param phoneNumber
	 *            the number to take the digits from
	 * @return the leading digits
	 */
	public static String numberPrefix(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
		String longNumber = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164).replaceAll("\\D", "");
		// Example: formatted digits "491712345" give "49171". A number with fewer than five digits
		// is returned whole.
		return TextUtils.substring(longNumber, 0, 5 > longNumber.length() ? longNumber.length() : 5);
	}

	protected static boolean withLog = false;

	/**
	 * Starts the service to upload the pref_statistic and logs.
	 * 
	 * @param context
	 *            The context to start the service from.
	 */
	public static void startUpload(Context context) {
		Intent intent = new Intent(context, StatisticUploadService.class);
		// The alarm intent from scheduleUpload carries no extras, so scheduled runs reset withLog
		// to false. Only this manual start turns it on.
		intent.putExtra("with log", true);
		context.startService(intent);
	}

	/**
	 * Schedules the upload service to run regularly.
	 * 
	 * @param context
	 *            - the context to schedule the Service from
	 * @param active
	 *            - true if the service should be active, false if it should be cancelled
	 */
	public static void scheduleUpload(Context context, boolean active) {
		// Request code 0 and the same intent give the same PendingIntent when scheduling and when
		// cancelling, so cancel() matches the alarm.
		PendingIntent pending = PendingIntent.getService(context, 0, new Intent(context, StatisticUploadService.class), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (active) {
			// Schedule update every 75 hours (3 days +3 hours)
			// Without a previous upload the first one is 75 hours after scheduling, otherwise relative to the last uploading time
			long lastUpdate = MainPreferenceActivity.getPrefs(context).getLong("pref_last_statistic", 0);
			long firstUpload;
			if (lastUpdate == 0) {
				// 270000000 ms = 75 h × 3600 × 1000.
				firstUpload = System.currentTimeMillis() + 270000000L;
			} else {
				firstUpload = lastUpdate + 270000000L;
				// if it is in the past, run in 5 min
				if (firstUpload < System.currentTimeMillis()) {
					firstUpload = System.currentTimeMillis() + 5 * 60 * 1000; // in 5 min
				}
			}
			// RTC does not wake the device, and inexact repeating lets the system shift each run.
			alarmManager.setInexactRepeating(AlarmManager.RTC, firstUpload, 270000000L, pending);
		} else {
			alarmManager.cancel(pending);
			pending.cancel();
		}
	}

	private UploadTask uploadTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// An AsyncTask can execute only once. One task exists per service instance, so a repeated
		// execute throws IllegalStateException, which is ignored below.
		uploadTask = new UploadTask();
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		if (uploading) {
			try {
				uploadTask.cancel(true);
			} catch (Exception e) {
				AppUtils.logError(this, e);
			}
		}
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		if (!uploading) {
			try {
				uploading = true;
				
				// Check if update was called with log, if it was not the case, set default withLog=false
				if(intent.getExtras() != null && intent.getExtras().containsKey("with log")){
					withLog = intent.getExtras().getBoolean("with log");
				}else{
					withLog = false;
				}
				
				uploadTask.execute(this);
				
			} catch (IllegalStateException e) {
				// thrown if the task has already been executed
			} catch (Exception e) {
				AppUtils.logError(this, e);
				uploading = false;
			}
		}

		// If the process is killed, the service is not restarted. The next alarm or manual start
		// runs it again.
		return START_NOT_STICKY;
	}

	final class UploadTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Sends the statistic entries, and with withLog the error entries, in one POST, one entry
		 * per line (line breaks inside an entry are sent as a backslash and n). On success the sent entries
		 * are removed and the time is stored in pref_last_statistic; on failure all is kept.
		 */
		@Override
		protected final Object doInBackground(Object[] params) {
			Context context = (Context) params[0];
			SharedPreferences prefs = MainPreferenceActivity.getPrefs(context);
			Set<String> statistic = AppUtils.copyNonEmpty(prefs.getStringSet("pref_statistic", null));
			Set<String> errors = AppUtils.copyNonEmpty(withLog ? prefs.getStringSet("pref_errors", null) : null);
			StringBuilder body = new StringBuilder();
			for (String entry : statistic) body.append(entry.replace("\n", "\\n")).append('\n');
			for (String entry : errors) body.append(entry.replace("\n", "\\n")).append('\n');
			if (body.length() == 0) return false;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.statistic_upload_url)).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
			} catch (IOException e) {
				Log.e("SelnoNo", "Statistic upload failed: " + e.toString(), e);
				return false;
			}
			// Entries added while sending stay for the next upload.
			Set<String> statisticLeft = AppUtils.copyNonEmpty(prefs.getStringSet("pref_statistic", null));
			statisticLeft.removeAll(statistic);
			Set<String> errorsLeft = AppUtils.copyNonEmpty(prefs.getStringSet("pref_errors", null));
			errorsLeft.removeAll(errors);
			prefs.edit().putStringSet("pref_statistic", statisticLeft).putStringSet("pref_errors", errorsLeft)
					.putLong("pref_last_statistic", System.currentTimeMillis()).commit();
			return true;
		}

		@Override
		protected final void onCancelled() {
			uploading = false;
		}

		@Override
		protected final void onPostExecute(Object result) {
			stopSelf();
			uploading = false;
		}
	}
}
