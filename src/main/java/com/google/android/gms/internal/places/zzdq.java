/*
 * Message with three repeated fields (strings, ints and byte arrays) that serializes to and parses
 * from protobuf-style wire format as fields 1, 2 and 3. zzal computes the encoded size, the zzkm
 * overload of zzb writes each element under its field number, and the zzkl overload of zzb reads
 * tags until 0 or an unhandled tag. Parsing appends to whatever the arrays already hold. Extra
 * data kept by zzko in zzaaf is treated as absent by equals and hashCode when it is null or empty.
 */
package com.google.android.gms.internal.places;

public final class zzdq extends zzko<zzdq> {
    /**
     * Fields start as the shared empty arrays from zzkx, but the size, write and parse code also
     * accept null.
     */
    public String[] zzhw = zzkx.zzaaz;
    public int[] zzhx = zzkx.zzaau;
    public byte[][] zzhy = zzkx.zzaba;

    public zzdq() {
        this.zzaaf = null;
        this.zzaap = -1;
    }

    public static zzdq zzb(byte[] data) {
        return zzku.zzb(new zzdq(), data);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof zzdq)) {
            return false;
        }
        zzdq other = (zzdq) o;
        if (!zzks.equals(this.zzhw, other.zzhw)) {
            return false;
        }
        if (!zzks.equals(this.zzhx, other.zzhx)) {
            return false;
        }
        if (!zzks.zzb(this.zzhy, other.zzhy)) {
            return false;
        }
        // A null zzaaf and an empty one compare equal, which matches hashCode contributing 0 for
        // both.
        if (this.zzaaf == null || this.zzaaf.isEmpty()) {
            return other.zzaaf == null || other.zzaaf.isEmpty();
        } else {
            return this.zzaaf.equals(other.zzaaf);
        }
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier hash over the class name, the three arrays and zzaaf, the same
        // parts equals compares.
        return ((((((((getClass().getName().hashCode() + 527) * 31) + zzks.hashCode(this.zzhw)) * 31) + zzks.hashCode(this.zzhx)) * 31) + zzks.zzb(this.zzhy)) * 31) + ((this.zzaaf == null || this.zzaaf.isEmpty()) ? 0 : this.zzaaf.hashCode());
    }

    @Override
    protected final int zzal() {
        int size;
        int i;
        // Adds each field's payload size plus one tag byte per written element; tags 10, 16 and 26
        // each fit in a single byte.
        int dataSize = super.zzal();
        if (this.zzhw != null && this.zzhw.length > 0) {
            i = 0;
            size = 0;
            for (int index = 0; index < this.zzhw.length; index++) {
                String element = this.zzhw[index];
                if (element != null) {
                    size++;
                    i += zzkm.zzl(element);
                }
            }
            // Null strings are skipped here and in the writer alike, so {"a", null, "b"} adds two
            // tag bytes, not three.
            dataSize = (dataSize + i) + (size * 1);
        }
        if (this.zzhx != null && this.zzhx.length > 0) {
            size = 0;
            for (i = 0; i < this.zzhx.length; i++) {
                size += zzkm.zzat(this.zzhx[i]);
            }
            // Every int is written as its own field-2 entry, zeros included, so the tag count is
            // the full array length.
            dataSize = (dataSize + size) + (this.zzhx.length * 1);
        }
        if (this.zzhy != null && this.zzhy.length > 0) {
            size = 0;
            for (i = 0; i < this.zzhy.length; i++) {
                byte[] bytes = this.zzhy[i];
                if (bytes != null) {
                    size++;
                    dataSize += zzkm.zzj(bytes);
                }
            }
            return dataSize + (size * 1);
        }
        return dataSize;
    }

    @Override
    public final zzku zzb(zzkl input) {
        // Each tag is (field << 3) | wire type: 10 is field 1 length-delimited, 16 is field 2
        // varint, 18 is field 2 packed, and 26 is field 3.
        while (true) {
            int tag = input.zzcj();
            int arrayLength;
            String[] newArray;
            int[] newInts;
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    arrayLength = zzkx.zzc(input, 10);
                    int i = this.zzhw == null ? 0 : this.zzhw.length;
                    // Room is made for the arrayLength values read below plus the existing ones,
                    // so repeated occurrences of the field concatenate.
                    newArray = new String[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.zzhw, 0, newArray, 0, i);
                    }
                    // Every value but the last is followed by a zzcj call that consumes the next
                    // tag; the tag after the last value is left for the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.zzcj();
                        i++;
                    }
                    newArray[i] = input.readString();
                    this.zzhw = newArray;
                    break;
                case 16:
                    arrayLength = zzkx.zzc(input, 16);
                    int length = this.zzhx == null ? 0 : this.zzhx.length;
                    newInts = new int[(arrayLength + length)];
                    if (length != 0) {
                        System.arraycopy(this.zzhx, 0, newInts, 0, length);
                    }
                    while (length < newInts.length - 1) {
                        newInts[length] = input.zzcm();
                        input.zzcj();
                        length++;
                    }
                    newInts[length] = input.zzcm();
                    this.zzhx = newInts;
                    break;
                case 18:
                    // Packed ints: count the values first, then read them.
                    int limit = input.zzak(input.zzcm());
                    int position = input.getPosition();
                    int count = 0;
                    // A first pass counts the packed values, then zzbr rewinds to position so a
                    // second pass can store them in an exactly sized array.
                    while (input.zzhb() > 0) {
                        input.zzcm();
                        count++;
                    }
                    input.zzbr(position);
                    int existing = this.zzhx == null ? 0 : this.zzhx.length;
                    newInts = new int[(count + existing)];
                    if (existing != 0) {
                        System.arraycopy(this.zzhx, 0, newInts, 0, existing);
                    }
                    while (existing < newInts.length) {
                        newInts[existing] = input.zzcm();
                        existing++;
                    }
                    this.zzhx = newInts;
                    // Hands back the limit returned by zzak, undoing the limit set for the packed
                    // block so reading continues after it.
                    input.zzal(limit);
                    break;
                case 26:
                    arrayLength = zzkx.zzc(input, 26);
                    int existingBytes = this.zzhy == null ? 0 : this.zzhy.length;
                    byte[][] newBytes = new byte[(arrayLength + existingBytes)][];
                    if (existingBytes != 0) {
                        System.arraycopy(this.zzhy, 0, newBytes, 0, existingBytes);
                    }
                    while (existingBytes < newBytes.length - 1) {
                        newBytes[existingBytes] = input.readBytes();
                        input.zzcj();
                        existingBytes++;
                    }
                    newBytes[existingBytes] = input.readBytes();
                    this.zzhy = newBytes;
                    break;
                default:
                    // Unknown tags go to the base class; when it returns false, parsing stops and
                    // returns the message as read so far.
                    if (!super.zzb(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void zzb(zzkm output) throws zzkn {
        int i;
        if (this.zzhw != null && this.zzhw.length > 0) {
            for (i = 0; i < this.zzhw.length; i++) {
                String element = this.zzhw[i];
                if (element != null) {
                    output.zzb(1, element);
                }
            }
        }
        // Ints are written unpacked, one field-2 entry per value, though the parser also accepts
        // the packed tag 18.
        if (this.zzhx != null && this.zzhx.length > 0) {
            for (i = 0; i < this.zzhx.length; i++) {
                output.zze(2, this.zzhx[i]);
            }
        }
        if (this.zzhy != null && this.zzhy.length > 0) {
            for (i = 0; i < this.zzhy.length; i++) {
                byte[] bytes = this.zzhy[i];
                if (bytes != null) {
                    output.zzb(3, bytes);
                }
            }
        }
        super.zzb(output);
    }
}
