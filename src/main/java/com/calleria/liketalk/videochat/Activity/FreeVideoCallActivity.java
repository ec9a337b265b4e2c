/*
 * Runs a one-to-one Agora video session and ends it through an interstitial ad. onCreate binds the
 * views, arms a timed end, and starts the call only when every required permission is already
 * held; otherwise onRequestPermissionsResult starts it after the grant. The engine's event handler
 * adds a remote renderer when a remote stream starts and removes it when that user goes offline.
 * The timer, the call button and the back button all lead to showInterstitialAd, which cancels the
 * timer and, in most branches, ends with exitCall dropping both views, leaving the channel and
 * finishing.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.calleria.liketalk.videochat.prefs.DialogHelper;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

/**
 * Callbacks share state here: engine stays null until startCall runs, handler exists from
 * initViews onward, and localCanvas and remoteCanvas keep the last canvases given to the engine so
 * their views can be swapped.
 */
public class FreeVideoCallActivity extends AppCompatActivity {
    // Request code for permissions
    private static final int PERMISSION_REQUEST_CODE = 22;

    // Required permissions for video call
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Agora engine instance
    private RtcEngine engine;
    // Runs the call's timed end
    private Handler handler;

    // UI elements
    private FrameLayout localContainer;
    /**
     * Holds remote renderers, each tagged with its uid so setupRemoteVideo can tell whether a uid
     * already has a view.
     */
    private RelativeLayout remoteContainer;
    private ImageView callButton;
    /**
     * muteButton and switchCameraButton are hidden by setControlsVisible while onCallClicked has
     * inCall set to true, and shown again when it clears it.
     */
    private ImageView muteButton;
    private ImageView switchCameraButton;

    // Video view objects
    private SurfaceView localView;
    /**
     * Only the most recently created remote renderer; removeRemoteView takes out this one view,
     * not earlier tagged ones.
     */
    private SurfaceView remoteView;
    /**
     * Read by onLocalContainerClick; remoteCanvas stays null until a remote stream starts, and
     * detachCanvas returns null for it then, so swapCanvas leaves it alone.
     */
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    // State flags
    private boolean inCall;
    /**
     * Mirrors the local audio mute last sent to the engine; it starts false, so the first mute
     * click mutes.
     */
    private boolean audioMuted;

    private static final String TAG = "VideoCallingActivity";

    /**
     * Views leave their containers before the channel is left, then the activity finishes; each
     * step tolerates a null view or a null engine, so this can run even when the call never
     * started.
     */
    private void exitCall() {
        removeLocalView();
        removeRemoteView();
        leaveChannel();
        finish();
    }

    /**
     * Returns true only if the permission is already granted; otherwise it asks for all three
     * required permissions at once under requestCode and returns false, so onCreate's && chain
     * stops at the first missing one.
     */
    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Silences every remote stream before the ad flow; the channel stays joined until exitCall
     * leaves it.
     */
    private void muteAllAndShowAd() {
        // No engine when the permissions were refused.
        if (engine != null) engine.muteAllRemoteAudioStreams(true);
        showInterstitialAd(this);
    }

    /**
     * Picks one entry with a fresh Random; an empty array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public static int randomElement(int[] array) {
        return array[new Random().nextInt(array.length)];
    }

    /**
     * The engine must exist before the local view and encoder settings are applied, and the
     * channel is joined last so the local canvas is already bound.
     */
    private void startCall() {
        initEngine();
        setupLocalVideo();
        setVideoConfig();
        joinChannel();
    }

