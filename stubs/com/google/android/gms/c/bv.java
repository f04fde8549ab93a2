/*
 * Stand-in for the protobuf runtime's unknown-field store, the type of bt.I: the unknown fields
 * as they were read, tag and data, in their order.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class bv {
    private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

    void a(int tag, byte[] data) throws IOException {
        byte[] tagBytes = new byte[CodedOutputByteBufferNano.computeRawVarint32Size(tag)];
        CodedOutputByteBufferNano.newInstance(tagBytes).writeRawVarint32(tag);
        fields.write(tagBytes);
        fields.write(data);
    }

    /** True while no unknown field is kept. */
    public boolean a() {
        return fields.size() == 0;
    }

    byte[] b() {
        return fields.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof bv && Arrays.equals(b(), ((bv) o).b());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(b());
    }
}
