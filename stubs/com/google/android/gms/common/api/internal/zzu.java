package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' client listener (not rebuilt here): v() is the client's report.
 */
public interface zzu {
    void v();
}
