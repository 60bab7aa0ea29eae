package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad service's settings (the service is not rebuilt here): keeps the test devices.
 */
public class AdSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
