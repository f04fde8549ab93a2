/*
 * A started, unbound service whose only work at creation is to register CallLogCleaner.
 * BootupListener starts and stops it together with the CallInterceptor component.
 */
package net.selnono.callthroughassistant;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.selnono.callthroughassistant.tools.AppUtils;

public class CallLogService extends Service implements CallAware {
    @Override
    public void onCreate() {
        try {
            CallLogCleaner.register(this);
        } catch (Exception e) {
            AppUtils.logError(this.getApplicationContext(), e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
