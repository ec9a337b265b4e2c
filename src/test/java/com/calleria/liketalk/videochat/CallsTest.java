/*
 * Robolectric tests for the call flow: the room list, the connecting countdown, the video-file
 * call and the RtcEngine call. Each test starts with a fresh StubServer and a finished splash
 * (setUp). tearDown calls RtcEngine.destroy() and stops the server. Screens are driven by
 * advancing the main looper with idle and passAdStep. Outcomes are read from started intents, from
 * the shadows of the camera, media player and dialogs, and from fields of the engines listed in
 * RtcEngine.CHANNELS. Whether an ad step comes before a move is set through
 * AppPreferences.setShowAd and FullAdsUtils' static fields.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.assertStarted;
import static com.calleria.liketalk.videochat.AppTestSupport.grant;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.next;
import static com.calleria.liketalk.videochat.AppTestSupport.passAdStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calleria.liketalk.videochat.Activity.ConnectWithGirlActivity;
import com.calleria.liketalk.videochat.Activity.FakeVideoCallActivity;
import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.FreeVideoCallActivity;
import com.calleria.liketalk.videochat.Activity.VideoRoomActivity;
import com.calleria.liketalk.videochat.View.CameHrsVloraView;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import stubserver.StubServer;

/** The rooms, the connecting screen, the fake (video) call and the free (Agora) call. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * The twelve online-count labels of the rooms screen, all read on every check.
     */
    private static final int[] COUNT_IDS = {R.id.txtOnline, R.id.txtOnline1, R.id.txtOnline2, R.id.txtOnline3, R.id.txtOnline4, R.id.txtOnline5,
            R.id.txtOnline6, R.id.txtOnline7, R.id.txtOnline8, R.id.txtOnline9, R.id.txtOnline10, R.id.txtOnline11};
    /**
     * The room cards in order: index i opens Room(i + 1).
     */
    private static final int[] ROOM_IDS = {R.id.room1, R.id.room2, R.id.room3, R.id.room4, R.id.room5, R.id.room6,
            R.id.room7, R.id.room8, R.id.room9, R.id.room10, R.id.room11, R.id.room12};

    /**
     * Reassigned when a test restarts the server, so tearDown always stops the running one.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server and the splash come first, because the screens read the settings the splash
        // stored.
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        // Called after every test, including tests that never joined a channel.
        RtcEngine.destroy();
        server.stop();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // The explicit intent gives the screen a component, as a launch would. setup runs create,
        // start and resume.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private static int count(Activity activity, int id) {
        // Labels read like "12345 Online". The suffix is asserted first, so a different format
        // fails with the text shown. The number is what remains after removing "Online" and
        // trimming.
        String text = ((TextView) activity.findViewById(id)).getText().toString();
        assertTrue(text, text.endsWith(" Online"));
        return Integer.parseInt(text.replace("Online", "").trim());
    }

    @Test
    public void roomsShowChangingCountsAndOpenTheTappedRoomThroughTheAd() {
        VideoRoomActivity rooms = start(VideoRoomActivity.class);
        int[] before = new int[12];
        boolean changed = false;
        // Three readings one second apart. The first reading only records, and the next two
        // compare, so at least one of 24 comparisons must differ.
        for (int second = 0; second < 3; second++) {
            for (int i = 0; i < 12; i++) {
                int n = count(rooms, COUNT_IDS[i]);
                // Every count must fall within 3500 to 50000 inclusive.
                assertTrue("count " + n, n >= 3500 && n <= 50000);
                changed |= second > 0 && n != before[i];
                before[i] = n;
            }
            idle(1000);
        }
        assertTrue("the counts never changed", changed);

        // The ad is due by default, so tapping room 7 must start nothing until the ad is closed.
        rooms.findViewById(R.id.room7).performClick();
        // peek is used, not next, so the intent stays on the list for follow to find.
        assertNull("the room opened before the ad", shadowOf(rooms).peekNextStartedActivity());
        passAdStep(rooms);
        ConnectWithGirlActivity connect = AppTestSupport.follow(rooms, ConnectWithGirlActivity.class);
        // The room name arrives through the intent that follow builds the activity with.
        assertEquals("Room7", ((TextView) connect.findViewById(R.id.settextroom)).getText().toString());

        idle(1500); // the ad flag comes back on after the splash's start delay
        // Back from the rooms also goes through the ad step and ends at FirstStartActivity.
        rooms.onBackPressed();
        passAdStep(rooms);
        AppTestSupport.follow(rooms, FirstStartActivity.class);
    }

    @Test
    public void everyRoomCardOpensItsOwnRoomWhenNoAdIsDue() {
        VideoRoomActivity rooms = start(VideoRoomActivity.class);
        for (int i = 0; i < 12; i++) {
            // Set again before each click, so every card is tested with no ad due.
            AppPreferences.setShowAd("false");
            rooms.findViewById(ROOM_IDS[i]).performClick();
            // next removes the intent, so each iteration sees only its own start. For example,
            // index 6 must carry message_key Room7.
            Intent next = next(rooms);
            assertStarted(ConnectWithGirlActivity.class, next);
            assertEquals("Room" + (i + 1), next.getStringExtra("message_key"));
        }
        // With an ad due but none loaded (the AdMob branch and its interstitial not ready), the room opens at once.
        AppPreferences.setShowAd("true");
        FullAdsUtils.canShowInterstitial = false;
        FullAdsUtils.adMobInterstitial = null;
        rooms.findViewById(R.id.room2).performClick();
        // The room is started with no looper idling at all, showing that no ad step ran.
        assertEquals("Room2", next(rooms).getStringExtra("message_key"));
    }

    @Test
    public void roomsKeepTheStoredVideoWhenTheReportFails() throws Exception {
        String kept = server.baseUrl() + "data/random1.mp4"; // stored on an earlier visit
        AppState.message = kept;
        // With the server down, the screen's request cannot succeed.
        server.stop();
        start(VideoRoomActivity.class);
        // Waits up to 10 s for the screen to log a message starting with attemptInstall under its
        // tag, which marks that it has finished handling the request.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowLog.getLogsForTag("VideoRoomActivity").stream().anyMatch(l -> l.msg.startsWith("attemptInstall")), 10000));
        // The stored URL is left exactly as it was.
        assertEquals(kept, AppState.message);
        // Restarted so that tearDown has a running server to stop.
        server = AppTestSupport.startServer();
    }

    @Test
    public void connectingCountsDownAndOpensTheCallOfTheStoredType() {
        // Call type 0 is the value stored after the splash.
        assertEquals("0", AppPreferences.getCallType());
        Intent open = new Intent(app, ConnectWithGirlActivity.class).putExtra("message_key", "Room3");
        // Type 0 must open FakeVideoCallActivity and type 1 must open FreeVideoCallActivity.
        for (String type : new String[]{"0", "1"}) {
            AppPreferences.setCallType(type);
            ConnectWithGirlActivity connect = Robolectric.buildActivity(ConnectWithGirlActivity.class, open).setup().get();
            TextView match = connect.findViewById(R.id.txtMatch);
            assertEquals("Room3", ((TextView) connect.findViewById(R.id.settextroom)).getText().toString());
            int first = Integer.parseInt(match.getText().toString()); // 30 s less the time the first tick took
            // Either 30 or 29 is accepted as the first shown value.
            assertTrue("first shown " + first, first == 30 || first == 29);
            int online = count(connect, R.id.txtOnline);
            assertTrue(online >= 3500 && online <= 50000);
            Intent next = null;
            // Each second the shown number must drop by exactly one. The loop stops once a call
            // has started or the count would go below 14.
            for (int second = first - 1; next == null && second >= 14; second--) {
                idle(1000);
                assertEquals(String.valueOf(second), match.getText().toString());
                next = next(connect);
            }
            assertNotNull("no call was started", next);
            int at = Integer.parseInt(match.getText().toString());
            // The call must start with between 21 and 15 seconds left. From a start of 30, that is
            // 9 to 15 s in.
            assertTrue("started at " + at, at >= 15 && at <= 21);
            assertStarted(type.equals("0") ? FakeVideoCallActivity.class : FreeVideoCallActivity.class, next);
            // The connecting screen finishes itself as it opens the call.
            assertTrue(connect.isFinishing());
        }

        // Left during the countdown and back again: it counts down anew and the call opens.
        ActivityController<ConnectWithGirlActivity> left = Robolectric.buildActivity(ConnectWithGirlActivity.class, open).setup();
        // Paused 5 s in, then held for 30 s of looper time: no call may start while paused.
        idle(5000);
        left.pause();
        idle(30000);
        assertNull(next(left.get()));
        // After resume, 16 s is enough for a fresh countdown from 30 to reach its start window.
        // The type is still 1 from the loop, so the free call opens.
        left.resume();
        idle(16000);
        assertStarted(FreeVideoCallActivity.class, next(left.get()));

        ConnectWithGirlActivity connect = Robolectric.buildActivity(ConnectWithGirlActivity.class, open).setup().get();
        // Back during the countdown goes through the ad to the rooms.
        connect.onBackPressed();
        passAdStep(connect);
        AppTestSupport.follow(connect, VideoRoomActivity.class);
    }

    /**
     * Back camera at id 0 and front camera at id 1, so a screen that picks the front camera opens
     * id 1.
     */
    private static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Opens the rooms so the server's video is stored, and registers it (5 s, first info at 0.5 s) with the device's player. */
    private ActivityController<FakeVideoCallActivity> startFakeCall() {
        addCameras();
        start(VideoRoomActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> !AppState.message.isEmpty(), 10000));
        // 5000 ms long with 0 ms preparation delay. The rendering-start info fires 500 ms into
        // playback.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(5000, 0);
        video.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registered under the stored URL, so the player that the call screen builds from that URL
        // receives this media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppState.message), video);
        // The call plays whatever URL the rooms screen stored in AppState.message, which is why
        // the rooms screen is opened first.
        return Robolectric.buildActivity(FakeVideoCallActivity.class, new Intent(app, FakeVideoCallActivity.class)).setup();
    }

    @Test
    public void fakeCallPlaysTheVideoWithTheFrontCameraAndEndsInTheRooms() {
        FakeVideoCallActivity call = startFakeCall().get();
        // Right after setup, the latest dialog is the call's connecting dialog.
        ProgressDialog connecting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Video connecting...", shadowOf(connecting).getMessage().toString());
        assertTrue(connecting.isShowing());
        ShadowMediaPlayer player = shadowOf(((ScalableVideoView) call.findViewById(R.id.video_view)).getMediaPlayer());
        assertEquals(DataSource.toDataSource(AppState.message), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        CameHrsVloraView camera = call.findViewById(R.id.camera_view);
        // Id 1 is the front camera registered by addCameras.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.getCamera()).isPreviewing());

        // At 400 ms the rendering-start info, due at 500 ms, has not fired, so the dialog stays.
        // After 200 ms more, 600 ms has passed and the dialog must be gone.
        idle(400);
        assertTrue(connecting.isShowing());
        idle(200);
        assertFalse("the first info event keeps \"Video connecting...\" up", connecting.isShowing());

        idle(4500); // the video ends
        // The ad step must come before the rooms open.
        assertNull(shadowOf(call).peekNextStartedActivity());
        passAdStep(call);
        Intent next = next(call);
        assertStarted(VideoRoomActivity.class, next);
        // The rooms are reached with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void pausingReleasesTheCameraAndHangUpStopsTheVideo() {
        // With no ad due, hang-up moves on without showing a dialog.
        AppPreferences.setShowAd("false");
        ActivityController<FakeVideoCallActivity> controller = startFakeCall();
        FakeVideoCallActivity call = controller.get();
        CameHrsVloraView cameraView = call.findViewById(R.id.camera_view);
        Camera first = cameraView.getCamera();
        ShadowMediaPlayer video = shadowOf(((ScalableVideoView) call.findViewById(R.id.video_view)).getMediaPlayer());
        // Pause must release the camera and pause the video.
        controller.pause();
        assertTrue(shadowOf(first).isReleased());
        assertEquals(ShadowMediaPlayer.State.PAUSED, video.getState());
        controller.resume();
        // The camera is read again after resume, because the released one is not the one
        // previewing.
        assertTrue(shadowOf(cameraView.getCamera()).isPreviewing());
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());

        // A second call is set up; startFakeCall registers the cameras and opens the rooms again.
        ActivityController<FakeVideoCallActivity> second = startFakeCall();
        ShadowMediaPlayer player = shadowOf(((ScalableVideoView) second.get().findViewById(R.id.video_view)).getMediaPlayer());
        second.get().findViewById(R.id.btn_hang_up).performClick();
        // Hang-up stops the player before the screen moves on.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        // No ad is due: the rooms open at once.
        assertStarted(VideoRoomActivity.class, next(second.get()));
    }

    private static void grantCallPermissions() {
        // The three permissions the free call requests, granted before the screen is built.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RtcEngine engineIn(String channel) {
        // CHANNELS maps a channel name to its member engines in join order. A channel with no
        // entry fails the assert.
        List<RtcEngine> members = RtcEngine.CHANNELS.get(channel);
        assertNotNull("nobody in " + channel, members);
        return members.get(0);
    }

    @Test
    public void freeCallJoinsTheChannelShowsTheOtherSideAndEndsAfterAWhile() throws Exception {
        grantCallPermissions();
        FreeVideoCallActivity call = start(FreeVideoCallActivity.class);
        // The call screen's engine is the only member of demochannel1, so it is the first one.
        RtcEngine engine = engineIn("demochannel1");
        assertEquals("stub-agora-app-id", engine.appId);
        assertNotEquals(0, engine.uid);
        ViewGroup local = call.findViewById(R.id.local_video_view_container);
        ViewGroup remote = call.findViewById(R.id.remote_video_view_container);
        // The local container holds exactly one view, the same view as the engine's local canvas.
        assertEquals(1, local.getChildCount());
        assertSame(local.getChildAt(0), engine.localCanvas.view);

        int[] seen = new int[1];
        // A second engine plays the remote user. Its handler records the uid that its remote-video
        // callback reports.
        RtcEngine other = RtcEngine.create(app, "other-app", new IRtcEngineEventHandler() {
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                seen[0] = uid;
            }
        });
        other.joinChannel(null, "demochannel1", "", 0);
        // idle() runs the queued callbacks, so the call screen adds the remote view.
        shadowOf(Looper.getMainLooper()).idle();
        // The second engine is told about the call screen's engine uid.
        assertEquals(engine.uid, seen[0]);
        assertEquals(1, remote.getChildCount());
        View remoteView = remote.getChildAt(0);
        assertTrue(remoteView instanceof SurfaceView);
        // The remote view is tagged with the remote user's uid and is the canvas kept for that
        // uid.
        assertEquals(other.uid, remoteView.getTag());
        assertSame(remoteView, engine.remoteCanvases.get(other.uid).view);

        // Mute toggles local audio on and then off again.
        call.findViewById(R.id.btn_mute).performClick();
        assertTrue(engine.localAudioMuted);
        call.findViewById(R.id.btn_mute).performClick();
        assertFalse(engine.localAudioMuted);
        // Switching the camera leaves the front camera.
        call.findViewById(R.id.btn_switch_camera).performClick();
        assertFalse(engine.frontCamera);
        View localView = local.getChildAt(0);
        // Tapping the local container swaps the views between the two containers, and a second tap
        // swaps them back.
        local.performClick();
        assertSame(remoteView, local.getChildAt(0));
        assertSame(localView, remote.getChildAt(0));
        local.performClick();
        assertSame(localView, local.getChildAt(0));

        // When the remote user leaves, its view is removed.
        other.leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, remote.getChildCount());

        // Remote audio is still on after these 14 s. After 10 s more it is muted, which marks the
        // timed end, and then the ad step follows.
        idle(14000); // the call runs at least 15 s
        assertFalse(engine.remoteAudioMuted);
        idle(10000);
        assertTrue(engine.remoteAudioMuted);
        passAdStep(call);
        assertTrue(call.isFinishing());
        // After the ad, the engine has left its channel and the local view has been removed.
        assertNull(engine.channel);
        assertEquals(0, local.getChildCount());
    }

    @Test
    public void callButtonEndsTheCallAndTheOtherSideSeesItLeave() throws Exception {
        grantCallPermissions();
        int[] offline = new int[1];
        // The remote user joins first, so the call screen's engine becomes the second member of
        // the channel.
        RtcEngine other = RtcEngine.create(app, "other-app", new IRtcEngineEventHandler() {
            public void onUserOffline(int uid, int reason) {
                offline[0] = uid;
            }
        });
        other.joinChannel(null, "demochannel1", "", 0);
        FreeVideoCallActivity call = start(FreeVideoCallActivity.class);
        // Index 1 is the call screen's engine, which joined after other.
        RtcEngine engine = RtcEngine.CHANNELS.get("demochannel1").get(1);
        ViewGroup remote = call.findViewById(R.id.remote_video_view_container);
        // A user already in the channel is shown at once.
        assertEquals(other.uid, remote.getChildAt(0).getTag());

        // The call button mutes remote audio and hides mute and switch-camera, but the screen
        // finishes only after the ad.
        call.findViewById(R.id.btn_call).performClick();
        assertTrue(engine.remoteAudioMuted);
        assertEquals(View.GONE, call.findViewById(R.id.btn_mute).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.btn_switch_camera).getVisibility());
        assertFalse(call.isFinishing());
        passAdStep(call);
        assertTrue(call.isFinishing());
        // other's offline callback received the call screen's uid, and other is the only member
        // left.
        assertEquals(engine.uid, offline[0]);
        assertEquals(Arrays.asList(other), RtcEngine.CHANNELS.get("demochannel1"));

        // With no ad due, back ends the call at once.
        AppPreferences.setShowAd("false");
        FreeVideoCallActivity again = start(FreeVideoCallActivity.class);
        RtcEngine left = RtcEngine.CHANNELS.get("demochannel1").get(1);
        // With no ad due, back finishes the screen and leaves the channel at once.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList(other), RtcEngine.CHANNELS.get("demochannel1"));
        idle(25000); // the call's timed end no longer comes
        // The engine that left still has remote audio on after 25 s more, so the timed end never
        // ran.
        assertFalse(left.remoteAudioMuted);
    }

    @Test
    public void freeCallWaitsForAudioAndCameraPermissions() {
        // With nothing granted, the screen requests permissions instead of joining.
        FreeVideoCallActivity call = start(FreeVideoCallActivity.class);
        assertNull(RtcEngine.CHANNELS.get("demochannel1"));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(call).getLastRequestedPermission().requestedPermissions));
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        String[] asked = shadowOf(call).getLastRequestedPermission().requestedPermissions;
        // Audio granted but camera and storage denied: the screen still does not join.
        call.onRequestPermissionsResult(22, asked, new int[]{granted, denied, denied});
        assertNull(RtcEngine.CHANNELS.get("demochannel1"));
        // Refused: the call still ends after its 15-24 s, through the ad.
        next(call); // the permission request
        // 24 s reaches the end of the call's 15 to 24 s window even though it never joined.
        idle(24000);
        passAdStep(call);
        assertTrue(call.isFinishing());

        call = start(FreeVideoCallActivity.class);
        // Audio and camera granted with storage denied is enough for the screen to join and show
        // its local view.
        call.onRequestPermissionsResult(22, asked, new int[]{granted, granted, denied});
        assertEquals("stub-agora-app-id", engineIn("demochannel1").appId);
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.local_video_view_container)).getChildCount());
    }
}
