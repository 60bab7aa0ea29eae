package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

/**
 * Keeps a timestamp per key for at most b keys, dropping old entries when full.
 */
public class zze {
    private final long a;
    private final int b;
    private final SimpleArrayMap<String, Long> c;

    public zze() {
        // Defaults: a one-minute age limit (60000 ms) and room for 10 keys.
        this.a = 60000L;
        this.b = 10;
        this.c = new SimpleArrayMap<String, Long>(10);
    }

    public zze(int capacity, long duration) {
        this.a = duration;
        this.b = capacity;
        this.c = new SimpleArrayMap<String, Long>();
    }

    // Drops every entry older than the given threshold.
    private void a(long threshold, long now) {
        for (int i = this.c.size() - 1; i >= 0; --i) {
            if (now - this.c.valueAt(i).longValue() > threshold) {
                this.c.removeAt(i);
            }
        }
    }

    public Long a(String key) {
        long now = SystemClock.elapsedRealtime();
        long threshold = this.a;
        synchronized (this) {
            while (true) {
                if (this.c.size() < this.b) {
                    return this.c.put(key, now);
                }
                // When full, drop entries older than the limit, then halve it for the next pass,
                // e.g. 60000, 30000, 15000 ms, until a key fits.
                a(threshold, now);
                threshold /= 2L;
                Log.w("ConnectionTracker", "The max capacity " + this.b + " is not enough. Current durationThreshold is: " + threshold);
            }
        }
    }

    public boolean b(String key) {
        synchronized (this) {
            return this.c.remove(key) != null;
        }
    }
}
