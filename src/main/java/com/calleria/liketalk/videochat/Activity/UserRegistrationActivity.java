/*
 * Collects a nickname and a gender, saves them to AppPreferences and opens UserAgeActivity.
 * Tapping next first passes through an interstitial ad gate. The gate is open only while the
 * stored show-ad flag is "true". It uses Facebook when FullAdsUtils.canShowInterstitial is set and
 * AdMob otherwise. When an ad is actually shown, registration resumes from its dismiss or close
 * callback; every other outcome resumes it at once. The gender field is shared by the two card
 * click listeners, onResume and validateAndProceed, and onResume reloads both the name and the
 * gender from preferences each time the screen returns.
 */
package com.calleria.liketalk.videochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class UserRegistrationActivity extends AppCompatActivity {

    ImageView maleButton, femaleButton;
    LinearLayout maleLayout, femaleLayout;
    EditText nameEdit;
    /**
     * Starting value only; onResume runs after onCreate and overwrites it from the stored gender
     * before the user can tap anything.
     */
    String gender="male";
    /**
     * Filled from an intent extra in onCreate, then replaced by the text field's contents on every
     * validation.
     */
    String name;

    /**
     * Shared end point of every ad outcome, so whatever happens with the ad, the name check and
     * navigation still run.
     */
    private void continueRegistration() {
        validateAndProceed(1000);
    }

    private void showAdThenProceed(final UserRegistrationActivity activity) {

        // The gate compares the stored string to exactly "true". Once an ad is shown the flag
        // becomes "false", so later taps skip ads until something sets it back.
        if (AppPreferences.getShowAd().equals("true")) {
            // The flag picks the network: true uses the Facebook interstitial, false falls through
            // to AdMob.
            if (FullAdsUtils.canShowInterstitial) {

                final InterstitialAd interstitialAd = FullAdsUtils.getLoadedFacebookInterstitial(activity);
                if (interstitialAd != null) {
                    // The listener is attached before show(), so dismissing the ad drives
                    // registration forward; onError also proceeds so the user is not left on this
                    // screen.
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
                            continueRegistration();
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            // Registration continues first, then the re-enable timer is scheduled
                            // and the next Facebook ad is preloaded for later taps.
                            continueRegistration();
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
                if (interstitialAd != null) {
                    try {
                        // Only an ad already loaded is shown; otherwise registration proceeds
                        // without waiting for one.
                        if (interstitialAd.isAdLoaded()) {
                            try {
                                // A progress dialog covers the delay, which is read from the
                                // show_sce string resource and used as milliseconds by
                                // postDelayed.
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // The flag is cleared just before show(), so a second tap
                                        // while the ad is up or afterwards skips the ad path.
                                        AppPreferences.setShowAd("false");
                                        interstitialAd.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            continueRegistration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    continueRegistration();
                }
            } else {
                // This branch has the same structure as the Facebook branch. It proceeds now when
                // no ad is ready, otherwise only from callback onAdClosed().
                final com.google.android.gms.ads.InterstitialAd mInterstitialAdMob = FullAdsUtils.getAdMobInterstitial(activity);
                if (mInterstitialAdMob != null) {
                    // Only onAdClosed moves registration forward; the other callbacks just call
                    // the superclass.
                    mInterstitialAdMob.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            continueRegistration();
                            // Same follow-up as the Facebook dismiss path: schedule re-enabling
                            // and preload the next AdMob ad.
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
                    });
                }
                if (mInterstitialAdMob != null) {
                    try {
                        if (mInterstitialAdMob.isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        mInterstitialAdMob.show();
                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));

                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            continueRegistration();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "Loading inetr Ads:  " + e.getMessage());
                    }
                } else {
                    continueRegistration();
                }
            }
        } else {
            // With ads switched off, validation runs immediately.
            continueRegistration();
        }
    }

    /**
     * Without network nothing happens. The name check compares only to "", so a name of spaces is
     * accepted. Name and gender are saved before UserAgeActivity starts, and this activity is not
     * finished, so back returns here.
     */
    private void validateAndProceed(int delay) {
        if (CommonUtils.isNetworkAvailable(this, true)) {
            name=nameEdit.getText().toString();
            if (!name.equals("")) {
                AppPreferences.setUserName(name);
                AppPreferences.setGender(gender);
                startActivity(new Intent(UserRegistrationActivity.this, UserAgeActivity.class));
            }
            else{
                Toast.makeText(UserRegistrationActivity.this,"Please enter Name.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Next-button handler; it only enters the ad gate, which ends in validateAndProceed.
     */
    public void btnnext(View view) {

        showAdThenProceed(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration_demo);


        FullAdsUtils.loadBannerAd(this, "1");

        name=getIntent().getStringExtra("name");
        maleButton = findViewById(R.id.but_male);
        femaleButton = findViewById(R.id.but_female);
        maleLayout = findViewById(R.id.view_male);
        femaleLayout = findViewById(R.id.view_female);
        nameEdit = findViewById(R.id.et_nickname);
        // Selecting male sets gender and dims the other card to 30% alpha; this styling is
        // repeated in onResume, so the two must be changed together.
        maleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                gender = "male";
                maleLayout.setAlpha(1);
                femaleLayout.setAlpha(0.3f);
                maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
                femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
                maleLayout.setBackgroundResource(R.drawable.ic_male_select);
                femaleLayout.setBackgroundResource(R.drawable.ic_female_un_select);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                gender = "female";
                maleLayout.setAlpha(0.3f);
                femaleLayout.setAlpha(1);
                maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
                femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
                // Backgrounds mean selected or unselected, not sex: the chosen female card gets
                // ic_male_select and the male card ic_female_un_select.
                maleLayout.setBackgroundResource(R.drawable.ic_female_un_select);
                femaleLayout.setBackgroundResource(R.drawable.ic_male_select);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved empty name leaves the field as it is.
        if(!AppPreferences.getUserName().equals("")){
            nameEdit.setText(AppPreferences.getUserName());
        }
        // Any stored value other than "male", including an empty one, selects female.
        if(AppPreferences.getGender().equals("male")){
            gender="male";
            maleLayout.setAlpha(1);
            femaleLayout.setAlpha(0.3f);
            maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
            femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
            maleLayout.setBackgroundResource(R.drawable.ic_male_select);
            femaleLayout.setBackgroundResource(R.drawable.ic_female_un_select);
        }
        else{
            gender="female";
            maleLayout.setAlpha(0.3f);
            femaleLayout.setAlpha(1);
            maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
            femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
            maleLayout.setBackgroundResource(R.drawable.ic_female_un_select);
            femaleLayout.setBackgroundResource(R.drawable.ic_male_select);
        }
    }
}
