package com.google.android.gms.intertmm.places;

interface zzix {
}
