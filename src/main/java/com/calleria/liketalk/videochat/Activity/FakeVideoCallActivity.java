/*
 * Plays a video from the address in AppState.message as a call screen, while a front-camera
 * preview runs in CameHrsVloraView and a spinner waits for the first player info event. Every way
 * out goes through onBackPressed: the video ending, onCallClicked, or a source or prepare error.
 * onBackPressed is overridden to show a Facebook or AdMob interstitial when allowed and then start
 * VideoRoomActivity. The camera starts in onResume and stops in onPause, and the video resumes and
 * pauses with them, so both run only while the screen is in front.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.AppState;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.calleria.liketalk.videochat.View.CameHrsVloraView;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;

public class FakeVideoCallActivity extends AppCompatActivity {

    private final String className = FakeVideoCallActivity.class.getSimpleName();
    private CameHrsVloraView cameraView;
    ScalableVideoView videoView;
    ProgressDialog progressDialog;

    private void stopCamera() {
        cameraView.stopCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_video_call);

        // Shown before the video is prepared. The first onInfo callback or an error path dismisses
        // it.
        progressDialog = new ProgressDialog(FakeVideoCallActivity.this);
        progressDialog.setMessage("Video connecting...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();



        videoView = findViewById(R.id.video_view);

        File folder = new File(Environment.getExternalStorageDirectory()
                .toString() + "/." + getResources().getString(R.string.app_name));


        try {
            // If setting the source throws, prepareVideoPlayer is skipped and the call ends as
            // when the video ends.
            videoView.setDataSource(this, Uri.parse(AppState.message));
            prepareVideoPlayer();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the view makes onPause, onResume and prepareVideoPlayer skip the player
            // from here on.
            videoView = null;
            progressDialog.dismiss();
            onBackPressed();
        }

        cameraView = findViewById(R.id.camera_view);
        cameraView.setUseOrientationListener(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground. onResume opens it again,
        // and also opens it the first time, since onCreate does not.
        stopCamera();
        // The video pauses here and plays on in onResume.
        if(videoView != null) {

            videoView.pause();
        }


    }

    private void startCameraPreview() {
        // Asks CameHrsVloraView for the id of the front-facing camera and starts the preview on
        // it.
        cameraView.startCamera(CameHrsVloraView.getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCameraPreview();
        // On the first onResume this runs just after prepareVideoPlayer has started playback.
        // After a pause it continues from the paused position.
        if (videoView != null) videoView.start();


    }

    /**
     * Prepares the player synchronously, then starts it. An IOException from prepare clears the
     * view and ends the call through onBackPressed.
     */
    public void prepareVideoPlayer() {

        try {
            // Null after onCallClicked; then nothing is set up.
            if (videoView != null) {
                videoView.prepare();
                // With looping off, the completion listener fires once, when playback reaches the
                // end.
                videoView.setLooping(false);
                videoView.start();
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // The isFinishing check stops a dismiss on a screen that is already
                        // closing. Returning true marks the info event as handled.
                        if (progressDialog.isShowing() && !isFinishing()) progressDialog.dismiss();
                        return true;
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The end of the video ends the call through the ad-then-room flow.
                        onBackPressed();
                    }
                });
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            videoView = null;
            progressDialog.dismiss();
            onBackPressed();
        }

    }

    /**
     * Takes a View so it can be bound as a click handler. Stopping and clearing the player first
     * keeps onPause and onResume from touching it again.
     */
    public void onCallClicked(View v) {
        if (videoView != null) {
            videoView.stop(); // Stop playing video
            videoView = null; // Release them from memory
        }
        onBackPressed();
    }

    /**
     * Order of checks: AppPreferences.getShowAd must be "true", then a Facebook interstitial when
     * FullAdsUtils.canShowInterstitial is set, otherwise AdMob. Any branch without a loaded ad
     * opens the room directly.
     */
    private void showAdThenOpenRoom(final FakeVideoCallActivity activity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // A null result skips the listener and falls through to the else below, which
                // opens the room at once.
                final InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);
                if (interstitialAd != null) {
                    // The listener is attached before show, so closing the ad is what opens the
                    // room and starts loading the next one.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("Interstitialssss", "Interstitial ad displayed.");

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Log.e("Interstitialssss", "onInterstitialDismissed");
                            // Interstitial dismissed callback
                            openVideoRoom();
                            // Both calls run after the room intent has started. scheduleAdReenable
                            // and loadInterstitialAd are FullAdsUtils helpers.
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // An ad that fails to show opens the room as its dismissal would.
                            Log.e("Interstitialssss", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            openVideoRoom();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad is loaded and ready to be displayed!");
                            // Interstitial ad is loaded and ready to be displayed

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (interstitialAd != null) {
                    try {
                        // A Facebook ad that is present but not yet loaded is skipped, and the
                        // room opens directly.
                        if (interstitialAd.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Sets the flag before showing, so any later onBackPressed
                                        // skips the ad block and opens the room directly while the
                                        // flag is not "true".
                                        AppPreferences.setShowAd("false");

                                        interstitialAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            openVideoRoom();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    openVideoRoom();
                }

            } else {
                // Mirrors the Facebook branch with an AdMob interstitial. Only onAdClosed does
                // work; the other overrides just call super.
                final com.google.android.gms.ads.InterstitialAd adMobInterstitial = FullAdsUtils.getAdMobInterstitial(activity);
                if (adMobInterstitial != null) {
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        // Closing the ad opens the room, then prepares the next AdMob
                        // interstitial.
                        @Override
                        public void onAdClosed() {
                            // Called when the interstitial ad is closed.
                            openVideoRoom();

                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }
                    });
                }
                if (adMobInterstitial != null) {
                    try {
                        // If no AdMob ad is ready, the room opens without delay.
                        if (adMobInterstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // As in the Facebook branch, the flag is cleared just
                                        // before the ad shows.
                                        AppPreferences.setShowAd("false");

                                        adMobInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "LoadInterstitalAds: " + e.getMessage());
                            }
                        } else {
                            openVideoRoom();

                        }
                    } catch (Exception e) {
                        Log.e("TAG", "LoadInterstitalAds: " + e.getMessage());
                    }

                } else {
                    openVideoRoom();
                }
            }
        } else {
            openVideoRoom();
        }

    }





    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above VideoRoomActivity when it is already in
     * the back stack. Otherwise the room opens on top and this screen is not finished here.
     */
    private void openVideoRoom(){
        Intent intent = new Intent(FakeVideoCallActivity.this, VideoRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * super is never called, so back never just closes the screen. It always runs the ad check and
     * then opens the room.
     */
    @Override
    public void onBackPressed() {
        showAdThenOpenRoom(FakeVideoCallActivity.this);
    }
}
