/*
 * Shows a list of chat rooms, each with a random online count, and puts an interstitial ad step in
 * front of every way off the screen. Each public roomN(View) handler calls showRoomNAd. That
 * method either shows an interstitial from FullAdsUtils and waits for its close callback, or falls
 * straight through to goToRoomN and openRoomN, which starts ConnectWithGirlActivity with the
 * room's name under "message_key". Back takes the same ad step through showExitAd and ends at
 * FirstStartActivity. A CountDownTimer started in onCreate and cancelled in onDestroy rewrites
 * twelve labels each second, and every onResume sends an install request whose reply message is
 * stored in AppState.
 */
package com.calleria.liketalk.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.AppState;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.model.ApiResponse;
import com.calleria.liketalk.videochat.prefs.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Random;

/**
 * The fields below are package-private and filled in onCreate. The room flows share only the
 * static ad state read through FullAdsUtils and AppPreferences, and each flow passes this activity
 * as the context for every ad helper call.
 */
public class VideoRoomActivity extends  AppCompatActivity {
    /**
     * Card views for rooms 1 to 10, assigned from R.id.room1 through R.id.room10 in onCreate after
     * the counter timer has started.
     */
    CardView room1Card,room2Card,room3Card,room4Card,room5Card,room6Card,room7Card,room8Card,room9Card,room10Card;
    /**
     * One count label per room, twelve in all. onTick writes every one of them, so all twelve must
     * be assigned before the timer's first tick, or setText would be called on a null reference.
     */
    TextView onlineCount1,onlineCount2,onlineCount3,onlineCount4,onlineCount5,onlineCount6;
    TextView onlineCount7,onlineCount8,onlineCount9,onlineCount10,onlineCount11,onlineCount12;
    /**
     * Tag for the log lines in checkInstallStatus. getSimpleName gives "VideoRoomActivity".
     */
    private final String logTag = VideoRoomActivity.class.getSimpleName();
    /**
     * Created in onCreate before startOnlineCounter runs. All twelve counts in a tick are drawn
     * from this one generator.
     */
    Random random;
    /**
     * Inclusive bounds for the generated counts. With these values each draw has 46501 possible
     * results, 3500 through 50000.
     */
    int  minOnlineBase=3500, maxOnlineBase=50000;
    /**
     * Working copies of the bounds, reloaded from the base values at the start of every tick,
     * before the range check.
     */
    int minOnline, maxOnline;
    /**
     * Ad step in front of room 1. goToRoom1 is reached by exactly one route. It runs at once when
     * the ad flag is not exactly "true", when no ad object is returned, or when the ad reports it
     * is not ready. Otherwise it runs from the dismiss callback after the ad has been shown, or
     * from the error callback when the ad fails to show.
     * Every showRoomNAd and showExitAd has this same shape and differs only in its destination, so
     * a change here must be copied to all of them.
     */
    private void showRoom1Ad(final VideoRoomActivity videoRoomActivity) {
        // The comparison is exact and case-sensitive: "True", "yes" or "1" all fail it. Any of
        // them ends at the final else, which opens room 1 without touching either ad library.
        if (AppPreferences.getShowAd().equals("true")) {
            // canShowInterstitial is a static field on FullAdsUtils, read at the moment of the
            // tap. True selects the com.facebook.ads interstitial in this block and false selects
            // the com.google.android.gms.ads interstitial in the else block, so only one library
            // is consulted per tap.
            if (FullAdsUtils.canShowInterstitial) {
                // The activity is passed as the context. A null result is allowed here: it skips
                // the listener below and reaches the else that calls goToRoom1 directly.
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    // The listener is attached before isAdLoaded is checked and before the delayed
                    // show, so it is already in place when the ad closes. After the ad is shown,
                    // its dismiss callback opens the room; an ad that fails to show opens it
                    // from the error callback.
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        // This callback, onAdLoaded, onInterstitialDisplayed and
                        // onLoggingImpression only call super and log, so none of them changes
                        // which screen comes next.
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // Going on to the room here means a tap still reaches room 1 when the ad
                        // fails after it was judged ready. The log line is written before the room
                        // activity starts.
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            goToRoom1();
                        }

                        // Order on close: the room activity is started first, then
                        // scheduleAdReenable runs, then a new interstitial load is requested
                        // for a later tap.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom1();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                // Second test of the same final local. It is kept apart from the first, so a
                // listener is attached whenever an object exists, even when isAdLoaded then
                // returns false and the room opens at once.
                if (loadedFacebookInterstitial != null) {
                    try {
                        // The outer try around this check catches anything isAdLoaded throws and
                        // prints it.
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                // FullAdsUtils holds the dialog shown here, not this activity, and
                                // only the delayed runnable dismisses it. Keep the show and
                                // dismiss calls paired if the delay step is changed.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // new Handler() binds to the Looper of the calling thread, which
                                // is the main thread for a click, so run() and the ad calls in it
                                // execute on the UI thread. The delay is the show_sce string
                                // resource, parsed with Long.parseLong and used as milliseconds.
                                // Text that is not a whole number makes parseLong throw, and the
                                // catch below receives that exception.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show(), so a tap that arrives
                                        // while the ad is up, or any later tap, fails the "true"
                                        // test at the top and opens its room straight away. This
                                        // class only ever writes "false" to this flag.
                                        AppPreferences.setShowAd("false");
                                        // show() returns before the user closes the ad. goToRoom1
                                        // runs later, from onInterstitialDismissed, not from here.
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                // Covers the dialog call, the resource lookup, the delay parse and
                                // postDelayed. The stack trace is printed.
                                e.printStackTrace();
                            }
                        } else {
                            // An object exists but reports nothing loaded, so the room opens now
                            // and the tap does not wait for a load.
                            goToRoom1();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // FullAdsUtils had no com.facebook.ads interstitial to give, so there is
                    // nothing to wait for.
                    goToRoom1();
                }
            } else {
                // This branch mirrors the one above, using the object returned by
                // getAdMobInterstitial. Of the listener's overrides passed to setAdListener(...), only onAdClosed()
                // opens the room. The others just call super.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // A new listener is attached on each call. If FullAdsUtils hands back the same
                    // object again, the newest listener is the one in force when the ad closes.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Same order as the other branch: the room opens first, then
                            // scheduleAdReenable runs, then the next interstitial is
                            // requested.
                            goToRoom1();
                            FullAdsUtils.scheduleAdReenable();
                            // The reload goes through loadAdMobInterstitial, not
                            // loadInterstitialAd, so each branch refills only its own library's
                            // ad.
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                // Second null test on the same local, matching the com.facebook.ads branch.
                // Listener setup and the show decision stay separate steps.
                if (interstitial != null) {
                    try {
                        // When isLoaded() returns false, the room opens at once, just like a false
                        // isAdLoaded above.
                        if (interstitial.isLoaded()) {
                            try {
                                // Same sequence as the com.facebook.ads branch: the dialog shows
                                // now, and the dismiss, flag clear and show come after the
                                // show_sce delay.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show() is called, by the same
                                        // rule as the other branch.
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                // A failure while scheduling is logged with its message under the
                                // tag "TAG", not printed as a stack trace.
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            goToRoom1();
                        }
                    } catch (Exception e4) {
                        // Catches anything thrown by isLoaded() itself, outside the scheduling
                        // block.
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }


                } else {
                    // getAdMobInterstitial returned null, so room 1 opens at once.
                    goToRoom1();
                }

            }
        } else {
            // The flag is not "true". Neither canShowInterstitial nor any ad getter is read on
            // this path, and room 1 opens immediately.
            goToRoom1();
        }

    }
    /**
     * Ad step in front of room 10, called from room10(View). It matches showRoom1Ad branch for
     * branch. Every ending calls goToRoom10, which sends "Room10" under message_key: onError,
     * onInterstitialDismissed, onAdClosed and each shortcut branch.
     */
    private void showRoom10Ad(final VideoRoomActivity videoRoomActivity) {
        // Example: once a show runnable in this class has stored "false", this test fails and the
        // method drops to goToRoom10 at the bottom without calling FullAdsUtils.
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    // Each tap attaches a new listener to whatever object FullAdsUtils returned.
                    // If one object serves several taps, the room named in the latest listener is
                    // the one that opens after dismissal.
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // An SDK error after the listener is set still takes the user to room
                            // 10, so the tap is not left without a result.
                            goToRoom10();
                        }

