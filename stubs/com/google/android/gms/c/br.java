/*
 * Stand-in for the protobuf runtime's input buffer, under the shrunk name that bf and bh read
 * from; handed on to protobuf-javanano's CodedInputByteBufferNano.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

public final class br {
    final CodedInputByteBufferNano buffer;

    public br(byte[] data) {
        buffer = CodedInputByteBufferNano.newInstance(data);
    }

    static by fail(IOException e) {
        return e instanceof by ? (by) e : new by(e);
    }

    /** Reads a tag, 0 at the end of the input or of the current limit. */
    public int a() throws by {
        try {
            return buffer.readTag();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a length-delimited message into msg. */
    public void a(bz msg) throws by {
        try {
            int oldLimit = buffer.pushLimit(buffer.readRawVarint32());
            msg.a(this);
            buffer.checkLastTagWas(0);
            buffer.popLimit(oldLimit);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public boolean b() throws by {
        try {
            return buffer.readBool();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Limits reading to the next length bytes; returns the limit to restore with c(int). */
    public int b(int length) throws by {
        try {
            return buffer.pushLimit(length);
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public String c() throws by {
        try {
            return buffer.readString();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public void c(int oldLimit) {
        buffer.popLimit(oldLimit);
    }

    public int d() throws by {
        try {
            return buffer.readInt32();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Goes back to a position taken with i(). */
    public void d(int position) {
        buffer.rewindToPosition(position);
    }

    public long e() throws by {
        try {
            return buffer.readInt64();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads four little-endian bytes (a fixed32 or float field). */
    public int f() throws by {
        try {
            return buffer.readRawLittleEndian32();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads eight little-endian bytes (a fixed64 or double field). */
    public long g() throws by {
        try {
            return buffer.readRawLittleEndian64();
        } catch (IOException e) {
            throw fail(e);
        }
    }

    public int h() {
        return buffer.getBytesUntilLimit();
    }

    public int i() {
        return buffer.getPosition();
    }
}
