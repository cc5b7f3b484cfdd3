/*
 * Shared empty arrays stand for absent repeated fields, and zzc wraps the library's counter so
 * callers see IllegalArgumentException.
 */
package com.google.android.gms.internal.places;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Wire format helpers. */
public final class zzkx {
    public static final int[] zzaau = WireFormatNano.EMPTY_INT_ARRAY;
    public static final String[] zzaaz = WireFormatNano.EMPTY_STRING_ARRAY;
    public static final byte[][] zzaba = WireFormatNano.EMPTY_BYTES_ARRAY;

    private zzkx() {
    }

    /**
     * Counts how many values of the repeated field follow one another under the tag just read,
     * leaving the input where it was.
     */
    public static int zzc(zzkl input, int tag) {
        try {
            // Example: three consecutive values under tag 8 give 3; the count includes the value
            // whose tag was just read.
            return WireFormatNano.getRepeatedFieldArrayLength(input.zzaak, tag);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
