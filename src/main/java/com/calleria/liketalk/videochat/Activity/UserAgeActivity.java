/*
 * Age selection screen placed before the video room. onCreate styles a NumberPicker with an upper
 * bound of 59 and preselects the stored age, or 18 when none is stored. On API 23 and above, the
 * button first sends the user to a camera or microphone permission screen when the matching
 * permissions are missing. Otherwise it calls showInterstitialAndProceed, which shows a Facebook
 * or AdMob interstitial when one is ready and the showAd flag is "true". Every ad outcome ends in
 * validateAgeAndStart, which needs network access and a value above 17 before it saves the age and
 * opens VideoRoomActivity.
 */
package com.calleria.liketalk.videochat.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

public class UserAgeActivity extends AppCompatActivity {

    NumberPicker numberPicker;
    private static final int REQUEST_CODE = 100;
    private static String pickerTag = "NumberPicker";
    int age, pickerValue;

    /**
     * The single exit that every ad outcome calls, so a shown, failed, missing or skipped ad all
     * lead to the same age check.
     */
    private void proceedAfterAd() {
        validateAgeAndStart(1000);
    }

    /**
     * Which network is used depends on FullAdsUtils.canShowInterstitial: true means Facebook and
     * false means AdMob. The next step runs right away when no ad is ready, and only after the ad
     * is closed when one is shown.
     */
    private void showInterstitialAndProceed(UserAgeActivity activity) {
        // The splash sets this to "true", and the show runnables below set it to "false". Once an
        // ad has been shown, later presses go straight to the age check until something sets the
        // flag back to "true".
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // The same cached ad object can come back on every press, and each call here
                // replaces its listener. Only the newest listener's callbacks run.
                InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);
                if (interstitialAd != null) {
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
                            // A load error after the listener is attached still lets the user go
                            // on, without an ad.
                            proceedAfterAd();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            // The next screen is opened first, then the ads are
                            // scheduled back on, then a new interstitial is requested so a later call
                            // finds one ready.
                            proceedAfterAd();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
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
                // A loaded ad is shown after a progress dialog and a delay. An ad that has not
                // loaded leads straight to the age check with no dialog.
                if (interstitialAd != null) {
                    try {
                        if (interstitialAd.isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                // The delay in milliseconds is read from the string resource
                                // show_sce, so Long.parseLong needs that resource to be a plain
                                // integer such as "1000".
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared before show(), so a second press
                                        // while the ad is up finds "false" and skips the ad.
                                        AppPreferences.setShowAd("false");
                                        // After show(), nothing moves on until
                                        // onInterstitialDismissed calls proceedAfterAd.
                                        interstitialAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            proceedAfterAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    proceedAfterAd();
                }
            } else {
                // This AdMob branch follows the same steps as the Facebook one. Only onAdClosed
                // moves on, and the failure callbacks here just call super.
                com.google.android.gms.ads.InterstitialAd adMobInterstitial = FullAdsUtils.getAdMobInterstitial(activity);
                if (adMobInterstitial != null) {
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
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
                            super.onAdClosed();
                            // Same order as the Facebook dismissal: open the next screen, schedule
                            // ads back on, then request a fresh AdMob interstitial.
                            proceedAfterAd();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }
                    });

                }
                if (adMobInterstitial != null) {
                    try {
                        // When isLoaded() is false, the user goes straight on with no dialog and
                        // no ad.
                        if (adMobInterstitial.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        adMobInterstitial.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            proceedAfterAd();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "Loading inetr Ads:  " + e.getMessage());
                    }
                } else {
                    proceedAfterAd();
                }
            }
        } else {
            // Reached whenever the flag is anything other than "true", for example "false" after
            // an ad has already been shown.
            proceedAfterAd();
        }
    }

    /**
     * The delayMs argument is not read here. The network check comes first, and when it fails
     * nothing else happens.
     */
    private void validateAgeAndStart(int delayMs) {
        if (CommonUtils.isNetworkAvailable(this, true)) {
            // Above 17 means 18 or older. For example, 17 shows the toast and stays, while 18
            // saves "18" and opens VideoRoomActivity. This screen is not finished, so Back returns
            // to it.
            if (numberPicker.getValue() > 17) {
                Log.e("check123", "onClick: " + numberPicker.getValue());
                // Saved as a string, which onCreate later turns back into an int with
                // Integer.parseInt.
                AppPreferences.setAge(String.valueOf(numberPicker.getValue()));
                startActivity(new Intent(this, VideoRoomActivity.class));
            } else {
                Toast.makeText(this, "Please Select age more then 18 above", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void btnletsgo(View view) {
        showInterstitialAndProceed(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_age_demo);
        FullAdsUtils.loadBannerAd(this, "1");
        numberPicker = findViewById(R.id.number_picker);
        // Each property is set twice, once from a resolved value and once from a resource id. The
        // second call sets the same value again.
        numberPicker.setDividerColor(ContextCompat.getColor(this, R.color.colorPrimary));
        numberPicker.setDividerColorResource(R.color.colorPrimary);
        numberPicker.setFormatter(getString(R.string.number_picker_formatter));
        numberPicker.setFormatter(R.string.number_picker_formatter);
        numberPicker.setSelectedTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        numberPicker.setSelectedTextColorResource(R.color.colorPrimary);
        numberPicker.setSelectedTextSize(getResources().getDimension(R.dimen.selected_text_size));
        numberPicker.setSelectedTextSize(R.dimen.selected_text_size);
        numberPicker.setSelectedTypeface(Typeface.create(getString(R.string.roboto_light), Typeface.NORMAL));
        numberPicker.setSelectedTypeface(getString(R.string.roboto_light), Typeface.NORMAL);
        numberPicker.setSelectedTypeface(getString(R.string.roboto_light));
        numberPicker.setSelectedTypeface(R.string.roboto_light, Typeface.NORMAL);
        numberPicker.setSelectedTypeface(R.string.roboto_light);
        numberPicker.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
        numberPicker.setTextColorResource(R.color.dark_grey);
        numberPicker.setTextSize(getResources().getDimension(R.dimen.text_size));
        numberPicker.setTextSize(R.dimen.text_size);
        numberPicker.setTypeface(Typeface.create(getString(R.string.roboto_light), Typeface.NORMAL));
        numberPicker.setTypeface(getString(R.string.roboto_light), Typeface.NORMAL);
        numberPicker.setTypeface(getString(R.string.roboto_light));
        numberPicker.setTypeface(R.string.roboto_light, Typeface.NORMAL);
        numberPicker.setTypeface(R.string.roboto_light);
        // Only the upper bound is set here. With wrapping on, scrolling past 59 goes back to the
        // picker's minimum.
        numberPicker.setMaxValue(59);

        // A stored age puts the picker back on the last saved choice, for example "25" selects 25.
        // With nothing stored, it starts at 18, the smallest value validateAgeAndStart accepts.
        if (!AppPreferences.getAge().equals("")) {
            numberPicker.setValue(Integer.parseInt(AppPreferences.getAge()));
        } else {
            numberPicker.setValue(18);
        }

        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setAccessibilityDescriptionEnabled(true);

        numberPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "Click on current value");
            }
        });

        // These value, scroll and click listeners only log. The age is read from
        // numberPicker.getValue() when the button is pressed.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                /**
                 * This method is called when number picker scrolled from old value to new value.
                 * @param picker The NumberPicker associated with this listener
                 * @param oldValue The previous value of this NumberPicker before being scrolled.
                 * @param newValue The current value of this NumberPicker after being scrolled.
                 */
                Log.d("TAG", String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal));
            }
        });
        numberPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState) {
                if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.d("TAG", String.format(Locale.US, "newVal: %d", picker.getValue()));
                }
            }
        });
        findViewById(R.id.btnids).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the permissions were granted at install, so the ad and age check run.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showInterstitialAndProceed(UserAgeActivity.this);
                } else {
                    // The camera screen opens when camera or
                    // write storage is missing, and the microphone screen when record audio or
                    // phone state is missing. In every other case the ad and age check run.
                    if (UserAgeActivity.this.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                            || UserAgeActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // Sets the call type to "Free" in CommonClass.AppPreferences before
                        // leaving for a permission screen. This is a different store from the
                        // prefs.AppPreferences that the splash fills from the snapshot.
                        com.calleria.liketalk.videochat.CommonClass.AppPreferences.setCallType("Free");
                        UserAgeActivity.this.startActivity(new Intent(UserAgeActivity.this, CameraPermissionActivity.class));
                    } else if (UserAgeActivity.this.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED
                            || UserAgeActivity.this.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        com.calleria.liketalk.videochat.CommonClass.AppPreferences.setCallType("Free");
                        UserAgeActivity.this.startActivity(new Intent(UserAgeActivity.this, MicrophoneActivity.class));
                    } else {
                        // Reached only when camera, write storage, record audio and phone state
                        // are all granted.
                        showInterstitialAndProceed(UserAgeActivity.this);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
