/*
 * zza sizes an array with zzhn, writes into it and checks it ended full; the static zzb merges
 * bytes, then checks the input ended cleanly.
 */
package com.google.android.gms.internal.places;

/** Base of the nano messages: size, merge and write, plus the byte array entry points. */
public abstract class zzku {
    /** Serialized size from the last zzhn call; -1 before any. */
    protected volatile int zzaap = -1;

    protected int zzal() {
        return 0;
    }

    public void zzb(zzkm output) throws zzkn {
    }

    /** Merges fields read from the input into this message, until a 0 tag or an end-group tag. */
    public abstract zzku zzb(zzkl input);

    public final int zzhn() {
        int size = zzal();
        this.zzaap = size;
        return size;
    }

    /** Merges data into message; malformed or truncated data throws IllegalArgumentException. */
    public static <T extends zzku> T zzb(T message, byte[] data) {
        zzkl input = zzkl.zzj(data);
        message.zzb(input);
        // Fails when the merge stopped on an end-group tag instead of reaching the end of the
        // data.
        input.zzam(0);
        return message;
    }

    public static byte[] zza(zzku message) {
        byte[] data = new byte[message.zzhn()];
        zzkm output = zzkm.zzi(data);
        try {
            message.zzb(output);
        } catch (zzkn e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
        }
        output.zzhq();
        return data;
    }
}
