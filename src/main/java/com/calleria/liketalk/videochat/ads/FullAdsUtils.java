/*
 * Loads Facebook Audience Network and Google AdMob ads into layouts the caller supplies, and shows
 * a shared progress dialog. For native ads and banners, Facebook is tried first. When the Facebook
 * listener reports an error, the AdMob equivalent is loaded into the same container. Interstitials
 * are created once, kept in static fields and reloaded only when not loaded. All state is static
 * and shared by every activity that calls these helpers, and every ad unit id comes from
 * AppPreferences.
 */
package com.calleria.liketalk.videochat.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FullAdsUtils {
    private static final String tag = "UtilsFullAds";
    /**
     * Set to false by a Facebook interstitial load error. Set back to true on each call to
     * getAdMobInterstitial.
     */
    public static boolean canShowInterstitial = true;
    /**
     * Fully qualified because the imported Facebook InterstitialAd class already uses the simple
     * name. Created once, with the first caller's activity, by loadAdMobInterstitial.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Created on the first loadInterstitialAd call and kept afterwards, so later activities reuse
     * the instance built with the first activity.
     */
    public static InterstitialAd facebookInterstitial;
    /**
     * Holds at most one dialog: showProgressDialog dismisses and replaces any shown one, and
     * dismissProgressDialog clears the field after dismissing.
     */
    private static Dialog progressDialog;
    /**
     * Replaced on each loadFacebookNativeBanner call. Its listener compares the loaded ad against
     * this field so callbacks for an older instance are ignored.
     */
    public static NativeBannerAd nativeBannerAd;
    public static AdView adMobBanner;
    /**
     * Inflated on each loadFacebookNativeAd call but attached to the frame only once an ad loads.
     */
    public static LinearLayout nativeAdContainer;
    /**
     * The listener in loadFacebookNativeAd checks the loaded ad against this field, just as the
     * banner listener does.
     */
    public static NativeAd nativeAd;
    public static LinearLayout adChoicesContainer;
    public static AdChoicesView adChoicesView;

    /**
     * Requests one AdMob unified native ad. On success it inflates admob_native, fills it through
     * populateAdMobNativeView and makes it the frame's only child. A failed load leaves the frame
     * as it was, with no further fallback.
     */
    public static void loadAdMobNativeAd(Context context, FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, AppPreferences.getGoogleNativeAdId());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated with no parent, so the root's layout attributes are not
                        // applied; the frame uses default layout params when the view is added.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                .inflate(R.layout.admob_native, null);
                        populateAdMobNativeView(unifiedNativeAd, adView);
                        // Clearing first keeps repeated loads, or an earlier Facebook attempt,
                        // from leaving several ad views stacked in the frame.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                }).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        AdLoader adLoader = builder.build();
        // The request is asynchronous; the loaded listener above fills the frame later, on the
        // main thread.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Loads a Facebook native banner into the given container. On error, the AdMob banner takes
     * its place in the same container. Exceptions raised while creating or starting the ad are
     * only printed.
     */
    private static void loadFacebookNativeBanner(final Activity activity, final LinearLayout nativeAdContainer) {
        try {

            // The string concatenation turns the id into a String; a null id becomes the text
            // "null".
            nativeBannerAd = new NativeBannerAd(activity, "" + AppPreferences.getFacebookNativeBannerAdId());
            nativeBannerAd.loadAd();
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("facebooklogall", "" + adError.getErrorMessage());
                    // The fallback banner replaces whatever the container holds, through
                    // loadAdMobBanner's removeAllViews.
                    loadAdMobBanner(activity,nativeAdContainer);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container is made visible before the identity check, so it is shown even
                    // when the callback belongs to a replaced ad.
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    // Skips callbacks for an ad that is no longer current, for example when
                    // loadBannerAd ran again before the first banner finished loading.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    inflateNativeBanner(nativeBannerAd, nativeAdContainer, activity);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facebook interstitial loader: the first call creates and loads the ad. Later calls reload
     * only when no ad is loaded, so an ad that is already loaded is left waiting to be shown.
     * Apart from clearing canShowInterstitial on error, the listeners only delegate to the base
     * class.
     */
    public static void loadInterstitialAd(Activity activity) {
        if (facebookInterstitial == null) {
            facebookInterstitial = new InterstitialAd(activity, AppPreferences.getFacebookFullAdId());
            facebookInterstitial.loadAd();
            facebookInterstitial.setAdListener(new AbstractAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    // Clears the flag shared with callers. It stays false until
                    // getAdMobInterstitial sets it again.
                    canShowInterstitial = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            });
        } else if (!facebookInterstitial.isAdLoaded()) {
            // Reloads the existing instance instead of creating a new one, and attaches a fresh
            // listener with the same behavior.
            facebookInterstitial.loadAd();
            facebookInterstitial.setAdListener(new AbstractAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    canShowInterstitial = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }
            });
        }
    }

    /**
     * Public entry point for native ads: Facebook first, with AdMob used by loadFacebookNativeAd's
     * error callback.
     */
    public static void loadNativeAd(Context context, FrameLayout frameLayout) {
        loadFacebookNativeAd(context, frameLayout);
    }

    public static void loadBannerAd(Activity activity, String id) {
        // The activity's layout must contain a LinearLayout with id banner; otherwise findViewById
        // returns null and removeAllViews throws NullPointerException.
        LinearLayout ll_banner = activity.findViewById(R.id.banner);
        // Old banner content is cleared before the new request, so the area stays empty until an
        // ad arrives.
        ll_banner.removeAllViews();
        loadFacebookNativeBanner(activity, ll_banner);
    }


    /**
     * Loads a Facebook native ad into the frame using the facebook_native_start layout. An error
     * falls back to loadAdMobNativeAd with the same frame.
     */
    private static void loadFacebookNativeAd(Context context, FrameLayout frameLayout) {
        try {
            // With attachToRoot false, the frame's layout params are applied but the view is not
            // added yet; it is added only after a successful load.
            nativeAdContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_start, frameLayout, false);
            nativeAd = new NativeAd(context, AppPreferences.getFacebookNativeAdId());
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("CheckFacebookAds", "Loaded");
                    try {
                        // An empty branch: callbacks for an ad other than the current field value
                        // do nothing.
                        if (nativeAd == null || nativeAd != ad) {

                        } else {
                            // Inflate Native Ad into Container
                            if (nativeAdContainer != null) {
                                // Clears any earlier view registration of this ad before its views
                                // are filled and registered again in populateFacebookNativeView.
                                nativeAd.unregisterView();

                                adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(context, nativeAd, true);
                                // Index 0 places the AdChoices view first inside its container.
                                adChoicesContainer.addView(adChoicesView, 0);

                                // The container is attached before its views are filled. A second
                                // successful load would add another container to the same frame.
                                frameLayout.addView(nativeAdContainer);
                                populateFacebookNativeView(nativeAd, nativeAdContainer, context);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any Throwable thrown while attaching or filling the ad is printed and
                        // shown to the user as a short toast.
                        Toast.makeText(context, "Fail to load facebook ads" + e, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("CheckFacebookAds", "" + adError.getErrorMessage());
                    // The AdMob fallback clears the frame itself before adding its own view.
                    loadAdMobNativeAd(context, frameLayout);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Loading starts only after the listener is set, so no callback can arrive before it
            // exists.
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the AdMob interstitial once. Afterwards it reloads only when isLoaded() returns false.
     */
    public static void loadAdMobInterstitial(Activity activity) {
        if (adMobInterstitial == null) {
            // The static field keeps this activity as the ad's context for every later reload.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            adMobInterstitial.setAdUnitId(AppPreferences.getGoogleFullAdId());
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (!adMobInterstitial.isLoaded()) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Creates a new AdMob banner on every call, replacing adMobBanner, and makes it the
     * container's only child. The view is added before its asynchronous load finishes; failures
     * are only logged, with no further fallback.
     */
    public static void loadAdMobBanner(final Context context,final LinearLayout nativeAdContainer) {
        adMobBanner = new AdView(context);
        adMobBanner.setVisibility(View.VISIBLE);
        adMobBanner.setEnabled(true);
        adMobBanner.setAdSize(AdSize.BANNER);
        adMobBanner.setAdUnitId(AppPreferences.getGoogleBannerAdId());
        nativeAdContainer.setVisibility(View.VISIBLE);
        // Loading starts before the listener below is set, so a very fast result would reach the
        // view without these logging callbacks.
        adMobBanner.loadAd(new AdRequest.Builder().build());
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adMobBanner);
        adMobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e(tag, "onAdFailedToLoad: " + errorCode.getMessage());
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
    }

    /**
     * Returns the shared Facebook interstitial only when it exists and has an ad loaded; otherwise
     * it returns null, so callers can null-check before showing.
     */
    public static InterstitialAd getLoadedFacebookInterstitial(Activity activity) {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            return facebookInterstitial;
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            return facebookInterstitial;
        } else {
            return null;
        }
    }

    /**
     * Resets canShowInterstitial, starts or refreshes the Facebook interstitial, then returns the
     * adMobInterstitial field whatever its state. The result is null if loadAdMobInterstitial
     * never ran and may still be loading, so callers must check null and isLoaded().
     */
    public static com.google.android.gms.ads.InterstitialAd getAdMobInterstitial(Activity activity) {
        // Set before loadInterstitialAd, so a Facebook error during the reload it triggers can
        // clear the flag again later.
        canShowInterstitial = true;
        FullAdsUtils.loadInterstitialAd(activity);
        if (adMobInterstitial == null) {
            return adMobInterstitial;
        } else if (adMobInterstitial.isLoaded()) {
            return adMobInterstitial;
        } else {
            return adMobInterstitial;
        }
    }

    /**
     * Sets the showAd preference back to "true" after startFlag seconds. For example, "30" gives
     * 1000 * 30 = 30000 ms. Handler() binds to the calling thread's Looper, so the caller needs
     * one, such as the main thread. A null or non-numeric startFlag makes Long.parseLong throw
     * NumberFormatException.
     */
    public static void scheduleAdReenable() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppPreferences.setShowAd("true");
            }
        }, 1000 * Long.parseLong(SplashHrsVloScreen.startFlag));
    }

    /**
     * Inflates the native banner layout as the container's only child, fills its text from the ad
     * and registers it. Callers must pass an ad that has already loaded.
     */
    public static void inflateNativeBanner(NativeBannerAd nativeBannerAd, LinearLayout adContainer, Context context) {
        // Drops any earlier registration before the ad is bound to a newly inflated view.
        nativeBannerAd.unregisterView();

        LinearLayout adView;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view and add it into the ad container.
        adView = (LinearLayout) inflater.inflate(R.layout.native__snlv_banner, adContainer, false);
        // Clearing first lets repeated loads replace the previous banner rather than stack beside
        // it.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        ((RelativeLayout) adView.findViewById(R.id.ad_choices_container)).removeAllViews();
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when an ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button accept clicks; the icon view is passed to
        // the SDK separately as the icon to render.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Shows a transparent, untitled, non-cancelable progress dialog unless the activity is
     * finishing. Because the back key cannot close it, dismissProgressDialog must be called. Every
     * exception and Error is only printed.
     */
    public static void showProgressDialog(Activity activity) {
        try {
            if (!activity.isFinishing()) {
                // Dismissing a showing dialog before the field is overwritten keeps it from
                // staying on screen with no reference left to close it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // requireNonNull throws NullPointerException if the dialog has no window; the
                // Exception catch below prints it.
                Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.custom__snlv_progressbar);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            // The field is cleared only when the dialog was showing; a dialog that is not showing
            // stays referenced until it is replaced.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns each child view of admob_native to its asset role, then fills each role from the ad.
     * Assets that are null are hidden: INVISIBLE keeps their space, while a missing icon is GONE
     * and collapses. For example, an ad with no star rating leaves ad_stars invisible. The
     * headline has no null check.
     */
    public static void populateAdMobNativeView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills the Facebook native layout's texts and registers the icon, media view and button as
     * clickable. Title and body are not clickable but are tagged with their roles. Any Throwable
     * stops the work where it occurs and is only printed, which can leave the view partly filled.
     */
    public static void populateFacebookNativeView(NativeAd nativeAd, View adView, Context context) {
        try {

            AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
            TextView adTitle = adView.findViewById(R.id.native_ad_title);
            TextView adBody = adView.findViewById(R.id.native_ad_body);
            com.facebook.ads.MediaView localMediaView = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
            Button adCall = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
            socialContext.setText(nativeAd.getAdSocialContext());
            adCall.setText(nativeAd.getAdCallToAction());
            adCall.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            adTitle.setText(nativeAd.getAdvertiserName());
            adBody.setText(nativeAd.getAdBodyText());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adIconView);
            clickableViews.add(localMediaView);
            clickableViews.add(adCall);
            // Registration binds the root view, the media view and the icon view to this ad. Only
            // the views in the list react to clicks.
            nativeAd.registerViewForInteraction(adView, localMediaView, adIconView, clickableViews);
            // Component tags tell the SDK which asset each view displays.
            NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(adTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(adBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(socialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(adCall, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
