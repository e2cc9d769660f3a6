/*
 * Collects static int identifiers keyed by string resource names. It covers call camera and
 * microphone states, custom emoji results, resend messages and RTC audio, floating window and
 * notification text.
 */
package com.jalvevan.feature;

/**
 * The fields are static but not final, so they are not compile-time constants. Code that reads
 * them gets the current field value rather than a value inlined at compile time.
 */
public final class R$string {
    public static int call_back_camera = 2131886181;
    public static int call_camera_off = 2131886182;
    public static int call_camera_on = 2131886183;
    public static int call_front_camera = 2131886207;
    public static int call_mic_off = 2131886212;
    public static int call_mic_on = 2131886213;
    public static int emoji_custom_add_failed = 2131886444;
    public static int emoji_custom_add_success = 2131886445;
    public static int resend_media_no_local_file = 2131887155;
    public static int resend_media_only_failed = 2131887156;
    public static int resend_only_text_message = 2131887157;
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
     * The private constructor prevents instances, so these values are reached only through the
     * class name.
     */
    private R$string() {
    }
}
