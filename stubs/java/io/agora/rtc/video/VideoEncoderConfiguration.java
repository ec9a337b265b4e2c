// Stand-in for the Agora RTC SDK's VideoEncoderConfiguration: the video size, frame rate, bitrate
// and orientation an engine is asked to send.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public final int width, height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only 15 fps exists here, and below only fixed portrait; Agora's SDK defines further frame
     * rates and orientation modes.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15);
        public final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }
    }

    public enum ORIENTATION_MODE {ORIENTATION_MODE_FIXED_PORTRAIT}

    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public final VideoDimensions dimensions;
    public final int frameRate, bitrate;
    public final ORIENTATION_MODE orientationMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate, ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate.value;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
