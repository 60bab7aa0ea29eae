/*
 * Runs zzb against GoogleApiClient fakes made by client(), each of which either accepts a zzu
 * listener or declines it. An accepting fake may call the listener's v() from its own thread after
 * a delay. The first test expects u() to return null once both accepting clients have reported,
 * well under four seconds. The second expects about five seconds when the one client never
 * reports, even after v() is called twice on the loader before startLoading.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.zzu;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class zzbTest {

    // A client that registers (or declines) and reports back after the given delay, or never when
    // the delay is negative.
    private static GoogleApiClient client(final boolean registers, final long delayMs, final AtomicInteger reports) {
        return new GoogleApiClient() {
            @Override
            public boolean a(final zzu listener) {
                // A negative delay starts no thread, so a client that accepts with delay -1 never
                // reports.
                if (registers && delayMs >= 0) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(delayMs);
                            } catch (InterruptedException e) {
                                // An interrupted thread ends without counting or reporting.
                                return;
                            }
                            // The count goes up before v() so that, once the waiting call returns,
                            // reports already includes this client.
                            reports.incrementAndGet();
                            listener.v();
                        }
                    }.start();
                }
                // The return value depends only on registers, not on the delay.
                return registers;
            }
        };
    }

    @Test
    public void returnsOnceEveryRegisteredClientReported() {
        AtomicInteger reports = new AtomicInteger();
        zzb loader = new zzb(RuntimeEnvironment.getApplication(), new HashSet<GoogleApiClient>(Arrays.asList(
                client(true, 0, reports), client(true, 300, reports), client(false, -1, reports))));
        long start = System.nanoTime();
        assertNull(loader.u());
        assertEquals(2, reports.get());
        // The four-second bound stays under the roughly five seconds that the next test waits when
        // a client is silent.
        assertTrue((System.nanoTime() - start) / 1000000 < 4000);
    }

    @Test
    public void givesUpAfterFiveSecondsAndIgnoresReportsFromAnEarlierRun() {
        zzb loader = new zzb(RuntimeEnvironment.getApplication(),
                Collections.singleton(client(true, -1, new AtomicInteger())));
        loader.v();
        loader.v();
        loader.startLoading();
        long start = System.nanoTime();
        assertNull(loader.u());
        long elapsedMs = (System.nanoTime() - start) / 1000000;
        // A lower bound of 4900 ms leaves room for timer slack around five seconds.
        assertTrue(elapsedMs + " ms", elapsedMs >= 4900 && elapsedMs < 8000);
    }
}
