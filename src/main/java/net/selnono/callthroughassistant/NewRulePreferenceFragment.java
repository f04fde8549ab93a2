package net.selnono.callthroughassistant;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.gui.NoSwitchFragment;

/**
 * Backs the screen that creates a new rule. It receives an id from the shared counter the first
 * time one is needed and, when left without being deleted, saves that id into the main rule list
 * so the main screen shows it after its restart. It also sets a default name when none was
 * entered.
 */
public class NewRulePreferenceFragment extends RulePreferenceFragment implements NoSwitchFragment {
    @Override
    public final boolean hasSwitch() {
        return false;
    }

    /**
     * Allocates the id lazily and keeps it, so every call during this fragment's life returns the
     * same value.
     */
    @Override
    public final Integer getSubPrefsId() {
        if (subPrefsId == null) {
            subPrefsId = MainPreferenceActivity.nextSubPreferenceId(getActivity());
        }
        return subPrefsId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        try {
            // Registration happens only when deleted is false. The counter is raised to this id,
            // the id is added to the rule set, and a restart is requested so the main list shows
            // the rule.
            if (!deleted) {
                // Read and cleared in MainPreferenceActivity.onResume, which restarts that
                // activity.
                MainPreferenceActivity.restartPending = true;
                final SharedPreferences.Editor editor = MainPreferenceActivity.getPrefs(getActivity()).edit();
                // Storing the id as the counter makes the next nextSubPreferenceId call return id
                // plus one.
                editor.putInt(
                        "pref_sub_preferences_count", getSubPrefsId());

                Set<String> target = MainPreferenceActivity.getPrefs(getActivity()).getStringSet("pref_rules_ids", null);
                target = AppUtils.copyNonEmpty(target);
                target.add(String.valueOf(getSubPrefsId()));
                editor.putStringSet("pref_rules_ids", target);
                editor.commit();

                // Without a name, the rule is titled with the rule title string followed by its
                // id, e.g. id 3 gives that string plus "3".
                if (TextUtils.isEmpty(prefs.getString("pref_name", ""))) {
                    SharedPreferences.Editor subPrefsEditor = prefs.edit();
                    final Resources resources = getResources();
                    subPrefsEditor.putString("pref_name", resources.getString(R.string.titel_rule) + getSubPrefsId());
                    subPrefsEditor.commit();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        super.onPause();
    }
}
