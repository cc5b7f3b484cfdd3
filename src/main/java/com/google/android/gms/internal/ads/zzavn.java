/*
 * Holder whose four final fields are copied once from a zzavp builder. Only zzefb is private.
 */
package com.google.android.gms.internal.ads;

@zzark
public final class zzavn {
  private final String zzefb;
  public final String zzdkx;
  public final int errorCode;
  public final long zzdng;

  zzavn(zzavp builder) {
    this.zzefb = builder.zzdml;
    this.zzdkx = builder.zzefc;
    this.errorCode = builder.mErrorCode;
    this.zzdng = builder.zzefd;
  }
}
