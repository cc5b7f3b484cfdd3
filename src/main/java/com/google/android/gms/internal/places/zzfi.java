/*
 * Abstract builder base: clone returns a fresh builder from zzaz, and the untyped merge checks the
 * message type before calling the typed zzb.
 */
package com.google.android.gms.internal.places;

public abstract class zzfi<MessageType extends zzfh<MessageType, BuilderType>, BuilderType extends zzfi<MessageType, BuilderType>> implements zzii {
    @Override
    public Object clone() {
        return zzaz();
    }

    public abstract BuilderType zzaz();

    protected abstract BuilderType zzb(MessageType message);

    @Override
    public final zzii zzb(zzih message) {
        // A message of the class of zzds()'s result, or a subclass, goes to the typed merge;
        // anything else throws IllegalArgumentException.
        if (zzds().getClass().isInstance(message)) {
            return zzb((MessageType) (zzfh) message);
        }
        throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
}
