/*
 * Interface with no members; zzc keeps a static field of this type.
 */
package com.google.android.gms.internal.places;

interface zze {
}
