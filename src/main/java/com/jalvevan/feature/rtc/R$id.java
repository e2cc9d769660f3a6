/*
 * Integer identifiers used to find views by id; the fields are public and not final, so any code
 * can reassign them.
 */
package com.jalvevan.feature.rtc;

public final class R$id {
    public static int floating_avatar = 2131362025;

    public static int floating_duration = 2131362026;

    public static int floating_root = 2131362027;

    public static int floating_title = 2131362028;

    public static int floating_video_container = 2131362029;

    private R$id() {
    }
}
