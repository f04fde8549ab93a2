package net.selnono.callthroughassistant;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.gui.NoSwitchFragment;

/**
 * Fragment for a phone card that does not exist yet; it is registered
 * in the main preferences when the fragment is left.
 */
public class NewPhoneCardPreferenceFragment extends PhoneCardPreferenceFragment
                                            implements NoSwitchFragment {
    @Override
    public final boolean hasSwitch() {
        return false;
    }

    @Override
    public final Integer getSubPrefsId() {
        // The id is reserved lazily and cached, so the counter, the id set and the name all use
        // the same number.
        if (subPrefsId == null) {
            subPrefsId = MainPreferenceActivity.nextSubPreferenceId(getActivity());
        }

        return subPrefsId;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registration happens only when deleted is false. The counter is raised to this id, the id is
     * added to the phone card set, and a restart is requested so the main list shows the card.
     */
    @Override
    public void onPause() {
        try {
            if (!deleted) {
                MainPreferenceActivity.restartPending = true;
                final SharedPreferences.Editor editor = MainPreferenceActivity.getPrefs(getActivity()).edit();
                editor.putInt(
                        "pref_sub_preferences_count", getSubPrefsId());

                Set<String> target = MainPreferenceActivity.getPrefs(getActivity()).getStringSet("pref_phonecards_ids", null);
                target = AppUtils.copyNonEmpty(target);
                target.add(String.valueOf(getSubPrefsId()));
                editor.putStringSet("pref_phonecards_ids", target);
                editor.commit();

                // A card left without a name is titled with the phone card string plus its id,
                // e.g. id 3 gets "…3".
                if (TextUtils.isEmpty(prefs.getString("pref_name", ""))) {
                    final SharedPreferences.Editor subPrefsEditor = prefs.edit();
                    final Resources resources = getResources();
                    subPrefsEditor.putString("pref_name", resources.getString(R.string.titel_phonecard) + getSubPrefsId());
                    subPrefsEditor.commit();
                }
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }

        super.onPause();
    }
}
