/*
 * Stand-in for the protobuf runtime's output buffer and size functions, under the shrunk name
 * that bf and bh write to; handed on to protobuf-javanano's CodedOutputByteBufferNano.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class bs {
    /** Thrown when the output can't be written, as when the buffer is too small. */
    public static final class a extends IOException {
        a(IOException cause) {
            super(cause.getMessage(), cause);
        }
    }

    private final CodedOutputByteBufferNano buffer;

    public bs(byte[] data) {
        buffer = CodedOutputByteBufferNano.newInstance(data);
    }

    public void a(int field, int value) throws a {
        try {
            buffer.writeInt32(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, long value) throws a {
        try {
            buffer.writeInt64(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void b(int field, long value) throws a {
        try {
            buffer.writeUInt64(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, boolean value) throws a {
        try {
            buffer.writeBool(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, float value) throws a {
        try {
            buffer.writeFloat(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, double value) throws a {
        try {
            buffer.writeDouble(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, String value) throws a {
        try {
            buffer.writeString(field, value);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    public void a(int field, bz value) throws a {
        try {
            buffer.writeTag(field, 2); // wire type 2: length-delimited
            buffer.writeRawVarint32(value.b());
            value.a(this);
        } catch (a e) {
            throw e;
        } catch (IOException e) {
            throw new a(e);
        }
    }

    void write(byte[] raw) throws a {
        try {
            buffer.writeRawBytes(raw);
        } catch (IOException e) {
            throw new a(e);
        }
    }

    /** Size of a tag. */
    public static int a(int field) {
        return CodedOutputByteBufferNano.computeTagSize(field);
    }

    /** Size of a string without its tag. */
    public static int a(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    /** Size of an int64 without its tag. */
    public static int a(long value) {
        return CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
    }

    public static int b(int field, int value) {
        return CodedOutputByteBufferNano.computeInt32Size(field, value);
    }

    public static int b(int field, String value) {
        return CodedOutputByteBufferNano.computeStringSize(field, value);
    }

    public static int c(int field, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(field, value);
    }

    public static int c(int field, bz value) {
        int size = value.b();
        value.J = size;
        return a(field) + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }
}
