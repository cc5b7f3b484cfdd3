/*
 * Callers size a byte array with the static size helpers, write into it with the field methods and
 * then call zzhq, which fails unless the array ended exactly full.
 */
package com.google.android.gms.internal.places;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/** Writes the wire format into a byte array through protobuf-nano. */
public final class zzkm {
    private final CodedOutputByteBufferNano zzaal;

    private zzkm(byte[] buffer) {
        this.zzaal = CodedOutputByteBufferNano.newInstance(buffer);
    }

    public static zzkm zzi(byte[] buffer) {
        return new zzkm(buffer);
    }

    /**
     * Size without a tag: a varint length prefix plus the UTF-8 bytes, so "abc" takes 4.
     */
    public static int zzl(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    /** Size of an int32 value; a negative one takes 10 bytes, as zze writes it sign-extended. */
    public static int zzat(int value) {
        // Example: 150 takes 2 bytes and -1 takes 10.
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }

    public static int zzj(byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSizeNoTag(value);
    }

    /**
     * Each write turns the library's IOException, raised when the array has no room left, into the
     * checked zzkn.
     */
    public final void zzb(int fieldNumber, String value) throws zzkn {
        try {
            this.zzaal.writeString(fieldNumber, value);
        } catch (IOException e) {
            throw new zzkn(e);
        }
    }

    public final void zze(int fieldNumber, int value) throws zzkn {
        try {
            this.zzaal.writeInt32(fieldNumber, value);
        } catch (IOException e) {
            throw new zzkn(e);
        }
    }

    public final void zzb(int fieldNumber, byte[] value) throws zzkn {
        try {
            this.zzaal.writeBytes(fieldNumber, value);
        } catch (IOException e) {
            throw new zzkn(e);
        }
    }

    /**
     * Writes the bytes with no tag or length added; zzko replays stored unknown fields through it.
     */
    final void zzk(byte[] raw) throws zzkn {
        try {
            this.zzaal.writeRawBytes(raw);
        } catch (IOException e) {
            throw new zzkn(e);
        }
    }

    /** Throws IllegalStateException when the buffer was not filled exactly. */
    public final void zzhq() {
        this.zzaal.checkNoSpaceLeft();
    }
}
