/*
 * Holds in memory, for the life of the process, when the last interstitial was shown; it is 0
 * until set.
 */
package com.dorvivio.android.font.hive.thailand;

import android.app.Application;

public class MyApp extends Application {

    private long lastAdTime;

    public long getLastAdTime() {
        return lastAdTime;
    }

    public void setLastAdTime(long lastAdTime) {
        this.lastAdTime = lastAdTime;
    }

}
