/*
 * Supplies the full option list and looks up a single option by its ID.
 */
package net.selnono.callthroughassistant.tools.searchable;

import java.util.List;

public interface OptionSource<I, T extends Option<? extends I>> {
    List<T> getOptions();
    T findOption(I id);
}
