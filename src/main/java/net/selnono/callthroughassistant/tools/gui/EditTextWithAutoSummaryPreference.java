/*
 * An EditTextPreference whose summary follows its text. Non-empty text fills summaryTemplate under
 * the name "value", and empty text shows emptySummary instead. emptySummary is taken from the
 * summary declared at construction, or is a single space. clearTextAfterDelay waits half a second
 * off the UI thread, then clears the text on the UI thread, which also resets the summary.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.tools.TemplateBuilder;

public class EditTextWithAutoSummaryPreference extends EditTextPreference implements CallAware {

    public EditTextWithAutoSummaryPreference(Context context) {
        this(context, null);
    }

    public EditTextWithAutoSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this constructor body, so this value replaces the " "
        // default. The declared summary becomes the text shown while empty.
        emptySummary = getSummary() != null ? getSummary().toString() : " ";
    }

    protected String emptySummary = " ";
    protected String summaryTemplate = "{value}";

    public final void clearTextAfterDelay() {
        // doInBackground runs on a worker thread and onPostExecute runs on the UI thread, so
        // setText is never called off the UI thread. An interrupted sleep is logged, and the text
        // is still cleared.
        new AsyncTask() {
            private Void sleepHalfSecond() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e("CallThroughAssistant", e.toString(), e);
                }
                return null;
            }

            @Override
            protected final Object doInBackground(Object[] objects) {
                return sleepHalfSecond();
            }

            @Override
            protected final void onPostExecute(Object o) {
                EditTextWithAutoSummaryPreference.this.setText("");
            }

        }.execute();
    }

    /**
     * This affects only later summaries; the summary on screen changes at the next setText.
     */
    public final void setEmptySummary(String emptySummary) {
        this.emptySummary = emptySummary;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        // TextUtils.isEmpty treats null and "" alike, so both show emptySummary.
        super.setSummary(!TextUtils.isEmpty(text) ? TemplateBuilder.create(summaryTemplate).withValue("value", text).build() : emptySummary);
    }
}