                        // Opens room 10 first, then runs scheduleAdReenable, then requests
                        // the next interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom10();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // The Runnable uses the final local captured when it was created.
                                // It shows the object that passed isAdLoaded, even if FullAdsUtils
                                // would return a different object by the time it runs.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Object present but isAdLoaded false: room 10 opens without anything
                            // being shown.
                            goToRoom10();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom10();
                }
            } else {
                // AdMob branch, taken when canShowInterstitial is false. The type is written out
                // in full because the imported com.facebook.ads InterstitialAd already uses the
                // simple name.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() leads on to room 10. The other overrides forward to super.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom10();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // Posted with the show_sce delay like every other show in this
                                // class, so the progress dialog stays visible for that long before
                                // the ad appears.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Same flag rule as the com.facebook.ads branch: it is
                                        // cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 10 opens now.
                            goToRoom10();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    // No AdMob object was returned, so room 10 opens now.
                    goToRoom10();
                }

            }
        } else {
            // The ad flag is not "true", so room 10 opens with no ad attempt.
            goToRoom10();
        }

    }
    /**
     * Ad step for room 11, called from room11(View). Only the destination differs from
     * showRoom1Ad: each ending calls goToRoom11, which sends "Room11" under message_key.
     */
    private void showRoom11Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // With canShowInterstitial true, only the com.facebook.ads path below is tried. When
            // it yields no ad, the AdMob interstitial is not tried as a fallback in the same tap;
            // the room opens directly.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // Runs on the listener attached a few lines up. It logs the SDK's error
                        // message, then opens room 11.
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            goToRoom11();
                        }

                        // Opens room 11, then runs scheduleAdReenable, then requests the
                        // next interstitial, in that order.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom11();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // Inside run() the order is: dismiss the dialog, clear the flag,
                                // show. The dialog is gone before the interstitial takes the
                                // screen, and the flag already reads "false" before any callback
                                // that show() triggers.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Object present but not loaded, so room 11 opens without delay.
                            goToRoom11();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom11();
                }
            } else {
                // canShowInterstitial is false, so only the AdMob interstitial is tried.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // onAdClosed() is the only override here that opens room 11.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom11();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        // isLoaded() is evaluated inside the outer try, so an exception from it
                        // reaches the catch that logs "Loading inetr Ads".
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show(), as in the other branch.
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            goToRoom11();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    // No AdMob object, so room 11 opens straight away.
                    goToRoom11();
                }

            }
        } else {
            // Flag not exactly "true", so room 11 opens immediately.
            goToRoom11();
        }

    }
    /**
     * Ad step for room 12, called from room12(View). It matches showRoom1Ad except that each exit
     * calls goToRoom12, which sends "Room12".
     */
    private void showRoom12Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // The ad is requested fresh on every tap. It is held only in this final local,
                // which the listener and the delayed runnable both capture, not in a field of the
                // activity.
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // SDK error path: the log comes first, then room 12 opens.
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            goToRoom12();
                        }

                        // Opens room 12, then runs scheduleAdReenable, then requests the
                        // next interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom12();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                // The progress dialog gets this activity as its context and stays
                                // up for the show_sce delay.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom12();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom12();
                }
            } else {
                // AdMob path. With canShowInterstitial false, the com.facebook.ads getter is not
                // called on this tap.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() leads on to room 12.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom12();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // Same posting as the other branch. The Handler is created for
                                // this one tap and is not kept in a field.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show(), as in every other
                                        // branch.
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 12 opens at once.
                            goToRoom12();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom12();
                }

            }
        } else {
            // The ad flag is not "true", so room 12 opens with no ad step.
            goToRoom12();
        }

    }
    /**
     * Ad step for room 2, called from room2(View). Every path ends in goToRoom2, which sends
     * "Room2". The branch rules are those of showRoom1Ad.
     */
    private void showRoom2Ad(final VideoRoomActivity videoRoomActivity) {
        // Only the exact text "true" leads into the ad branches. Any other stored text goes to
        // goToRoom2 at the bottom.
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    // The overrides listed here call super before logging. AbstractAdListener
                    // supplies the callbacks that are not overridden.
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // An error reported for this ad opens room 2 after its message is logged.
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            goToRoom2();
                        }

                        // Opens room 2, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom2();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        // A loaded ad is shown only after the show_sce delay, while a missing or
                        // unloaded one sends the user to room 2 at once. The two outcomes differ
                        // in timing as well as in whether an ad appears.
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom2();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom2();
                }
            } else {
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 2. The other overrides forward to super.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            // goToRoom2 comes before the re-enable and reload calls, so room 2 has
                            // already been started when those helpers run.
                            goToRoom2();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        // isLoaded() is called inside the outer try, and the catch below logs any
                        // exception it throws.
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // Not loaded, so room 2 opens now.
                            goToRoom2();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom2();
                }

            }
        } else {
            // The ad flag is not "true", so room 2 opens without an ad.
            goToRoom2();
        }

    }

    /**
     * Ad step for room 3, called from room3(View). Every path ends in goToRoom3, which sends
     * "Room3" under message_key.
     */
    private void showRoom3Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // The branch is chosen once per tap from canShowInterstitial. Changing that flag later
            // does not redirect an ad already scheduled here, because the runnable holds its own
            // reference to the ad.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // SDK error: room 3 opens after the error message is logged.
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            goToRoom3();
                        }

                        // Opens room 3, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom3();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                // The dialog covers the wait before show(), and the runnable
                                // posted next dismisses it.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Object present but nothing loaded, so room 3 opens now.
                            goToRoom3();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom3();
                }
            } else {
                // AdMob path, reached when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 3.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom3();
                            FullAdsUtils.scheduleAdReenable();
                            // Requests the next AdMob interstitial with this activity as context,
                            // after room 3 has been started.
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 3 opens now.
                            goToRoom3();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom3();
                }

            }
        } else {
            // The ad flag is not "true", so room 3 opens immediately.
            goToRoom3();
        }

    }
    /**
     * Ad step for room 4, called from room4(View). Each exit calls goToRoom4, which sends "Room4".
     * The structure follows showRoom1Ad.
     */
    private void showRoom4Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // Picks the library for this tap only. True uses the com.facebook.ads object, false
            // the AdMob object.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // After an error, room 4 opens so the tap still leads somewhere.
                            goToRoom4();
                        }

                        // Opens room 4, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom4();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                // The progress dialog and the delayed show follow the same order
                                // as in every room method.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Not loaded, so room 4 opens now.
                            goToRoom4();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom4();
                }
            } else {
                // AdMob path, reached when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 4.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom4();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 4 opens now.
                            goToRoom4();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom4();
                }

            }
        } else {
            // The ad flag is not "true", so room 4 opens without an ad.
            goToRoom4();
        }

    }

    /**
     * Ad step for room 5, called from room5(View). Every ending calls goToRoom5, which sends
     * "Room5". The branches mirror showRoom1Ad.
     */
    private void showRoom5Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // A null return here leads to goToRoom5 through the else at the end of this block.
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // Error path: the log comes first, then room 5 opens.
                            goToRoom5();
                        }

                        // Opens room 5, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom5();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // The Runnable captures the final local, so it shows the same
                                // object whose isAdLoaded was just checked.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom5();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom5();
                }
            } else {
                // AdMob path. Its only navigating callback is onAdClosed.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 5.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom5();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 5 opens now.
                            goToRoom5();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom5();
                }

            }
        } else {
            // The ad flag is not "true", so room 5 opens immediately.
            goToRoom5();
        }

    }
    /**
     * Ad step for room 6, called from room6(View). Each exit calls goToRoom6, which sends "Room6".
     * The structure follows showRoom1Ad.
     */
    private void showRoom6Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // Decides the ad library for this tap from the static flag; the other library is not
            // consulted.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // Error path: room 6 opens after the error message is logged.
                            goToRoom6();
                        }

                        // Opens room 6, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom6();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared just before show(), so later taps in
                                        // this activity take the no-ad route.
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom6();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom6();
                }
            } else {
                // AdMob path, used when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 6.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom6();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // Not loaded, so room 6 opens now.
                            goToRoom6();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom6();
                }

            }
        } else {
            // The ad flag is not "true", so room 6 opens immediately.
            goToRoom6();
        }

    }

    /**
     * Ad step for room 7, called from room7(View). Every path ends in goToRoom7, which sends
     * "Room7". Branch rules as in showRoom1Ad.
     */
    private void showRoom7Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // Fetched per tap with the activity as context. A null result leads to goToRoom7
                // without a listener being attached.
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // Error path: log, then room 7.
                            goToRoom7();
                        }

                        // Opens room 7, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom7();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                // The dialog stays up for the show_sce delay, until the runnable
                                // dismisses it.
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom7();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom7();
                }
            } else {
                // AdMob path, used when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 7.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom7();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 7 opens now.
                            goToRoom7();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom7();
                }

            }
        } else {
            // The ad flag is not "true", so room 7 opens immediately.
            goToRoom7();
        }

    }
    /**
     * Ad step for room 8, called from room8(View). Each exit calls goToRoom8, which sends "Room8".
     * Same branch layout as showRoom1Ad.
     */
    private void showRoom8Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // One library per tap, chosen by the static flag read now.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // Error path: room 8 opens after the message is logged.
                            goToRoom8();
                        }

                        // Opens room 8, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom8();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        // show() only starts the display. Room 8 opens from
                                        // onInterstitialDismissed when the user closes the ad.
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom8();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom8();
                }
            } else {
                // AdMob path, used when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 8.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom8();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // Not loaded, so room 8 opens now.
                            goToRoom8();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom8();
                }

            }
        } else {
            // The ad flag is not "true", so room 8 opens immediately.
            goToRoom8();
        }

    }
    /**
     * Ad step for room 9, called from room9(View). Every path ends in goToRoom9, which sends
     * "Room9". It follows showRoom1Ad.
     */
    private void showRoom9Ad(final VideoRoomActivity videoRoomActivity) {
        if (AppPreferences.getShowAd().equals("true")) {
            // The static flag picks the library for this tap only.
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    loadedFacebookInterstitial.setAdListener(new AbstractAdListener() {
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // Error path: room 9 opens after logging.
                            goToRoom9();
                        }

                        // Opens room 9, then runs scheduleAdReenable, then requests the next
                        // interstitial.
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            goToRoom9();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // Posted on the main-thread Handler with the show_sce delay,
                                // parsed as milliseconds.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToRoom9();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    goToRoom9();
                }
            } else {
                // AdMob path, used when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() opens room 9.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            goToRoom9();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                Log.e("TAG", "Loading Inter Ads:  " + e3.getMessage());
                            }
                        } else {
                            // isLoaded() returned false, so room 9 opens now.
                            goToRoom9();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "Loading inetr Ads:  " + e4.getMessage());
                    }
                } else {
                    goToRoom9();
                }

            }
        } else {
            // The ad flag is not "true", so room 9 opens immediately.
            goToRoom9();
        }

    }

    /**
     * Ad step in front of leaving through Back. It has the same branch layout as the room methods,
     * but every ending calls openFirstStart. Its com.facebook.ads listener implements
     * InterstitialAdListener directly, so its callbacks log without calling super, and its AdMob
     * onAdClosed also does not call super.
     */
    private void showExitAd(final VideoRoomActivity videoRoomActivity) {
        // Same exact "true" test as the room methods. Once a show runnable has stored "false",
        // Back goes straight to FirstStartActivity.
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // The same getter the room methods use, so the exit step and the room steps draw
                // on one shared ad supply in FullAdsUtils.
                final InterstitialAd loadedFacebookInterstitial = FullAdsUtils.getLoadedFacebookInterstitial(videoRoomActivity);
                if (loadedFacebookInterstitial != null) {
                    // Of the six callbacks implemented here, only onError and
                    // onInterstitialDismissed lead to FirstStartActivity. The rest only log under
                    // "Interstitialssss".
                    loadedFacebookInterstitial.setAdListener(new InterstitialAdListener() {
                        public void onAdClicked(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        // An SDK error after the listener is set still moves the user on to
                        // FirstStartActivity.
                        public void onError(Ad ad, AdError adError) {
                            Log.e("Interstitialssss", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            openFirstStart();
                        }

                        public void onLoggingImpression(Ad ad) {
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        // FirstStartActivity is started only after the ad closes. The next
                        // interstitial is requested after scheduleAdReenable, in the same
                        // order as the room methods.
                        public void onInterstitialDismissed(Ad ad) {
                            Log.e("Interstitialssss", "onInterstitialDismissed");
                            openFirstStart();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(videoRoomActivity);
                        }
                    });
                }
                if (loadedFacebookInterstitial != null) {
                    try {
                        // A loaded ad is shown after the delay. An unloaded one sends the user to
                        // FirstStartActivity at once.
                        if (loadedFacebookInterstitial.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);

                                // The same dismiss, clear flag, show order as in the room methods,
                                // after the show_sce delay.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        loadedFacebookInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Not loaded, so FirstStartActivity starts now.
                            openFirstStart();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // No com.facebook.ads object, so FirstStartActivity starts now.
                    openFirstStart();
                }
            } else {
                // AdMob path for Back, used when canShowInterstitial is false.
                final com.google.android.gms.ads.InterstitialAd interstitial = FullAdsUtils.getAdMobInterstitial(videoRoomActivity);
                if (interstitial != null) {
                    // Only onAdClosed() leads on to FirstStartActivity. The other overrides forward to
                    // super.
                    interstitial.setAdListener(new AdListener() {
                        // FirstStartActivity starts first, then the re-enable and reload helpers
                        // run with this activity as context.
                        public void onAdClosed() {
                            openFirstStart();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(videoRoomActivity);
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        public void onAdClicked() {
                            super.onAdClicked();
                        }
                    });
                }
                if (interstitial != null) {
                    try {
                        // When isLoaded() returns false, FirstStartActivity starts immediately.
                        if (interstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(videoRoomActivity);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show().
                                        AppPreferences.setShowAd("false");
                                        interstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e3) {
                                // A scheduling failure is logged with its message under "TAG".
                                Log.e("TAG", "LoadInterstitalAds: " + e3.getMessage());
                            }
                        } else {
                            openFirstStart();
                        }
                    } catch (Exception e4) {
                        Log.e("TAG", "LoadInterstitalAds: " + e4.getMessage());
                    }
                } else {
                    // No AdMob object, so FirstStartActivity starts now.
                    openFirstStart();
                }

            }

        } else {
            // The ad flag is not "true", so Back starts FirstStartActivity with no ad step.
            openFirstStart();
        }

    }
    /**
     * Starts ConnectWithGirlActivity for room 1, with room1Name sent under the "message_key"
     * extra. The receiving side must read that same key string. Example: with the default field
     * value, the extra is "Room1".
     */
    private void openRoom1(int timeDelay) {
        // toString on a String returns that same String, so message equals room1Name.
        String message = room1Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        // Intent flag used unchanged. All twelve openRoom methods pass the same value,
        // so change them together.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        // Starts the activity without calling finish(), so this screen stays in the back stack
        // under the room.
        startActivity(intent);


    }
    /**
     * Room 2 version of openRoom1: sends room2Name, "Room2" by default, under message_key with the
     * same CLEAR_TOP flag.
     */
    private void openRoom2(int timeDelay) {
        String message = room2Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 11 version of openRoom1: sends room11Name, "Room11" by default, under message_key.
     */
    private void openRoom11(int timeDelay) {
        String message = room11Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 12 version of openRoom1: sends room12Name, "Room12" by default, under message_key.
     */
    private void openRoom12(int timeDelay) {
        String message = room12Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 3 version of openRoom1: sends room3Name, "Room3" by default.
     */
    private void openRoom3(int timeDelay) {
        String message = room3Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 4 version of openRoom1: sends room4Name, "Room4" by default.
     */
    private void openRoom4(int timeDelay) {
        String message = room4Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 5 version of openRoom1: sends room5Name, "Room5" by default.
     */
    private void openRoom5(int timeDelay) {
        String message = room5Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 6 version of openRoom1: sends room6Name, "Room6" by default.
     */
    private void openRoom6(int timeDelay) {
        String message = room6Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 7 version of openRoom1: sends room7Name, "Room7" by default.
     */
    private void openRoom7(int timeDelay) {
        String message = room7Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 8 version of openRoom1: sends room8Name, "Room8" by default.
     */
    private void openRoom8(int timeDelay) {
        String message = room8Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 9 version of openRoom1: sends room9Name, "Room9" by default.
     */
    private void openRoom9(int timeDelay) {
        String message = room9Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Room 10 version of openRoom1: sends room10Name, "Room10" by default.
     */
    private void openRoom10(int timeDelay) {
        String message = room10Name.toString();
        Intent intent = new Intent(this, ConnectWithGirlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_key", message);
        startActivity(intent);


    }
    /**
     * Single destination for every exit of showRoom1Ad. It passes 1000 to openRoom1. The other
     * goToRoomN methods follow the same pattern for their own room.
     */
    private void goToRoom1() {
        openRoom1(1000);
    }
    private void goToRoom2() {
        openRoom2(1000);
    }
    private void goToRoom11() {
        openRoom11(1000);
    }
    private void goToRoom12() {
        openRoom12(1000);
    }
    private void goToRoom3() {
        openRoom3(1000);
    }
    private void goToRoom4() {
        openRoom4(1000);
    }
    private void goToRoom5() {
        openRoom5(1000);
    }
    private void goToRoom6() {
        openRoom6(1000);
    }
    private void goToRoom7() {
        openRoom7(1000);
    }
    private void goToRoom8() {
        openRoom8(1000);
    }
    private void goToRoom9() {
        openRoom9(1000);
    }
    private void goToRoom10() {
        openRoom10(1000);
    }
    /**
     * Destination of every exit of showExitAd. The intent carries no flags or extras, and this
     * method does not finish the current activity.
     */
    private void openFirstStart() {
        startActivity(new Intent(this, FirstStartActivity.class));

    }
    /**
     * Set by startOnlineCounter to the started timer, since CountDownTimer.start() returns the
     * timer itself. onDestroy cancels it and expects onCreate to have set it already.
     */
    CountDownTimer onlineTimer;

    // Every second, shows a random online count between the bounds on each room.
    public void startOnlineCounter(int ms) {
        // Runs for ms in total with a tick every 1000 ms. With the 100000 passed from onCreate,
        // that gives about 100 redraws. After that, onFinish does nothing and the last counts stay
        // on screen. CountDownTimer delivers callbacks on the thread that created it, here the
        // main thread, so setText may be called directly. onDestroy cancels it.
        onlineTimer = new CountDownTimer(ms, 1000) {

            // millisUntilFinished is not used. Every tick redraws all twelve labels whatever time
            // is left.
            public void onTick(long millisUntilFinished) {
                // Integer.parseInt(String.valueOf(n)) gives back n itself, so with the defaults
                // minOnline becomes 3500 and maxOnline 50000.
                minOnline = Integer.parseInt(String.valueOf(minOnlineBase));
                maxOnline = Integer.parseInt(String.valueOf(maxOnlineBase));
                // Guards the bound passed to nextInt, which must be positive. With the defaults
                // the bound is 50000 - 3500 + 1 = 46501. If max is not greater than min, the tick
                // writes nothing and each label keeps its previous text.
                if (maxOnline > minOnline) {
                    // nextInt(bound) returns 0 through bound - 1, so adding minOnline gives min
                    // through max inclusive. A draw of 0 shows 3500 and a draw of 46500 shows
                    // 50000.
                    onlineNum1 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount1.setText( onlineNum1 + "  Online");
                    onlineNum2 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount2.setText(onlineNum2 + " Online");
                    onlineNum3 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount3.setText(onlineNum3 + " Online");
                    onlineNum4 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount4.setText(onlineNum4 + " Online");
                    onlineNum5 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount5.setText(onlineNum5 + " Online");
                    onlineNum6 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount6.setText(onlineNum6 + " Online");
                    onlineNum7 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount7.setText(onlineNum7 + " Online");
                    onlineNum8 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount8.setText(onlineNum8 + " Online");
                    onlineNum9 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount9.setText(onlineNum9 + " Online");
                    onlineNum10 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount10.setText(onlineNum10 + " Online");
                    onlineNum11 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    onlineCount11.setText(onlineNum11 + " Online");
                    onlineNum12 = random.nextInt((maxOnline - minOnline) + 1) + minOnline;
                    // Each label gets its own independent draw, so the twelve rooms usually show
                    // different numbers in the same tick.
                    onlineCount12.setText(onlineNum12 + " Online");
                }
            }
            public void onFinish() {

            }
        }.start();

    }
    /**
     * Last count drawn for each room, overwritten every tick just before its label is set.
     */
    int onlineNum1,onlineNum2,onlineNum3,onlineNum4,onlineNum5,onlineNum6,onlineNum7,onlineNum8,onlineNum9,onlineNum10,onlineNum11,onlineNum12;
    /**
     * Names sent as the message_key extra, one per room. Tapping room 7 ends in openRoom7, which
     * sends "Room7".
     */
    String room1Name = "Room1", room2Name = "Room2", room3Name = "Room3", room4Name = "Room4", room5Name = "Room5",room6Name = "Room6",
            room7Name = "Room7", room8Name = "Room8", room9Name = "Room9", room10Name = "Room10", room11Name = "Room11", room12Name = "Room12";


    /**
     * Back goes through showExitAd in place of the default handling and ends in FirstStartActivity
     * after the ad step.
     */
    public void onBackPressed() {
        showExitAd(this);

    }
    /**
     * Sets up the screen in a fixed order: layout, banner request, random generator, the twelve
     * count labels, the counter timer, then the ten room cards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_video_room);
        // Requests a banner for this screen through FullAdsUtils, with the activity as context and
        // the text "1" passed through as given.
        FullAdsUtils.loadBannerAd(this, "1");

        // Must come before startOnlineCounter, because every tick calls random.nextInt.
        random = new Random();
        // The label ids run one behind the field numbers: onlineCount1 is txtOnline, onlineCount2
        // is txtOnline1, and so on up to onlineCount12 as txtOnline11.
        onlineCount1 = findViewById(R.id.txtOnline);
        onlineCount2 = findViewById(R.id.txtOnline1);
        onlineCount3 = findViewById(R.id.txtOnline2);
        onlineCount4 = findViewById(R.id.txtOnline3);
        onlineCount5 = findViewById(R.id.txtOnline4);
        onlineCount6 = findViewById(R.id.txtOnline5);
        onlineCount7 = findViewById(R.id.txtOnline6);
        onlineCount8 = findViewById(R.id.txtOnline7);
        onlineCount9 = findViewById(R.id.txtOnline8);
        onlineCount10 = findViewById(R.id.txtOnline9);
        onlineCount11 = findViewById(R.id.txtOnline10);
        onlineCount12 = findViewById(R.id.txtOnline11);

        // Started only after all twelve labels are assigned, so no tick finds a null label.
        startOnlineCounter(100000);
        // The cards are looked up after the timer has started. onTick reads only the labels, so
        // this order does not affect it.
        room1Card=findViewById(R.id.room1);
        room2Card=findViewById(R.id.room2);
        room3Card=findViewById(R.id.room3);
        room4Card=findViewById(R.id.room4);
        room5Card=findViewById(R.id.room5);
        room6Card=findViewById(R.id.room6);
        room7Card=findViewById(R.id.room7);
        room8Card=findViewById(R.id.room8);
        room9Card=findViewById(R.id.room9);
        room10Card=findViewById(R.id.room10);



    }



    /**
     * Runs the install request on every resume, not only the first. Returning from a room or from
     * FirstStartActivity sends another request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkInstallStatus();
    }

    /**
     * Stops further ticks so the timer no longer calls setText on this activity's labels. It
     * relies on onCreate having set onlineTimer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineTimer.cancel();
    }
    // Reports the install to the server and stores the message it returns.
    public void checkInstallStatus() {
        // The reply is handled in the callback object passed to enqueue. onResponse stores
        // response.getMessage() in AppState.message, but only when the response object and its body()
        // are non-null and isSuccessful() returns true. In every other case the earlier AppState.message
        // stays as it was. onFailure only logs. The catches at the end cover exceptions thrown while
        // the call is being set up here, not ones inside the callback methods.
        try {
            // Builds the client from the stored video URL and passes
            // AppPreferences.getRandomVideo() and "0" to install. enqueue returns at once, and
            // Retrofit calls the callback later, on the main thread on Android.
            ApiClient.getClient(AppPreferences.getVideoUrl())
                    .install(AppPreferences.getRandomVideo(), "0")
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> responseObj) {
                            // Both null checks run before the nested try. A missing response or
                            // missing body() leaves AppState.message untouched without logging
                            // anything.
                            if (responseObj != null && responseObj.body() != null) {
                                try {
                                    // isSuccessful() is true for HTTP status codes 200 through
                                    // 299, the same responses for which Retrofit fills body().
                                    if (responseObj.isSuccessful()) {
                                        ApiResponse response = responseObj.body();
                                        // Stored in a static field of AppState, so the value
                                        // outlives this activity. A null message in the body is
                                        // stored as null.
                                        AppState.message = response.getMessage();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable throwable) {
                            // Retrofit calls this for network errors and for replies that cannot
                            // be converted. Only the throwable's message is logged, under logTag.
                            Log.e(logTag, "attemptInstall " + throwable.getMessage());
                        }
                    });
        } catch (NullPointerException ex) {
            // Catches what is thrown while the client or call is being built, before enqueue
            // returns. Both catches log in the same way.
            Log.e(logTag, "attemptInstall " + ex.getMessage());
        } catch (Exception ex) {
            Log.e(logTag, "attemptInstall " + ex.getMessage());
        }
    }

    /**
     * Click entry for room 1. The View is not read, and the activity passes itself as the ad
     * context. The remaining roomN methods do the same for their own room.
     */
    public void room1(View view) {
        showRoom1Ad(this);
    }

    /**
     * Click entry for room 10, going into showRoom10Ad.
     */
    public void room10(View view) {
        showRoom10Ad(this);

    }
    /**
     * Click entry for room 11, going into showRoom11Ad.
     */
    public void room11(View view) {
        showRoom11Ad(this);
    }
    /**
     * Click entry for room 12, going into showRoom12Ad.
     */
    public void room12(View view) {
        showRoom12Ad(this);
    }
    /**
     * Click entry for room 2, going into showRoom2Ad.
     */
    public void room2(View view) {
        showRoom2Ad(this);
    }
    /**
     * Click entry for room 3, going into showRoom3Ad.
     */
    public void room3(View view) {
        showRoom3Ad(this);
    }
    /**
     * Click entry for room 4, going into showRoom4Ad.
     */
    public void room4(View view) {
        showRoom4Ad(this);
    }
    /**
     * Click entry for room 5, going into showRoom5Ad.
     */
    public void room5(View view) {
        showRoom5Ad(this);
    }
    /**
     * Click entry for room 6, going into showRoom6Ad.
     */
    public void room6(View view) {
        showRoom6Ad(this);
    }
    /**
     * Click entry for room 7, going into showRoom7Ad.
     */
    public void room7(View view) {
        showRoom7Ad(this);
    }
    /**
     * Click entry for room 8, going into showRoom8Ad.
     */
    public void room8(View view) {
        showRoom8Ad(this);
    }
    /**
     * Click entry for room 9, going into showRoom9Ad, the last of the twelve room handlers.
     */
    public void room9(View view) {
        showRoom9Ad(this);

    }
}
