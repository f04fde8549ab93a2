/*
 * A dialog preference that stores a time of day as an "HH:mm" string and edits it with a
 * TimePicker. The time field holds the current string, and getCalendar parses it, or midnight by
 * default, for both the picker and the summary. The summary is shown in the device's own time
 * format. Picker changes are only staged in pendingTime. onDialogClosed commits them through
 * setTimeAndPersist, which stores the string and refreshes the summary. When the preference is not
 * persistent, the value is carried across state saves in SavedState.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePreference extends DialogPreference implements TimePicker.OnTimeChangedListener {
    /**
     * Holds the time as "HH:mm", or null before an initial value is set. getTimeOrDefault replaces
     * null with "00:00".
     */
    private String time;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Updates both the field and storage. persistTime alone leaves the field untouched.
     */
    private void setTimeAndPersist(String time) {
        this.time = time;
        persistTime(time);
    }

    /**
     * Only hour and minute are used. SimpleDateFormat parses leniently by default, so "25:30"
     * becomes 01:30 on the next day. Text that cannot be parsed falls back to midnight instead of
     * throwing.
     */
    private Calendar getCalendar() {
        try {
            Date date = getTimeFormat().parse(getTimeOrDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return getDefaultCalendar();
        }
    }

    private void persistTime(String time) {
        persistString(time);
        updateSummary();
    }

    /**
     * A new instance on each call, so no SimpleDateFormat is shared between callers. HH is the
     * 00-23 hour.
     */
    private static DateFormat getTimeFormat() {
        return new SimpleDateFormat("HH:mm");
    }

    /**
     * Month 0 is January. The date part only gives the Calendar a fixed day; only hour and minute
     * are read.
     */
    private static Calendar getDefaultCalendar() {
        return new GregorianCalendar(1970, 0, 1, 0, 0);
    }

    private static String getDefaultTimeString() {
        return getTimeFormat().format(getDefaultCalendar().getTime());
    }

    /**
     * Side effect: once this has run, time is never null.
     */
    private String getTimeOrDefault() {
        if (time == null) {
            time = getDefaultTimeString();
        }
        return time;
    }

    /**
     * For example, a stored "14:05" shows as "2:05 PM" on a 12-hour device and as "14:05" on a
     * 24-hour one.
     */
    public final void updateSummary() {
        setSummary(android.text.format.DateFormat.getTimeFormat(getContext()).format(getCalendar().getTime()));
    }


    /**
     * The base class handles the button press first; after that, the dialog's focused view loses
     * focus.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (getDialog().getCurrentFocus() != null) {
            getDialog().getCurrentFocus().clearFocus();
        }
    }

    @Override
    protected View onCreateDialogView() {
        // The picker uses 24-hour mode only when the device is set to it.
        TimePicker picker = new TimePicker(getContext());
        picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));

        Calendar calendar = getCalendar();
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The listener is attached after the initial hour and minute are set, so filling the
        // picker does not stage a pendingTime. Only real user changes do.
        picker.setOnTimeChangedListener(this);

        return picker;
    }

    /**
     * The picker's last time as "HH:mm", or null if the picker was not changed since the dialog
     * opened.
     */
    private String pendingTime;

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Nothing is saved unless OK was pressed and the picker was changed. A cancelled change
        // is dropped too.
        if (positiveResult && pendingTime != null) {
            setTimeAndPersist(pendingTime);
        }
        pendingTime = null;
    }

    /**
     * The declared default is returned as a raw string, such as "08:30", and is not checked here.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final SavedState s;
        // The exact class is compared, so a subclass of SavedState goes to the base class like a
        // foreign state.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        } else {
            s = (SavedState) state;
            super.onRestoreInstanceState(s.getSuperState());
        }
        // The restored time is written to the field and, when the preference persists, to storage
        // as well, and the summary is refreshed.
        setTimeAndPersist(s.value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // A persistent preference can reload its value from storage. Only a non-persistent one
        // needs to carry time in the saved state.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return super.onSaveInstanceState();
        } else {
            SavedState state = new SavedState(super.onSaveInstanceState());
            state.value = time;
            return state;
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The stored string is read, falling back to the current time or "00:00", and written
        // back, which also sets the summary.
        if (restoreValue) {
            time = getPersistedString(getTimeOrDefault());
            setTimeAndPersist(time);
        } else {
            // The declared default, possibly null, replaces time. It is persisted and summarised
            // only if time was already set before this call, so a first initialisation from a
            // default writes nothing.
            boolean wasNull = time == null;
            time = (String) defaultValue;
            if (!wasNull) {
                persistTime(time);
            }
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // For example, hour 7 and minute 5 format as "07:05". The fixed date is never stored.
        Calendar calendar = new GregorianCalendar(1970, 0, 1, hourOfDay, minute);
        pendingTime = getTimeFormat().format(calendar.getTime());
    }

    /**
     * The parcel holds the base state and then the time string, and the Parcel constructor reads
     * them back in that order. Parcelable requires CREATOR for unparceling.
     */
    static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
