/*
 * Stand-in for the protobuf runtime's message base class, under the shrunk name that the
 * messages in bf and bh extend. The wire work is handed on to protobuf-javanano (see br, bs).
 */
package com.google.android.gms.c;

public abstract class bz {
    /** Cached serialized size, -1 until computed. */
    protected volatile int J = -1;

    /** Merges the fields read from the input into this message. */
    public abstract bz a(br input) throws by;

    /** Writes this message to the output. */
    public abstract void a(bs output) throws bs.a;

    /** The number of bytes that a(bs) writes. */
    protected abstract int b();
}
