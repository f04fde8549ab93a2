/*
 * An ArrayAdapter that keeps two lists: objects, the full data, and visibleObjects, the filtered
 * part that positions and counts refer to. Both start as the same list passed in, so mutations
 * show at once until the first filter result replaces visibleObjects with a new list. Mutators
 * change objects under lock and then notify, unless notifications are off. ItemFilter copies
 * objects under the same lock on a worker thread and keeps the items the Matcher accepts.
 * Subclasses build rows in createView.
 */
package net.selnono.callthroughassistant.tools.searchable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.selnono.callthroughassistant.R;

public abstract class FilterableArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * ItemFilter passes the constraint already lowercased, so matches should compare it against
     * lowercase text.
     */
    public interface Matcher<T> {
        boolean matches(T item, String constraint);
    }

    /**
     * Every notifyDataSetChanged resets this to true, so setNotifyOnChange(false) covers only the
     * changes up to the next notification.
     */
    protected boolean notifyOnChange = true;
    /**
     * Guards objects between the mutators and the copies taken by the filtering thread.
     */
    protected final Object lock = new Object();
    protected Filter filter;
    protected LayoutInflater inflater;
    protected List<T> visibleObjects;
    protected List<T> objects;
    protected Matcher<T> matcher;
    protected int resource;
    protected int dropDownResource;

    public FilterableArrayAdapter(Context context, List<T> data, Matcher<T> filterMatcher) {
        // The same fixed layout serves both normal and drop-down rows.
        super(context, R.layout.dropdown_item_country, data);
        this.objects = data;
        this.visibleObjects = data;
        this.matcher = filterMatcher;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dropDownResource = resource = R.layout.dropdown_item_country;
    }

    /**
     * The change goes to objects, or to visibleObjects if objects is null. Once a filter has run,
     * visibleObjects is a separate list, so the new item shows only after the next filtering.
     */
    @Override
    public void add(T object)
    {
        synchronized (lock) {
            (objects != null ? objects : visibleObjects).add(object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            (objects != null ? objects : visibleObjects).addAll(collection);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addAll(T... items) {
        synchronized (lock) {
            Collections.addAll((objects != null ? objects : visibleObjects), items);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void clear()
    {
        synchronized (lock) {
            (objects != null ? objects : visibleObjects).clear();
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    /**
     * resourceId is resource for getView and dropDownResource for getDropDownView.
     */
    protected abstract View createView(int position, View convertView, ViewGroup parent, int resourceId);

    @Override
    public int getCount() {
        // Counts only the visible items, so getItem and getPosition positions index the filtered
        // list.
        return visibleObjects.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, dropDownResource);
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and reused by every caller.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public T getItem(int position) {
        return visibleObjects.get(position);
    }

    @Override
    public int getPosition(T item) {
        // Returns -1 for an item that is absent or filtered out.
        return visibleObjects.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup
            parent) {
        return createView(position, convertView, parent, resource);
    }

    @Override
    public void insert(T object, int index)
    {
        synchronized (lock) {
            (objects != null ? objects : visibleObjects).add(index, object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    @Override
    public void remove(T object)
    {
        synchronized (lock) {
            (objects != null ? objects : visibleObjects).remove(object);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public void sort(Comparator<? super T> comparator)
    {
        synchronized (lock) {
            Collections.sort((objects != null ? objects : visibleObjects), comparator);
        }
        if (notifyOnChange) notifyDataSetChanged();
    }

    final class ItemFilter extends Filter {
        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();

            ArrayList<T> resultValues;
            // An empty constraint yields a copy of all items, so from then on the visible list is
            // no longer the same list as objects.
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    resultValues = new ArrayList<T>(objects);
                }
            } else {
                final List<T> allValues;
                synchronized (lock) {
                    allValues = new ArrayList<>(objects);
                }
                // Lowercased with the default locale, so "Fr" is matched as "fr".
                final String filter = constraint.toString().toLowerCase();

                resultValues = new ArrayList<T>();
                for (T value : allValues) {
                    if (matcher.matches(value, filter)) {
                        resultValues.add(value);
                    }
                }
            }
            results.values = resultValues;
            results.count = resultValues.size();

            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. With zero results the adapter is invalidated instead of
            // changed.
            visibleObjects = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
