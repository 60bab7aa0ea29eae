package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad (the service is not rebuilt here). There is no
 * network: loading reports loaded to the listener, and showing a loaded ad reports it displayed and
 * then dismissed.
 */
public class g implements a_2 {
    private h listener;
    private boolean loaded;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    // Loads.
    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    // Shows.
    public void c() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.c(this);
        listener.d(this);
    }

    // Destroys.
    public void b() {
        listener = null;
        loaded = false;
    }
}
