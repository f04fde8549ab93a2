/*
 * Stand-in for the protobuf runtime's wire-format helpers, under the shrunk name that bf and bh
 * use; handed on to protobuf-javanano's WireFormatNano.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class cc {
    public static final long[] f = WireFormatNano.EMPTY_LONG_ARRAY;
    public static final String[] j = WireFormatNano.EMPTY_STRING_ARRAY;

    /** Counts the run of fields with this tag that starts at the current one, leaving the position. */
    public static int a(br input, int tag) throws by {
        try {
            return WireFormatNano.getRepeatedFieldArrayLength(input.buffer, tag);
        } catch (IOException e) {
            throw br.fail(e);
        }
    }
}
