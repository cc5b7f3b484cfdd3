/*
 * Static delegates to protobuf-nano's InternalNano; the private constructor allows no instances.
 */
package com.google.android.gms.internal.places;

import com.google.protobuf.nano.InternalNano;

/** Equality and hashing of repeated fields: null and empty arrays are equal and null elements are skipped. */
public final class zzks {
    private zzks() {
    }

    public static boolean equals(Object[] a, Object[] b) {
        return InternalNano.equals(a, b);
    }

    public static boolean equals(int[] a, int[] b) {
        return InternalNano.equals(a, b);
    }

    public static boolean zzb(byte[][] a, byte[][] b) {
        return InternalNano.equals(a, b);
    }

    /**
     * Hashing follows the same rules as equals, so arrays that compare equal here also hash alike,
     * e.g. null and an empty array.
     */
    public static int hashCode(Object[] a) {
        return InternalNano.hashCode(a);
    }

    public static int hashCode(int[] a) {
        return InternalNano.hashCode(a);
    }

    public static int zzb(byte[][] a) {
        return InternalNano.hashCode(a);
    }
}
