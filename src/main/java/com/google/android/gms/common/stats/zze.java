/*
 * Records the elapsed-realtime time at which each key was last added, for up to capacity keys.
 * When the map is full, a makes room by removing entries older than a threshold that starts at
 * duration and halves on each pass. b forgets a key. Both methods lock on the instance.
 */
package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

/**
 * Keeps a timestamp per key for at most capacity keys, dropping old entries when full.
 */
public class zze {
    private final long duration;
    private final int capacity;
    private final SimpleArrayMap<String, Long> timestamps;

    public zze() {
        // Defaults: 10 keys, with a starting threshold of 60000 ms.
        this.duration = 60000L;
        this.capacity = 10;
        this.timestamps = new SimpleArrayMap<String, Long>(10);
    }

    public zze(int capacity, long duration) {
        this.duration = duration;
        this.capacity = capacity;
        this.timestamps = new SimpleArrayMap<String, Long>();
    }

    // Drops every entry older than the given threshold.
    private void removeOlderThan(long threshold, long now) {
        // Walks from the end so that removeAt does not shift entries not yet checked.
        for (int i = this.timestamps.size() - 1; i >= 0; --i) {
            if (now - this.timestamps.valueAt(i).longValue() > threshold) {
                this.timestamps.removeAt(i);
            }
        }
    }

    public Long a(String key) {
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes.
        long now = SystemClock.elapsedRealtime();
        long threshold = this.duration;
        synchronized (this) {
            while (true) {
                // Example with capacity 10 and duration 60000: a full map first loses entries more
                // than 60 s old. If it is still full, the threshold becomes 30000 and the next
                // pass drops entries more than 30 s old, and so on until a slot frees. put returns
                // the key's previous timestamp, or null if the key was new.
                if (this.timestamps.size() < this.capacity) {
                    return this.timestamps.put(key, now);
                }
                removeOlderThan(threshold, now);
                threshold /= 2L;
                Log.w("ConnectionTracker", "The max capacity " + this.capacity + " is not enough. Current durationThreshold is: " + threshold);
            }
        }
    }

    /**
     * True only when the key was present and has now been removed.
     */
    public boolean b(String key) {
        synchronized (this) {
            return this.timestamps.remove(key) != null;
        }
    }
}
