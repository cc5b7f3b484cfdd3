package com.google.android.gms.intertmm.places;

abstract class zzfm implements zzix {
    zzfm() {
    }
}
