/*
 * Builds the about screen: it shows the package version as "versionName.versionCode", makes
 * tappable entries that open a mail chooser or a browser page, and adds export and import actions
 * for settings. Export and import go through the same set of preference files, in the same order
 * and with the same names, through SharedPrefsBackup. Each click handler catches and logs its own
 * exceptions through AppUtils. A failure during setup is caught by the outer catch, and the
 * inflated view is still returned, though some widgets may then have no listener.
 */
package net.selnono.callthroughassistant;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.FeedbackIntentFactory;
import net.selnono.callthroughassistant.tools.SharedPrefsBackup;

/**
 * This fragment shows the about screen.
 */
public class AboutFragment extends Fragment implements CallAware {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated without a parent. The framework attaches the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_about, null);
        try {
            TextView versionView = rootView.findViewById(R.id.version);
            try {
                PackageInfo pInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
                String version = pInfo.versionName;
                int verCode = pInfo.versionCode;
                // For example, versionName "1.4" with versionCode 12 gives "1.4.12".
                String versionString = version + "." + verCode;
                versionView.setText(versionString);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the version field keeps the text from the layout,
                // and the rest of the setup still runs.
                AppUtils.logErrorWithContext(this.getActivity(), e, "versionView.setText: ");
            }

            TextView emailView = rootView.findViewById(R.id.email);
            emailView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The chooser lets the user pick a mail app for the prepared feedback
                        // intent. If no app can take it, the exception is logged instead of
                        // crashing the screen.
                        startActivity(Intent.createChooser(FeedbackIntentFactory.createFeedbackIntent(getActivity()), "Send mail..."));
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });
            // Underlining adds to the existing paint flags, so the entry looks like a link without
            // losing other text styling.
            emailView.setPaintFlags(emailView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            TextView urlView = rootView.findViewById(R.id.homepage);
            urlView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Any app that handles ACTION_VIEW for this address may open it. If none
                        // exists, the exception is logged.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example/calling-cards"));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });
            urlView.setPaintFlags(emailView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            TextView privacyPolicyView = rootView.findViewById(R.id.privacy_policy);
            privacyPolicyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example/privacy-policy"));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });
            privacyPolicyView.setPaintFlags(emailView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


            // Saves the main preference file, then one file per card or rule: "subpreferences1" up
            // to the count, as ids start at 1. With a count of 3, subpreferences1, 2 and 3 are
            // saved. With no stored count only the main file is saved.
            TextView exportView = rootView.findViewById(R.id.export_settings);
            exportView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Context context = getActivity().getApplicationContext();
                        // makes sure the files directory exists
                        context.getFilesDir();

                        // "<package>_preferences" is the file name that PreferenceManager uses for
                        // the app's default preferences, so the main settings go out first.
                        SharedPrefsBackup.saveSharedPreferences(context, context.getPackageName() + "_preferences");
                        SharedPreferences preferences = MainPreferenceActivity.getPrefs(context);
                        int count = preferences.getInt("pref_sub_preferences_count", 0);
                        for (int i = 1; i <= count; i++) {
                            SharedPrefsBackup.saveSharedPreferences(context, "subpreferences" + i);
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });

            TextView importView = rootView.findViewById(R.id.import_settings);
            importView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Context context = getActivity().getApplicationContext();

                        // Import restores in the same order and with the same names as export: the
                        // main file first, then "subpreferences1" up to the stored count. With a
                        // count of 0, only the main file is restored.
                        SharedPrefsBackup.restoreSharedPreferences(context, context.getPackageName() + "_preferences");
                        SharedPreferences preferences = MainPreferenceActivity.getPrefs(context);
                        int count = preferences.getInt("pref_sub_preferences_count", 0);
                        for (int i = 1; i <= count; i++) {
                            SharedPrefsBackup.restoreSharedPreferences(context, "subpreferences" + i);
                        }
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });

        } catch (Exception e) {
            // An exception here stops the remaining setup steps, so entries after the failing one
            // have no click listener.
            AppUtils.logError(this.getActivity(), e);
        }

        return rootView;
    }
}
