/*
 * Keeps a Switch and the boolean pref_enabled in one SharedPreferences store in step. The switch
 * is set from the stored value, which defaults to true, and each toggle is committed back. detach
 * stops the switch from writing, and attach re-wires it and refreshes its state from the store.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

import net.selnono.callthroughassistant.CallAware;

public final class EnabledSwitchController implements CompoundButton.OnCheckedChangeListener, CallAware {
    protected final SharedPreferences prefs;
    
    private Switch switchView;
    
    public EnabledSwitchController(SharedPreferences prefs, Switch switchView) {
        
        this.prefs = prefs;
        
        // A null switch skips all wiring here.
        if (this.switchView != switchView){
            if (this.switchView != null)
                this.switchView.setOnCheckedChangeListener(null);
            this.switchView = switchView;
            this.switchView.setOnCheckedChangeListener(this);
            // The listener is registered before setChecked, so if the state changes this call
            // fires onCheckedChanged, which writes back the value just read.
            this.switchView.setChecked(isEnabled());
        }
    }
    
    public final void attach(){
        switchView.setOnCheckedChangeListener(this);
        switchView.setChecked(isEnabled());
    }
    
    public final void detach(){
        switchView.setOnCheckedChangeListener(null);
    }
    
    public final boolean isEnabled(){
        return prefs.getBoolean("pref_enabled", true);
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_enabled", isChecked);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }
}
