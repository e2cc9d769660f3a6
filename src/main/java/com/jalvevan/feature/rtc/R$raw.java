/*
 * Integer identifiers by which code refers to two raw resources.
 */
package com.jalvevan.feature.rtc;

public final class R$raw {
    public static int call_end = 2131820544;

    public static int call_ring = 2131820545;

    private R$raw() {
    }
}
