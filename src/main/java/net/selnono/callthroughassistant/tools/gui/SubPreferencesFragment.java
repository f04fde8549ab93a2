/*
 * Base for preference screens that each store their values in a separate SharedPreferences file
 * keyed by the subprefs_id fragment argument. onActivityCreated points the preference manager at
 * that file before inflating the screen, sets the action bar title, and can put an enable switch
 * into the action bar. The switch is bound to pref_enabled through EnabledSwitchController.
 * Changes to that flag, from the switch or elsewhere, enable or disable every top-level preference
 * on the screen. Listener registration and switch wiring are undone in onPause and restored in
 * onResume.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Switch;

import net.selnono.callthroughassistant.tools.AppUtils;

public abstract class SubPreferencesFragment extends BasePreferenceFragment {
    public boolean deleted = false;
    public SharedPreferences prefs;
    
    protected ActionBar actionBar;
    
    protected Integer subPrefsId;
    protected EnabledSwitchController enabledController;
    
    /**
     * Subclasses return false to skip the action-bar switch; the screen then stays enabled
     * regardless of pref_enabled.
     */
    protected boolean hasSwitch(){ return true; }
    
    /**
     * Reads the id from the arguments once and caches it; a null result is recomputed on later
     * calls.
     */
    public Integer getSubPrefsId(){
        if (subPrefsId == null) {
            Bundle args = getArguments();
            if (args != null)
                subPrefsId = args.getInt("subprefs_id", -1);
            // -1 is the "absent" marker, so an argument bundle without subprefs_id yields null
            // rather than -1.
            if (subPrefsId != null && subPrefsId == -1) subPrefsId = null;
        }
        return subPrefsId;
    }
    
    protected abstract int getPreferencesResId();
    
    /**
     * Does nothing without a controller, so screens without a switch are never disabled here.
     */
    private void updateEnabledState(){
        if (enabledController != null) {
            boolean isEnabled = enabledController.isEnabled();
            for (int i = 0, icnt = getPreferenceScreen().getPreferenceCount(); i < icnt; i++)
                getPreferenceScreen().getPreference(i).setEnabled(isEnabled);
        }
    }
    
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        try {
            PreferenceManager manager = getPreferenceManager();
            // The file name must be set before addPreferencesFromResource so inflated preferences
            // read and write the per-id store; a null id makes the name "subpreferencesnull".
            manager.setSharedPreferencesName("subpreferences" + getSubPrefsId());
            manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
            prefs = manager.getSharedPreferences();
            addPreferencesFromResource(getPreferencesResId());
            
            Activity activity = getActivity();

            actionBar = activity.getActionBar();
            // The stored name is appended directly after the screen title with no separator.
            actionBar.setTitle(getPreferenceScreen().getTitle() + prefs.getString("pref_name", ""));
            if (hasSwitch()) {
                Switch actionBarSwitch = new Switch(activity);
                
                // The mask limits the change to the custom-view flag, leaving the other display
                // options as they were.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                                        ActionBar.DISPLAY_SHOW_CUSTOM);
                
                actionBar.setCustomView(actionBarSwitch,
                        new ActionBar.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER_VERTICAL | Gravity.RIGHT));
                
                enabledController = new EnabledSwitchController(prefs, actionBarSwitch);
                updateEnabledState();
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }
    
    @Override public void onPause() {
        try {
            // Unregistering and detaching while paused keeps off-screen toggles and store changes
            // from reaching this fragment.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (enabledController != null) enabledController.detach();
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
        super.onPause();
    }
    
    @Override public void onResume() {
        try {
            // Reapplied on each resume because the action bar belongs to the activity, not to this
            // fragment.
            actionBar.setDisplayShowCustomEnabled(hasSwitch());
            prefs.registerOnSharedPreferenceChangeListener(this);
            if (enabledController != null) {
                // attach re-reads pref_enabled, so changes made while paused show on the switch
                // and, through updateEnabledState, on the screen.
                enabledController.attach();
                updateEnabledState();
            }
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
        super.onResume();
    }
    
    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences
                                                    , String key) {
        try {
            // A toggle on the switch commits pref_enabled, which comes back here and re-applies
            // the enabled state to the screen.
            if (key.equals("pref_enabled")) updateEnabledState();
        } catch (Exception e) {
            AppUtils.logError(getActivity(), e);
        }
    }
}
