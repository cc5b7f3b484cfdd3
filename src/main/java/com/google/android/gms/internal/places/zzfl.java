/*
 * Uses reflection to check whether libcore.io.Memory and Robolectric can be loaded, and exposes
 * the Memory class and a flag combining both checks.
 */
package com.google.android.gms.internal.places;

final class zzfl {
    private static final Class<?> zznl;
    private static final boolean zznm;

    static {
        zznl = zzi("libcore.io.Memory");
        zznm = zzi("org.robolectric.Robolectric") != null;
    }

    // True only on a real Android runtime, not under Robolectric.
    static boolean zzbd() {
        return (zznl == null || zznm) ? false : true;
    }

    static Class<?> zzbe() {
        return zznl;
    }

    /**
     * Any Throwable from Class.forName yields null, so an unloadable class counts as absent.
     */
    private static <T> Class<T> zzi(String className) {
        try {
            return (Class<T>) Class.forName(className);
        } catch (Throwable th) {
            return null;
        }
    }
}
