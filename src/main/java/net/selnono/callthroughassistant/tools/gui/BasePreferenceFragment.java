/*
 * Preference fragment that also listens for SharedPreferences changes, leaving
 * onSharedPreferenceChanged for subclasses.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.SharedPreferences;
import android.preference.PreferenceFragment;

import net.selnono.callthroughassistant.CallAware;

public abstract class BasePreferenceFragment extends
        PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, CallAware {
}
