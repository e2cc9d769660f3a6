/*
 * Integer identifiers that code uses to refer to this feature's drawable resources.
 */
package com.jalvevan.feature.rtc;

public final class R$drawable {
    public static int bg_floating_call = 2131230799;

    public static int ic_call_floating_phone = 2131230921;

    private R$drawable() {
    }
}