    /**
     * The timed end is armed here, before any permission check; for example, a pick of 20 gives 20
     * * 1000 = 20000 ms, after which the ad flow runs even if the call never started.
     */
    private void initViews() {
        // Random delay (15–24 seconds) before muting and showing the ad
        int[] delayOptions = {15, 17, 20, 22, 24};

        // onCreate runs on the UI thread, so this handler uses the main looper and the timed end
        // also runs there.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(() -> {
            muteAllAndShowAd();
        }, randomElement(delayOptions) * 1000);

        localContainer = findViewById(R.id.local_video_view_container);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
    }



    /**
     * Creates the engine with the app id from AppPreferences and the shared eventHandler; any
     * failure is logged and rethrown as a RuntimeException carrying the stack trace, so the
     * activity crashes rather than keeping a null engine.
     */
    private void initEngine()
    {
        try
        {
            engine = RtcEngine.create(getBaseContext(), AppPreferences.getAgoraId(), eventHandler);
        } catch (Exception e)
        {
            Log.e(TAG, "initializeAgoraEngine: " + e.getMessage());
            throw new RuntimeException("NEED to check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Picks how the call ends: if the AppPreferences ad flag is not "true", exitCall runs at once;
     * otherwise FullAdsUtils.canShowInterstitial selects the Facebook interstitial, or else AdMob.
     * A loaded ad is shown after a progress dialog and a delay; the call ends when the ad is
     * dismissed, and a missing or unloaded ad ends it at once.
     */
    private void showInterstitialAd(Activity activity) {
        // The call is ending: its timed end must not run again.
        handler.removeCallbacksAndMessages(null);

        if (AppPreferences.getShowAd()
                .equals("true")) {

            // Facebook interstitial
            if (FullAdsUtils.canShowInterstitial) {
                InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(this);

                if (interstitialAd != null) {

                    // The listener is attached before showing, so a display error or a dismissal
                    // ends the call; after a dismissal, FullAdsUtils also reschedules ads and
                    // preloads the next interstitial.
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            exitCall();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad)
                        {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            exitCall();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(FreeVideoCallActivity.this);

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }

                if (interstitialAd != null) {
                    try {
                        if (interstitialAd.isAdLoaded()) {
                            try {
                                // The delay is R.string.show_sce parsed as milliseconds; a
                                // non-numeric value makes parseLong throw NumberFormatException,
                                // which is caught below, and with the timer already cancelled the
                                // call then stays open.
                                FullAdsUtils.showProgressDialog(this);
                                final InterstitialAd finalInterstitialAd = interstitialAd;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Clearing the flag before showing means any later
                                        // showInterstitialAd call, such as a second back press,
                                        // goes straight to exitCall.
                                        AppPreferences.setShowAd("false");
                                        finalInterstitialAd.show();

                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            exitCall();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    exitCall();
                }

            } else {
                // Same flow with the AdMob interstitial, using DialogHelper's progress dialog
                // instead of FullAdsUtils's.
                com.google.android.gms.ads.InterstitialAd mInterstitialAd = FullAdsUtils.getAdMobInterstitial(this);

                if (mInterstitialAd != null) {
                    mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            exitCall();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(FreeVideoCallActivity.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // A load failure on this path only shows a toast; it does not end the
                            // call.
                            Toast.makeText(FreeVideoCallActivity.this, "Fail to load" + loadAdError, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }

                if (mInterstitialAd != null) {
                    try {
                        if (mInterstitialAd.isLoaded()) {
                            try {
                                DialogHelper.showProgressDialog(this);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        DialogHelper.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        mInterstitialAd.show();

                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            exitCall();
                        }
                    } catch (Exception e2) {
                        Log.e("TAG", "Loading inetr Ads:  " + e2.getMessage());
                    }
                } else {
                    exitCall();
                }
            }
        } else {
            exitCall();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it runs the ad flow, which ends the call, but it skips the
        // remote-audio mute that muteAllAndShowAd applies.
        showInterstitialAd(this);
    }

    /**
     * Toggles inCall: when false, it mutes, starts the ad flow and hides the mute and
     * switch-camera buttons; when true, it rebuilds the local view, rejoins and shows the buttons
     * again.
     */
    public void onCallClicked(View view) {
        if (inCall) {
            resumeCall();
            inCall = false;
        } else {
            muteAllAndShowAd();
            inCall = true;
        }
        setControlsVisible(!inCall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_video_call);

        // Initialize UI components
        initViews();

        // Check for required permissions before starting call
        if (checkPermission(REQUIRED_PERMISSIONS[0], PERMISSION_REQUEST_CODE) &&
                checkPermission(REQUIRED_PERMISSIONS[1], PERMISSION_REQUEST_CODE) &&
                checkPermission(REQUIRED_PERMISSIONS[2], PERMISSION_REQUEST_CODE)) {
            startCall();
        }
    }

    /**
     * Each click flips audioMuted and sends it to the engine, so true stops publishing local
     * audio; engine must already be set by startCall.
     */
    public void onLocalAudioMuteClicked(View view) {
        audioMuted = !audioMuted;
        engine.muteLocalAudioStream(audioMuted);
    }

    /**
     * Each swapCanvas call moves a view out of its current container into the other one, so
     * calling it for both canvases exchanges the two views.
     */
    public void onLocalContainerClick(View view) {
        swapCanvas(localCanvas);
        swapCanvas(remoteCanvas);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Start call once audio and camera permissions are granted
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The length check guards indices 0 and 1; an empty result from a cancelled request
            // skips the call.
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startCall();
            }
        }
    }

    public void onSwitchCameraClicked(View view) {
        // Needs engine from startCall; the SDK toggles between the front and rear cameras.
        engine.switchCamera();
    }

    // Set basic video quality and frame rate
    public void setVideoConfig() {
        // Video is enabled before the encoder settings are applied; setupLocalVideo also enables
        // it.
        engine.enableVideo();

        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Views may only be touched on the UI thread, so each callback hands its view or log work to
     * runOnUiThread.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking with 0xFFFFFFFFL prints the int uid as unsigned, so large ids do not
                    // appear negative.
                    Log.e(TAG, "join channel success ,uid" + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // Only the STARTING state adds a renderer; setupRemoteVideo then skips any uid that
            // already has a tagged view.
            if (state == Constants.REMOTE_VIDEO_STATE_STARTING) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupRemoteVideo(uid);
                    }
                });
            }
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "user offline , uid" + (uid & 0xFFFFFFFFL));
                    // Removes remoteView whichever uid went offline.
                    removeRemoteView();

                }
            });
        }
    };

    /**
     * Joins a fixed channel name with uid 0 so the SDK assigns one; success is reported through
     * eventHandler.onJoinChannelSuccess.
     */
    private void joinChannel() {
        // Use optional token if provided, otherwise null
        String token = TextUtils.isEmpty("")
                ? null : "";

        // User ID 0 lets the SDK assign one
        int uid = 0;

        engine.joinChannel(
                token, // The token for authentication
                "demochannel1", // The channel name
                "", // An optional string for additional information
                uid
        );
    }

    private void leaveChannel() {
        // With a null engine (permissions refused), there is no channel to leave.
        if (engine != null) engine.leaveChannel();
    }

    /**
     * Removes the canvas's view from its current parent and returns that parent, so swapCanvas
     * knows which container it came from; it returns null for a null canvas or an unattached view.
     */
    private ViewGroup detachCanvas(VideoCanvas canvas) {
        if (canvas != null) {
            View videoView = canvas.view;
            ViewParent parent = videoView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(videoView);
                return viewGroup;
            }
        }
        return null;
    }

    private void removeLocalView() {
        if (localView != null) {
            localContainer.removeView(localView);
        }
        // The field is cleared even if no view was attached, so repeated calls do nothing.
        localView = null;
    }

    private void removeRemoteView() {
        if (remoteView != null) {
            remoteContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    /**
     * The local renderer is drawn as a media overlay above the remote one, added to localContainer
     * and bound to the engine as the local canvas.
     */
    private void setupLocalVideo() {
        engine.enableVideo();
        localView = RtcEngine.CreateRendererView(getBaseContext());
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        localCanvas = new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        engine.setupLocalVideo(localCanvas);
    }

    /**
     * Scans remoteContainer for a child tagged with this uid and returns if one exists, so
     * repeated STARTING events do not stack renderers; otherwise it creates, binds and tags a new
     * one.
     */
    private void setupRemoteVideo(int uid) {
        int count = remoteContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = remoteContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }

        if (view != null) {
            return;
        }
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteContainer.addView(remoteView);
        engine.setupRemoteVideo(remoteCanvas = new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteView.setTag(uid);
    }

    private void setControlsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons also give up their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        muteButton.setVisibility(visibility);
        switchCameraButton.setVisibility(visibility);
    }

    /**
     * Rejoins without initEngine or setVideoConfig, relying on the engine and encoder settings
     * from the first startCall.
     */
    private void resumeCall() {
        setupLocalVideo();
        joinChannel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine; the engine field must not be used after this.
        RtcEngine.destroy();
    }

    /**
     * A view leaving localContainer goes under the other surface (overlay false) into
     * remoteContainer, and a view leaving remoteContainer goes on top (overlay true) into
     * localContainer; a view whose parent is neither container is removed but not re-added.
     */
    private void swapCanvas(VideoCanvas canvas) {
        ViewGroup parent = detachCanvas(canvas);
        if (parent == localContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            remoteContainer.addView(canvas.view);
        } else if (parent == remoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            localContainer.addView(canvas.view);
        }
    }
}
