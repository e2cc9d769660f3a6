// Stand-in for Agora RTC's VideoEncoderConfiguration, because the Agora SDK is served only as Android native libraries, which cannot run on a JVM.
package io.agora.rtc2.video;

/** The size, frame rate, bitrate (0: the engine picks) and orientation the local video is encoded with. */
public class VideoEncoderConfiguration {
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);

    public VideoDimensions dimensions;
    public int frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.getValue();
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** ADAPTIVE: the encoded video follows the capture orientation. */
    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE
    }
}
