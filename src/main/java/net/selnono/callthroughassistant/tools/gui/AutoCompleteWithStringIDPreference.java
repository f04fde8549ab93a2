package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import net.selnono.callthroughassistant.tools.searchable.Option;
import net.selnono.callthroughassistant.tools.searchable.OptionSource;

/**
 * The choice is an Option, but only its string ID is stored.
 */
public class AutoCompleteWithStringIDPreference extends AutoCompletePreference<Option<String>> {

    protected String pendingValue = null;

    public AutoCompleteWithStringIDPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public AutoCompleteWithStringIDPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AutoCompleteWithStringIDPreference(Context context) {
        super(context);
    }

    private Option<String> findOption(String byId) {
        if (getAdapterData() instanceof OptionSource) {
            return ((OptionSource<String, ? extends Option<String>>) getAdapterData()).findOption(byId);
        }
        // Without an OptionSource the ID can't be resolved yet, so it is kept and retried by
        // restoreValue.
        pendingValue = byId;
        return null;
    }

    /** Selects the given option and persists its ID.
     * @param value you want set
     */
    @Override
    public final void setValue(Option<String> value) {
        // Read before selectedValue changes, so dependents hear only when the blocking state
        // actually flips.
        boolean wasBlocking = shouldDisableDependents();

        selectedValue = value;

        // A null selection is stored as an empty string.
        persistString(value != null ? value.getValue() : "");

        boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
    }

    @Override
    protected final Option<String> restoreValue(Option<String> defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }

        // A pending ID is retried until it resolves; until then null is returned and the stored
        // key is not read.
        if (pendingValue != null) {
            selectedValue = findOption(pendingValue);
            if (selectedValue != null) {
                pendingValue = null;
            }
            return selectedValue;
        }

        // Falls back to the current selection's ID when nothing is stored.
        return findOption(getSharedPreferences().getString(getKey(), selectedValue != null ? selectedValue.getValue():null));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // A declared default is an option's ID, resolved like a stored one.
        super.onSetInitialValue(restoreValue, defaultValue instanceof String ? findOption((String) defaultValue) : defaultValue);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof AutoCompleteSavedState)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        // A state read back from a Parcel holds only the option's ID.
        AutoCompleteSavedState<Option<String>> myState = (AutoCompleteSavedState<Option<String>>) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.valueId != null ? findOption(myState.valueId) : myState.value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getSelected();
        return myState;
    }

    protected class SavedState extends AutoCompleteSavedState<Option<String>> {
        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Only the ID is parceled; no selection is written as null.
            dest.writeString(value != null ? value.getValue() : null);
        }
    }
}
