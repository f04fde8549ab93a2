/*
 * Marker: a SubPreferencesFragment that also implements this gets a plain header row with no
 * enable switch.
 */
package net.selnono.callthroughassistant.tools.gui;

import net.selnono.callthroughassistant.CallAware;

public interface NoSwitchFragment extends CallAware {
}
