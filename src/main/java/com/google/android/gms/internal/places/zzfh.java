package com.google.android.gms.internal.places;

/** Base class of the lite messages built by zzfi. */
public abstract class zzfh<MessageType extends zzfh<MessageType, BuilderType>, BuilderType extends zzfi<MessageType, BuilderType>> implements zzih {
}
