/*
 * Seventeen constants listed alphabetically; reordering them changes every ordinal value.
 */
package com.google.android.gms.internal.places;

/** Field types of the lite message format, keyed by zzfn. */
public enum zzke {
    BOOL, BYTES, DOUBLE, ENUM, FIXED32, FIXED64, FLOAT, INT32, INT64, MESSAGE, SFIXED32, SFIXED64, SINT32, SINT64, STRING, UINT32, UINT64
}
