// Stand-in for Agora RTC's IRtcEngineEventHandler, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2;

/** The engine's events, delivered on the engine's event thread; each does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {

    /** Figures of a finished stay in a channel. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    /** This user joined channel as uid, elapsed ms after joinChannel was called. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** This user left the channel. */
    public void onLeaveChannel(RtcStats stats) {
    }

    /** A remote user became visible in the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote user left the channel (reason 0: they quit). */
    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** state: 1 disconnected, 2 connecting, 3 connected, 4 reconnecting, 5 failed. */
    public void onConnectionStateChanged(int state, int reason) {
    }
}
