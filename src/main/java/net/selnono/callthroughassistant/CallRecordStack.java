package net.selnono.callthroughassistant;

import android.util.Log;

import java.util.Stack;

/**
 * Special Stack, which is implemented as a singleton.
 * It is needed to have one Stack which saves the callrecords which are applied during a phonecall.
 * Instances of the Singleton of this class are never equal in different VMs.
 */
public final class CallRecordStack extends Stack<CallRecord> {

	/**
	 * Singleton Variable (CallRecordStack object instance)
	 */
	private static CallRecordStack instance;

    /**
     * Private constructor prevents instantiation from other classes 
     */
	private CallRecordStack(){
	}
    
    /**
     * Lazy and not synchronized, so there is one instance per process. Callers share it between
     * recording and onChange.
     */
    public static CallRecordStack getInstance(){
    	if(instance == null){
    		instance = new CallRecordStack();
    	}
    	return instance;
    }
    
    /**
     * Creates a CallRecord and pushes it onto the stack
     * @param number - Special format saved phonenumber
     * @param phoneNumber - PhoneNumber which had been typed in
     */
    public static void recordCall(final String number, final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
    	instance = getInstance();
        CallRecord record = new CallRecord(instance, number, phoneNumber);
        Log.i("CallRecord added", record.toString());
        // add places the record on top, the same as push, so pop in CallLogCleaner returns the
        // most recent call first.
        instance.add(record);
    }
}
