/*
 * Reads, writes, compares and hashes five protocol-buffer messages built on the nano runtime,
 * nested so that a holds repeated e and b entries, e holds one c, b holds repeated c entries and
 * one d, and c holds one f and one d. Each class parses in mergeFrom, which loops over tags until
 * end of input and dispatches on the combined field number and wire type, handing any other tag to
 * the unknown-field store. writeTo and computeSerializedSize walk the same fields in the same
 * order with the same null checks, so a size computed before writing matches the bytes written.
 * Repeated fields start as shared zero-length arrays from each class's lazily built emptyArray,
 * and parsing appends to whatever array is already there. equals and hashCode treat null and empty
 * unknown-field data alike, so messages that compare equal also hash alike.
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
 * Serves only as a namespace: classes nested in an interface are implicitly public and static, so
 * each message is used as bf.f, bf.a and so on, with no enclosing instance needed.
 */
public interface bf {

    /**
     * Field 1 is accepted on parse only in 0–6, field 2 is a string, field 3 is a boolean and
     * field 4 is a repeated string. All fields stay null until set, except d, which starts as
     * WireFormatNano.EMPTY_STRING_ARRAY.
     */
    final class f extends ExtendableMessageNano<f> {
        /**
         * Has no explicit initializer, but as a reference field it still starts null, and null
         * keeps field 1 out of the output.
         */
        public Integer a;
        public String b = null;
        public Boolean c = null;
        /**
         * Because this default is shared, parsing never writes into it; mergeFrom always builds a
         * new array. writeTo and computeSerializedSize still guard against null in case null is
         * assigned.
         */
        public String[] d = WireFormatNano.EMPTY_STRING_ARRAY;

