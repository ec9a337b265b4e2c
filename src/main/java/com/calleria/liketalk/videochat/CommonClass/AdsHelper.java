/*
 * Loads native ads from the com.facebook.ads SDK into app layouts and manages a non-cancelable
 * loading dialog. loadNativeAd inflates a container for a dialog and requests a NativeAd with the
 * placement id stored in AppPreferences. When that ad arrives, the listener adds the AdChoices
 * view and passes the ad to bindNativeAd, which fills the text views and registers the clickable
 * ones. loadBannerAd follows the same path for the activity's banner area through inflateBannerAd.
 * The current ads and containers live in static fields that each load call overwrites, and the
 * load callbacks compare the delivered ad with them so a reply to an older request is ignored.
 * showLoadingDialog and hideLoadingDialog share one static dialog, separate from the one in
 * CommonUtils.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.calleria.liketalk.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdsHelper {

    public static Boolean adsLoaded = false;
    public static Boolean adsStatus;
    /**
     * Chained assignment: adsStatus is set to true first and adsActive then takes that value, so
     * both start true.
     */
    public static Boolean adsActive = adsStatus = true;
    private static Boolean adsPaused = false;

    public static Dialog loadingDialog;

    private static Dialog progressDialog;

    public static LinearLayout adChoicesContainer;
    public static LinearLayout nativeAdContainer;

    /**
     * Holds the ad from the most recent loadNativeAd call; its callback renders only when the
     * delivered ad is this same instance.
     */
    public static NativeAd nativeAd;
    public static NativeBannerAd nativeBannerAd;
    public static AdChoicesView adChoicesView;

    private static InterstitialAd interstitialAdAlt;
    private static InterstitialAd interstitialAd;

    /**
     * Precondition: the dialog's layout must contain FLNative, rl_loading and tvAdsLoadMsg. A
     * missing one gives a null view, and the resulting exception is caught and printed, so nothing
     * loads. The call returns at once and rendering happens later in the listener.
     */
    public static void loadNativeAd(Dialog mInterstitialAdDialog, Activity activity) {

        try {

            final FrameLayout frameLayout = mInterstitialAdDialog.findViewById(R.id.FLNative);
            final RelativeLayout loadingLayout = mInterstitialAdDialog.findViewById(R.id.rl_loading);
            final TextView loadMsg = mInterstitialAdDialog.findViewById(R.id.tvAdsLoadMsg);

            // Show the loading state until the ad is rendered; onError leaves it in place.
            loadMsg.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Inflated with attachToRoot false so it is added to frameLayout only once an ad has
            // loaded.
            nativeAdContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.facebook__xhrshf_native, frameLayout, false);

            nativeAd = new NativeAd(activity, "" + AppPreferences.getFbNative());
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // On failure the loading layout and message stay visible and the error is not
                    // logged, so the dialog keeps showing its loading state.
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadMsg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    try {
                        // Ignore the reply if a later loadNativeAd call has replaced nativeAd with
                        // another instance, or if there is no container to fill.
                        if (nativeAd == null || nativeAd != ad || nativeAdContainer == null) {

                        } else {
                            // Clears any earlier interaction registration before bindNativeAd
                            // registers the new views.
                            nativeAd.unregisterView();

                            adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
                            adChoicesView = new AdChoicesView(activity, nativeAd, true);
                            adChoicesContainer.addView(adChoicesView, 0);
                            frameLayout.addView(nativeAdContainer);

                            loadingLayout.setVisibility(View.VISIBLE);
                            loadMsg.setVisibility(View.GONE);

                            bindNativeAd(nativeAd, nativeAdContainer, activity);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            nativeAd.loadAd();

        } catch (Exception e_ad) {
            e_ad.printStackTrace();
        }
    }

    /**
     * Precondition: the activity's layout must contain R.id.banner; otherwise the exception is
     * caught and printed. The banner area is emptied right away and stays empty until an ad is
     * rendered.
     */
    public static void loadBannerAd( Activity activity) {

        try{

            LinearLayout bannerLayout = activity.findViewById(R.id.banner);
            bannerLayout.removeAllViews();

            nativeBannerAd = new NativeBannerAd(activity, "" + AppPreferences.getFbNativeBanner() );
            nativeBannerAd.loadAd();

            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // Errors are only logged; the banner area is left empty.
                    Log.d("facebooklogall","" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Made visible before the identity check, so even a reply to an older request
                    // shows the area.
                    bannerLayout.setVisibility(View.VISIBLE);

                    if (nativeBannerAd != null && nativeBannerAd == ad) {
                        inflateBannerAd(nativeBannerAd, bannerLayout, activity);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces everything in bannerLayout with a freshly inflated native__xhrshf_banner view,
     * fills its text from the ad and registers it. Nothing here catches exceptions, so a missing
     * view id throws to the caller.
     */
    public static void inflateBannerAd(NativeBannerAd nativeBannerAd, LinearLayout bannerLayout, Context context) {

        nativeBannerAd.unregisterView();
        LinearLayout local = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native__xhrshf_banner, bannerLayout, false);
        bannerLayout.removeAllViews();
        bannerLayout.addView(local);

        RelativeLayout layout = local.findViewById(R.id.ad_choices_container);
        layout.removeAllViews();

        TextView nativeAdTitle = local.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = local.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = local.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = local.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = local.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the banner layout does not shift when there is no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Only the title and call-to-action react to taps; the icon is passed to the SDK
        // separately as the icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                local,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Does nothing when the activity is finishing. Any dialog already showing is dismissed first,
     * so at most one from this helper is on screen.
     */
    public static void showLoadingDialog( Activity activity ) {

        try {
            if( !activity.isFinishing() ) {
                if( progressDialog != null && progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog( activity );
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Throws NullPointerException if the dialog has no window; it is caught below like
                // any other failure.
                Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView( R.layout.custom__xhrshf_progressbar );
                // Back presses and outside taps can't close it; hideLoadingDialog must be called.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( Error e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public static void hideLoadingDialog() {
        try {
            // A dialog that is no longer showing stays referenced; only a showing one is dismissed
            // and cleared.
            if( progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( Error e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Expects local to hold the native ad view ids looked up below; any failure, including a
     * missing view, is printed and swallowed.
     */
    public static void bindNativeAd(NativeAd ad, View local, Context context) {

        try {

            AdIconView adIconView  = local.findViewById(R.id.native_ad_icon);
            TextView adTitle = local.findViewById(R.id.native_ad_title);
            TextView adBody = local.findViewById(R.id.native_ad_body);
            MediaView adMedia = local.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = local.findViewById(R.id.native_ad_sponsored_label);
            TextView socialContext = local.findViewById(R.id.native_ad_social_context);
            Button adCall = local.findViewById(R.id.native_ad_call_to_action);

            socialContext.setText(ad.getAdSocialContext());
            adCall.setText(ad.getAdCallToAction());
            adCall.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            adTitle.setText(ad.getAdvertiserName());
            adBody.setText(ad.getAdBodyText());
            sponsoredLabel.setText(ad.getSponsoredTranslation());

            // The icon, media and call-to-action views react to taps; the title and body do not.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adIconView);
            clickableViews.add(adMedia);
            clickableViews.add(adCall);

            ad.registerViewForInteraction(local, adMedia, adIconView, clickableViews );

            NativeAdBase.NativeComponentTag.tagView(adIconView, NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(adTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(adBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(socialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(adCall, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        } catch ( Throwable th ) {
            th.printStackTrace();
        }

    }

}
