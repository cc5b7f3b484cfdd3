/*
 * Checks the zzdq message's write and parse cycle through zzku.zza and zzdq.zzb, including equals
 * and hashCode after a round trip, reading packed repeated ints and keeping an unknown field. A
 * second test checks that a zzfi builder merges only its own message type.
 */
package com.google.android.gms.internal.places;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    @Test
    public void messageParsesWhatItSerializes() throws Exception {
        zzdq message = new zzdq();
        // Covers a non-ASCII string, a negative int, a two-byte varint (300) and an empty byte
        // array.
        message.zzhw = new String[] {"a", "\u00e9t\u00e9"};
        message.zzhx = new int[] {1, -2, 300};
        message.zzhy = new byte[][] {{1, 2}, {}};
        zzdq back = zzdq.zzb(zzku.zza(message));
        assertArrayEquals(message.zzhw, back.zzhw);
        assertArrayEquals(message.zzhx, back.zzhx);
        assertArrayEquals(message.zzhy, back.zzhy);
        assertEquals(message, back);
        assertEquals(message.hashCode(), back.hashCode());

        // Packed ints, then field 9 that zzdq does not know.
        byte[] buffer = new byte[32];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(buffer);
        out.writeRawVarint32(18);
        // 11 is the payload length in bytes: 1 for 5 plus 10 for -1, because a negative int32 is
        // written as a ten-byte varint.
        out.writeRawVarint32(11);
        out.writeInt32NoTag(5);
        out.writeInt32NoTag(-1);
        out.writeInt32(9, 7);
        // Keeps only the bytes written, which is the buffer size less the space left.
        byte[] data = Arrays.copyOf(buffer, buffer.length - out.spaceLeft());
        zzdq packed = zzdq.zzb(data);
        assertArrayEquals(new int[] {5, -1}, packed.zzhx);
        zzdq again = zzdq.zzb(zzku.zza(packed));
        // The unknown field was kept on parsing and written out again, so the reparsed copy has
        // one unknown entry and still equals the first parse.
        assertEquals(1, again.zzaaf.size());
        assertEquals(packed, again);
        assertEquals(packed.hashCode(), again.hashCode());
        zzdq known = new zzdq();
        known.zzhx = packed.zzhx;
        // Equality includes unknown fields, so the same ints without field 9 do not compare equal.
        assertTrue(!known.equals(packed));
    }

    static final class Msg extends zzfh<Msg, Builder> {
    }

    static final class Builder extends zzfi<Msg, Builder> {
        Msg merged;

        @Override public Builder zzaz() { return new Builder(); }

        @Override protected Builder zzb(Msg message) { merged = message; return this; }

        @Override public zzih zzds() { return new Msg(); }
    }

    @Test
    public void builderRefusesToMergeAnotherMessageType() {
        Builder builder = new Builder();
        Msg message = new Msg();
        // The cast selects the overload taking zzih. It accepts a Msg, passes it to the protected
        // zzb and returns the builder itself.
        assertSame(builder, builder.zzb((zzih) message));
        assertSame(message, builder.merged);
        try {
            // Any other zzih implementation must be rejected with IllegalArgumentException.
            builder.zzb(new zzih() { });
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
