/*
 * Abstract zzir base for zzih types, holding a zzgl taken from zzgl.zzda().
 */
package com.google.android.gms.internal.places;

public abstract class zzfj<MessageType extends zzih> implements zzir<MessageType> {
    private static final zzgl zznj;

    static {
        zznj = zzgl.zzda();
    }
}