        /**
         * A null unknownFieldData means no unknown fields have been kept yet. A cachedSize of -1
         * marks the serialized size as not yet computed, so the first size request runs
         * computeSerializedSize.
         */
        public f() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                // readTag returns 0 at end of input. Otherwise each tag packs the field number and
                // wire type as field << 3 | type, so 8 is field 1 varint, 18 is field 2
                // length-delimited, 24 is field 3 varint and 34 is field 4 length-delimited.
                int readTag = protoInput.readTag();
                if (readTag == 0) {
                    return this;
                }
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 24) {
                            if (readTag != 34) {
                                // storeUnknownField keeps any other tag and its value in
                                // unknownFieldData, so super.writeTo can write it back out. It
                                // returns false on a group-end tag, which ends this message's
                                // parse.
                                if (!super.storeUnknownField(protoInput, readTag)) {
                                    return this;
                                }
                            } else {
                                // getRepeatedFieldArrayLength counts how many tag-34 entries
                                // follow back to back, starting with the one whose tag was just
                                // read, then returns the stream to where it was, so the whole run
                                // can be read into one array sized at once.
                                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoInput, 34);
                                // Existing entries are kept, so a merge appends to d rather than
                                // replacing it. A null d counts as empty.
                                int length = this.d == null ? 0 : this.d.length;
                                String[] strArr = new String[(arrayLength + length)];
                                if (length != 0) {
                                    System.arraycopy(this.d, 0, strArr, 0, length);
                                }
                                // Every entry but the last is followed by reading the next tag,
                                // which the count guarantees is 34. The last entry is read without
                                // consuming the tag after it, so the outer loop sees that tag.
                                // Example: d holds 2 strings and 3 consecutive entries arrive,
                                // giving a 5-slot array; slots 2 and 3 are read in the loop and
                                // slot 4 after it.
                                while (length < strArr.length - 1) {
                                    strArr[length] = protoInput.readString();
                                    protoInput.readTag();
                                    length++;
                                }
                                strArr[length] = protoInput.readString();
                                this.d = strArr;
                            }
                        } else {
                            this.c = Boolean.valueOf(protoInput.readBool());
                        }
                    } else {
                        this.b = protoInput.readString();
                    }
                } else {
                    // A rejected value is still consumed from the stream, but a keeps whatever it
                    // held before, and the value is not kept in unknownFieldData either.
                    int readInt32 = protoInput.readInt32();
                    // Values outside the known range are ignored.
                    switch (readInt32) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.a = Integer.valueOf(readInt32);
                            break;
                    }
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            // Fields are written in ascending field-number order and only when set; a null field is
            // left out entirely. computeSerializedSize() must count exactly what this method
            // writes.
            if (this.a != null) {
                // writeInt32 sign-extends negative values, so a negative a would take ten bytes
                // after its tag. Parse range checks do not apply here.
                protoOutput.writeInt32(1, this.a.intValue());
            }
            if (this.b != null) {
                protoOutput.writeString(2, this.b);
            }
            if (this.c != null) {
                // Writes a single varint byte, 0 or 1, after the tag.
                protoOutput.writeBool(3, this.c.booleanValue());
            }
            if (this.d != null && this.d.length > 0) {
                for (int i = 0; i < this.d.length; i++) {
                    String str = this.d[i];
                    // Null elements are skipped here and in computeSerializedSize(), so they are
                    // absent after a write and read back.
                    if (str != null) {
                        protoOutput.writeString(4, str);
                    }
                }
            }
            // Writes the kept unknown fields after all known ones, so bytes that parse did not
            // recognise reach the output again.
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            // The result must equal the bytes writeTo writes, field for field, with the same null
            // checks and the same skipping of null elements.
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                // Counts the tag byte plus the varint length of the value. For example, a value of
                // 6 takes one byte, so field 1 adds 2.
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (this.c != null) {
                // A boolean is always a one-byte varint, so its size is the tag size plus 1
                // whatever its value.
                computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(3) + 1;
            }
            // With no entries nothing more is added, just as writeTo writes nothing for an empty
            // or null d.
            if (this.d == null || this.d.length <= 0) {
                return computeSerializedSize;
            }
            // Payload sizes plus one tag byte for each non-null element.
            int i = 0;
            int i2 = 0;
            for (int i3 = 0; i3 < this.d.length; i3++) {
                String str = this.d[i3];
                if (str != null) {
                    i2++;
                    i += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                }
            }
            // The multiplier 1 is the tag size of field 4: tag 34 is below 128, so it fits in one
            // varint byte. Example: d = {"ab", null, "c"} gives i = (1+2) + (1+1) = 5 and i2 = 2,
            // so field 4 adds 7 bytes.
            return computeSerializedSize + i + (i2 * 1);
        }

        @Override
        public final boolean equals(Object obj) {
            // Identity short-cut, which also makes a message equal to itself whatever its
            // contents.
            if (obj == this) {
                return true;
            }
            // instanceof rejects null and every other class. Since f is final, no subclass can
            // break symmetry.
            if (!(obj instanceof f)) {
                return false;
            }
            f other = (f) obj;
            // Each boxed field is compared null-safely: two nulls match, and a null matches
            // nothing else.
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
            // Compares the two string arrays by content through the runtime helper rather than by
            // reference.
            if (!InternalNano.equals(this.d, other.d)) {
                return false;
            }
            // An absent or empty unknown-field store on both sides counts as equal; otherwise the
            // stores themselves must be equal.
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // Seeds with the class name's hash plus 527 (17 × 31), then folds in a, b, c and d in
            // that order, multiplying by 31 between steps. Unset fields add 0, and null or empty
            // unknown data adds 0, matching equals. a adds its int value, which is the same as
            // Integer.hashCode.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + ((((((((this.a == null ? 0 : this.a.intValue()) + ((getClass().getName().hashCode() + 527) * 31)) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + InternalNano.hashCode(this.d)) * 31);
        }
    }

    /**
     * Holds an optional int32 in field 1, repeated e messages in field 2 and repeated b messages
     * in field 3. It is the only class here that contains both e and b.
     */
    final class a extends ExtendableMessageNano<a> {
        /**
         * Shared zero-length a array handed out by emptyArray. volatile ensures that a thread
         * seeing it non-null also sees the finished array.
         */
        private static volatile a[] d;
        /**
         * Both repeated fields start as shared empty arrays, so a new instance allocates no
         * arrays. Parsing swaps in fresh arrays rather than writing into the shared ones.
         */
        public b[] c = b.emptyArray();
        public e[] b_3 = e.emptyArray();
        /**
         * Unlike the int fields of f and d, field 1 here takes any int32 on parse, with no range
         * check.
         */
        public Integer a = null;

        public a() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * The first check skips the lock once the array exists. The second check, inside the lock,
         * stops two threads that both saw null from each building one, so every caller gets the
         * same instance.
         */
        public static a[] emptyArray() {
            if (d == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (d == null) {
                        d = new a[0];
                    }
                }
            }
            return d;
        }

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                int readTag = protoInput.readTag();
                if (readTag == 0) {
                    return this;
                }
                // Tag 8 is field 1 as a varint, 18 is field 2 and 26 is field 3, both
                // length-delimited nested messages.
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 26) {
                            if (!super.storeUnknownField(protoInput, readTag)) {
                                return this;
                            }
                        } else {
                            // Uses the same append scheme as f's string field, but each slot gets
                            // a new b that readMessage fills.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoInput, 26);
                            int length = this.c == null ? 0 : this.c.length;
                            b[] array = new b[(arrayLength + length)];
                            if (length != 0) {
                                System.arraycopy(this.c, 0, array, 0, length);
                            }
                            while (length < array.length - 1) {
                                array[length] = new b();
                                // readMessage reads a length prefix and parses that many bytes
                                // into the given message through its own mergeFrom, so nested
                                // messages parse recursively.
                                protoInput.readMessage(array[length]);
                                protoInput.readTag();
                                length++;
                            }
                            array[length] = new b();
                            protoInput.readMessage(array[length]);
                            this.c = array;
                        }
                    } else {
                        // Same scheme for field 2, appending e messages after any already in b_3.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoInput, 18);
                        int length2 = this.b_3 == null ? 0 : this.b_3.length;
                        e[] array = new e[(arrayLength + length2)];
                        if (length2 != 0) {
                            System.arraycopy(this.b_3, 0, array, 0, length2);
                        }
                        while (length2 < array.length - 1) {
                            array[length2] = new e();
                            protoInput.readMessage(array[length2]);
                            protoInput.readTag();
                            length2++;
                        }
                        array[length2] = new e();
                        protoInput.readMessage(array[length2]);
                        this.b_3 = array;
                    }
                } else {
                    // A repeated field-1 entry overwrites the earlier value, so the last one in
                    // the stream wins.
                    this.a = Integer.valueOf(protoInput.readInt32());
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            if (this.a != null) {
                protoOutput.writeInt32(1, this.a.intValue());
            }
            // Writes b_3 as field 2 before c as field 3, skipping null elements.
            // computeSerializedSize skips the same elements, so sizes stay in step.
            if (this.b_3 != null && this.b_3.length > 0) {
                for (int i = 0; i < this.b_3.length; i++) {
                    e element = this.b_3[i];
                    if (element != null) {
                        protoOutput.writeMessage(2, element);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (int i2 = 0; i2 < this.c.length; i2++) {
                    b element = this.c[i2];
                    if (element != null) {
                        protoOutput.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            // The base size covers unknown fields kept during parse; known fields are added on
            // top.
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b_3 != null && this.b_3.length > 0) {
                for (int i = 0; i < this.b_3.length; i++) {
                    e element = this.b_3[i];
                    if (element != null) {
                        // computeMessageSize counts the tag, the length prefix and the nested
                        // message's own serialized size, so the total recurses through every
                        // nested e.
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (int i2 = 0; i2 < this.c.length; i2++) {
                    b element = this.c[i2];
                    if (element != null) {
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return computeSerializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof a)) {
                return false;
            }
            a other = (a) obj;
            if (this.a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!this.a.equals(other.a)) {
                return false;
            }
            if (!InternalNano.equals(this.b_3, other.b_3)) {
                return false;
            }
            if (!InternalNano.equals(this.c, other.c)) {
                return false;
            }
            // The comparison covers a, both arrays through InternalNano.equals, and then
            // unknownFieldData. Arrays compare by content, so two messages holding different empty
            // arrays still compare equal.
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // Folds in a, then b_3, then c, each by content, with the same 527 seed and factor 31
            // as the other classes.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + (((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + InternalNano.hashCode(this.b_3)) * 31) + InternalNano.hashCode(this.c)) * 31);
        }
    }

    /**
     * Holds an int32 in field 1, accepted on parse only in 0–4, a boolean in field 2 and strings
     * in fields 3, 4 and 5. The Java names do not match the field numbers: b is field 2, c field
     * 3, d field 4 and e field 5.
     */
    final class d extends ExtendableMessageNano<d> {
        public Boolean b = null;
        public Integer a;
        public String e = null;
        public String d = null;
        public String c = null;

        public d() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                int readTag = protoInput.readTag();
                // The end-of-input test is inverted here: any non-zero tag is dispatched, and 0
                // falls through to the final else and returns. Tag 16 is field 2 as a varint; 26,
                // 34 and 42 are fields 3 to 5 as strings.
                if (readTag != 0) {
                    if (readTag != 8) {
                        if (readTag != 16) {
                            if (readTag != 26) {
                                if (readTag != 34) {
                                    if (readTag != 42) {
                                        if (!super.storeUnknownField(protoInput, readTag)) {
                                            return this;
                                        }
                                    } else {
                                        this.e = protoInput.readString();
                                    }
                                } else {
                                    this.d = protoInput.readString();
                                }
                            } else {
                                this.c = protoInput.readString();
                            }
                        } else {
                            this.b = Boolean.valueOf(protoInput.readBool());
                        }
                    } else {
                        // As in f, a rejected value is consumed, but a keeps its prior value and
                        // nothing goes to unknownFieldData.
                        int readInt32 = protoInput.readInt32();
                        // Values outside the known range are ignored.
                        switch (readInt32) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.a = Integer.valueOf(readInt32);
                                break;
                        }
                    }
                } else {
                    return this;
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            // Fields go out in ascending number, 1 to 5, whatever order the Java fields are
            // declared in.
            if (this.a != null) {
                protoOutput.writeInt32(1, this.a.intValue());
            }
            if (this.b != null) {
                protoOutput.writeBool(2, this.b.booleanValue());
            }
            if (this.c != null) {
                protoOutput.writeString(3, this.c);
            }
            if (this.d != null) {
                protoOutput.writeString(4, this.d);
            }
            if (this.e != null) {
                protoOutput.writeString(5, this.e);
            }
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b != null) {
                // The boolean in field 2 is one byte after its tag, whatever its value.
                computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(2) + 1;
            }
            if (this.c != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.c);
            }
            if (this.d != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.d);
            }
            // Field 5 is folded into the return, so every set field has been counted when the
            // total is returned.
            return this.e != null ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.e) : computeSerializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof d)) {
                return false;
            }
            d other = (d) obj;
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
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // Like f, this adds a's int value directly; the fields fold in the order a, b, c, d,
            // e, each multiplied by 31.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + (((((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.intValue())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31) + (this.e == null ? 0 : this.e.hashCode())) * 31);
        }
    }

    /**
     * Holds an int32 in field 1, a string in field 2 and one nested c message in field 3. a
     * carries a list of these as its field 2.
     */
    final class e extends ExtendableMessageNano<e> {
        /**
         * Shared zero-length e array that emptyArray returns, used as the default for a.b_3.
         */
        private static volatile e[] d;
        public c c = null;
        public Integer a = null;
        public String b = null;

        public e() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * The shared empty e array is set up the same way and uses the same lock object,
         * InternalNano.LAZY_INIT_LOCK, as the other classes.
         */
        public static e[] emptyArray() {
            if (d == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (d == null) {
                        d = new e[0];
                    }
                }
            }
            return d;
        }

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                int readTag = protoInput.readTag();
                if (readTag == 0) {
                    return this;
                }
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 26) {
                            if (!super.storeUnknownField(protoInput, readTag)) {
                                return this;
                            }
                        } else {
                            // A second field-3 entry merges into the c already present rather than
                            // replacing it. The c is only created when the first entry arrives.
                            if (this.c == null) {
                                this.c = new c();
                            }
                            protoInput.readMessage(this.c);
                        }
                    } else {
                        this.b = protoInput.readString();
                    }
                } else {
                    // An int32 here is stored without a range check, and a later entry overwrites
                    // it.
                    this.a = Integer.valueOf(protoInput.readInt32());
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            if (this.a != null) {
                protoOutput.writeInt32(1, this.a.intValue());
            }
            if (this.b != null) {
                protoOutput.writeString(2, this.b);
            }
            if (this.c != null) {
                protoOutput.writeMessage(3, this.c);
            }
            // Unknown fields go last, after fields 1 to 3.
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            // The nested c size comes from its own computeSerializedSize, so changes inside c are
            // picked up through computeMessageSize.
            return this.c != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, this.c) : computeSerializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof e)) {
                return false;
            }
            e other = (e) obj;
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
            // Compares unknown data the same way the other classes do, with null and empty treated
            // alike.
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // The hash folds in a, b and c in order. c's hash recurses into its nested f and d.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + (((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31);
        }
    }

    /**
     * Holds a nested f in field 1, a nested d in field 2, a boolean in field 3 and a string in
     * field 4. e carries one of these, and b carries a list of them.
     */
    final class c extends ExtendableMessageNano<c> {
        /**
         * Shared zero-length c array built once by emptyArray.
         */
        private static volatile c[] e;
        public d b = null;
        public Boolean c = null;
        public f a = null;
        public String d = null;

        public c() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * This is the empty default for b's c_3 field, created at most once under
         * InternalNano.LAZY_INIT_LOCK.
         */
        public static c[] emptyArray() {
            if (e == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (e == null) {
                        e = new c[0];
                    }
                }
            }
            return e;
        }

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                int readTag = protoInput.readTag();
                if (readTag == 0) {
                    return this;
                }
                // Tag 10 is field 1 and 18 is field 2, both length-delimited messages; 24 is field
                // 3 as a varint and 34 is field 4 as a string.
                if (readTag != 10) {
                    if (readTag != 18) {
                        if (readTag != 24) {
                            if (readTag != 34) {
                                if (!super.storeUnknownField(protoInput, readTag)) {
                                    return this;
                                }
                            } else {
                                this.d = protoInput.readString();
                            }
                        } else {
                            this.c = Boolean.valueOf(protoInput.readBool());
                        }
                    } else {
                        // A repeated field-2 entry merges into the existing d, so string fields it
                        // sets overwrite earlier ones and unset ones keep their values.
                        if (this.b == null) {
                            this.b = new d();
                        }
                        protoInput.readMessage(this.b);
                    }
                } else {
                    // The same lazy create-then-merge applies to the nested f, so repeated entries
                    // build up one f.
                    if (this.a == null) {
                        this.a = new f();
                    }
                    protoInput.readMessage(this.a);
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            if (this.a != null) {
                // writeMessage writes the tag, then f's serialized size as a length prefix, then
                // f's bytes.
                protoOutput.writeMessage(1, this.a);
            }
            if (this.b != null) {
                protoOutput.writeMessage(2, this.b);
            }
            if (this.c != null) {
                protoOutput.writeBool(3, this.c.booleanValue());
            }
            if (this.d != null) {
                protoOutput.writeString(4, this.d);
            }
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                // Must use the same nested-message sizing as writeTo, or the length prefixes and
                // buffer size would disagree.
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.a);
            }
            if (this.b != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.b);
            }
            if (this.c != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(3) + 1;
            }
            return this.d != null ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(4, this.d) : computeSerializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof c)) {
                return false;
            }
            c other = (c) obj;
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
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // Folds in a, b, c and d in that order. The nested f and d contribute their own
            // recursive hashes.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + (((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31);
        }
    }

    /**
     * Holds an int32 in field 1, a string in field 2, repeated c messages in field 3, a boolean in
     * field 4 and a nested d in field 5. a carries a list of these as its field 3.
     */
    final class b extends ExtendableMessageNano<b> {
        private static volatile b[] f;
        public Integer a = null;
        public d e = null;
        public Boolean d = null;
        /**
         * Starts as the shared empty c array; parsing replaces it with a new array rather than
         * writing into it.
         */
        public c[] c_3 = c.emptyArray();
        public String b = null;

        public b() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
        }

        /**
         * This is the empty default for a's c field, created at most once under
         * InternalNano.LAZY_INIT_LOCK.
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

        @Override
        public final MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            while (true) {
                int readTag = protoInput.readTag();
                if (readTag == 0) {
                    return this;
                }
                if (readTag != 8) {
                    if (readTag != 18) {
                        if (readTag != 26) {
                            // Tag 32 is field 4 as a varint boolean; 42 is field 5 as a
                            // length-delimited d message.
                            if (readTag != 32) {
                                if (readTag != 42) {
                                    if (!super.storeUnknownField(protoInput, readTag)) {
                                        return this;
                                    }
                                } else {
                                    // A repeated field-5 entry merges into the existing d rather
                                    // than replacing it.
                                    if (this.e == null) {
                                        this.e = new d();
                                    }
                                    protoInput.readMessage(this.e);
                                }
                            } else {
                                this.d = Boolean.valueOf(protoInput.readBool());
                            }
                        } else {
                            // Appends a run of consecutive c entries after any already in c_3,
                            // reading all but the last with a following tag read, as in the other
                            // repeated fields.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoInput, 26);
                            int length = this.c_3 == null ? 0 : this.c_3.length;
                            c[] array = new c[(arrayLength + length)];
                            if (length != 0) {
                                System.arraycopy(this.c_3, 0, array, 0, length);
                            }
                            while (length < array.length - 1) {
                                array[length] = new c();
                                protoInput.readMessage(array[length]);
                                protoInput.readTag();
                                length++;
                            }
                            array[length] = new c();
                            protoInput.readMessage(array[length]);
                            this.c_3 = array;
                        }
                    } else {
                        this.b = protoInput.readString();
                    }
                } else {
                    this.a = Integer.valueOf(protoInput.readInt32());
                }
            }
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput) throws IOException {
            if (this.a != null) {
                protoOutput.writeInt32(1, this.a.intValue());
            }
            if (this.b != null) {
                protoOutput.writeString(2, this.b);
            }
            // Null elements in c_3 are skipped here and in computeSerializedSize, so they do not
            // survive a write and read back.
            if (this.c_3 != null && this.c_3.length > 0) {
                for (int i = 0; i < this.c_3.length; i++) {
                    c element = this.c_3[i];
                    if (element != null) {
                        protoOutput.writeMessage(3, element);
                    }
                }
            }
            // Field 4 is written after the repeated field 3 and before field 5, keeping the output
            // in ascending field order.
            if (this.d != null) {
                protoOutput.writeBool(4, this.d.booleanValue());
            }
            if (this.e != null) {
                protoOutput.writeMessage(5, this.e);
            }
            super.writeTo(protoOutput);
        }

        @Override
        protected final int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.a != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
            }
            if (this.b != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
            }
            if (this.c_3 != null && this.c_3.length > 0) {
                for (int i = 0; i < this.c_3.length; i++) {
                    c element = this.c_3[i];
                    if (element != null) {
                        computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (this.d != null) {
                // The field-4 boolean is one byte after its tag.
                computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(4) + 1;
            }
            return this.e != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(5, this.e) : computeSerializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof b)) {
                return false;
            }
            b other = (b) obj;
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
            // The c_3 arrays are compared by content, element by element, through the runtime
            // helper.
            if (!InternalNano.equals(this.c_3, other.c_3)) {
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
            return this.unknownFieldData == null || this.unknownFieldData.isEmpty() ? other.unknownFieldData == null || other.unknownFieldData.isEmpty() : this.unknownFieldData.equals(other.unknownFieldData);
        }

        @Override
        public final int hashCode() {
            // Folds in a, b, c_3, d and e in order, with the same seed and factor as the other
            // classes; unset fields and empty unknown data add 0.
            return (((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode()) + (((((((((((getClass().getName().hashCode() + 527) * 31) + (this.a == null ? 0 : this.a.hashCode())) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + InternalNano.hashCode(this.c_3)) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31) + (this.e == null ? 0 : this.e.hashCode())) * 31);
        }
    }
}
