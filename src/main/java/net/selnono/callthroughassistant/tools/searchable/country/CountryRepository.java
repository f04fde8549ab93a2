/*
 * Builds the country list once and serves it as a process-wide source of options. A loader thread
 * takes the phone number library's supported regions that are also ISO countries. It names each in
 * the default locale at build time and adds its calling code. loadCountries starts that thread if
 * needed and blocks the caller until the list exists. Lookups by code scan that list.
 */
package net.selnono.callthroughassistant.tools.searchable.country;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.selnono.callthroughassistant.CallAware;
import net.selnono.callthroughassistant.tools.searchable.OptionSource;

public final class CountryRepository implements CallAware, OptionSource<String, Country> {

    /**
     * getOptions returns the same list object to every caller, so one adapter's sorting reorders
     * it for all.
     */
    public static CountryRepository INSTANCE = new CountryRepository();

    /**
     * The match is exact and case-sensitive. Codes come from Locale's ISO list, which is
     * uppercase, so "fr" finds nothing and the method returns null.
     */
    public static Country findByCode(String code) {
        for (Country c : loadCountries()) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    // Builds the country list from the regions known to the phone number library
    public static Thread loader = new Thread() {
        public final void run() {
            com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            // Copied into an ArrayList because retainAll must be able to remove from it.
            List<String> codes = new ArrayList<String>(Collections.unmodifiableSet(util.getSupportedRegions()));
            List<String> isoCountries = Arrays.asList(Locale.getISOCountries());
            // Drops any supported region that Locale does not list as an ISO country code.
            codes.retainAll(isoCountries);

            Locale localDefault = Locale.getDefault();

            ArrayList<Country> list = new ArrayList<Country>();
            for (String currentCountryCode : codes) {
                Country country = new Country();
                country.code = currentCountryCode;
                // For example, "DE" is named "Germany" under an English default locale and
                // "Allemagne" under a French one. Later locale changes do not rename the entries.
                country.name = new Locale("", currentCountryCode).getDisplayCountry(localDefault);
                country.callingCode = util.getCountryCodeForRegion(currentCountryCode);
                list.add(country);
            }
            // The list is published with one volatile write after it is complete, so readers never
            // see a partly filled list.
            countries = list;
        }
    };

    public volatile static List<Country> countries;

    /**
     * synchronized makes concurrent callers wait in turn. A Thread can start only once, so it is
     * started only while NEW, and join returns at once once the loader has finished.
     */
    private static synchronized List<Country> loadCountries() {
        if (countries == null) {
            // Starts the loader unless it was started before, then waits, so the calling thread
            // blocks until the list is built.
            if (loader.getState() == Thread.State.NEW) {
                loader.start();
            }
            try {
                loader.join();
            } catch (InterruptedException e) {
                Log.e("CallThroughAssistant", "getCountries\n" + e.toString(), e);
            }
        }
        return countries;
    }

    @Override
    public final List<Country> getOptions() {
        return loadCountries();
    }

    @Override
    public final Country findOption(String byCode) {
        return findByCode(byCode);
    }

}
