/*
 * Abstract zzix base whose package-private constructor limits subclassing to this package.
 */
package com.google.android.gms.internal.places;

abstract class zzfm implements zzix {
    zzfm() {
    }
}
