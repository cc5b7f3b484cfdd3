/*
 * Subclass merge loops pass unrecognised tags to zzb(zzkl, int); zzal adds the stored fields to
 * the size and zzb(zzkm) replays them, so size and output always match.
 */
package com.google.android.gms.internal.places;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Message that keeps the fields it does not know: each is stored whole (tag and value) in read
 * order, and written back after the known fields.
 */
public abstract class zzko<M extends zzko<M>> extends zzku {
    /**
     * Null until the first unknown field, so messages that have none allocate no list.
     */
    protected List<ByteBuffer> zzaaf;

    @Override
    protected int zzal() {
        int size = 0;
        if (this.zzaaf != null) {
            for (ByteBuffer field : this.zzaaf) {
                // Each buffer wraps a whole array, so capacity is the field's full length; a
                // stored 6-byte field adds 6.
                size += field.capacity();
            }
        }
        return size;
    }

    @Override
    public void zzb(zzkm output) throws zzkn {
        if (this.zzaaf != null) {
            for (ByteBuffer field : this.zzaaf) {
                output.zzk(field.array());
            }
        }
    }

    /** Stores the field under tag; returns false for an end-group tag, which ends the merge. */
    protected final boolean zzb(zzkl input, int tag) {
        byte[] field = input.zzas(tag);
        if (field == null) {
            return false;
        }
        if (this.zzaaf == null) {
            this.zzaaf = new ArrayList<ByteBuffer>();
        }
        this.zzaaf.add(ByteBuffer.wrap(field));
        return true;
    }
}
