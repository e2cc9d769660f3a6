/*
 * Integer identifiers of this feature's eleven string resources, which code turns into text
 * through the platform's resource lookup.
 */
package com.jalvevan.feature.rtc;

public final class R$string {
    public static int rtc_audio_earpiece = 2131887162;

    public static int rtc_audio_headset = 2131887163;

    public static int rtc_audio_speaker = 2131887164;

    public static int rtc_call_connecting = 2131887165;

    public static int rtc_floating_minimize = 2131887166;

    public static int rtc_floating_notification_body = 2131887167;

    public static int rtc_floating_notification_channel = 2131887168;

    public static int rtc_floating_notification_no_overlay = 2131887169;

    public static int rtc_floating_notification_title = 2131887170;

    public static int rtc_floating_overlay_permission_toast = 2131887171;

    public static int rtc_hangup = 2131887172;

    /**
     * The private constructor keeps the class a holder of static fields that no outside code can
     * instantiate.
     */
    private R$string() {
    }
}
