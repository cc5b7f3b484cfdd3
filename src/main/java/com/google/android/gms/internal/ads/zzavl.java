/*
 * Runnable that captures a zzavk, a zzwb and a zzalj. On run it passes all three to
 * zzavk.access$4900 on the executing thread.
 */
package com.google.android.gms.internal.ads;

final class zzavl implements Runnable {
  private final zzavk zzeez;
  private final zzwb zzbod;
  private final zzalj zzeey;

  zzavl(zzavk loader, zzwb request,
      zzalj callback) {
    this.zzeez = loader;
    this.zzbod = request;
    this.zzeey = callback;
  }

  @Override public final void run() {
    zzavk.access$4900(this.zzeez, this.zzbod, this.zzeey);
  }
}
