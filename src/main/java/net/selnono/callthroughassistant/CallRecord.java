/*
 * Holds one call placed through the app: the string actually dialed, the parsed number the user
 * typed, and when the record was made, so CallLogCleaner can later find that call in the call log
 * and rewrite its number.
 */
package net.selnono.callthroughassistant;

import java.util.Calendar;

/**
 * Used to remember calls made via Callthrough Assistant.
 */
public final class CallRecord {

    public CallRecordStack stack;    
    public String number;
    public com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber;
    /**
     * Milliseconds taken when the public constructor runs; a call log entry matches only if its
     * date lies within 5000 ms of this.
     */
    public long timestamp;

    public CallRecord(final CallRecordStack stack, final String number, final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
    	this(stack, number, phoneNumber, Calendar.getInstance().getTimeInMillis());
    }
    
    private CallRecord(final CallRecordStack stack, final String number, final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber, final long timestamp) {
    	this.stack = stack;
    	this.number = number;
    	this.phoneNumber = phoneNumber;
    	this.timestamp = timestamp;
    }

    public String toString() {
    	// Reads as the typed number, the dialed string, then the time formatted as MM/dd/yy
    	// HH:mm:ss.
    	return phoneNumber.getRawInput()+" -> "+number+" @"+CallLogCleaner.formatDate(timestamp);
    }
}
