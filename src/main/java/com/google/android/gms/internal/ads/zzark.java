package com.google.android.gms.internal.ads;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the ads classes that are part of the library's kept API. */
@Target(ElementType.TYPE)
public @interface zzark {
}
