/*
 * These Robolectric tests open FirstStartActivity against a StubServer started fresh for each
 * test. They check the interstitial step before MainActivity, the native and banner slots, and how
 * each Facebook failure falls back to AdMob. Ad ids and the static FullAdsUtils fields are changed
 * before the code that reads them runs, and idle advances the looper to reach timed steps. The
 * show-ad preference gates the step together with a loaded interstitial: it reads "false" from the
 * moment the ad appears and turns back to "true" only after SplashHrsVloScreen.startFlag seconds.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.assertStarted;
import static com.calleria.liketalk.videochat.AppTestSupport.click;
import static com.calleria.liketalk.videochat.AppTestSupport.closeAd;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.next;
import static com.calleria.liketalk.videochat.AppTestSupport.open;
import static com.calleria.liketalk.videochat.AppTestSupport.showDelay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.MainActivity;
import com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The interstitial step between screens and the native and banner ads, through FullAdsUtils as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Assigned in setUp and stopped in tearDown, so no test sees requests or state left by
     * another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks Start, goes through the ad step (progress dialog, then the placeholder on this screen, closed) and asserts MainActivity opens only then. */
    private static Dialog startThroughAd(FirstStartActivity activity) {
        click(activity, "Start");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.txtMsg));
        // Idling to 100 ms short of the show delay proves the ad does not appear early, because
        // the progress dialog is still the latest one; the last 100 ms then brings the ad up. With
        // a delay of 1000 the steps are idle(900), then idle(100).
        idle(showDelay(activity) - 100);
        assertSame(progress, ShadowDialog.getLatestDialog());
        idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        // The ad dialog's context unwraps to this activity, so the ad is attached to the screen
        // that asked for it.
        assertSame(activity, ((ContextWrapper) ad.getContext()).getBaseContext());
        // The flag is already "false" while the ad shows, so a second Start during this time would
        // skip the ad step.
        assertEquals("false", AppPreferences.getShowAd());
        closeAd(activity);
        assertFalse(ad.isShowing());
        // MainActivity is looked for only after closeAd, which proves it waits for the ad to
        // close.
        Intent main = next(activity);
        assertStarted(MainActivity.class, main);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("false", AppPreferences.getShowAd());
        // startFlag holds seconds as text, so multiplying by 1000 gives milliseconds: "30" would
        // give 30000, the flag would stay "false" at 29900 ms and turn "true" at 30000 ms.
        long flagDelay = 1000 * Long.parseLong(SplashHrsVloScreen.startFlag);
        idle(flagDelay - 100);
        assertEquals("false", AppPreferences.getShowAd());
        idle(100);
        assertEquals("true", AppPreferences.getShowAd());
        // The progress dialog is returned so callers can check its message after the whole step
        // has run.
        return progress;
    }

    @Test
    public void interstitialShownBeforeMainActivityThenReloaded() {
        FirstStartActivity activity = open(FirstStartActivity.class);
        // True both before and after the step, so closing the shown ad starts a fresh load.
        assertTrue(FullAdsUtils.facebookInterstitial.isAdLoaded());
        startThroughAd(activity);
        assertTrue(FullAdsUtils.facebookInterstitial.isAdLoaded());
    }

    @Test
    public void facebookInterstitialErrorUsesAdMob() {
        FirstStartActivity activity = open(FirstStartActivity.class);
        // An empty id and a null field make loadInterstitialAd build a new Facebook ad that cannot
        // fill; idle(0) delivers its error before the asserts.
        AppPreferences.setFacebookFullAdId("");
        FullAdsUtils.facebookInterstitial = null;
        FullAdsUtils.loadInterstitialAd(activity);
        idle(0);
        assertFalse(FullAdsUtils.canShowInterstitial);
        // The step still runs although Facebook failed, because the AdMob ad loaded by the
        // fallback is shown instead.
        Dialog progress = startThroughAd(activity);
        assertEquals("Loading Ads...", ((TextView) progress.findViewById(R.id.txtMsg)).getText().toString()); // DialogHelper's
        // getAdMobInterstitial retried Facebook, which failed again; the AdMob ad is loaded for next time.
        assertFalse(FullAdsUtils.canShowInterstitial);
        assertTrue(FullAdsUtils.adMobInterstitial.isLoaded());
    }

    @Test
    public void nativeAndBannerBound() {
        FirstStartActivity activity = open(FirstStartActivity.class);
        // Exactly one inflated view is expected, so binding twice would fail here.
        FrameLayout f = activity.findViewById(R.id.f_native);
        assertEquals(1, f.getChildCount());
        TextView title = f.findViewById(R.id.native_ad_title);
        // The title view gets the advertiser name of FullAdsUtils.nativeAd, not a headline.
        assertEquals(FullAdsUtils.nativeAd.getAdvertiserName(), title.getText().toString());
        assertNotNull(f.findViewById(R.id.native_ad_media));
        LinearLayout banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        Button action = banner.findViewById(R.id.native_ad_call_to_action);
        // The banner's button text comes from the call-to-action of nativeBannerAd.
        assertEquals(FullAdsUtils.nativeBannerAd.getAdCallToAction(), action.getText().toString());
    }

    @Test
    public void facebookNativeErrorsFallBackToAdMobViews() {
        // The ids are cleared before open, so the loads made while the screen is created already
        // fail and take the AdMob path.
        AppPreferences.setFacebookNativeAdId("");
        AppPreferences.setFacebookNativeBannerAdId("");
        FirstStartActivity activity = open(FirstStartActivity.class);
        FrameLayout f = activity.findViewById(R.id.f_native);
        assertEquals(1, f.getChildCount());
        UnifiedNativeAdView nativeView = (UnifiedNativeAdView) f.getChildAt(0);
        // A visible headline shows the AdMob native ad was bound, not just inflated.
        assertEquals(View.VISIBLE, nativeView.getHeadlineView().getVisibility());
        LinearLayout banner = activity.findViewById(R.id.banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The AdView has a child of its own, so the AdMob banner filled.
        assertEquals(1, ((ViewGroup) banner.getChildAt(0)).getChildCount());
    }

    @Test
    public void noAdStepWithFlagOffOrNoLoadedAd() {
        // Flag not "true": straight on, and the loaded ad is kept for later.
        AppPreferences.setShowAd("false");
        FirstStartActivity activity = open(FirstStartActivity.class);
        click(activity, "Start");
        assertStarted(MainActivity.class, next(activity));
        // No dialog at all, neither progress nor ad, when the flag is off.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(FullAdsUtils.facebookInterstitial.isAdLoaded());
        // Flag "true" but no loaded interstitial: straight on as well.
        AppPreferences.setShowAd("true");
        // A null field stands for no loaded interstitial while the flag is "true".
        FullAdsUtils.facebookInterstitial = null;
        click(activity, "Start");
        assertStarted(MainActivity.class, next(activity));
        assertNull(ShadowDialog.getLatestDialog());
        // The flag is not touched when no ad is shown.
        assertEquals("true", AppPreferences.getShowAd());
    }

    @Test
    public void bothNetworksFailingLeaveEmptyViewsAndNoAdStep() {
        // With all six ids empty and both interstitial fields null, every load on both networks
        // fails.
        AppPreferences.setFacebookFullAdId("");
        AppPreferences.setFacebookNativeAdId("");
        AppPreferences.setFacebookNativeBannerAdId("");
        AppPreferences.setGoogleFullAdId("");
        AppPreferences.setGoogleNativeAdId("");
        AppPreferences.setGoogleBannerAdId("");
        FullAdsUtils.facebookInterstitial = null;
        FullAdsUtils.adMobInterstitial = null;
        FirstStartActivity activity = open(FirstStartActivity.class);
        // Both interstitials are requested again explicitly, and idle(0) lets their failures
        // arrive before the asserts.
        FullAdsUtils.loadAdMobInterstitial(activity);
        FullAdsUtils.loadInterstitialAd(activity);
        idle(0);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.f_native)).getChildCount());
        LinearLayout banner = activity.findViewById(R.id.banner);
        // The banner keeps its first child, but that child holds no ad view.
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        assertFalse(FullAdsUtils.canShowInterstitial);
        click(activity, "Start");
        assertStarted(MainActivity.class, next(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
