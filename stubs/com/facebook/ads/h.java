package com.facebook.ads;

/**
 * Stand-in for the ad service's ad listener (the service is not rebuilt here).
 */
public interface h {
    // Loaded.
    void a(a_2 ad);

    // Clicked.
    void b(a_2 ad);

    // Displayed.
    void c(a_2 ad);

    // Dismissed.
    void d(a_2 ad);

    void a(a_2 ad, b error);
}
