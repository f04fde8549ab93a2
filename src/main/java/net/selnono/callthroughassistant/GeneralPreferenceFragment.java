/*
 * Shows the general settings screen from an XML resource, bound to the preferences returned by
 * MainPreferenceActivity.getPrefs. It fills the wait and pause character fields with ";" and ","
 * when they are empty, both at creation and on every pause. The country field gets a
 * CountryAdapter that suggests matches after the first typed character. The fragment listens for
 * preference changes only while resumed, and its change handler does nothing.
 */
package net.selnono.callthroughassistant;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.gui.AutoCompleteWithStringIDPreference;
import net.selnono.callthroughassistant.tools.gui.EditTextWithAutoSummaryPreference;
import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;

/**
 * This fragment shows general preferences only.
 */
public class GeneralPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, CallAware {
    /**
     * Set in onActivityCreated. If that setup fails, the field stays null, and the register and
     * unregister calls throw into their catch blocks, where the error is logged.
     */
    protected SharedPreferences preferences;

    protected EditTextWithAutoSummaryPreference waitCharPreference;
    protected EditTextWithAutoSummaryPreference pauseCharPreference;
    protected AutoCompleteWithStringIDPreference countryPreference;
    protected CheckBoxPreference expertPreference;

    /**
     * Empty text, including null, is replaced with ";" for wait and "," for pause, the dial-string
     * wait and pause characters Android uses.
     */
    private void updateDefaults() {
        if (TextUtils.isEmpty(waitCharPreference.getText())) {
            waitCharPreference.setText(";");
        }
        if (TextUtils.isEmpty(pauseCharPreference.getText())) {
            pauseCharPreference.setText(",");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            addPreferencesFromResource(R.xml.prefs_screen_general);

            preferences = MainPreferenceActivity.getPrefs(getActivity());

            waitCharPreference = (EditTextWithAutoSummaryPreference) findPreference("pref_wait_char");
            pauseCharPreference = (EditTextWithAutoSummaryPreference) findPreference("pref_pause_char");

            countryPreference = (AutoCompleteWithStringIDPreference) findPreference("pref_default_country");
            CountryAdapter countryAdapter = new CountryAdapter(getActivity());
            countryPreference.setAdapter(countryAdapter);
            // A threshold of 1 shows country suggestions as soon as one character is typed.
            countryPreference.autoCompleteView.setThreshold(1);

            expertPreference = (CheckBoxPreference) findPreference("pref_expert");

            updateDefaults();
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    @Override
    public void onPause() {
        try {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            // Runs again on pause, so a field the user has cleared is refilled before the screen
            // is left.
            updateDefaults();
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            preferences.registerOnSharedPreferenceChangeListener(this);

            // Calls the change handler once on resume, with an empty key that matches no
            // preference.
            onSharedPreferenceChanged(preferences, "");
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
