// Stand-in for Play services' Preconditions (com.google.android.gms.common.internal, renamed comtmm.internal).
package com.google.android.gms.comtmm.internal;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
