/*
 * A MultiSelectListPreference that sends every summary, from any caller, through summaryTemplate
 * under the name "value". A null or empty summary shows emptySummary instead, which is the summary
 * declared at construction or a single space.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.tools.TemplateBuilder;

public class MultiSelectListWithAutoSummaryPreference extends MultiSelectListPreference implements CallAware {

    public MultiSelectListWithAutoSummaryPreference(Context context) {
        this(context, null);
    }

    public MultiSelectListWithAutoSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptySummary = getSummary() != null ? getSummary().toString() : " ";
    }

    protected String emptySummary = " ";
    protected String summaryTemplate = "{value}";

    @Override
    public void setSummary(CharSequence text) {
        // A non-null CharSequence is flattened with toString before filling the template, so any
        // text styling is lost.
        super.setSummary(!TextUtils.isEmpty(text) ? TemplateBuilder.create(summaryTemplate).withValue("value", text.toString()).build() : emptySummary);
    }
}
