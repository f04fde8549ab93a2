/*
 * Text preference row that adds a delete icon as its widget; clicks on the icon go to
 * deleteListener, separate from the row itself.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import net.selnono.callthroughassistant.R;

public final class EditTextWithDeletePreference extends EditTextWithAutoSummaryPreference {
    
    /**
     * Read only when the row is bound, so assign it before the preference is shown.
     */
    public View.OnClickListener deleteListener;

    public EditTextWithDeletePreference(Context context) {
        super(context, null);
        setWidgetLayoutResource(R.layout.pref_widget_delete);
    }

    @Override protected final void onBindView(View view) {
        super.onBindView(view);
        ImageView deleteView = (ImageView) view.findViewById(R.id.icon_delete);    
        // Skipped when the icon view is absent or deleteListener is null.
        if (deleteView instanceof ImageView && deleteListener != null)
            deleteView.setOnClickListener(deleteListener);
    }
}
