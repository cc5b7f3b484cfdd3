// Stand-in for Play services' SafeParcelable (com.google.android.gms.common.internal.safeparcel):
// a Parcelable written field by field with ids, so a reader skips
// the ids it does not know. The annotations only document the fields.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public interface SafeParcelable extends Parcelable {
    @Target(ElementType.TYPE)
    @interface Class {
        String creator();
    }

    /** Field ids no longer used, which a reader skips. */
    @Target(ElementType.TYPE)
    @interface Reserved {
        int[] value();
    }

    @Target(ElementType.FIELD)
    @interface Field {
        int id();
    }

    @Target(ElementType.CONSTRUCTOR)
    @interface Constructor {
    }

    @Target(ElementType.PARAMETER)
    @interface Param {
        int id();
    }
}
