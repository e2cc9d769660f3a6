/*
 * Holds static int identifiers for two raw resource names. The private constructor blocks
 * instantiation.
 */
package com.jalvevan.feature;

public final class R$raw {
    public static int call_end = 2131820544;
    public static int call_ring = 2131820545;

    private R$raw() {
    }
}
