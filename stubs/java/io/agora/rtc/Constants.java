// Stand-in for the Agora RTC SDK's Constants: the state and reason codes the stand-in engine reports.
package io.agora.rtc;

public class Constants {
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    public static final int USER_OFFLINE_QUIT = 0;
}
