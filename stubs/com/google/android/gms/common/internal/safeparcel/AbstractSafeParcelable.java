// Stand-in for Play services' AbstractSafeParcelable (common.internal.safeparcel): base of
// the SafeParcelables, which write themselves with SafeParcelWriter.
package com.google.android.gms.common.internal.safeparcel;

public abstract class AbstractSafeParcelable implements SafeParcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
