// Stand-in for Agora RTC's Constants, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2;

/** The constants the app passes to the engine. */
public final class Constants {
    /** Video fills the view, keeping its aspect ratio and cropping what does not fit. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    /** Sends audio and video; others in the channel see this user. */
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    /** Only receives; in a live-broadcasting channel others do not see this user. */
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private Constants() {
    }
}
