/*
 * Stand-in for the protobuf runtime's base of messages that keep unknown fields, under the shrunk
 * name that the messages in bf and bh extend. Unknown fields are kept in I and written back.
 */
package com.google.android.gms.c;

import java.io.IOException;

public abstract class bt<M extends bt<M>> extends bz {
    /** The unknown fields read so far, null while there are none. */
    protected bv I;

    /** Keeps the field that starts with the tag just read; false at the end of a group. */
    protected final boolean a(br input, int tag) throws by {
        try {
            int start = input.i();
            if (!input.buffer.skipField(tag)) {
                return false;
            }
            if (I == null) {
                I = new bv();
            }
            I.a(tag, input.buffer.getData(start, input.i() - start));
            return true;
        } catch (IOException e) {
            throw br.fail(e);
        }
    }

    @Override
    public void a(bs output) throws bs.a {
        if (I != null) {
            output.write(I.b());
        }
    }

    @Override
    protected int b() {
        return I == null ? 0 : I.b().length;
    }
}
