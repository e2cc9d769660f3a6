/*
 * Holds named int identifiers for drawables as non-final public static fields of an uninstantiable
 * final class, read as R$drawable.name. The values rise in declaration order from 2131230914 to
 * 2131231032 and sit above every R$dimen value and below the one R$font value. As with the other
 * holders, no field is a compile-time constant, so none can be a switch case label.
 */
package com.jalvevan.core.ui;

public final class R$drawable {

    /**
     * Private and not called in the shown code, so the class only carries static fields.
     */
    private R$drawable() {
    }

    public static int ic_at = 2131230914;

    public static int ic_chat_system = 2131230922;

    public static int ic_emoji = 2131230923;

    public static int ic_keyboard = 2131230924;

    public static int ic_logo = 2131230926;

    public static int ic_new_friend = 2131230927;

    public static int ic_no_data = 2131230928;

    /**
     * Each ic_tab_ name and its _active partner differ by exactly one here, for example 2131230930
     * and 2131230931. That holds only for these current values, so pick the icon by field name and
     * never by adding one.
     */
    public static int ic_tab_chat = 2131230930;

    public static int ic_tab_chat_active = 2131230931;

    public static int ic_tab_friend = 2131230932;

    public static int ic_tab_friend_active = 2131230933;

    public static int ic_tab_group = 2131230934;

    public static int ic_tab_group_active = 2131230935;

    public static int ic_tab_mine = 2131230936;

    public static int ic_tab_mine_active = 2131230937;

    public static int ic_tab_star = 2131230938;

    public static int ic_tab_star_active = 2131230939;

    public static int ic_voice = 2131230940;

    public static int logo = 2131230943;

    /**
     * splash_logo at 2131231028 is 85 above logo at 2131230943, so the sequence has wide gaps.
     */
    public static int splash_logo = 2131231028;

    public static int star_background = 2131231030;

    public static int today_hot = 2131231032;
}
