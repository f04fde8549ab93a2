/*
 * A filterable adapter whose items are the list returned by an OptionSource, keeping that source
 * for later lookups by ID.
 */
package net.selnono.callthroughassistant.tools.searchable;

import android.content.Context;

import java.util.List;

public abstract class SourceAdapter<T> extends FilterableArrayAdapter<T> {

    protected OptionSource<?,? extends T> source;

    @SuppressWarnings("unchecked")
    public SourceAdapter(Context context, OptionSource<?,? extends T> source, Matcher<T> filterMatcher) {
        // The source's own list is used directly, so adapter changes such as sort alter it in
        // place.
        super(context, (List<T>) source.getOptions(), filterMatcher);
        this.source = source;
    }
    public final OptionSource<?, ? extends T> getSource() {
        return source;
    }
}
