package net.selnono.callthroughassistant;

/*
 * Marker interface for call-related components like the call log cleaner
 */
public interface CallAware extends CallEventBase {

}
