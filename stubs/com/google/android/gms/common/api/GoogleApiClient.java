package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.zzu;

/**
 * Stand-in for Play services' API client (not rebuilt here): the type that the sign-in loader's
 * caller hands in.
 */
public abstract class GoogleApiClient {

    // Registers a listener; true when this client will report back to it.
    public abstract boolean a(zzu listener);
}
