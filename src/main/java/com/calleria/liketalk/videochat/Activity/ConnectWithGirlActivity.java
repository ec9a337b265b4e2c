/*
 * Runs a countdown that opens a call screen at a randomly chosen second, beside a native ad and an
 * online counter that changes every second. onCreate picks targetSecond and starts both timers.
 * The match countdown hands off to FakeVideoCallActivity or FreeVideoCallActivity, chosen by
 * AppPreferences.getCallType, and then finishes this screen. The back key goes through
 * showAdThenRoom, which may show a Facebook or AdMob interstitial before opening
 * VideoRoomActivity. The match timer is cancelled in onPause and restarted in onResume, while the
 * online timer runs until onDestroy.
 */
package com.calleria.liketalk.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;

import java.util.Random;

public class ConnectWithGirlActivity extends AppCompatActivity {
    TextView matchText, onlineText, roomText;
    /**
     * countDownTimer drives the call handoff, while onlineTimer only updates onlineText.
     */
    CountDownTimer countDownTimer, onlineTimer;
    int minOnline, maxOnline;
    /**
     * onCreate picks one entry uniformly, so the handoff happens when the display reads a value
     * from 15 to 21.
     */
    int[] targetSecondOptions = {20, 19, 18, 17, 16, 15,21}; // possible target seconds
    private int targetSecond;
    /**
     * Bounds of the online count. Each tick draws from this range, both ends included.
     */
    int minOnlineBase = 3500, maxOnlineBase = 50000;
    Random random;
    int onlineCount;


    /**
     * super.onBackPressed is never called, so back does not close this screen; it opens the video
     * room instead, after an ad if one is ready.
     */
    @Override
    public void onBackPressed() {

        showAdThenRoom(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_girl);

        FrameLayout f_native = findViewById(R.id.f_native);
        FullAdsUtils.loadNativeAd(ConnectWithGirlActivity.this, f_native);

        random = new Random();
        matchText = findViewById(R.id.txtMatch);
        onlineText = findViewById(R.id.txtOnline);
        roomText = findViewById(R.id.settextroom);

        // The caller passes this text under message_key. If it is absent, the label shows no text.
        String receivedMessage = getIntent().getStringExtra("message_key");
        roomText.setText(receivedMessage);

        int randomIndex = new Random().nextInt(targetSecondOptions.length);
        targetSecond = targetSecondOptions[randomIndex];
        // The countdown lasts 30 seconds, so a target of 15 to 21 fires roughly 9 to 15 seconds
        // in.
        startMatchCountdown(30000);
        // Updates the count for 100 seconds, after which the last number stays on screen.
        startOnlineCounter( 100000);

    }


    /**
     * The ad path runs only when AppPreferences.getShowAd() is "true", and
     * FullAdsUtils.canShowInterstitial selects Facebook over AdMob. Any branch that cannot show an
     * ad opens the room at once, and a shown ad opens it when dismissed.
     */
    private void showAdThenRoom(final ConnectWithGirlActivity activity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {

                // When this returns null, no listener is attached and the room opens directly.
                InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);

                if (interstitialAd != null) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Log.e("Interstitialssss", "onInterstitialDismissed");
                            // Interstitial ad dismissed.

                            openVideoRoom();
                            // Re-enabling ads and loading a fresh interstitial happen only after
                            // the user closes the ad.
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e("Interstitialssss", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            // A failed ad still lets the user through to the room.
                            openVideoRoom();
                        }


                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d("Interstitialssss", "Interstitial ad is loaded and ready to be displayed!");

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback

                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }

                if (interstitialAd != null) {
                    try {
                        if (interstitialAd.isAdLoaded()) {

                            try {
                                // The progress dialog covers the wait before the ad shows. The
                                // delay in milliseconds comes from the show_sce string resource,
                                // so that resource must parse as a long.
                                FullAdsUtils.showProgressDialog(activity);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Cleared before showing, so later back presses skip the
                                        // ad branch until the preference is set to "true" again.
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
                // The AdMob path mirrors the Facebook one: it opens the room on close, schedules
                // re-enabling and preloads the next ad.
                com.google.android.gms.ads.InterstitialAd interstitialAd = FullAdsUtils.getAdMobInterstitial(activity);
                if (interstitialAd != null) {

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // This callback and the next three only defer to AdListener;
                            // onAdClosed is the one that adds behavior.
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

                        @Override
                        public void onAdClosed() {
                            openVideoRoom();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }
                    });
                }

                if (interstitialAd != null) {
                    try {
                        // If the ad is not loaded yet, the room opens immediately rather than
                        // waiting for it.
                        if (interstitialAd.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        interstitialAd.show();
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
     * Does not finish this activity, so returning from the room comes back here.
     */
    private void openVideoRoom() {
        Intent intent = new Intent(this, VideoRoomActivity.class);
        startActivity(intent);
    }

    public void startOnlineCounter(int durationMillis) {
        // Ticks every 1000 ms until durationMillis has passed.
        onlineTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Parse min and max online counts
                minOnline = Integer.parseInt(String.valueOf(minOnlineBase));
                maxOnline = Integer.parseInt(String.valueOf(maxOnlineBase));

                // Example: diff is 50000 - 3500 = 46500, nextInt(46501) gives 0 to 46500, and
                // adding 3500 yields 3500 to 50000 inclusive. If the bases were equal or reversed,
                // the text would not change.
                if (maxOnline > minOnline) {
                    int diff = maxOnline - minOnline;
                    onlineCount = random.nextInt(diff + 1) + minOnline;
                    onlineText.setText(onlineCount + "  Online");
                }
            }

            @Override
            public void onFinish() {
                // Timer finished after durationMillis
            }
        };
        onlineTimer.start();
    }


    public void startMatchCountdown(int duration) {
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 18999 ms remaining reads as 18.
                int currentSecond = (int) (millisUntilFinished / 1000);
                matchText.setText("" + currentSecond);



                // Example: with targetSecond 18, the handoff fires on the tick that shows 18. A
                // call type of "0" opens FakeVideoCallActivity and any other value opens
                // FreeVideoCallActivity. finish removes this screen, so going back from the call
                // does not return here.
                if (targetSecond == currentSecond) {
                    if (AppPreferences.getCallType().equals("0")){
                        Intent intent = new Intent(ConnectWithGirlActivity.this, FakeVideoCallActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(ConnectWithGirlActivity.this, FreeVideoCallActivity.class);
                        startActivity(intent);
                        finish();

                    }

                }
            }

            public void onFinish() {
                // Optional: handle end of countdown if necessary
            }
        };
        countDownTimer.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the handoff while the screen is hidden, while onlineTimer keeps running.
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown stopped in onPause starts again from its full length. Cancelling first
        // keeps the one started in onCreate from running twice.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the online timer is cancelled here, because the match timer was already cancelled
        // in onPause, which runs before onDestroy.
        onlineTimer.cancel();
    }

}
