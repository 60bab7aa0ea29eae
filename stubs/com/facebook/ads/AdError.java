package com.facebook.ads;

/**
 * Stand-in for the ad service's ad error (the service is not rebuilt here); the stand-in ad never
 * fails, so none is made.
 */
public class AdError {
}
