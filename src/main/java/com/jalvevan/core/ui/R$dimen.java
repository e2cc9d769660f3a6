/*
 * Holds named int identifiers for dimensions as non-final public static fields of an
 * uninstantiable final class, read as R$dimen.name. Because the fields are not final, each use
 * reads the current value at run time and none can serve as a switch case label. Every value lies
 * between 2131165265 and 2131165398, above every R$color value and below every R$drawable value,
 * so a raw number shows which of these classes it came from.
 */
package com.jalvevan.core.ui;

public final class R$dimen {

    /**
     * Private and unused in the shown code, so the class is only a holder for its static fields.
     */
    private R$dimen() {
    }

    public static int avatar_lg = 2131165265;

    public static int avatar_md = 2131165266;

    public static int avatar_sm = 2131165267;

    public static int avatar_xl = 2131165268;

    public static int avatar_xs = 2131165269;

    public static int avatar_xxl = 2131165270;

    public static int badge_size = 2131165271;

    public static int badge_size_sm = 2131165272;

    public static int badge_text_size = 2131165273;

    public static int bottom_nav_height = 2131165274;

    public static int bubble_max_width = 2131165275;

    public static int bubble_padding_h = 2131165276;

    public static int bubble_padding_v = 2131165277;

    public static int bubble_radius = 2131165278;

    public static int button_height_lg = 2131165279;

    public static int button_height_md = 2131165280;

    public static int button_height_sm = 2131165281;

    public static int card_margin = 2131165282;

    public static int card_padding = 2131165283;

    /**
     * content_padding is 2131165291 while card_padding just above is 2131165283, a step of eight,
     * so ids are not consecutive and must be looked up by name.
     */
    public static int content_padding = 2131165291;

    public static int divider_height = 2131165294;

    public static int divider_height_thick = 2131165295;

    /**
     * icon_lg at 2131165341 follows divider_height_thick at 2131165295, a jump of 46 between
     * adjacent declarations.
     */
    public static int icon_lg = 2131165341;

    public static int icon_md = 2131165342;

    public static int icon_sm = 2131165343;

    public static int icon_xl = 2131165344;

    public static int icon_xs = 2131165345;

    public static int icon_xxl = 2131165346;

    public static int input_height = 2131165347;

    public static int input_padding = 2131165348;

    public static int list_item_chat = 2131165352;

    public static int list_item_lg = 2131165353;

    public static int list_item_md = 2131165354;

    public static int list_item_sm = 2131165355;

    public static int radius_lg = 2131165371;

    public static int radius_md = 2131165372;

    public static int radius_round = 2131165373;

    public static int radius_sm = 2131165374;

    public static int radius_xl = 2131165375;

    public static int radius_xs = 2131165376;

    public static int spacing_lg = 2131165377;

    public static int spacing_md = 2131165378;

    public static int spacing_sm = 2131165379;

    public static int spacing_xl = 2131165380;

    public static int spacing_xs = 2131165381;

    public static int spacing_xxl = 2131165382;

    public static int spacing_xxs = 2131165383;

    public static int text_lg = 2131165391;

    public static int text_md = 2131165392;

    public static int text_sm = 2131165393;

    public static int text_title = 2131165394;

    public static int text_xl = 2131165395;

    public static int text_xs = 2131165396;

    public static int text_xxl = 2131165397;

    public static int toolbar_height = 2131165398;
}
