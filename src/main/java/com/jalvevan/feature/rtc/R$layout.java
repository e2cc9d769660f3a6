/*
 * Integer identifier by which code refers to the one layout resource listed here.
 */
package com.jalvevan.feature.rtc;

public final class R$layout {
    public static int layout_floating_call = 2131558442;

    private R$layout() {
    }
}
