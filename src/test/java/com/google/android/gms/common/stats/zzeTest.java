/*
 * Checks zze's per-key records of SystemClock.elapsedRealtime. Under Robolectric,
 * SystemClock.sleep moves the clock forward instead of waiting, so the ages in these tests are
 * exact.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zzeTest {

    @Test
    public void keepsATimePerKeyAndRemovesIt() {
        zze tracker = new zze();
        long first = SystemClock.elapsedRealtime();
        assertNull(tracker.a("x"));
        // The 100 ms gap makes a time read later differ from first, so the next assertion can only
        // pass with the time recorded at the first call.
        SystemClock.sleep(100);
        assertEquals(Long.valueOf(first), tracker.a("x"));
        assertTrue(tracker.b("x"));
        assertFalse(tracker.b("x"));
    }

    @Test
    public void whenFullDropsOldEntriesHalvingTheLimitUntilAKeyFits() {
        zze tracker = new zze(2, 1000);
        tracker.a("oldest");
        SystemClock.sleep(300);
        tracker.a("newer");
        SystemClock.sleep(300);
        // Neither is older than 1000 ms; at 500 ms "oldest" (600 ms) goes, "newer" (300 ms) stays.
        assertNull(tracker.a("new"));
        assertFalse(tracker.b("oldest"));
        assertTrue(tracker.b("newer"));
        assertTrue(tracker.b("new"));
    }
}
