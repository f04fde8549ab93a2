/*
 * Round-trips the nano protobuf classes of bh and bf through MessageNano and checks that equality
 * survives. It also checks that a repeated long field accepts both packed and unpacked encodings.
 * Finally, it checks that a field a message does not know is kept and written back byte for byte.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class ProtobufTest {

    private static byte[] write(MessageNano message) {
        return MessageNano.toByteArray(message);
    }

    /**
     * mergeFrom fills the passed instance and returns it, so callers hand in a fresh message to
     * get only what the bytes hold.
     */
    private static <M extends MessageNano> M read(M message, byte[] bytes) throws Exception {
        return MessageNano.mergeFrom(message, bytes);
    }

    @Test
    public void messagesOfEveryFieldKindRoundTrip() throws Exception {
        bh.c c = new bh.c();
        c.a = "x";
        c.c = 9L;
        c.d = 1.5f;
        c.e = 2.25;
        bh.b b = new bh.b();
        b.a = new bh.c[] {c};
        b.b = "b";
        b.e = 3;
        bh.g g = new bh.g();
        g.a = -1L;
        g.e = 0.5f;
        g.f = -1.0;
        bh.a a = new bh.a();
        a.a = 2;
        a.b = new bh.f();
        a.b.a = new long[] {1, -2, 300};
        a.b.b = new long[] {5};
        a.d = false;
        bh.e e = new bh.e();
        e.a_4 = 1;
        e.d = -5L;
        e.i = "text";
        e.t = true;
        e.G = 1L << 40;
        e.b_3 = new bh.b[] {b};
        e.c = new bh.g[] {g};
        e.A = new bh.a[] {a};
        bh.d root = new bh.d();
        // The second bh.e is left untouched, to check that an element at its defaults still comes
        // back as its own array entry.
        root.a = new bh.e[] {e, new bh.e()};
        bh.d back = read(new bh.d(), write(root));
        assertEquals(root, back);
        // 300 is above 127 and so needs a multi-byte varint. It is read back through four levels
        // of nesting.
        assertEquals(300, back.a[0].A[0].b.a[2]);

        bf.f f = new bf.f();
        f.a = 3;
        f.b = "s";
        f.c = true;
        f.d = new String[] {"p", "q"};
        bf.c fc = new bf.c();
        fc.a = f;
        fc.c = false;
        bf.d fd = new bf.d();
        fd.a = 4;
        fd.e = "e";
        fc.b = fd;
        bf.b fb = new bf.b();
        fb.c_3 = new bf.c[] {fc};
        fb.e = fd;
        bf.e fe = new bf.e();
        fe.b = "e";
        fe.c = fc;
        bf.a fa = new bf.a();
        fa.a = 7;
        fa.c = new bf.b[] {fb};
        fa.b_3 = new bf.e[] {fe};
        assertEquals(fa, read(new bf.a(), write(fa)));
    }

    @Test
    public void packedAndUnpackedLongsAppend() throws Exception {
        // Field 1 arrives first as a lone value and then as a packed run. Both append in wire
        // order, which is why three values come back for it.
        bh.f f = read(new bh.f(), new byte[] {8, 7, 10, 2, 1, 2, 16, 4});
        assertArrayEquals(new long[] {7, 1, 2}, f.a);
        assertArrayEquals(new long[] {4}, f.b);
    }

    @Test
    public void unknownFieldsSurviveTheRoundTrip() throws Exception {
        bf.f f = new bf.f();
        f.b = "known";
        byte[] known = write(f);
        // field 25 as a varint holding 42, which bf.f does not know
        byte[] input = java.util.Arrays.copyOf(known, known.length + 3);
        input[known.length] = (byte) 0xC8;
        input[known.length + 1] = 0x01;
        input[known.length + 2] = 42;
        bf.f back = read(new bf.f(), input);
        // The parsed copy also carries the extra field's bytes, so it no longer equals the message
        // it was built from.
        assertNotEquals(f, back);
        // Writing the copy again reproduces the input exactly, with the unknown field after the
        // known one.
        assertArrayEquals(input, write(back));
    }
}
