/*
 * Turns the app's call handling on and off, and brings it back after the device boots.
 * startServices enables the CallInterceptor component, starts CallLogService, schedules the
 * statistics upload and initialises FeedbackIntentFactory. stopServices stops the service,
 * disables the component and unschedules the upload. On a boot broadcast, onReceive calls
 * startServices only when the default preferences hold "pref_enabled" as true.
 */
package net.selnono.callthroughassistant;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.FeedbackIntentFactory;

/**
 * Starts the CallInterceptor on every start of the phone.
 */

public class BootupListener extends BroadcastReceiver implements CallAware {
    protected static void startServices(final Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, CallInterceptor.class);
        // DONT_KILL_APP changes the component's enabled state without stopping the app's running
        // process.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, CallLogService.class);
        context.startService(intent);

        StatisticUploadService.scheduleUpload(context, true);

        FeedbackIntentFactory.init();
    }

    protected static void stopServices(final Context context) {
        Intent intent = new Intent(context, CallLogService.class);
        context.stopService(intent);

        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, CallInterceptor.class);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        StatisticUploadService.scheduleUpload(context, false);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Broadcasts with any other action are ignored. A null action throws inside the try
            // block and is only logged.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The value defaults to false, so nothing starts at boot until the user has saved
                // the setting as on.
                boolean enabled = prefs.getBoolean("pref_enabled", false);
                if (enabled) {
                    startServices(context);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, e);
        }
    }
}
