/*
 * Reuses the cause's message and keeps the cause, so its stack trace survives.
 */
package com.google.android.gms.internal.places;

import java.io.IOException;

/** A write through zzkm failed, mostly because the output buffer ran out of space. */
public class zzkn extends IOException {
    zzkn(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
