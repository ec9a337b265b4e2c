/*
 * Runs the start screen, which loads banner and native ads when created, sends the start button on
 * to MainActivity after an optional interstitial ad, and turns the back key into a two-step exit
 * confirmation. The two interstitial methods share one shape. Each checks the stored showAd flag
 * and uses FullAdsUtils.canShowInterstitial to pick Facebook or AdMob. It then attaches a
 * listener, and if the ad is loaded it shows a progress dialog, waits, clears the flag and shows
 * the ad. Closing the ad, or reaching any branch without one, runs the follow-up action:
 * navigation for the start button, or dismissing exitDialog for the exit path. The exitDialog
 * field is shared, so the exit-path method relies on showExitDialog having assigned it first.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.calleria.liketalk.videochat.prefs.DialogHelper;

public class FirstStartActivity extends AppCompatActivity {
    /**
     * exitDialog holds the confirmation dialog opened by back and is read later by ad callbacks;
     * secondExitDialog holds the farewell dialog opened from its yes button.
     */
    public Dialog exitDialog, secondExitDialog;
    /**
     * Every navigation branch of showInterstitialThenContinue ends here, so changing how
     * MainActivity is opened only needs this method or startMainActivity.
     */
    private void goToMainActivity() {
        startMainActivity(1000);
    }

    /**
     * Navigation must happen once the ad flow ends, either in a listener callback after the ad
     * closes or errors, or straight away when no ad is loaded or ads are switched off.
     */
    private void showInterstitialThenContinue(FirstStartActivity activity) {
        // The flag is compared as a string, so only the exact value "true" allows an ad; any other
        // stored text goes straight to MainActivity.
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                // A one-element final array lets the anonymous listener and Runnable below reach
                // the ad object from inside their own scopes.
                final InterstitialAd[] facebookInterstitial = {FullAdsUtils.getLoadedFacebookInterstitial(activity)};

                if (facebookInterstitial[0] != null) {
                    // The listener is attached before show() is ever called, so the dismissal or
                    // error callback is in place when the ad ends.
                    facebookInterstitial[0].setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);

                            Log.e("InterstitialAds", "InterstitialAds file to load onError: " + adError.getErrorMessage());
                            // An ad that errors would otherwise leave the user on this screen, so
                            // the error path navigates just as a normal dismissal does.
                            goToMainActivity();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            Log.d("InterstitalAds loaded", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                            // For a shown ad, this is where it navigates (onError does when the
                            // ad fails to show). A new interstitial is then requested for the
                            // next opportunity.
                            goToMainActivity();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            Log.d("Interstitialssss", "Interstitial ad impression logged!");
                        }
                    });
                }

                if (facebookInterstitial[0] != null) {
                    try {
                        // If the Facebook ad has not finished loading, the user is not made to
                        // wait: navigation happens at once and no progress dialog appears.
                        if (facebookInterstitial[0].isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                // The delay comes from the string resource show_sce parsed as
                                // milliseconds; a value of "1500" would keep the progress dialog
                                // up for 1.5 seconds before the ad. A non-numeric value throws
                                // NumberFormatException, which the catch below prints.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();

                                        // The flag is cleared before show(). Until something
                                        // stores "true" again, later calls of both interstitial
                                        // methods take their no-ad branch.
                                        AppPreferences.setShowAd("false");
                                        facebookInterstitial[0].show();

                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goToMainActivity();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    goToMainActivity();
                }

            } else {
                // The Google class is written out in full because the simple name InterstitialAd
                // already refers to the Facebook type imported above.
                final com.google.android.gms.ads.InterstitialAd[] googleInterstitial = {FullAdsUtils.getAdMobInterstitial(activity)};

                if (googleInterstitial[0] != null) {
                    googleInterstitial[0].setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // AdMob ends the ad through onAdClosed, which plays the role of
                            // Facebook's onInterstitialDismissed: navigate first, then prepare the
                            // next AdMob interstitial.
                            goToMainActivity();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadAdMobInterstitial(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errors) {
                            super.onAdFailedToLoad(errors);
                            // A load failure only shows the error text in a toast; this callback
                            // does not navigate.
                            Toast.makeText(FirstStartActivity.this, "Fail to load" + errors, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    });
                }

                if (googleInterstitial[0] != null) {
                    try {
                        // isLoaded is the AdMob counterpart of isAdLoaded; when it is false the
                        // user goes on immediately without the delay.
                        if (googleInterstitial[0].isLoaded()) {
                            try {
                                // This branch uses DialogHelper's progress dialog, while the
                                // Facebook branch uses FullAdsUtils'; each dismisses the same
                                // helper it showed.
                                DialogHelper.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        DialogHelper.dismissProgressDialog();
                                        AppPreferences.setShowAd("false");
                                        googleInterstitial[0].show();

                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));
                            } catch (Exception e) {
                                Log.e("TAG", "Loading Inter Ads:  " + e.getMessage());
                            }
                        } else {
                            goToMainActivity();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "Loading inetr Ads:  " + e.getMessage());
                    }
                } else {
                    goToMainActivity();
                }

            }
        } else {
            goToMainActivity();
        }
    }

    /**
     * Follows the same decision tree as showInterstitialThenContinue, but every end point
     * dismisses exitDialog instead of opening MainActivity, returning the user to this screen. It
     * is reached only from the no button, so exitDialog is non-null by then.
     */
    private void showInterstitialThenDismissExit(Activity activity) {
        if (AppPreferences.getShowAd().equals("true")) {
            if (FullAdsUtils.canShowInterstitial) {
                final InterstitialAd[] facebookInterstitial = {FullAdsUtils.getLoadedFacebookInterstitial(activity)};

                if (facebookInterstitial[0] != null) {
                    facebookInterstitial[0].setAdListener(new AbstractAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            Log.e("Interstitialssss", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            // An ad error must still close the exit dialog. Otherwise the
                            // non-cancelable dialog would stay on screen with only its buttons to
                            // leave it.
                            exitDialog.dismiss();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);

                            Log.d("Interstitialssss", "Interstitial ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            Log.d("Interstitialssss", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            super.onInterstitialDisplayed(ad);
                            Log.e("Interstitialssss", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            Log.e("Interstitialssss", "onInterstitialDismissed");

                            // The user chose to stay, so closing the ad removes the exit dialog
                            // and reveals the start screen again.
                            exitDialog.dismiss();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }
                    });
                }

                if (facebookInterstitial[0] != null) {
                    try {
                        // With no loaded Facebook ad, the dialog closes at once without a progress
                        // wait.
                        if (facebookInterstitial[0].isAdLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();
                                        // Clearing the flag here also affects the start button:
                                        // after one ad from either path, both methods skip ads
                                        // while the stored value is not "true".
                                        AppPreferences.setShowAd("false");
                                        facebookInterstitial[0].show();



                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            exitDialog.dismiss();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    exitDialog.dismiss();

                }

            } else {

                final com.google.android.gms.ads.InterstitialAd[] googleInterstitial = {FullAdsUtils.getAdMobInterstitial(activity)};

                if (googleInterstitial[0] != null) {
                    googleInterstitial[0].setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Closing the AdMob ad hides the exit dialog, leaving the user on the
                            // start screen.
                            exitDialog.dismiss();
                            FullAdsUtils.scheduleAdReenable();
                            FullAdsUtils.loadInterstitialAd(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError errors) {
                            super.onAdFailedToLoad(errors);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    });
                }

                if (googleInterstitial[0] != null) {
                    try {
                        // An AdMob interstitial that is not loaded yet means the dialog is
                        // dismissed right away.
                        if (googleInterstitial[0].isLoaded()) {
                            try {
                                FullAdsUtils.showProgressDialog(activity);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        FullAdsUtils.dismissProgressDialog();

                                        AppPreferences.setShowAd("false");
                                        googleInterstitial[0].show();

                                    }
                                }, Long.parseLong(getString(R.string.show_sce)));

                            } catch (Exception e) {
                                Log.e("TAG", "LoadInterstitalAds: " + e.getMessage());
                            }
                        } else {
                            exitDialog.dismiss();
                        }

                    } catch (Exception e) {
                        Log.e("TAG", "LoadInterstitalAds: " + e.getMessage());

                    }
                } else {
                    exitDialog.dismiss();

                }

            }
        } else {
            exitDialog.dismiss();
        }


    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, the activities
     * above it are cleared and it comes forward, rather than a second copy being stacked. This
     * activity is not finished here.
     */
    private void startMainActivity(int delayMillis) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The public method with a single View parameter matches the signature Android needs for a
     * click handler named by android:onClick in a layout.
     */
    public void btnstart(View view) {
        showInterstitialThenContinue(FirstStartActivity.this);
    }

    @Override
    public void onBackPressed() {
        showExitDialog(FirstStartActivity.this);
    }

    public void showExitDialog(FirstStartActivity activity) {
        try {
            // Building a dialog on an activity that is finishing would attach a window to a screen
            // that is going away, so the call does nothing then.
            if (activity.isFinishing()) {
                return;
            }
            // A dialog still showing is dismissed before the field is replaced; otherwise it would
            // stay on screen with no reference left to close it.
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = new Dialog(activity);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background plus MATCH_PARENT width and height lets the custom
            // layout fill the whole screen without the default dialog frame.
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.setContentView(R.layout.custom_exits);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            exitDialog.getWindow().setAttributes(layoutParams);
            // Non-cancelable means back presses and outside taps do not close it, so the dialog
            // ends only through its yes or no buttons.
            exitDialog.setCancelable(false);

            ImageView noButton = exitDialog.findViewById(R.id.btnNo);
            ImageView yesButton = exitDialog.findViewById(R.id.btnYes);
            // The lookup goes through the dialog, so it finds the f_native container in
            // custom_exits and not the one of the same id in the activity layout.
            FrameLayout nativeAdContainer = exitDialog.findViewById(R.id.f_native);

            FullAdsUtils.loadNativeAd(activity, nativeAdContainer);
            // Yes swaps the first dialog for a second full-screen dialog built the same way, whose
            // OK button ends the app.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                    // Assigned to a field, not a local, so the dialog stays reachable from this
                    // activity after the click handler returns.
                    secondExitDialog = new Dialog(activity);
                    secondExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    secondExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    secondExitDialog.setContentView(R.layout.custom_exits1);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(secondExitDialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    secondExitDialog.getWindow().setAttributes(layoutParams);
                    secondExitDialog.setCancelable(false);
                    ImageView okButton = secondExitDialog.findViewById(R.id.btnok);
                    FrameLayout nativeAdContainer = secondExitDialog.findViewById(R.id.f_native);
                    FullAdsUtils.loadNativeAd(activity, nativeAdContainer);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finishAffinity finishes this activity together with the activities
                            // below it in the task that share its affinity, closing the app's
                            // screens rather than only this one.
                            finishAffinity();
                        }
                    });


                    secondExitDialog.show();
                }
            });
            // No keeps the user in the app, but first offers an interstitial; the exit dialog is
            // closed by whichever branch of that flow ends it.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInterstitialThenDismissExit(FirstStartActivity.this);
                }
            });
            exitDialog.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_start);
        // The banner is requested as soon as the layout is set, since FullAdsUtils receives this
        // activity to place it.
        FullAdsUtils.loadBannerAd(this, "1");

        FrameLayout nativeAdContainer = findViewById(R.id.f_native);

        // The screen's own native ad goes into the activity's f_native container; each exit dialog
        // later loads a separate native ad into its own container.
        FullAdsUtils.loadNativeAd(this, nativeAdContainer);
    }
}
