// Stand-in for Agora RTC's RtcEngine, because the Agora SDK is served only as Android native libraries (camera, microphone, network), which cannot run on a JVM: no media flows, but channels are kept in this process, so joining, leaving and seeing the other engines in the same channel fire the events the SDK would.
package io.agora.rtc2;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One media engine. Events reach the config's handler on one event thread, in the order they happen, never
 * on the caller's thread. A user who joins is seen (onUserJoined / onUserOffline) by the other engines in the
 * same channel, unless it joined as an audience member of a live broadcast.
 */
public class RtcEngine {
    // Return codes of the SDK that the app also knows (AgoraRtcClient.rtcErrorHint).
    private static final int ERR_OK = 0;
    private static final int ERR_INVALID_ARGUMENT = -2;
    /** Joining again while in a channel. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    // onConnectionStateChanged states and reasons.
    private static final int STATE_DISCONNECTED = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int REASON_CONNECTING = 0;
    private static final int REASON_JOIN_SUCCESS = 1;
    private static final int REASON_LEAVE_CHANNEL = 5;
    /** onUserOffline reason: the user left. */
    private static final int USER_OFFLINE_QUIT = 0;

    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine-events");
        t.setDaemon(true);
        return t;
    });
    /** The engines in each channel of this process, by channel name. Guarded by itself. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler handler;

    // Membership, guarded by CHANNELS.
    private String channel;
    private int uid;
    private boolean visible;
    private long joinedAt;

    // Media settings: recorded, since there is no media to apply them to.
    private boolean videoEnabled;
    private boolean speakerphoneByDefault;
    private boolean speakerphoneOn;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean previewing;
    private boolean frontCamera = true;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Makes an engine; fails when the config has no context or app id. */
    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.mContext == null) throw new IllegalArgumentException("RtcEngineConfig.mContext is null");
        if (config.mAppId == null || config.mAppId.trim().isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig.mAppId is empty");
        }
        return new RtcEngine(config.mEventHandler);
    }

    /**
     * Joins channelId as uid (0: the engine picks one). 0 means the request was taken; onJoinChannelSuccess
     * follows on the event thread.
     */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty() || uid < 0) return ERR_INVALID_ARGUMENT;
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>());
            int assigned = uid;
            if (assigned == 0) {
                do {
                    assigned = ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
                } while (uidTaken(members, assigned));
            }
            others = new ArrayList<>(members);
            members.add(this);
            this.channel = channelId;
            this.uid = assigned;
            this.visible = options == null || !Integer.valueOf(Constants.CLIENT_ROLE_AUDIENCE).equals(options.clientRoleType);
            this.joinedAt = System.currentTimeMillis();
        }
        final String joined = channelId;
        final int self = this.uid;
        final boolean seen = this.visible;
        final long since = this.joinedAt;
        EVENTS.execute(() -> {
            if (handler != null) {
                handler.onConnectionStateChanged(STATE_CONNECTING, REASON_CONNECTING);
                handler.onConnectionStateChanged(STATE_CONNECTED, REASON_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(joined, self, elapsedSince(since));
            }
            for (RtcEngine other : others) {
                if (other.visible && handler != null) handler.onUserJoined(other.uid, elapsedSince(since));
                if (seen && other.handler != null) other.handler.onUserJoined(self, 0);
            }
        });
        return ERR_OK;
    }

    /** Leaves the channel, if in one; onLeaveChannel follows, and the others see onUserOffline. */
    public int leaveChannel() {
        List<RtcEngine> others;
        final int self;
        final boolean seen;
        final long since;
        synchronized (CHANNELS) {
            if (channel == null) return ERR_OK;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            others = new ArrayList<>(members);
            self = uid;
            seen = visible;
            since = joinedAt;
            channel = null;
            uid = 0;
            remoteCanvases.clear();
        }
        EVENTS.execute(() -> {
            if (handler != null) {
                IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
                stats.totalDuration = (int) ((System.currentTimeMillis() - since) / 1000);
                handler.onLeaveChannel(stats);
                handler.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LEAVE_CHANNEL);
            }
            if (!seen) return;
            for (RtcEngine other : others) {
                if (other.handler != null) other.handler.onUserOffline(self, USER_OFFLINE_QUIT);
            }
        });
        return ERR_OK;
    }

    private static boolean uidTaken(List<RtcEngine> members, int uid) {
        for (RtcEngine member : members) {
            if (member.uid == uid) return true;
        }
        return false;
    }

    private static int elapsedSince(long since) {
        return (int) (System.currentTimeMillis() - since);
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        return ERR_OK;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphoneByDefault = defaultToSpeaker;
        speakerphoneOn = defaultToSpeaker;
        return ERR_OK;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphoneOn = enabled;
        return ERR_OK;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return ERR_OK;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return ERR_OK;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return ERR_OK;
    }

    /** Binds the local user's video to canvas.view. */
    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return ERR_OK;
    }

    /** Binds remote user canvas.uid's video to canvas.view. */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null || canvas.uid <= 0) return ERR_INVALID_ARGUMENT;
        remoteCanvases.put(canvas.uid, canvas);
        return ERR_OK;
    }

    public synchronized int startPreview() {
        previewing = true;
        return ERR_OK;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return ERR_OK;
    }

    /** Switches between the front and the back camera. */
    public synchronized int switchCamera() {
        frontCamera = !frontCamera;
        return ERR_OK;
    }
}
