package net.selnono.callthroughassistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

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
		@Override
		protected final Object doInBackground(Object[] params) {
			return false;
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
