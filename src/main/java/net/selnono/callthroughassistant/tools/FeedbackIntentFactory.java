/*
 * Builds an email intent that users send as feedback. Before building it, the method starts a
 * statistic upload. The subject carries diagnostics (version code, locale country and language,
 * and SIM and network country plus device ID when the SIM is ready and the phone-state permission
 * is granted). The body is a localized prompt with blank lines left for the user's text.
 */
package net.selnono.callthroughassistant.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.R;
import net.selnono.callthroughassistant.StatisticUploadService;

public final class FeedbackIntentFactory implements CallAware {

	private static final String newline = "\n";

	public static Intent createFeedbackIntent(Context context) {
		StatisticUploadService.startUpload(context);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The "message/rfc822" type limits the chooser to apps that handle email-style messages.
		intent.setType("message/rfc822");
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// If the package lookup fails, version stays empty and the diagnostics begin with
			// ",Loc:".
			version = "Ver:" + pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// For example "Ver:12,Loc:US,Lang:en", which ends up inside the parentheses of the
		// subject.
		String extra = version + ",Loc:" + Locale.getDefault().getCountry()
				+ ",Lang:" + Locale.getDefault().getLanguage();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// SIM and network data are added only when the SIM is ready and READ_PHONE_STATE is
		// granted; otherwise the subject keeps just version and locale.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) 
					!= PackageManager.PERMISSION_GRANTED) {
				Log.e("SelnoNo", "Permission READ_PHONE_STATE is not granted");
				// without this permission we could not identify SIM card.
			} else {
				extra += ",SIM:" + tm.getSimCountryIso()
						+ ",Net:" + tm.getNetworkCountryIso()
						+ ",ID:" + tm.getDeviceId();
			}
		}
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				"LS Calling Cards (" + extra
						+ ")");
		// EXTRA_EMAIL takes an array of addresses, here the single one from the string resources.
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { context.getResources().getString(R.string.email) });
		intent.putExtra(
				Intent.EXTRA_TEXT,
				newline
						+ context.getResources().getString(R.string.describe_your_problem_here)
						+ ":" + newline + newline + newline);
		return intent;
	}

	/** Intentionally empty. */
	public static void init() {
	}
}
