package net.selnono.callthroughassistant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class CheckPermissionsActivity extends Activity implements CallAware {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied request, or an empty result from a cancelled one, finishes the activity.
        if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        if (permissions.length > 0) {
            checkPermissions(permissions[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_permissions);

        checkPermissions(null);
    }

    /**
     * Permission groups are chained: contacts, then phone and call log, then coarse location. The
     * result callback passes the first permission of the group just requested, and that selects
     * the next group; a group that is already granted passes on to the next one. Once nothing is
     * requested, the main preference screen opens.
     */
    private void checkPermissions(String permission) {
        // Chain the calls
        if(permission == null) {
            if(!ensurePermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS")) {
                return;
            }
            permission = "android.permission.READ_CONTACTS";
        }

        if("android.permission.READ_CONTACTS".equals(permission)) {
            if(!ensurePermissions("android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE",
                    "android.permission.USE_SIP",
                    "android.permission.READ_CALL_LOG",
                    "android.permission.WRITE_CALL_LOG",
                    "android.permission.PROCESS_OUTGOING_CALLS")) {
                return;
            }
            permission = "android.permission.READ_PHONE_STATE";
        }

        if ("android.permission.READ_PHONE_STATE".equals(permission)) {
            if(!ensurePermissions("android.permission.ACCESS_COARSE_LOCATION")) {
                return;
            }
        }

        startActivity(new Intent(this, MainPreferenceActivity.class));
    }

    private boolean ensurePermissions(String ... permissions) {
        // Only the first permission of a group is checked. If it is granted, the whole group
        // counts as granted.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, 1);
            // False means a request is pending; the chain continues in onRequestPermissionsResult.
            return false;
        }
        return true;
    }
}
