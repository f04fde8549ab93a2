/*
 * An item shown by a label that carries a typed value, such as an ID.
 */
package net.selnono.callthroughassistant.tools.searchable;

public interface Option<I> {
    String getLabel();
    I getValue();
}
