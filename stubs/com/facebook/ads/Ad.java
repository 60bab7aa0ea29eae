package com.facebook.ads;

/**
 * Stand-in for the ad service's ad (the service is not rebuilt here): the type that the listener
 * callbacks name.
 */
public interface Ad {
}
