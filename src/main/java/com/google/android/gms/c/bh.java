/*
 * Defines a family of protobuf nano messages nested in one another: d holds a list of e, e holds
 * lists of b, g and a plus many optional scalars, b holds a list of c, a holds two f messages, and
 * f holds two lists of longs. Each class parses itself in mergeFrom by switching on wire tags and
 * serializes itself in writeTo, whose output length computeSerializedSize must predict exactly,
 * since the length prefix written before a nested message comes from that size. Optional scalars
 * are boxed, and null means absent. Repeated fields are arrays that parsing replaces with longer
 * copies. Tags with no case go to the inherited unknown-field store and are written back after the
 * known fields, and equals and hashCode cover the known fields and that store.
 */
package com.google.android.gms.c;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The interface declares no methods of its own; it only groups the message classes, which callers
 * reach as bh.c, bh.d and so on.
 */
public interface bh {
    /**
     * Message with five optional fields numbered 1 to 5: two strings, a long, a float and a double.
     * A null field is absent, so it is neither written nor counted in computeSerializedSize().
     */
    public static final class c extends ExtendableMessageNano<c> {
        /**
         * Holds the array that emptyArray() hands out. It stays null until the first request and
         * is never replaced after that.
         */
        private static volatile c[] f;
        /**
         * Field numbers follow declaration order here: a is field 1 and e is field 5, as the tags
         * in mergeFrom and the numbers in writeTo show. Boxed types let null mean absent, so a
         * present zero or empty string is still written.
         */
        public String a = null;
        public String b = null;
        public Long c = null;
        public Float d = null;
        public Double e = null;

        /**
         * Starts with no unknown fields and cachedSize -1, the nano runtime's marker that the
         * serialized size has not been computed yet, so the first size query runs
         * computeSerializedSize.
         */
        public c() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Double-checked locking on InternalNano.LAZY_INIT_LOCK. Because f is volatile, a thread
         * that sees it non-null also sees the finished array, and the second null check stops two
         * threads from each allocating one. Every caller shares the one zero-length array. It has
         * no slots to write into, and parsing always builds a new array rather than writing into
         * the old one.
         */
        public static c[] emptyArray() {
            if (f == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (f == null) {
                        f = new c[0];
                    }
                }
            }
            return f;
        }

