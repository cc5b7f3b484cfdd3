/*
 * Drives the generated ads listener classes from outside: each test hands calls to one zz class
 * and records in got what reaches the callback at the far end. Objects passed along are checked by
 * class and by the binder they wrap, the field ad, so a check holds whether an object arrives as
 * passed or is rebuilt from its binder. Other tests send raw transactions to a stub, record the
 * codes a proxy writes, refuse a wrong interface token and round-trip a request through a Parcel.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBinderTest {
    /**
     * Filled in call order by the callbacks. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();
    private final IBinder ad = new Binder();

    /**
     * The object must be an instance of the given class and must report ad as its binder.
     */
    private void assertProxyOf(Class<?> proxy, Object received) {
        assertTrue(proxy.isInstance(received));
        assertSame(ad, ((IInterface) received).asBinder());
    }

    @Test
    public void listenerProxiesReachTheirStubs() throws Exception {
        // Each statement wraps a recording callback in the outer class and calls it once, giving
        // the eight entries in the order asserted below.
        new zzaed(new zzaec() {
            @Override public void zza(zzadp a) { got.add(a); }
        }).zza(new zzadr(ad));
        new zzaeg(new zzaef() {
            @Override public void zza(zzadt a) { got.add(a); }
        }).zza(new zzadv(ad));
        new zzaej(new zzaei() {
            @Override public void zzb(zzadx a, String s) { got.add(a); got.add(s); }
        }).zzb(new zzadz(ad), "asset");
        // A null argument must reach the callback as null, which is entry 4.
        new zzaem(new zzael() {
            @Override public void zzb(zzadx a) { got.add(a); }
        }).zzb(null);
        new zzaes(new zzaer() {
            @Override public void zza(zzaew a) { got.add(a); }
        }).zza(new zzaey(ad));
        // An empty IObjectWrapper.Stub; only its identity is checked, at entry 7.
        IObjectWrapper wrapper = new IObjectWrapper.Stub() { };
        new zzaep(new zzaeo() {
            @Override public void zza(zzxl a, IObjectWrapper w) { got.add(a); got.add(w); }
        }).zza(zzxm.zzb(ad), wrapper);

        assertEquals(8, got.size());
        assertProxyOf(zzadr.class, got.get(0));
        assertProxyOf(zzadv.class, got.get(1));
        assertProxyOf(zzadz.class, got.get(2));
        assertEquals("asset", got.get(3));
        assertNull(got.get(4));
        assertProxyOf(zzaey.class, got.get(5));
        assertProxyOf(zzxl.class, got.get(6));
        assertSame(wrapper, got.get(7));
    }

    @Test
    public void unconfirmedClickProxyWritesItsCodes() throws Exception {
        final List<String> seen = new ArrayList<>();
        // The proxy's target plays the far side: it checks the interface token, then records the
        // code with the string argument, or a dash when no payload follows the token.
        zzaev proxy = new zzaev(new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
                seen.add(code + ":" + (data.dataAvail() > 0 ? data.readString() : "-"));
                reply.writeNoException();
                return true;
            }
        });
        proxy.onUnconfirmedClickReceived("click");
        proxy.onUnconfirmedClickCancelled();
        // onUnconfirmedClickReceived writes code 1 with its string, and
        // onUnconfirmedClickCancelled writes code 2 with no payload.
        assertEquals(Arrays.asList("1:click", "2:-"), seen);
    }

    /**
     * A fresh listener that records a word for each event, the item itself for zza, and the error
     * code appended to failed.
     */
    private zzavc rewardedListener() {
        return new zzavc() {
            @Override public void onRewardedVideoAdLoaded() { got.add("loaded"); }
            @Override public void onRewardedVideoAdOpened() { got.add("opened"); }
            @Override public void onRewardedVideoStarted() { got.add("started"); }
            @Override public void onRewardedVideoAdClosed() { got.add("closed"); }
            @Override public void zza(zzaur item) { got.add(item); }
            @Override public void onRewardedVideoAdLeftApplication() { got.add("left"); }
            @Override public void onRewardedVideoAdFailedToLoad(int code) { got.add("failed" + code); }
            @Override public void onRewardedVideoCompleted() { got.add("completed"); }
        };
    }

    @Test
    public void rewardedVideoPairDeliversAllCodes() throws Exception {
        zzavc stub = rewardedListener();
        // Here the outer zzavd is built around the stub, and each of its eight calls must reach
        // the matching stub method, in order.
        zzavd proxy = new zzavd(stub);
        proxy.onRewardedVideoAdLoaded();
        proxy.onRewardedVideoAdOpened();
        proxy.onRewardedVideoStarted();
        proxy.onRewardedVideoAdClosed();
        proxy.zza(new zzaut(ad));
        proxy.onRewardedVideoAdLeftApplication();
        proxy.onRewardedVideoAdFailedToLoad(3);
        proxy.onRewardedVideoCompleted();
        // Entry 4 is the zzaut passed to zza, checked by class and binder rather than by equality.
        assertEquals(Arrays.<Object>asList("loaded", "opened", "started", "closed"), got.subList(0, 4));
        assertProxyOf(zzaut.class, got.get(4));
        assertEquals(Arrays.<Object>asList("left", "failed3", "completed"), got.subList(5, 8));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
        // Code 9 with a valid token is not handled: transact returns false and nothing is written
        // to the reply.
        assertFalse(stub.transact(9, data, reply, 0));
        assertEquals(0, reply.dataSize());
    }

    @Test
    public void wrongInterfaceTokenIsRefused() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        try {
            // The stub is asked for code 1 under another interface's token. The refusal may be
            // thrown by transact, or written to the reply and rethrown by readException; either
            // way it ends in the catch, and fail() runs only if neither throws.
            rewardedListener().transact(1, data, reply, 0);
            reply.setDataPosition(0);
            reply.readException();
            fail();
        } catch (SecurityException expected) {
        }
        // The refused call must not have reached any callback.
        assertTrue(got.isEmpty());
    }

    @Test
    public void rewardedVideoRequestParcelReadsBack() {
        // Checks that both a set nested zzwb and a null one survive the round trip along with the
        // unit string.
        zzavh back = roundTrip(new zzavh(new zzwb("https://example.org/a"), "unit-1"));
        assertEquals("unit-1", back.zzbsn);
        assertEquals("https://example.org/a", back.zzdwg.contentUrl);
        back = roundTrip(new zzavh(null, "unit-2"));
        assertNull(back.zzdwg);
        assertEquals("unit-2", back.zzbsn);
    }

    /**
     * Writes the request, rewinds, reads it back through CREATOR and asserts the read stopped
     * exactly at the end of the data, so neither side writes or reads an extra field.
     */
    private static zzavh roundTrip(zzavh request) {
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        zzavh back = zzavh.CREATOR.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        return back;
    }
}
