/*
 * A ListPreference with three fixed values: true, false and an unset value stored as "null". Its
 * summary shows the label that matches the stored string. The constructor takes the labels from
 * the XML entries, or from a string array resource when none are declared, and starts at the
 * "null" value. Reading the stored string and writing a new one both refresh the summary through
 * AppUtils.lookup(value, values, entries).
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import net.selnono.callthroughassistant.R;
import net.selnono.callthroughassistant.tools.AppUtils;

public class BooleanPreference extends ListPreference {

    public BooleanPreference(Context context) {
        this(context, null);
    }

    public BooleanPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getEntries() == null) {
            entries = context.getResources().getStringArray(R.array.array_boolean_names);
            setEntries(entries);
        } else {
            entries = getEntries();
        }
        // The values array is static and shared by every instance, and ListPreference pairs
        // entries with entry values by index. So labels, whether from XML or from the resource,
        // must come in the order true, false, null.
        setEntryValues(values);
        setDefaultValue(NULL_VALUE);
    }

    public static String TRUE_VALUE = Boolean.TRUE.toString();
    public static String FALSE_VALUE = Boolean.FALSE.toString();
    public static String NULL_VALUE = "null";
    protected static String[] values = new String[] {TRUE_VALUE, FALSE_VALUE, NULL_VALUE};
    protected CharSequence[] entries;

    /**
     * A missing or "null" stored value counts as matching either boolean. Any other string goes
     * through Boolean.parseBoolean, so only "true" in any letter case reads as true. For example,
     * "yes" compared with false returns true.
     */
    public static boolean matchesValue(String stringValue, boolean valueToCompare) {
        if (stringValue == null || BooleanPreference.NULL_VALUE.equals(stringValue)) return true;
        boolean loaded = Boolean.parseBoolean(stringValue);
        return valueToCompare == loaded;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        String value = super.getPersistedString(defaultReturnValue);
        // Shows the entry label of the stored string, as persistString does.
        setSummary(value != null ? AppUtils.lookup(value, values, entries) : null);
        return value;
    }
    @Override
    protected boolean persistString(final String value) {
        boolean success = super.persistString(value);
        if (success) {
            setSummary(AppUtils.lookup(getValue(), values, entries));
        }
        return success;
    }

}
