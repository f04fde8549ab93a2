/*
 * Positions in these arrays matter, because resource arrays are indexed in parallel with them, so
 * change both together.
 */
package net.selnono.callthroughassistant;

/**
 * Constants shared by the call-related components: the parameter keys that
 * CallInterceptor.formatDialNumber understands, and the names of the phone number library's
 * number types. R.array.array_callthrough_attr_type_names and array_phone_number_type_names
 * hold their display names in the same order.
 */
public interface CallEventBase {

    String[] array_callthrough_attr_type = {"wait", "pause", "tel", "freetext", "hash"};

    /**
     * The spelling follows the library's number-type names, which rules store as values such as
     * MOBILE or FIXED_LINE.
     */
    String[] phoneTypeValues = {"FIXED_LINE", "MOBILE", "FIXED_LINE_OR_MOBILE", "TOLL_FREE",
            "PREMIUM_RATE", "SHARED_COST", "VOIP", "PERSONAL_NUMBER", "PAGER", "UAN", "VOICEMAIL",
            "UNKNOWN"};
}
