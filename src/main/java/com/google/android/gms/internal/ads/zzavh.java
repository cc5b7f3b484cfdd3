/*
 * Carries a rewarded video ad request as a safe parcelable with two fields: an ad request object
 * under id 2 and an ad unit id string under id 3, with id 1 reserved. writeToParcel writes both
 * inside one object header, and CREATOR supplies the Parcelable creator.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@zzark
@SafeParcelable.Class(creator = "RewardedVideoAdRequestParcelCreator")
@SafeParcelable.Reserved({1})
public final class zzavh extends AbstractSafeParcelable {

  public static final Parcelable.Creator<zzavh> CREATOR =
      new zzavi();

  // Field ids must match the constructor Param ids and the ids passed in writeToParcel, or values
  // land in the wrong slot.
  @SafeParcelable.Field(id = 2) public final zzwb zzdwg;
  @SafeParcelable.Field(id = 3) public final String zzbsn;

  @SafeParcelable.Constructor
  public zzavh(
      @SafeParcelable.Param(id = 2) zzwb adRequest,
      @SafeParcelable.Param(id = 3) String adUnitId) {
    this.zzdwg = adRequest;
    this.zzbsn = adUnitId;
  }

  @Override public final void writeToParcel(Parcel out, int flags) {
    // The begin offset must reach finishObjectHeader so the header covers both fields.
    int begin = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeParcelable(out, 2, zzdwg, flags, false);
    SafeParcelWriter.writeString(out, 3, zzbsn, false);
    SafeParcelWriter.finishObjectHeader(out, begin);
  }
}
