/*
 * Builds the rows of a preference header list, choosing one of three layouts per header: a
 * category title, a plain item, or an item with an enable switch. The choice depends on whether
 * the header names a fragment or intent and on which interfaces the fragment class implements. For
 * switch rows with a subprefs_id argument, the title comes from the per-id SharedPreferences store
 * named "subpreferences" plus the id. An EnabledSwitchController binds the row's switch to that
 * store's pref_enabled flag.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity.Header;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.R;

public final class PreferenceHeaderAdapter extends ArrayAdapter<Header> implements CallAware {
    private LayoutInflater inflater;
    /**
     * Gets one controller added each time getView builds a switch row whose subprefs_id is 0 or
     * more.
     */
    public List<EnabledSwitchController> subPrefControllers = new ArrayList<EnabledSwitchController>();

    public PreferenceHeaderAdapter(Context context, List<Header> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    // 0: category, 1: plain header, 2: header with an enable switch
    private static int getHeaderType(Header header) {
        // Resolves the fragment class by name through reflection; an empty or null name leaves it
        // null.
        Class<?> fragmentClass = null;
        try {
            if (!TextUtils.isEmpty(header.fragment)) {
                fragmentClass = Class.forName(header.fragment);
            }
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded is logged and the header falls through to the plain
            // type 1 below.
            Log.e("SelnoNo", "Class.forName: " + header.fragment + "\n" + e.toString(), e);
        }
        
        // Only headers with both fragment and intent null become categories; an empty fragment
        // string with no intent yields type 1, not 0.
        if (header.fragment == null && header.intent == null) return 0;
        // A switch row needs a loadable class that extends SubPreferencesFragment without also
        // implementing NoSwitchFragment.
        if (fragmentClass != null 
                && SubPreferencesFragment.class.isAssignableFrom(fragmentClass)
                && !NoSwitchFragment.class.isAssignableFrom(fragmentClass))
            return 2;
        else return 1;
    }

    /**
     * Ignores convertView and inflates a fresh row on every call, so every row built runs the
     * switch-controller setup anew.
     */
    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        Header header = getItem(position);
        final View view;
        switch (getHeaderType(header)) {
            case 0:
                view = inflater.inflate(android.R.layout.preference_category, parent, false);
                ((TextView)view.findViewById(android.R.id.title)).setText(
                                                header.getTitle(getContext().getResources()));
                break;
                
            case 1:
                view = inflater.inflate(R.layout.pref_header_item, parent, false);
                ((ImageView)view.findViewById(android.R.id.icon)).setImageResource(header.iconRes);
                ((TextView)view.findViewById(android.R.id.title)).setText(
                                                    header.getTitle(getContext().getResources()));
                // An empty summary hides the summary view instead of leaving a blank line.
                if (TextUtils.isEmpty(header.getSummary(getContext().getResources()))) {
                    ((TextView)view.findViewById(android.R.id.summary)).setVisibility(View.GONE);
                } else {
                    ((TextView)view.findViewById(android.R.id.summary)).setText(
                                                    header.getSummary(getContext().getResources()));
                }
                break;
                
            case 2:
                
                view = inflater.inflate(R.layout.pref_header_switch_item, parent, false);
                ((ImageView)view.findViewById(android.R.id.icon)).setImageResource(header.iconRes);
                ((TextView)view.findViewById(android.R.id.title)).setText(
                                                    header.getTitle(getContext().getResources()));
                if (TextUtils.isEmpty(header.getSummary(getContext().getResources()))) {
                    ((TextView)view.findViewById(android.R.id.summary)).setVisibility(View.GONE);
                } else {
                    ((TextView)view.findViewById(android.R.id.summary)).setText(
                                                    header.getSummary(getContext().getResources()));
                }
                
                Bundle headerArgs = header.fragmentArguments;
                if (headerArgs != null) {
                    // A missing key gives -1, and only ids of 0 or more link a store; for example
                    // id 3 opens the store "subpreferences3", the same name SubPreferencesFragment
                    // uses.
                    int subPrefsId = headerArgs.getInt("subprefs_id", -1);
                    
                    if (subPrefsId >= 0) {
                        // The stored pref_name replaces the header title, showing an empty title
                        // when the name was never saved.
                        SharedPreferences subPrefs = getContext().getSharedPreferences(
                                        "subpreferences" + String.valueOf(subPrefsId), Context.MODE_PRIVATE);
                        
                        ((TextView)view.findViewById(android.R.id.title)).setText(
                                        subPrefs.getString("pref_name", ""));
                        
                        // The controller immediately sets the switch from the store's pref_enabled
                        // and commits later toggles to it.
                        subPrefControllers.add(new EnabledSwitchController(subPrefs
                            , (Switch)view.findViewById(R.id.switchWidget)));
                    }
                }
                break;
                
            // getHeaderType returns only 0, 1 or 2, so this branch is not reached.
            default: return null;
        }
        return view;
    }
}
