// Stand-in for the Agora RTC SDK's RtcEngine. No media leaves the device: channels live in this
// process (CHANNELS maps a channel name to the engines in it). Joining reports success to the
// engine's own handler and reports every other member of the channel to it, and it to them, as a
// remote user whose video starts; leaving reports it offline to the others. All callbacks are
// posted to the main looper. Mute, camera and view calls only change the readable fields below.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    /** The engines in each channel, in the order they joined. */
    public static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Random RANDOM = new Random();

    public final String appId;
    public final IRtcEngineEventHandler handler;
    /** The channel joined (null when none) and the uid this engine has (or last had) in it. */
    public String channel;
    public int uid;
    public boolean localAudioMuted, remoteAudioMuted, frontCamera = true;
    public VideoCanvas localCanvas;
    public final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /** A new engine; an empty app id is refused, as the service would refuse it. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) throw new IllegalArgumentException("RtcEngine: empty app id");
        RtcEngine engine = new RtcEngine(appId, handler);
        synchronized (CHANNELS) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /** Every engine created so far leaves its channel and is dropped. */
    public static void destroy() {
        synchronized (CHANNELS) {
            for (RtcEngine engine : ENGINES) engine.leaveChannel();
            ENGINES.clear();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private static void post(final IRtcEngineEventHandler to, final Runnable call) {
        if (to != null) new Handler(Looper.getMainLooper()).post(call);
    }

    /** Returns 0, or -17 when this engine is already in a channel, -2 for an empty channel name. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) return -17;
            if (TextUtils.isEmpty(channelName)) return -2;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) CHANNELS.put(channelName, members = new ArrayList<>());
            int id = optionalUid;
            while (id == 0 || uidTaken(members, id)) id = RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;
            final int myUid = uid = id;
            channel = channelName;
            post(handler, () -> handler.onJoinChannelSuccess(channelName, myUid, 0));
            for (final RtcEngine other : members) {
                final int otherUid = other.uid;
                // Peers show up only as video-state changes; the real SDK also reports them
                // through onUserJoined, which this handler lacks.
                post(handler, () -> handler.onRemoteVideoStateChanged(otherUid, Constants.REMOTE_VIDEO_STATE_STARTING, 0, 0));
                post(other.handler, () -> other.handler.onRemoteVideoStateChanged(myUid, Constants.REMOTE_VIDEO_STATE_STARTING, 0, 0));
            }
            members.add(this);
            return 0;
        }
    }

    private static boolean uidTaken(List<RtcEngine> members, int id) {
        for (RtcEngine member : members) if (member.uid == id) return true;
        return false;
    }

    /**
     * The leaving engine's own handler hears nothing; the real SDK reports onLeaveChannel to it.
     */
    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(channel);
            final int myUid = uid;
            for (final RtcEngine other : members) post(other.handler, () -> other.handler.onUserOffline(myUid, Constants.USER_OFFLINE_QUIT));
            channel = null;
            remoteCanvases.clear();
            return 0;
        }
    }

    public int enableVideo() {
        // A no-op here; the real engine enables its video module.
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // Only recorded; nothing is drawn into the canvas view, where the real engine renders the
        // local camera.
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        // Only recorded; no remote video is ever drawn here.
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }
}
