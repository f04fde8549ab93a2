/*
 * A country option. Its value is the region code, and its label, also given by toString, reads,
 * for example, "France (+33)".
 */
package net.selnono.callthroughassistant.tools.searchable.country;

import net.selnono.callthroughassistant.tools.searchable.Option;

public final class Country implements Option<String> {
    public String code;
    public String name;
    public Integer callingCode;

    @Override
    public final String getLabel() {
        return name + " (+" + callingCode + ")";
    }

    @Override
    public final String getValue() {
        return code;
    }

    @Override
    public final String toString() {
        return getLabel();
    }

}
