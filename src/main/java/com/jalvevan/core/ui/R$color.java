/*
 * Holds named int identifiers for colours as public static fields of a final class that cannot be
 * subclassed, so other code reads them as R$color.name. None of the fields is final, so Java does
 * not treat them as compile-time constants. Each use reads the field at run time, any code may
 * assign it a new value, and none of them can be a switch case label. The values rise in
 * declaration order but skip numbers, so an identifier can only be reached by its field name.
 */
package com.jalvevan.core.ui;

public final class R$color {

    /**
     * Private, and never called in the shown code, so no instance is made; the class exists only
     * to carry its static fields.
     */
    private R$color() {
    }

    public static int background = 2131099677;

    public static int background_active = 2131099678;

    /**
     * The run is not contiguous: background_active is 2131099678 but background_input is
     * 2131099681, skipping two values. Read each id by name rather than adding an offset to a
     * neighbour.
     */
    public static int background_input = 2131099681;

    public static int background_white = 2131099684;

    public static int badge_background = 2131099685;

    public static int badge_dnd = 2131099686;

    public static int badge_text = 2131099687;

    public static int border = 2131099688;

    public static int border_light = 2131099689;

    public static int border_lighter = 2131099690;

    public static int border_lighter_extra = 2131099691;

    /**
     * Another gap: border_lighter_extra is 2131099691 and bubble_other is 2131099698, so
     * neighbouring fields here are seven apart, not one.
     */
    public static int bubble_other = 2131099698;

    public static int bubble_self = 2131099699;

    public static int bubble_text_other = 2131099700;

    public static int bubble_text_self = 2131099701;

    public static int chat_top_background = 2131099706;

    public static int danger = 2131099718;

    public static int divider = 2131099723;

    public static int error = 2131099724;

    public static int error_light = 2131099727;

    public static int ic_launcher_background = 2131099740;

    public static int icon_about = 2131099741;

    public static int icon_complaint = 2131099742;

    public static int icon_profile = 2131099743;

    public static int icon_security = 2131099744;

    public static int icon_settings = 2131099745;

    public static int info = 2131099746;

    public static int info_light = 2131099747;

    public static int offline = 2131099763;

    public static int on_primary = 2131099764;

    public static int online = 2131099765;

    public static int primary = 2131099767;

    public static int primary_dark_1 = 2131099768;

    public static int primary_dark_2 = 2131099769;

    public static int primary_light_1 = 2131099772;

    public static int primary_light_2 = 2131099773;

    public static int primary_light_3 = 2131099774;

    public static int primary_light_4 = 2131099775;

    public static int primary_light_5 = 2131099776;

    public static int primary_light_6 = 2131099777;

    public static int primary_light_7 = 2131099778;

    public static int primary_light_8 = 2131099779;

    public static int primary_light_9 = 2131099780;

    /**
     * sex_female at 2131099836 jumps 56 past primary_light_9 at 2131099780. Numeric order here is
     * only a side effect of declaration order and carries no grouping.
     */
    public static int sex_female = 2131099836;

    public static int sex_male = 2131099837;

    public static int success = 2131099840;

    public static int success_light = 2131099841;

    public static int surface = 2131099842;

    public static int surface_variant = 2131099843;

    public static int tab_active = 2131099850;

    public static int tab_inactive = 2131099851;

    public static int tag_company = 2131099852;

    public static int tag_official = 2131099853;

    public static int text_disabled = 2131099854;

    public static int text_hint = 2131099855;

    public static int text_primary = 2131099856;

    public static int text_secondary = 2131099857;

    public static int warning = 2131099890;

    public static int warning_light = 2131099891;
}
