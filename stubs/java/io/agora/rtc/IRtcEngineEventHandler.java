// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler: the callbacks the stand-in RtcEngine
// delivers on the main looper. Override the ones of interest.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
