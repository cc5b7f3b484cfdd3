/*
 * Fields are filled one by one, then zzwr passes the whole builder to zzavn.
 */
package com.google.android.gms.internal.ads;

/** Builder of zzavn; zzavn copies these fields. */
final class zzavp {
    String zzdml;
    String zzefc;
    int mErrorCode;
    long zzefd;

    final zzavn zzwr() {
        return new zzavn(this);
    }
}
