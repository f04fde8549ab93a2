/*
 * Hosts an AutoCompleteTextView inside a dialog preference and tracks the Option the user picked
 * from its adapter in selectedValue. Item selection or a click on a suggestion sets selectedValue,
 * and clearing the text drops it when the dialog closes. On a positive close, the change listener
 * is consulted before the subclass's setValue runs. persistString refreshes the summary from
 * valueTemplate or summaryTemplate only after a write succeeds. setAdapter triggers a restore
 * through the subclass's restoreValue, so the adapter must be set before a stored value can be
 * resolved to an Option.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.tools.TemplateBuilder;
import net.selnono.callthroughassistant.tools.searchable.Option;
import net.selnono.callthroughassistant.tools.searchable.OptionSource;
import net.selnono.callthroughassistant.tools.searchable.SourceAdapter;

/**
 * Dialog preference whose editor is an AutoCompleteTextView. The chosen Option is kept in
 * selectedValue and stored through setValue, which subclasses implement.
 */
public abstract class AutoCompletePreference<T extends Option<?>> extends DialogPreference implements CallAware {
    
    /**
     * Created once in the constructor and reused across dialog showings; onBindDialogView moves it
     * into each new dialog layout.
     */
    public AutoCompleteTextView autoCompleteView;
    protected T selectedValue;
    /**
     * Fallback summary shown when nothing is selected; the constructor replaces it with the
     * summary from the XML attributes when one is set.
     */
    protected String summaryTemplate = " ";
    protected String valueTemplate = "{value}";

    public AutoCompletePreference(Context context) {
        this(context, null);
    }

    public AutoCompletePreference(Context context, AttributeSet attrs) {
        // The framework's editTextPreferenceStyle attribute is looked up by name through
        // Resources.getSystem(), so the dialog takes the same default style as a plain text
        // preference.
        this(context, attrs, Resources.getSystem().getIdentifier("editTextPreferenceStyle", "attr", "android"));
    }

    public AutoCompletePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoCompleteView = new AutoCompleteTextView(context, attrs);
        // Gives the editor the framework's android:id/edit identifier, resolved by name at
        // runtime.
        autoCompleteView.setId(Resources.getSystem().getIdentifier("edit", "id", "android"));
        autoCompleteView.setEnabled(true);
        autoCompleteView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both keyboard selection and a click store the adapter item in selectedValue. The
                // cast to T is unchecked.
                selectedValue = ((T)autoCompleteView.getAdapter().getItem(position));
            }
            // Losing the selection in the dropdown also clears the stored choice.
            @Override public final void onNothingSelected(AdapterView<?> parent) { selectedValue = null; }
        });
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override public final void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) { selectedValue = ((T)autoCompleteView.getAdapter().getItem(position)); }
        });
        // Captures the XML summary before any persist can overwrite it, so it can be shown again
        // when the selection becomes null.
        summaryTemplate = getSummary() != null ? getSummary().toString() : " ";
    }
    
    public final T getSelected(){ return selectedValue; }

    public final void setAdapter(SourceAdapter<?> adapter){
        autoCompleteView.setAdapter(adapter);
        // Passing true asks the subclass to resolve the current selection against the newly set
        // adapter and hand the result to setValue.
        onSetInitialValue(true, null);
    }
    
    public abstract void setValue(T value);
    protected abstract T restoreValue(T value);

    public final OptionSource<?, ?> getAdapterData(){
        return autoCompleteView.getAdapter() instanceof SourceAdapter ?
                ((SourceAdapter<?>)autoCompleteView.getAdapter()).getSource() : null;
    }

    @Override protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        EditText editText = autoCompleteView;
        editText.setText(selectedValue != null ? selectedValue.getLabel() : "");
        ViewParent oldParent = editText.getParent();
        // A view can have only one parent, so it is detached from the previous dialog's container
        // before being added to the new one; adding it twice would throw.
        if (oldParent != view) {
            if (oldParent != null) ((ViewGroup)oldParent).removeView(editText);
            ViewGroup container = (ViewGroup)view.findViewById(Resources.getSystem().getIdentifier(
                    "edittext_container", "id", "android"));
            // If the dialog layout has no android:id/edittext_container, the editor is not added
            // and the dialog shows without it.
            if (container != null) container.addView(editText,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Typed text that was never matched to an item keeps the last selection; only an empty
            // field resets it to null.
            if (TextUtils.isEmpty(autoCompleteView.getText().toString())) selectedValue = null;
            // A change listener returning false vetoes the change and setValue is skipped.
            if (callChangeListener(selectedValue)) setValue(selectedValue);
        }
    }

    @Override protected Object onGetDefaultValue(TypedArray a, int index) { return a.getString(index); }
    @Override protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The non-restore branch casts defaultValue, which onGetDefaultValue reads as a String, to
        // T without a runtime check.
        setValue(restoreValue ? restoreValue(selectedValue) : (T)defaultValue);
    }
    
    @Override protected boolean persistString(String value) {

        boolean isPersisted = super.persistString(value);
        // The summary changes only when super.persistString reports the value was written.
        if (isPersisted) super.setSummary(selectedValue != null ? TemplateBuilder.create(valueTemplate)
                .withValue("value", selectedValue.toString()).build() : summaryTemplate);
        return isPersisted;
    }
    
    @Override public boolean shouldDisableDependents() {
        // Dependent preferences are disabled whenever no Option is selected, in addition to the
        // base class's own rule.
        return selectedValue == null || super.shouldDisableDependents();
    }

    protected static class AutoCompleteSavedState<T> extends Preference.BaseSavedState {
        T value;
        // The value's ID as read back from a Parcel
        String valueId;
        
        /**
         * Reads the base state first and then valueId, so the writing side must emit them in that
         * same order.
         */
        public AutoCompleteSavedState(Parcel source) {
            super(source);
            valueId = source.readString();
        }

        public AutoCompleteSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<AutoCompleteSavedState> CREATOR =
                new Parcelable.Creator<AutoCompleteSavedState>() {
            public final AutoCompleteSavedState createFromParcel(Parcel in) {
                return new AutoCompleteSavedState(in);
            }

            public final AutoCompleteSavedState[] newArray(int size) {
                return new AutoCompleteSavedState[size];
            }
        };
    }
}
