// Stand-in for Agora RTC's ChannelMediaOptions, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2;

/** How a user takes part in a channel; a field left null keeps the engine's default. */
public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
    public Boolean publishMicrophoneTrack;
    public Boolean publishCameraTrack;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public Boolean enableAudioRecordingOrPlayout;
}