        /**
         * Each tag is the field number times eight plus the wire type. So 10 and 18 are fields 1
         * and 2 as length-delimited strings, 24 is field 3 as a varint, 37 is field 4 with a fixed
         * 4-byte payload and 41 is field 5 with a fixed 8-byte payload. A field that arrives with
         * another wire type, such as field 4 as a varint, matches no case and goes to the
         * unknown-field store.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tags until one is 0 or storeUnknownField refuses a tag. A field seen twice
            // keeps only the later value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.a = input.readString();
                        continue;
                    case 18:
                        this.b = input.readString();
                        continue;
                    case 24:
                        // readInt64 reads the varint as a signed 64-bit value. writeTo writes it
                        // back with writeUInt64, which emits the same varint bytes, so the bit
                        // pattern round-trips unchanged even for negative values.
                        this.c = Long.valueOf(input.readInt64());
                        continue;
                    case 37:
                        // The four little-endian bytes are reinterpreted as float bits rather than
                        // converted numerically, so -0.0f stays distinct from 0.0f after a round
                        // trip.
                        this.d = Float.valueOf(Float.intBitsToFloat(input.readRawLittleEndian32()));
                        continue;
                    case 41:
                        // Same bit reinterpretation as for d, over eight bytes into a double.
                        this.e = Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64()));
                        continue;
                    default:
                        // A tag with no case is passed to storeUnknownField. If that returns false,
                        // parsing stops and the message is returned with whatever fields were
                        // already set.
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Fields go out in ascending field number, each only when non-null, and super.writeTo
         * appends the stored unknown fields last. A parsed message therefore re-serializes
         * unrecognized fields after all known ones, whatever their position in the original input.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null) {
                output.writeString(1, this.a);
            }
            if (this.b != null) {
                output.writeString(2, this.b);
            }
            if (this.c != null) {
                // writeUInt64 and computeInt64Size agree on the length because both cover the raw
                // 64-bit varint. A negative value takes 10 bytes either way.
                output.writeUInt64(3, this.c.longValue());
            }
            if (this.d != null) {
                // writeFloat emits the tag and four fixed bytes whatever the value is, which is
                // why the size computation adds a constant 4 for this field.
                output.writeFloat(4, this.d.floatValue());
            }
            if (this.e != null) {
                output.writeDouble(5, this.e.doubleValue());
            }
            super.writeTo(output);
        }

        /**
         * Adds the size of each present field to super.computeSerializedSize(), using exactly the
         * null tests in writeTo. Any change to what writeTo writes must be matched here.
         */
        @Override
        protected final int computeSerializedSize() {
            // Starts from the size the superclass reports for the stored unknown fields, then adds
            // each present field's tag and payload.
            int b = super.computeSerializedSize();
            if (this.a != null) {
                b += CodedOutputByteBufferNano.computeStringSize(1, this.a);
            }
            if (this.b != null) {
                b += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (this.c != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
            }
            if (this.d != null) {
                // A fixed32 payload is always 4 bytes, so only the tag size varies. Field 4's tag
                // value 32 fits in one varint byte, giving 5 bytes in total.
                b += CodedOutputByteBufferNano.computeTagSize(4) + 4;
            }
            // The last field is folded into the return. Field 5's tag takes one byte and the
            // double 8 more, so a present e adds 9.
            if (this.e == null) {
                return b;
            }
            return b + (CodedOutputByteBufferNano.computeTagSize(5) + 8);
        }

        /**
         * Compares each field null-safely: two nulls match, a null and a value do not, and
         * otherwise the boxed equals decides. Float.equals and Double.equals compare bit patterns,
         * so NaN equals NaN here while 0.0 and -0.0 differ. Any mismatch returns false at once,
         * before the unknown fields are looked at.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof c)) {
                return false;
            }
            c other = (c) o;
            if (this.a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!this.a.equals(other.a)) {
                return false;
            }
            if (this.b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!this.b.equals(other.b)) {
                return false;
            }
            if (this.c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!this.c.equals(other.c)) {
                return false;
            }
            if (this.d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!this.d.equals(other.d)) {
                return false;
            }
            if (this.e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!this.e.equals(other.e)) {
                return false;
            }
            // Null and an empty container both mean no unknown fields, so either matches either.
            // hashCode adds 0 in both cases, keeping the two methods consistent.
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
            } else {
                return this.unknownFieldData.equals(other.unknownFieldData);
            }
        }

        /**
         * Uses the usual 31-multiplier chain seeded with the class name hash plus 527, so the
         * class itself takes part in the hash. Each null field adds 0. The fields and unknown data
         * used are exactly those equals compares, so equal messages hash alike, and int overflow
         * simply wraps.
         */
        @Override
        public final int hashCode() {
            int i = 0;
            int hashCode = (((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31;
            if (this.e != null) {
                i = this.e.hashCode();
            }
            // Adding e before the final multiply places it in the chain just as one long
            // expression would. Worked case: with every field null and no unknown fields the
            // result is (nameHash + 527) * 31^6, in wrapping int arithmetic.
            i = ((hashCode + i) * 31) + (this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? 0 : this.unknownFieldData.hashCode());
            return i;
        }
    }

    /**
     * Message whose only field is a repeated field 1 of e messages. The array starts as the shared
     * zero-length array from e.emptyArray().
     */
    public static final class d extends ExtendableMessageNano<d> {
        /**
         * Starts as the shared empty array, so writeTo, computeSerializedSize and equals see zero
         * elements rather than null. Parsing copies into a fresh array, so the shared one is never
         * written.
         */
        public e[] a = e.emptyArray();

        /**
         * Same initial state as c: no unknown fields and no cached size.
         */
        public d() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Only tag 10, field 1 as a length-delimited message, has a case. Every other tag goes to
         * the unknown-field store, and a false return from that store ends parsing with the
         * entries read so far. A tag of 0, which readTag returns at the end of the input, ends
         * parsing normally.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag != 10) {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // getRepeatedFieldArrayLength counts the run of consecutive tag-10 records,
                    // starting with the one just read, and rewinds the input, so the array grows
                    // once per run. Example: two entries already held and a run of three give
                    // count 3 and a new array of 5.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // A null array can only come from a caller assigning null to the public field.
                    // It counts as length 0, so the parsed entries start at index 0.
                    int length = this.a == null ? 0 : this.a.length;
                    e[] items = new e[(count + length)];
                    if (length != 0) {
                        // Existing entries are copied first, so merging appends to the list rather
                        // than replacing it.
                        System.arraycopy(this.a, 0, items, 0, length);
                    }
                    // Fills all but the last new slot, reading a tag after each one. The last slot
                    // is filled below with no tag read after it, so the next tag is fetched by the
                    // outer loop. Slots below the old length keep the entries already
                    // present.
                    while (length < items.length - 1) {
                        // Continuing the example: length takes the values 2 and 3 here, each pass
                        // creating a fresh e, reading it, then consuming the next tag 10 of the
                        // run. That leaves length 4 for the final slot.
                        items[length] = new e();
                        input.readMessage(items[length]);
                        input.readTag();
                        length++;
                    }
                    items[length] = new e();
                    input.readMessage(items[length]);
                    // The field is switched to the new array only after every entry has been read.
                    // An IOException part-way through the run leaves the previous array in place.
                    this.a = items;
                }
            }
        }

        /**
         * Each entry is written as its own field-1 record, with a length prefix taken from that
         * entry's computed size, followed by the stored unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null && this.a.length > 0) {
                // Null entries in the array are skipped rather than written.
                // computeSerializedSize() skips the same entries, so the computed size matches.
                for (e item : this.a) {
                    if (item != null) {
                        output.writeMessage(1, item);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * For each non-null entry, adds the tag byte, the length prefix and the entry's own size,
         * as computeMessageSize reports them. These are added to the size of the unknown fields.
         */
        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a != null && this.a.length > 0) {
                for (e item : this.a) {
                    if (item != null) {
                        b += CodedOutputByteBufferNano.computeMessageSize(1, item);
                    }
                }
            }
            return b;
        }

        /**
         * Compares the array element by element through InternalNano.equals, then the unknown
         * fields, with null and empty treated alike.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof d)) {
                return false;
            }
            d other = (d) o;
            if (InternalNano.equals(this.a, other.a)) {
                return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
            } else {
                return false;
            }
        }

        /**
         * Same chain as the other classes: ((nameHash + 527) * 31 + array hash) * 31 +
         * unknown-field hash, with the operands of the first addition written the other way round.
         */
        @Override
        public final int hashCode() {
            return (((InternalNano.hashCode(this.a) + ((getClass().getName().hashCode() + 527) * 31)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()));
        }
    }

    /**
     * Message with known field numbers 1 to 36 except 15 and 27. It holds optional strings, 64-bit
     * and 32-bit integers and booleans, plus repeated b as field 2, g as field 3 and a as field
     * 29, and it is the element type of d's list. Names do not always follow field numbers: h
     * carries field 7 and g_3 carries field 26.
     */
    public static final class e extends ExtendableMessageNano<e> {
        /**
         * Holds the array that emptyArray() returns; it is null until first requested.
         */
        private static volatile e[] K;
        public Integer a_4 = null;
        /**
         * Each repeated field starts as its class's shared empty array, so code that loops over it
         * sees zero elements rather than null. writeTo and computeSerializedSize still guard
         * against null for callers that assign it.
         */
        public b[] b_3 = b.emptyArray();
        public g[] c = g.emptyArray();
        public Long d = null;
        public Long e = null;
        public Long f = null;
        /**
         * g_3 holds field 26 even though it is declared between f and h. Tag 208 in mergeFrom and
         * the number 26 in writeTo both agree with that.
         */
        public Long g_3 = null;
        /**
         * h holds field 7, read by tag 56.
         */
        public Long h = null;
        public String i = null;
        public String j = null;
        public String k = null;
        public String l = null;
        public Integer m = null;
        public String n = null;
        public String o = null;
        public String p = null;
        public Long q = null;
        public Long r = null;
        public String s = null;
        public Boolean t = null;
        public String u = null;
        public Long v = null;
        public Integer w = null;
        public String x = null;
        public String y = null;
        public Boolean z = null;
        public a[] A = a.emptyArray();
        public String B = null;
        public Integer C = null;
        public Integer D = null;
        public Integer E = null;
        public String F = null;
        public Long G = null;
        public Long H = null;

        /**
         * Same initial state as the other message classes.
         */
        public e() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Same lazily created, shared zero-length array as c.emptyArray(), guarded the same way.
         */
        public static e[] emptyArray() {
            if (K == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (K == null) {
                        K = new e[0];
                    }
                }
            }
            return K;
        }

        /**
         * Varint fields use wire type 0, for example 96 is field 12, and strings and messages use
         * wire type 2, for example 234 is field 29. Tags from 128 up, such as 130 for field 16,
         * take two bytes on the wire but arrive here as one int. The three message arrays grow by
         * the same count-then-fill scheme as in d.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.a_4 = Integer.valueOf(input.readInt32());
                        continue;
                    case 18: {
                        // Counts the run of consecutive tag-18 records. A record of another field
                        // in between splits the records into separate runs, and each run appends
                        // to b_3 in turn.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int length = this.b_3 == null ? 0 : this.b_3.length;
                        b[] items = new b[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.b_3, 0, items, 0, length);
                        }
                        // Each pass reads one b and consumes the following tag 18 of the run. The
                        // last slot is filled below without a tag read, leaving the next tag for
                        // the outer switch.
                        while (length < items.length - 1) {
                            items[length] = new b();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new b();
                        input.readMessage(items[length]);
                        // b_3 is assigned only after the whole run has parsed, so a failure
                        // mid-run leaves the old array.
                        this.b_3 = items;
                        continue;
                    }
                    case 26: {
                        // Same count-then-fill growth for repeated g, field 3, which appends to c.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int length = this.c == null ? 0 : this.c.length;
                        g[] items = new g[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.c, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new g();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new g();
                        input.readMessage(items[length]);
                        this.c = items;
                        continue;
                    }
                    case 32:
                        // Fields 4 to 7 and the other 64-bit integers are read as signed varints
                        // and written with writeUInt64. Both use the same varint bytes, so values
                        // round-trip bit for bit.
                        this.d = Long.valueOf(input.readInt64());
                        continue;
                    case 40:
                        this.e = Long.valueOf(input.readInt64());
                        continue;
                    case 48:
                        this.f = Long.valueOf(input.readInt64());
                        continue;
                    case 56:
                        // Tag 56 is field 7, and it is stored in h.
                        this.h = Long.valueOf(input.readInt64());
                        continue;
                    case 66:
                        this.i = input.readString();
                        continue;
                    case 74:
                        this.j = input.readString();
                        continue;
                    case 82:
                        this.k = input.readString();
                        continue;
                    case 90:
                        this.l = input.readString();
                        continue;
                    case 96:
                        this.m = Integer.valueOf(input.readInt32());
                        continue;
                    case 106:
                        this.n = input.readString();
                        continue;
                    case 114:
                        this.o = input.readString();
                        continue;
                    // Tag 130 is field 16. Field 15 has no case, so its records fall to the
                    // default branch and the unknown-field store.
                    case 130:
                        this.p = input.readString();
                        continue;
                    case 136:
                        this.q = Long.valueOf(input.readInt64());
                        continue;
                    case 144:
                        this.r = Long.valueOf(input.readInt64());
                        continue;
                    case 154:
                        this.s = input.readString();
                        continue;
                    case 160:
                        // readBool treats any nonzero varint as true, so a parsed value is only
                        // ever TRUE or FALSE.
                        this.t = Boolean.valueOf(input.readBool());
                        continue;
                    case 170:
                        this.u = input.readString();
                        continue;
                    case 176:
                        this.v = Long.valueOf(input.readInt64());
                        continue;
                    case 184:
                        this.w = Integer.valueOf(input.readInt32());
                        continue;
                    case 194:
                        this.x = input.readString();
                        continue;
                    case 202:
                        this.y = input.readString();
                        continue;
                    // Tag 208 is field 26, stored in g_3. The case is placed in tag order, not by
                    // field name.
                    case 208:
                        this.g_3 = Long.valueOf(input.readInt64());
                        continue;
                    // Tag 224 is field 28. Field 27 has no case and goes to the unknown-field
                    // store.
                    case 224:
                        this.z = Boolean.valueOf(input.readBool());
                        continue;
                    case 234: {
                        // Same growth for repeated a, field 29, appending to A.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 234);
                        int length = this.A == null ? 0 : this.A.length;
                        a[] items = new a[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.A, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new a();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new a();
                        input.readMessage(items[length]);
                        this.A = items;
                        continue;
                    }
                    // Fields 30 to 36 follow in order. 288 is field 36, the highest field number
                    // this message knows.
                    case 242:
                        this.B = input.readString();
                        continue;
                    case 248:
                        this.C = Integer.valueOf(input.readInt32());
                        continue;
                    case 256:
                        this.D = Integer.valueOf(input.readInt32());
                        continue;
                    case 264:
                        this.E = Integer.valueOf(input.readInt32());
                        continue;
                    case 274:
                        this.F = input.readString();
                        continue;
                    case 280:
                        this.G = Long.valueOf(input.readInt64());
                        continue;
                    case 288:
                        this.H = Long.valueOf(input.readInt64());
                        continue;
                    default:
                        // Unrecognized tags, including any record for fields 15 or 27, are kept by
                        // the unknown-field store, and super.writeTo writes them back after field
                        // 36.
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Writes fields in ascending field number. Null scalars, null arrays and null array
         * entries are skipped, and computeSerializedSize() applies the same checks field by field.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a_4 != null) {
                output.writeInt32(1, this.a_4.intValue());
            }
            if (this.b_3 != null && this.b_3.length > 0) {
                for (b item : this.b_3) {
                    if (item != null) {
                        output.writeMessage(2, item);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (g item : this.c) {
                    if (item != null) {
                        output.writeMessage(3, item);
                    }
                }
            }
            if (this.d != null) {
                // A negative value takes 10 bytes here, and computeInt64Size accounts for the same
                // 10 bytes.
                output.writeUInt64(4, this.d.longValue());
            }
            if (this.e != null) {
                output.writeUInt64(5, this.e.longValue());
            }
            if (this.f != null) {
                output.writeUInt64(6, this.f.longValue());
            }
            if (this.h != null) {
                // Field 7 comes from h, so the output stays in field order even though h is
                // declared after g_3.
                output.writeUInt64(7, this.h.longValue());
            }
            if (this.i != null) {
                output.writeString(8, this.i);
            }
            if (this.j != null) {
                output.writeString(9, this.j);
            }
            if (this.k != null) {
                output.writeString(10, this.k);
            }
            if (this.l != null) {
                output.writeString(11, this.l);
            }
            if (this.m != null) {
                // writeInt32 sign-extends a negative value to 10 varint bytes, and
                // computeInt32Size counts it the same way.
                output.writeInt32(12, this.m.intValue());
            }
            if (this.n != null) {
                output.writeString(13, this.n);
            }
            if (this.o != null) {
                output.writeString(14, this.o);
            }
            if (this.p != null) {
                // Field 16 follows field 14 directly. This message stores nothing for field 15.
                output.writeString(16, this.p);
            }
            if (this.q != null) {
                output.writeUInt64(17, this.q.longValue());
            }
            if (this.r != null) {
                output.writeUInt64(18, this.r.longValue());
            }
            if (this.s != null) {
                output.writeString(19, this.s);
            }
            if (this.t != null) {
                output.writeBool(20, this.t.booleanValue());
            }
            if (this.u != null) {
                output.writeString(21, this.u);
            }
            if (this.v != null) {
                output.writeUInt64(22, this.v.longValue());
            }
            if (this.w != null) {
                output.writeInt32(23, this.w.intValue());
            }
            if (this.x != null) {
                output.writeString(24, this.x);
            }
            if (this.y != null) {
                output.writeString(25, this.y);
            }
            if (this.g_3 != null) {
                // g_3 goes out here as field 26, between y and z, to keep ascending field order.
                output.writeUInt64(26, this.g_3.longValue());
            }
            if (this.z != null) {
                output.writeBool(28, this.z.booleanValue());
            }
            if (this.A != null && this.A.length > 0) {
                for (a item : this.A) {
                    if (item != null) {
                        output.writeMessage(29, item);
                    }
                }
            }
            if (this.B != null) {
                output.writeString(30, this.B);
            }
            if (this.C != null) {
                output.writeInt32(31, this.C.intValue());
            }
            if (this.D != null) {
                output.writeInt32(32, this.D.intValue());
            }
            if (this.E != null) {
                output.writeInt32(33, this.E.intValue());
            }
            if (this.F != null) {
                output.writeString(34, this.F);
            }
            if (this.G != null) {
                output.writeUInt64(35, this.G.longValue());
            }
            if (this.H != null) {
                output.writeUInt64(36, this.H.longValue());
            }
            // Stored unknown fields go last, after field 36.
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field, with the same null checks and field numbers. A field
         * added to one method without the other would make the length prefix of an enclosing
         * message wrong.
         */
        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a_4 != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(1, this.a_4.intValue());
            }
            if (this.b_3 != null && this.b_3.length > 0) {
                for (b item : this.b_3) {
                    if (item != null) {
                        b += CodedOutputByteBufferNano.computeMessageSize(2, item);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (g item : this.c) {
                    if (item != null) {
                        b += CodedOutputByteBufferNano.computeMessageSize(3, item);
                    }
                }
            }
            if (this.d != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
            }
            if (this.e != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(5, this.e.longValue());
            }
            if (this.f != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(6, this.f.longValue());
            }
            if (this.h != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(7, this.h.longValue());
            }
            if (this.i != null) {
                b += CodedOutputByteBufferNano.computeStringSize(8, this.i);
            }
            if (this.j != null) {
                b += CodedOutputByteBufferNano.computeStringSize(9, this.j);
            }
            if (this.k != null) {
                b += CodedOutputByteBufferNano.computeStringSize(10, this.k);
            }
            if (this.l != null) {
                b += CodedOutputByteBufferNano.computeStringSize(11, this.l);
            }
            if (this.m != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(12, this.m.intValue());
            }
            if (this.n != null) {
                b += CodedOutputByteBufferNano.computeStringSize(13, this.n);
            }
            if (this.o != null) {
                b += CodedOutputByteBufferNano.computeStringSize(14, this.o);
            }
            if (this.p != null) {
                b += CodedOutputByteBufferNano.computeStringSize(16, this.p);
            }
            if (this.q != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(17, this.q.longValue());
            }
            if (this.r != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(18, this.r.longValue());
            }
            if (this.s != null) {
                b += CodedOutputByteBufferNano.computeStringSize(19, this.s);
            }
            if (this.t != null) {
                // A bool payload is one byte. Field 20's tag value 160 exceeds 127 and needs two
                // varint bytes, so a present t adds 3.
                b += CodedOutputByteBufferNano.computeTagSize(20) + 1;
            }
            if (this.u != null) {
                b += CodedOutputByteBufferNano.computeStringSize(21, this.u);
            }
            if (this.v != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(22, this.v.longValue());
            }
            if (this.w != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(23, this.w.intValue());
            }
            if (this.x != null) {
                b += CodedOutputByteBufferNano.computeStringSize(24, this.x);
            }
            if (this.y != null) {
                b += CodedOutputByteBufferNano.computeStringSize(25, this.y);
            }
            if (this.g_3 != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(26, this.g_3.longValue());
            }
            if (this.z != null) {
                // Field 28's tag value 224 also takes two bytes, so a present z adds 3.
                b += CodedOutputByteBufferNano.computeTagSize(28) + 1;
            }
            if (this.A != null && this.A.length > 0) {
                for (a item : this.A) {
                    if (item != null) {
                        // Field 29's tag takes two bytes, and computeMessageSize includes it along
                        // with the length prefix and the nested size.
                        b += CodedOutputByteBufferNano.computeMessageSize(29, item);
                    }
                }
            }
            if (this.B != null) {
                b += CodedOutputByteBufferNano.computeStringSize(30, this.B);
            }
            if (this.C != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(31, this.C.intValue());
            }
            if (this.D != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(32, this.D.intValue());
            }
            if (this.E != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(33, this.E.intValue());
            }
            if (this.F != null) {
                b += CodedOutputByteBufferNano.computeStringSize(34, this.F);
            }
            if (this.G != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(35, this.G.longValue());
            }
            // H, field 36, is the last field and is folded into the return.
            if (this.H == null) {
                return b;
            }
            return b + CodedOutputByteBufferNano.computeInt64Size(36, this.H.longValue());
        }

        /**
         * Checks a_4 first, then the arrays, then every scalar in declaration order with A placed
         * between z and B, and finally the unknown fields. Order only affects how early a mismatch
         * returns false, not the result.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof e)) {
                return false;
            }
            e other = (e) o;
            if (this.a_4 == null) {
                if (other.a_4 != null) {
                    return false;
                }
            } else if (!this.a_4.equals(other.a_4)) {
                return false;
            }
            // The arrays b_3 and c are compared element-wise through InternalNano.equals before the
            // scalars. A mismatch there ends in false below.
            if (InternalNano.equals(this.b_3, other.b_3) && InternalNano.equals(this.c, other.c)) {
                if (this.d == null) {
                    if (other.d != null) {
                        return false;
                    }
                } else if (!this.d.equals(other.d)) {
                    return false;
                }
                if (this.e == null) {
                    if (other.e != null) {
                        return false;
                    }
                } else if (!this.e.equals(other.e)) {
                    return false;
                }
                if (this.f == null) {
                    if (other.f != null) {
                        return false;
                    }
                } else if (!this.f.equals(other.f)) {
                    return false;
                }
                if (this.g_3 == null) {
                    if (other.g_3 != null) {
                        return false;
                    }
                } else if (!this.g_3.equals(other.g_3)) {
                    return false;
                }
                if (this.h == null) {
                    if (other.h != null) {
                        return false;
                    }
                } else if (!this.h.equals(other.h)) {
                    return false;
                }
                if (this.i == null) {
                    if (other.i != null) {
                        return false;
                    }
                } else if (!this.i.equals(other.i)) {
                    return false;
                }
                if (this.j == null) {
                    if (other.j != null) {
                        return false;
                    }
                } else if (!this.j.equals(other.j)) {
                    return false;
                }
                if (this.k == null) {
                    if (other.k != null) {
                        return false;
                    }
                } else if (!this.k.equals(other.k)) {
                    return false;
                }
                if (this.l == null) {
                    if (other.l != null) {
                        return false;
                    }
                } else if (!this.l.equals(other.l)) {
                    return false;
                }
                if (this.m == null) {
                    if (other.m != null) {
                        return false;
                    }
                } else if (!this.m.equals(other.m)) {
                    return false;
                }
                if (this.n == null) {
                    if (other.n != null) {
                        return false;
                    }
                } else if (!this.n.equals(other.n)) {
                    return false;
                }
                if (this.o == null) {
                    if (other.o != null) {
                        return false;
                    }
                } else if (!this.o.equals(other.o)) {
                    return false;
                }
                if (this.p == null) {
                    if (other.p != null) {
                        return false;
                    }
                } else if (!this.p.equals(other.p)) {
                    return false;
                }
                if (this.q == null) {
                    if (other.q != null) {
                        return false;
                    }
                } else if (!this.q.equals(other.q)) {
                    return false;
                }
                if (this.r == null) {
                    if (other.r != null) {
                        return false;
                    }
                } else if (!this.r.equals(other.r)) {
                    return false;
                }
                if (this.s == null) {
                    if (other.s != null) {
                        return false;
                    }
                } else if (!this.s.equals(other.s)) {
                    return false;
                }
                // Boolean.equals compares the wrapped values, so a parsed TRUE matches any boxed
                // true.
                if (this.t == null) {
                    if (other.t != null) {
                        return false;
                    }
                } else if (!this.t.equals(other.t)) {
                    return false;
                }
                if (this.u == null) {
                    if (other.u != null) {
                        return false;
                    }
                } else if (!this.u.equals(other.u)) {
                    return false;
                }
                if (this.v == null) {
                    if (other.v != null) {
                        return false;
                    }
                } else if (!this.v.equals(other.v)) {
                    return false;
                }
                if (this.w == null) {
                    if (other.w != null) {
                        return false;
                    }
                } else if (!this.w.equals(other.w)) {
                    return false;
                }
                if (this.x == null) {
                    if (other.x != null) {
                        return false;
                    }
                } else if (!this.x.equals(other.x)) {
                    return false;
                }
                if (this.y == null) {
                    if (other.y != null) {
                        return false;
                    }
                } else if (!this.y.equals(other.y)) {
                    return false;
                }
                if (this.z == null) {
                    if (other.z != null) {
                        return false;
                    }
                } else if (!this.z.equals(other.z)) {
                    return false;
                }
                // The array A is compared through InternalNano.equals, in the same position it
                // takes in hashCode.
                if (!InternalNano.equals(this.A, other.A)) {
                    return false;
                }
                if (this.B == null) {
                    if (other.B != null) {
                        return false;
                    }
                } else if (!this.B.equals(other.B)) {
                    return false;
                }
                if (this.C == null) {
                    if (other.C != null) {
                        return false;
                    }
                } else if (!this.C.equals(other.C)) {
                    return false;
                }
                if (this.D == null) {
                    if (other.D != null) {
                        return false;
                    }
                } else if (!this.D.equals(other.D)) {
                    return false;
                }
                if (this.E == null) {
                    if (other.E != null) {
                        return false;
                    }
                } else if (!this.E.equals(other.E)) {
                    return false;
                }
                if (this.F == null) {
                    if (other.F != null) {
                        return false;
                    }
                } else if (!this.F.equals(other.F)) {
                    return false;
                }
                if (this.G == null) {
                    if (other.G != null) {
                        return false;
                    }
                } else if (!this.G.equals(other.G)) {
                    return false;
                }
                if (this.H == null) {
                    if (other.H != null) {
                        return false;
                    }
                } else if (!this.H.equals(other.H)) {
                    return false;
                }
                // All known fields matched, so the unknown fields decide, with null and empty
                // alike.
                if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                    return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
                } else {
                    return this.unknownFieldData.equals(other.unknownFieldData);
                }
            } else {
                return false;
            }
        }

        /**
         * One expression chains every field in declaration order. Each null scalar adds 0 and each
         * array adds InternalNano.hashCode, then the unknown fields are added. The fields are the
         * ones equals compares, so equal messages hash alike, and the wrapping int overflow is
         * ordinary for a hash.
         */
        @Override
        public final int hashCode() {
            return (((((((((((((((((((((((((((((((((((getClass().getName().hashCode() + 527) * 31
                    + (a_4 == null ? 0 : a_4.hashCode())) * 31 + InternalNano.hashCode(b_3)) * 31 + InternalNano.hashCode(c)) * 31
                    + (d == null ? 0 : d.hashCode())) * 31 + (e == null ? 0 : e.hashCode())) * 31
                    + (f == null ? 0 : f.hashCode())) * 31 + (g_3 == null ? 0 : g_3.hashCode())) * 31
                    + (h == null ? 0 : h.hashCode())) * 31 + (i == null ? 0 : i.hashCode())) * 31
                    + (j == null ? 0 : j.hashCode())) * 31 + (k == null ? 0 : k.hashCode())) * 31
                    + (l == null ? 0 : l.hashCode())) * 31 + (m == null ? 0 : m.hashCode())) * 31
                    + (n == null ? 0 : n.hashCode())) * 31 + (o == null ? 0 : o.hashCode())) * 31
                    + (p == null ? 0 : p.hashCode())) * 31 + (q == null ? 0 : q.hashCode())) * 31
                    + (r == null ? 0 : r.hashCode())) * 31 + (s == null ? 0 : s.hashCode())) * 31
                    + (t == null ? 0 : t.hashCode())) * 31 + (u == null ? 0 : u.hashCode())) * 31
                    + (v == null ? 0 : v.hashCode())) * 31 + (w == null ? 0 : w.hashCode())) * 31
                    + (x == null ? 0 : x.hashCode())) * 31 + (y == null ? 0 : y.hashCode())) * 31
                    + (z == null ? 0 : z.hashCode())) * 31 + InternalNano.hashCode(A)) * 31 + (B == null ? 0 : B.hashCode())) * 31
                    + (C == null ? 0 : C.hashCode())) * 31 + (D == null ? 0 : D.hashCode())) * 31
                    + (E == null ? 0 : E.hashCode())) * 31 + (F == null ? 0 : F.hashCode())) * 31
                    + (G == null ? 0 : G.hashCode())) * 31 + (H == null ? 0 : H.hashCode())) * 31
                    + (unknownFieldData != null && !unknownFieldData.isEmpty() ? unknownFieldData.hashCode() : 0);
        }
    }

    /**
     * Message with an optional int as field 1, two optional nested f messages as fields 2 and 3,
     * and an optional bool as field 4. It is the element type of e's field 29.
     */
    public static final class a extends ExtendableMessageNano<a> {
        /**
         * Holds the array that emptyArray() returns; it is null until first requested.
         */
        private static volatile a[] e;
        public Integer a = null;
        /**
         * b and c stay null until their field appears in the input, and then mergeFrom creates an
         * f for them. They are written only when non-null.
         */
        public f b = null;
        public f c = null;
        public Boolean d = null;

        /**
         * Same initial state as the other message classes.
         */
        public a() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Same lazily created, shared zero-length array as c.emptyArray(), guarded the same way.
         */
        public static a[] emptyArray() {
            if (e == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (e == null) {
                        e = new a[0];
                    }
                }
            }
            return e;
        }

        /**
         * Tag 8 is field 1 as a varint, 18 and 26 are fields 2 and 3 as nested messages, and 32 is
         * field 4 as a bool.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.a = Integer.valueOf(input.readInt32());
                        continue;
                    case 18:
                        // A second record of field 2 merges into the existing f rather than
                        // replacing it. f's mergeFrom appends to its arrays, so the longs from
                        // both records end up in one list.
                        if (this.b == null) {
                            this.b = new f();
                        }
                        input.readMessage(this.b);
                        continue;
                    case 26:
                        // Same create-then-merge handling for field 3 into c.
                        if (this.c == null) {
                            this.c = new f();
                        }
                        input.readMessage(this.c);
                        continue;
                    case 32:
                        this.d = Boolean.valueOf(input.readBool());
                        continue;
                    default:
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null) {
                output.writeInt32(1, this.a.intValue());
            }
            if (this.b != null) {
                // The nested f is written with a length prefix taken from its own computed size,
                // then its records.
                output.writeMessage(2, this.b);
            }
            if (this.c != null) {
                output.writeMessage(3, this.c);
            }
            if (this.d != null) {
                output.writeBool(4, this.d.booleanValue());
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a != null) {
                b += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b != null) {
                // computeMessageSize covers the tag, the length prefix and the nested f's size, so
                // the nested message's own size must match what its writeTo emits.
                b += CodedOutputByteBufferNano.computeMessageSize(2, this.b);
            }
            if (this.c != null) {
                b += CodedOutputByteBufferNano.computeMessageSize(3, this.c);
            }
            if (this.d == null) {
                return b;
            }
            // One tag byte for field 4 plus one bool byte, so a present d adds 2.
            return b + (CodedOutputByteBufferNano.computeTagSize(4) + 1);
        }

        /**
         * The nested f messages are compared through f.equals, which compares their long arrays
         * and unknown fields. Two absent f match, but an absent f and an empty f do not.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof a)) {
                return false;
            }
            a other = (a) o;
            if (this.a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!this.a.equals(other.a)) {
                return false;
            }
            if (this.b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!this.b.equals(other.b)) {
                return false;
            }
            if (this.c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!this.c.equals(other.c)) {
                return false;
            }
            if (this.d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!this.d.equals(other.d)) {
                return false;
            }
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
            } else {
                return this.unknownFieldData.equals(other.unknownFieldData);
            }
        }

        /**
         * Here the last field d is already inside the chain and multiplied by 31, so the
         * unknown-field hash is simply added. With all fields null and no unknown fields the
         * result is (nameHash + 527) * 31^5.
         */
        @Override
        public final int hashCode() {
            int i = 0;
            int hashCode = (((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31;
            if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
                i = this.unknownFieldData.hashCode();
            }
            return hashCode + i;
        }
    }

    /**
     * Message with six optional fields: 64-bit integers as fields 1 and 4, strings as fields 2 and
     * 3, a float as field 5 and a double as field 6. It is the element type of e's field 3.
     */
    public static final class g extends ExtendableMessageNano<g> {
        /**
         * Inside this class the simple name g means this field where an expression is expected and
         * the class where a type is expected. So in emptyArray the assignment targets the field
         * while new g[0] creates a class array.
         */
        private static volatile g[] g;
        public Long a = null;
        public String b = null;
        public String c = null;
        public Long d = null;
        public Float e = null;
        public Double f = null;

        /**
         * Same initial state as the other message classes.
         */
        public g() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Same lazily created, shared zero-length array as c.emptyArray(), guarded the same way.
         */
        public static g[] emptyArray() {
            if (g == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (g == null) {
                        g = new g[0];
                    }
                }
            }
            return g;
        }

        /**
         * Tags 8, 18, 26 and 32 are fields 1 to 4. 45 and 49 are fields 5 and 6, with fixed 4-byte
         * and 8-byte payloads.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.a = Long.valueOf(input.readInt64());
                        continue;
                    case 18:
                        this.b = input.readString();
                        continue;
                    case 26:
                        this.c = input.readString();
                        continue;
                    case 32:
                        this.d = Long.valueOf(input.readInt64());
                        continue;
                    case 45:
                        // Bit reinterpretation keeps -0.0f distinct from 0.0f.
                        this.e = Float.valueOf(Float.intBitsToFloat(input.readRawLittleEndian32()));
                        continue;
                    case 49:
                        this.f = Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64()));
                        continue;
                    default:
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Writes fields 1 to 6 in order, skipping nulls, then the stored unknown fields. The two
         * 64-bit fields use writeUInt64, whose varint bytes match what readInt64 parsed.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null) {
                output.writeUInt64(1, this.a.longValue());
            }
            if (this.b != null) {
                output.writeString(2, this.b);
            }
            if (this.c != null) {
                output.writeString(3, this.c);
            }
            if (this.d != null) {
                output.writeUInt64(4, this.d.longValue());
            }
            if (this.e != null) {
                output.writeFloat(5, this.e.floatValue());
            }
            if (this.f != null) {
                output.writeDouble(6, this.f.doubleValue());
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
            }
            if (this.b != null) {
                b += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (this.c != null) {
                b += CodedOutputByteBufferNano.computeStringSize(3, this.c);
            }
            if (this.d != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
            }
            if (this.e != null) {
                // A fixed 4-byte float plus one tag byte, so a present e adds 5.
                b += CodedOutputByteBufferNano.computeTagSize(5) + 4;
            }
            if (this.f == null) {
                return b;
            }
            // One tag byte plus an 8-byte double, so a present f adds 9.
            return b + (CodedOutputByteBufferNano.computeTagSize(6) + 8);
        }

        /**
         * Float and Double equals compare bits: NaN matches NaN and 0.0 differs from -0.0, which
         * stays consistent with their hashCode.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof g)) {
                return false;
            }
            g other = (g) o;
            if (this.a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!this.a.equals(other.a)) {
                return false;
            }
            if (this.b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!this.b.equals(other.b)) {
                return false;
            }
            if (this.c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!this.c.equals(other.c)) {
                return false;
            }
            if (this.d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!this.d.equals(other.d)) {
                return false;
            }
            if (this.e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!this.e.equals(other.e)) {
                return false;
            }
            if (this.f == null) {
                if (other.f != null) {
                    return false;
                }
            } else if (!this.f.equals(other.f)) {
                return false;
            }
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
            } else {
                return this.unknownFieldData.equals(other.unknownFieldData);
            }
        }

        /**
         * With every field null and no unknown fields the result is (nameHash + 527) * 31^7. f is
         * added before the final multiply, as in c.
         */
        @Override
        public final int hashCode() {
            int i = 0;
            int hashCode = (((((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31) + (this.e == null ? 0 : this.e.hashCode())) * 31;
            if (this.f != null) {
                i = this.f.hashCode();
            }
            i = ((i + hashCode) * 31) + (this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? 0 : this.unknownFieldData.hashCode());
            return i;
        }
    }

    /**
     * Message with repeated c as field 1, a string as field 2, 64-bit integers as fields 3 and 4,
     * and a 32-bit integer as field 5. It is the element type of e's field 2.
     */
    public static final class b extends ExtendableMessageNano<b> {
        /**
         * Holds the array that emptyArray() returns; it is null until first requested.
         */
        private static volatile b[] f;
        public c[] a = c.emptyArray();
        public String b = null;
        /**
         * c_3 holds field 3, read by tag 24.
         */
        public Long c_3 = null;
        public Long d = null;
        public Integer e = null;

        /**
         * Same initial state as the other message classes.
         */
        public b() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Same lazily created, shared zero-length array as c.emptyArray(), guarded the same way.
         */
        public static b[] emptyArray() {
            if (f == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (f == null) {
                        f = new b[0];
                    }
                }
            }
            return f;
        }

        /**
         * Tag 10 grows the c array by the run of consecutive records, as in d. Tags 18 to 40 are
         * fields 2 to 5.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Example: an empty array and a run of one record give count 1 and an
                        // array of 1. The fill loop is skipped and the single message goes
                        // straight into slot 0.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int length = this.a == null ? 0 : this.a.length;
                        c[] items = new c[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new c();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new c();
                        input.readMessage(items[length]);
                        // Assigned only after the whole run parses.
                        this.a = items;
                        continue;
                    }
                    case 18:
                        this.b = input.readString();
                        continue;
                    case 24:
                        this.c_3 = Long.valueOf(input.readInt64());
                        continue;
                    case 32:
                        this.d = Long.valueOf(input.readInt64());
                        continue;
                    case 40:
                        this.e = Integer.valueOf(input.readInt32());
                        continue;
                    default:
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Writes each non-null c entry as field 1, then fields 2 to 5 when set, then the stored
         * unknown fields.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null && this.a.length > 0) {
                for (c item : this.a) {
                    if (item != null) {
                        output.writeMessage(1, item);
                    }
                }
            }
            if (this.b != null) {
                output.writeString(2, this.b);
            }
            if (this.c_3 != null) {
                output.writeUInt64(3, this.c_3.longValue());
            }
            if (this.d != null) {
                output.writeUInt64(4, this.d.longValue());
            }
            if (this.e != null) {
                output.writeInt32(5, this.e.intValue());
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a != null && this.a.length > 0) {
                for (c item : this.a) {
                    if (item != null) {
                        b += CodedOutputByteBufferNano.computeMessageSize(1, item);
                    }
                }
            }
            if (this.b != null) {
                b += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (this.c_3 != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(3, this.c_3.longValue());
            }
            if (this.d != null) {
                b += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
            }
            // The last field, e, is folded into the return, adding its tag byte and varint only
            // when present.
            return this.e != null ? b + CodedOutputByteBufferNano.computeInt32Size(5, this.e.intValue()) : b;
        }

        /**
         * Compares the c array element by element through InternalNano.equals first, then the
         * scalars, then the unknown fields.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof b)) {
                return false;
            }
            b other = (b) o;
            if (!InternalNano.equals(this.a, other.a)) {
                return false;
            }
            if (this.b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!this.b.equals(other.b)) {
                return false;
            }
            if (this.c_3 == null) {
                if (other.c_3 != null) {
                    return false;
                }
            } else if (!this.c_3.equals(other.c_3)) {
                return false;
            }
            if (this.d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!this.d.equals(other.d)) {
                return false;
            }
            if (this.e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!this.e.equals(other.e)) {
                return false;
            }
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
            } else {
                return this.unknownFieldData.equals(other.unknownFieldData);
            }
        }

        /**
         * With the default empty array, every scalar null and no unknown fields, the result is
         * ((nameHash + 527) * 31 + empty-array hash) * 31^5.
         */
        @Override
        public final int hashCode() {
            int i = 0;
            int hashCode = (((((((((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.a)) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c_3 == null ? 0 : this.c_3.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31;
            if (this.e != null) {
                i = this.e.hashCode();
            }
            i = ((i + hashCode) * 31) + (this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? 0 : this.unknownFieldData.hashCode());
            return i;
        }
    }

    /**
     * Message holding two repeated 64-bit integer lists, field 1 in a and field 2 in b, and it is
     * the type of a's fields 2 and 3. Parsing accepts each list both as separate varint records
     * and as a packed length-delimited block. writeTo always writes separate records.
     */
    public static final class f extends ExtendableMessageNano<f> {
        /**
         * Parsing always allocates a new array before storing into a or b, so this class never
         * writes into the array taken from WireFormatNano.EMPTY_LONG_ARRAY.
         */
        public long[] a = WireFormatNano.EMPTY_LONG_ARRAY;
        /**
         * Same shared starting array as a, for field 2.
         */
        public long[] b = WireFormatNano.EMPTY_LONG_ARRAY;

        /**
         * Same initial state as the other message classes.
         */
        public f() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * Tags 8 and 16 are fields 1 and 2 as single varints, and tags 10 and 18 are the same
         * fields packed. Both forms append to the current array, so one list may be built from a
         * mix of both forms across records.
         */
        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // Example: a holding one value and a run of three unpacked records give an
                        // array of 4. Slots 1 and 2 each take a value and then the next tag 8, and
                        // slot 3 takes the last value.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int length = this.a == null ? 0 : this.a.length;
                        long[] values = new long[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, values, 0, length);
                        }
                        while (length < values.length - 1) {
                            values[length] = input.readInt64();
                            input.readTag();
                            length++;
                        }
                        values[length] = input.readInt64();
                        this.a = values;
                        continue;
                    }
                    case 10: {
                        // Packed field: count the entries first, rewind, then read them
                        int limit = input.pushLimit(input.readInt32());
                        // The varint just read is the byte length of the packed block, and with
                        // the limit pushed, getBytesUntilLimit counts down to 0 at the block's
                        // end. Example: a 3-byte block holding the varints 1, 2 and 3 counts 3
                        // values.
                        int position = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            count++;
                        }
                        // Rewinding to the block start lets the same values be read a second time,
                        // now into an array of exactly the right size.
                        input.rewindToPosition(position);
                        int length = this.a == null ? 0 : this.a.length;
                        long[] values = new long[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, values, 0, length);
                        }
                        // Packed values have no tags between them, so this loop fills every slot
                        // including the last, unlike the unpacked case.
                        while (length < values.length) {
                            values[length] = input.readInt64();
                            length++;
                        }
                        this.a = values;
                        // Runs only after the fill loop and takes exactly the value input.pushLimit
                        // returned at the start of this branch. Keep this pairing and order when
                        // editing.
                        input.popLimit(limit);
                        continue;
                    }
                    case 16: {
                        // Same unpacked handling as tag 8, for field 2 into b.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                        int length = this.b == null ? 0 : this.b.length;
                        long[] values = new long[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, values, 0, length);
                        }
                        while (length < values.length - 1) {
                            values[length] = input.readInt64();
                            input.readTag();
                            length++;
                        }
                        values[length] = input.readInt64();
                        this.b = values;
                        continue;
                    }
                    case 18: {
                        // Same packed handling as tag 10, for field 2 into b. popLimit again runs
                        // after the fill loop with the value pushLimit returned.
                        int limit = input.pushLimit(input.readInt32());
                        int position = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt64();
                            count++;
                        }
                        input.rewindToPosition(position);
                        int length = this.b == null ? 0 : this.b.length;
                        long[] values = new long[(count + length)];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, values, 0, length);
                        }
                        while (length < values.length) {
                            values[length] = input.readInt64();
                            length++;
                        }
                        this.b = values;
                        input.popLimit(limit);
                        continue;
                    }
                    default:
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        continue;
                }
            }
        }

        /**
         * Each value goes out as its own tagged varint record, never packed, so a list parsed from
         * a packed block is written back in unpacked form. Zero values are written too, one record
         * each, since array elements have no absent state.
         */
        @Override
        public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.a != null && this.a.length > 0) {
                for (long value : this.a) {
                    output.writeInt64(1, value);
                }
            }
            if (this.b != null && this.b.length > 0) {
                for (long value : this.b) {
                    output.writeInt64(2, value);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected final int computeSerializedSize() {
            int b = super.computeSerializedSize();
            if (this.a != null && this.a.length > 0) {
                int dataSize = 0;
                for (long value : this.a) {
                    dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
                }
                // Every element is written with its own tag, and the tags 8 and 16 each fit in one
                // byte, hence one extra byte per element. Example: three values add
                // computeInt64SizeNoTag of each value plus 3.
                b += dataSize + (this.a.length * 1);
            }
            // Field 2 is summed the same way, one tag byte per value plus each value's varint
            // length, and added in the return. An empty or null b adds nothing.
            if (this.b == null || this.b.length <= 0) {
                return b;
            }
            int dataSize = 0;
            for (long value : this.b) {
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
            }
            return b + (dataSize + (this.b.length * 1));
        }

        /**
         * Both arrays are compared element by element through InternalNano.equals, so order
         * matters: a list of 1 then 2 differs from 2 then 1.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof f)) {
                return false;
            }
            f other = (f) o;
            if (!InternalNano.equals(this.a, other.a) || !InternalNano.equals(this.b, other.b)) {
                return false;
            }
            if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
            } else {
                return this.unknownFieldData.equals(other.unknownFieldData);
            }
        }

        /**
         * Chains a, then b, then the unknown fields: (((nameHash + 527) * 31 + hash of a) * 31 +
         * hash of b) * 31 + unknown-field hash.
         */
        @Override
        public final int hashCode() {
            return (((((((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.a)) * 31) + InternalNano.hashCode(this.b)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()));
        }
    }
}
