/*
 * Shows a title-less transparent screen whose only content is an alert that cannot be cancelled.
 * Its single button tries to open the market listing and then always finishes the activity.
 */
package net.selnono.callthroughassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;

import net.selnono.callthroughassistant.tools.AppUtils;

/**
 * Shown by CallInterceptor.checkLicenseValidity once this build has expired: a transparent
 * activity that only hosts a dialog asking to update. Its button opens the app's market page.
 */
public class ActivationExpiredDialogActivity extends Activity implements CallAware {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_transparent);

            // The ContextThemeWrapper applies the custom alert style to this dialog only and
            // leaves the activity's transparent theme as it is.
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            dialog.setTitle(R.string.version_expired).setMessage(R.string.please_update)
                    .setIcon(R.drawable.ic_launcher);
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The link is built from the runtime package name. A device with no
                        // handler for market links throws here, and the exception is logged
                        // instead of crashing the app.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (Exception ex) {
                        AppUtils.logError(ActivationExpiredDialogActivity.this, ex);
                    }
                    // This runs whether or not the market opened, so the empty activity never
                    // stays behind.
                    ActivationExpiredDialogActivity.this.finish();
                }
            });
            // Without this, back or an outside tap would dismiss the dialog without finishing the
            // activity, leaving the empty transparent screen showing.
            dialog.setCancelable(false);
            dialog.create().show();
        } catch (Exception e) {
            AppUtils.logError(this, e);
        }
    }
}
