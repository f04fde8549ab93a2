/*
 * Stand-in for the protobuf runtime's internal helpers, under the shrunk name that bf and bh
 * use; handed on to protobuf-javanano's InternalNano.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.InternalNano;

public final class bx {
    /** Lock for the lazily made empty arrays. */
    public static final Object c = InternalNano.LAZY_INIT_LOCK;

    public static boolean a(long[] x, long[] y) {
        return InternalNano.equals(x, y);
    }

    public static boolean a(Object[] x, Object[] y) {
        return InternalNano.equals(x, y);
    }

    public static int a(long[] x) {
        return InternalNano.hashCode(x);
    }

    public static int a(Object[] x) {
        return InternalNano.hashCode(x);
    }
}
