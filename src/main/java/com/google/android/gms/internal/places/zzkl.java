/*
 * Message merge methods drive one wrapped CodedInputByteBufferNano: they read tags and values in
 * turn, bracket embedded messages with zzak and zzal, and capture unknown fields with zzas.
 */
package com.google.android.gms.internal.places;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Reads the wire format from a byte array through protobuf-nano. Malformed input throws
 * IllegalArgumentException, since the messages' merge methods declare no checked exception.
 */
public final class zzkl {
    /**
     * Package-visible so zzkx can pass the stream straight to WireFormatNano.
     */
    final CodedInputByteBufferNano zzaak;

    private zzkl(byte[] data) {
        this.zzaak = CodedInputByteBufferNano.newInstance(data);
    }

    public static zzkl zzj(byte[] data) {
        return new zzkl(data);
    }

    /**
     * readTag gives 0 at the end of the data or of the current limit, which is what ends a merge
     * loop.
     */
    public final int zzcj() {
        try {
            return this.zzaak.readTag();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final String readString() {
        try {
            return this.zzaak.readString();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final int zzcm() {
        try {
            return this.zzaak.readInt32();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final byte[] readBytes() {
        try {
            return this.zzaak.readBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Limits reading to the next byteLimit bytes; returns the old limit, for zzal. */
    public final int zzak(int byteLimit) {
        try {
            return this.zzaak.pushLimit(byteLimit);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Must receive the value zzak returned, once the embedded message is read; a wrong value
     * leaves later reads bounded at the wrong place.
     */
    public final void zzal(int oldLimit) {
        this.zzaak.popLimit(oldLimit);
    }

    /**
     * Bytes left before the innermost limit set by zzak.
     */
    public final int zzhb() {
        return this.zzaak.getBytesUntilLimit();
    }

    public final int getPosition() {
        return this.zzaak.getPosition();
    }

    public final void zzbr(int position) {
        this.zzaak.rewindToPosition(position);
    }

    /** Fails unless the last tag read was the given one (0 at a clean end of input). */
    public final void zzam(int tag) {
        try {
            this.zzaak.checkLastTagWas(tag);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Skips the field whose tag was just read and returns it whole (tag and value), or null for an
     * end-group tag.
     */
    final byte[] zzas(int tag) {
        try {
            // Captures by position: skipField moves past the value, and the skipped bytes are
            // copied after a re-encoded tag, since the tag itself was read before start.
            int start = this.zzaak.getPosition();
            if (!this.zzaak.skipField(tag)) {
                return null;
            }
            int length = this.zzaak.getPosition() - start;
            // Example: tag 26 (field 3, length-delimited) encodes in 1 byte, and a 4-byte string
            // skips 5 bytes with its length prefix, so the array holds 6.
            byte[] field = new byte[CodedOutputByteBufferNano.computeRawVarint32Size(tag) + length];
            CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(field);
            output.writeRawVarint32(tag);
            output.writeRawBytes(this.zzaak.getData(start, length));
            return field;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
