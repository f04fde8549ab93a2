/*
 * A drop-down adapter over CountryRepository's countries, sorted by display name when constructed.
 * The filter accepts a country whose lowercased name or any word of it starts with the constraint,
 * or whose calling code does. Rows show the name and "+code" in a two-text layout, or the name
 * alone when the row is a plain TextView.
 */
package net.selnono.callthroughassistant.tools.searchable.country;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Comparator;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.tools.AppUtils;
import net.selnono.callthroughassistant.tools.searchable.SourceAdapter;

public final class CountryAdapter extends SourceAdapter<Country> implements CallAware {

    public CountryAdapter(Context context) {
        super(context, CountryRepository.INSTANCE, new Matcher<Country>() {
            @Override
            public final boolean matches(Country item, String constraint) {
                final String lowerName = item.name.toLowerCase();
                if (lowerName.startsWith(constraint) || String.valueOf(item.callingCode).startsWith(constraint)) return true;

                for (String word : lowerName.split(" ")) {
                    if (word.startsWith(constraint)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // String.compareTo orders by character code, not by locale collation, so "Åland Islands"
        // sorts after "Zimbabwe". Because the adapter holds the repository's list, this sorts the
        // shared list in place.
        sort(new Comparator<Country>() {
            @Override
            public final int compare(Country c1, Country c2) {
                return c1.name.compareTo(c2.name);
            }
        });
    }

    @Override
    public final View createView(int position, View convertView, ViewGroup parent, int resourceId) {
        // A recycled row is reused; only a missing one is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, parent, false);
        }

        TextView name, extension;
        try {
            if (convertView instanceof TextView) {
                // Lightweight implementation
                name = (TextView) convertView;
                extension = null;
            } else {
                // A failed cast of text1 or text2 throws ClassCastException, which is logged and
                // rethrown as IllegalStateException.
                name = (TextView) convertView.findViewById(android.R.id.text1);
                extension = (TextView) convertView.findViewById(android.R.id.text2);
            }
        } catch (ClassCastException e) {
            AppUtils.logErrorWithContext(getContext(), e, "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Country country = getItem(position);
        if (name != null) {
            name.setText(country.name);
        }
        if (extension != null) {
            extension.setText("+" + country.callingCode);
            // The calling code row is made visible even if the layout hides it by default.
            extension.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
