/*
 * Runs a landing screen with two entry buttons, each of which may show one full-screen
 * interstitial before moving on. Free call leads to user registration; lock call leads to login,
 * or to home once a user id is stored. Both ad helpers share a flag in prefs.AppPreferences: ads
 * are tried only while it reads "true", and it is set to "false" just before an ad shows. Each
 * helper chooses Facebook or AdMob by FullAdsUtils.canShowInterstitial, and every path that shows
 * no ad navigates at once. onCreate also loads a native ad, links the warning text to the policy
 * page and sends lock calls through the permission screens first.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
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
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;

public class MainActivity extends AppCompatActivity {


    private static final int REQUEST_CODE = 22;
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private static final int DELAY_MS = 150;
    TextView txtSet;

    /**
     * Called from the ad callbacks and from every no-ad branch of showFreeCallAd, so registration
     * opens whichever way the ad flow ends.
     */
    private void showRegistrationAfterAd() {
        startRegistration(1000);
    }

    /**
     * The lock-flow counterpart, reached from every exit of showLockAd.
     */
    private void showLoginOrHomeAfterAd() {
        startLoginOrHome(1000);
    }

    /**
     * Returns true when strPermission is granted. Otherwise it requests all six PERMISSIONS at
     * once under REQUEST_CODE and returns false.
     */
    private boolean requestPermission(String strPermission, int _nPermissionCode) {
        if (ContextCompat.checkSelfPermission(this, strPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, _nPermissionCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows at most one interstitial while prefs.AppPreferences says "true", then opens registration.
     * Facebook is used when FullAdsUtils.canShowInterstitial is set, and AdMob otherwise. Every
     * path that shows no ad opens registration at once; after a shown ad, registration opens on
     * dismissal.
     */
    private void showFreeCallAd(MainActivity activity) {
        // The flag is compared as text. Any value other than "true", including the "false" written
        // just before an ad shows, skips ads and opens registration directly.
        if (com.calleria.liketalk.videochat.prefs.AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // A null result counts as no ad and falls through to the immediate registration in
                // the else branch below.
                InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);
                if (interstitialAd != null) {
                    // The listener is set before show, so dismissal is what moves on. An ad that
                    // fails to show moves on too; clicks just log.
                    interstitialAd.setAdListener(new AbstractAdListener() {

                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            // Interstitial ad clicked callback
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");

                        }

                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            showRegistrationAfterAd();
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            // After dismissal, registration opens, the ads are
                            // scheduled back on, then the next interstitial is loaded for a later call.
                            showRegistrationAfterAd();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            // Interstitial ad impression logged callback
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }
                // The listener is already attached at this point, so the callback that fires after
                // show() handles navigation. An ad object that reports it is not loaded navigates
                // at once instead.
                if (interstitialAd != null) {
                    try {
                        if (interstitialAd.isAdLoaded()) {


                            try {
                                // The progress dialog covers a wait of R.string.show_sce, parsed
                                // as milliseconds. When the wait ends, the dialog closes, the flag
                                // becomes "false" so the next tap takes the no-ad path, and the ad
                                // is shown.
                                FullAdsUtils.showProgressDialog(activity);
                                Handler mhandler = new Handler();
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
                                        interstitialAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            showRegistrationAfterAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    showRegistrationAfterAd();
                }
            } else {
                // Taken when canShowInterstitial is false. It mirrors the Facebook branch, with
                // isLoaded and show on the AdMob object.
                com.google.android.gms.ads.InterstitialAd adMobAd = FullAdsUtils.getAdMobInterstitial(activity);
                if (adMobAd != null) {
                    // Of these overrides only onAdClosed() moves on: it opens registration, schedules the
                    // ads back on and reloads the AdMob ad, matching the Facebook dismissal.
                    adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showRegistrationAfterAd();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });

                }

                // As in the Facebook branch, a loaded ad shows after the delay and the close
                // callback navigates. An ad that is not loaded opens registration right away.
                if (adMobAd != null) {
                    try {
                        if (adMobAd.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                Handler mhandler = new Handler();
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
                                        adMobAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            showRegistrationAfterAd();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "Loading inetr Ads:  " + e.getMessage());
                    }
                } else {

                    showRegistrationAfterAd();
                }
            }
        } else {

            showRegistrationAfterAd();
        }
    }

    /**
     * Follows the same ad flow as showFreeCallAd, with the same flag and the same
     * Facebook-or-AdMob choice, but every exit goes to startLoginOrHome. Both flows clear one
     * shared flag, so after an ad on either button, the other button also skips its ad until the
     * flag reads "true" again.
     */
    private void showLockAd(MainActivity activity) {
        if (com.calleria.liketalk.videochat.prefs.AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(new AbstractAdListener() {

                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            // Interstitial ad clicked callback
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }


                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // A Facebook error still moves the user on to login or home.
                            showLoginOrHomeAfterAd();
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            // Dismissal navigates first. It then asks FullAdsUtils to schedule ads
                            // back on and loads a fresh Facebook interstitial for a later tap.
                            showLoginOrHomeAfterAd();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            // Interstitial ad impression logged callback
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }

                // A loaded ad is shown after the show_sce delay behind a progress dialog. An ad
                // that is not ready yet, or a null ad, sends the user on at once.
                if (interstitialAd != null) {
                    try {
                        if (interstitialAd.isAdLoaded()) {
                            try {

                                FullAdsUtils.showProgressDialog(activity);
                                Handler mhandler = new Handler();
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Clearing the shared flag here also makes the free-call
                                        // button skip its next ad.
                                        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
                                        interstitialAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showLoginOrHomeAfterAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    showLoginOrHomeAfterAd();
                }
            } else {
                // In the AdMob path only onAdClosed navigates; the other overrides just call
                // super.
                com.google.android.gms.ads.InterstitialAd adMobAd = FullAdsUtils.getAdMobInterstitial(activity);
                if (adMobAd != null) {
                    adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showLoginOrHomeAfterAd();

                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });

                }

                if (adMobAd != null) {
                    try {
                        // isLoaded chooses between the delayed show and moving on at once.
                        if (adMobAd.isLoaded()) {
                            try {

                                FullAdsUtils.showProgressDialog(activity);
                                Handler mhandler = new Handler();
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
                                        adMobAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            showLoginOrHomeAfterAd();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "Loading inetr Ads:  " + e.getMessage());
                    }
                } else {

                    showLoginOrHomeAfterAd();
                }
            }
        } else {

            showLoginOrHomeAfterAd();
        }
    }

    /**
     * MainActivity is not finished here, so pressing back from registration returns to this
     * screen.
     */
    private void startRegistration(int delayMs) {
        Intent intent = new Intent(MainActivity.this, UserRegistrationActivity.class);
        startActivity(intent);
    }

    /**
     * An empty stored user id opens LoginHrsVloScreen, and any other value opens HomeHrsVloScreen.
     * LoginHrsVloScreen stores the server's user id after a successful login, so from then on this
     * goes straight to home.
     */
    private void startLoginOrHome(int delayMs) {
        if (AppPreferences.getUserId().equals("")) {
            Intent intent = new Intent(this, LoginHrsVloScreen.class);
            startActivity(intent);
        } else {


            Intent intent = new Intent(this, HomeHrsVloScreen.class);
            startActivity(intent);

        }
    }


    /**
     * Runs the free-call ad flow. It is public and takes one View, the form a layout onClick
     * attribute requires.
     */
    public void Freecallclick(View v) {
        showFreeCallAd(MainActivity.this);
    }

    /**
     * Runs the lock ad flow directly, without the camera, storage, microphone and phone-state
     * checks that the btnlock_call listener makes first.
     */
    public void LockClick(View v) {
        showLockAd(MainActivity.this);

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        FrameLayout frameLayout = findViewById(R.id.f_native);
        // FullAdsUtils loads the native ad into the f_native frame.
        FullAdsUtils.loadNativeAd(MainActivity.this, frameLayout);

        findViewById(R.id.btnlock_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Redirects when either permission of a pair is missing: camera with storage
                // first, then microphone with phone state. Call type "Lock" is stored before
                // either permission screen opens; otherwise the lock ad flow runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        AppPreferences.setCallType("Lock");
                        Intent intent = new Intent(MainActivity.this, CameraPermissionActivity.class);
                        startActivity(intent);
                        // Returning here keeps the lock ad flow from starting under the permission
                        // screen.
                        return;

                    } else if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        AppPreferences.setCallType("Lock");
                        Intent intent = new Intent(MainActivity.this, MicrophoneActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                // Reached when none of the four permissions is missing. It is also always reached
                // below API 23 (M), where the checks are skipped because runtime permissions and
                // Activity.checkSelfPermission start at that level.
                showLockAd(MainActivity.this);

            }
        });
        findViewById(R.id.btnfree_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-call button checks no permissions before its ad flow.
                showFreeCallAd(MainActivity.this);

            }
        });


        txtSet = findViewById(R.id.txtsets);
        // The span offsets below count characters of the rendered text_warning1 after
        // Html.fromHtml removes its markup. That text must be at least 109 characters long, or
        // setSpan throws.
        SpannableString spannableString = new SpannableString(Html.fromHtml(getResources().getString(R.string.text_warning1)));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            AppPreferences.getPolicy()));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "No application can handle this " +
                            "request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#FF9700"));
            }
        };
        spannableString.setSpan(clickableSpan, 93, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSet.setText(spannableString);
        // LinkMovementMethod lets the span receive taps. A tap opens the policy URL from
        // AppPreferences, or shows a toast when no app can open it.
        txtSet.setMovementMethod(LinkMovementMethod.getInstance());


    }
}
