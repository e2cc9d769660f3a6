/*
 * Groups static int identifiers under drawable names. The private constructor means the class only
 * serves as a namespace for these values.
 */
package com.jalvevan.feature;

public final class R$drawable {
    public static int bg_floating_call = 2131230799;
    public static int emoji_tab_custom_fav = 2131230829;
    public static int ic_call_floating_phone = 2131230921;
    public static int login_background = 2131230942;
    public static int splash_logo = 2131231028;

    private R$drawable() {
    }
}
