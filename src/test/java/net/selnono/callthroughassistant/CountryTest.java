/*
 * Checks that countries come from the phone number library's regions. It also checks that the
 * adapter's filter finds a country by part of its name or by its calling code, with each row
 * showing the name and the plus-prefixed code.
 */
package net.selnono.callthroughassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import net.selnono.callthroughassistant.tools.searchable.country.Country;
import net.selnono.callthroughassistant.tools.searchable.country.CountryAdapter;
import net.selnono.callthroughassistant.tools.searchable.country.CountryRepository;

public class CountryTest extends HostTest {

    /**
     * Filtering runs off the main thread and posts its result. This loop polls up to 250 times, 20
     * ms apart (about 5 s), idling the main looper until the listener sets done.
     */
    private static void filter(CountryAdapter adapter, String text) throws Exception {
        final boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void countriesComeFromThePhoneNumberLibraryAndAreSearchedByNameOrCode() throws Exception {
        Country germany = CountryRepository.findByCode("DE");
        assertEquals("Germany (+49)", germany.getLabel());
        assertTrue(CountryRepository.INSTANCE.getOptions().size() > 200);
        CountryAdapter adapter = new CountryAdapter(app);
        filter(adapter, "germ");
        assertEquals(1, adapter.getCount());
        assertEquals(germany, adapter.getItem(0));
        filter(adapter, "kingdom");
        assertEquals("United Kingdom", adapter.getItem(0).name);
        filter(adapter, "49");
        assertEquals(germany, adapter.getItem(0));
        View row = adapter.getView(0, null, null);
        assertEquals("Germany", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("+49", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
