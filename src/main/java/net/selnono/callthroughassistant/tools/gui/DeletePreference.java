/*
 * Plain preference row whose widget area shows a delete icon and forwards clicks on it to
 * deleteListener.
 */
package net.selnono.callthroughassistant.tools.gui;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import net.selnono.callthroughassistant.R;

public final class DeletePreference extends Preference {
    
     /**
      * Read only in onBindView, so it must be set before the row is bound; a later assignment
      * takes effect on the next bind.
      */
     public View.OnClickListener deleteListener;

    public DeletePreference(Context context) {
        super(context, null);
        setWidgetLayoutResource(R.layout.pref_widget_delete);
    }

    @Override protected final void onBindView(View view) {
        super.onBindView(view);
        ImageView deleteView = (ImageView) view.findViewById(R.id.icon_delete);    
        // Nothing is wired when the layout has no icon_delete view or no listener has been set.
        if (deleteView instanceof ImageView && deleteListener != null)
            deleteView.setOnClickListener(deleteListener);
    }
}
