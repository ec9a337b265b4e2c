/*
 * Splash screen that, once the internet check passes, reads one snapshot of a Firebase Realtime
 * Database node and copies its string children into two preference stores. Those values are server
 * endpoints, ad unit ids, call type, video and event settings. It then asks FullAdsUtils to load
 * both an AdMob and a Facebook interstitial and, after 3000 ms, opens FirstStartActivity and
 * finishes. The shared handler holds that pending launch, and onDestroy clears it. A failed read
 * still loads the ads and schedules the same launch, but a failed connection check schedules
 * nothing. The permission helpers and the ad method send the user on through their own result
 * callbacks.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.prefs.AppPreferences;
import com.calleria.liketalk.videochat.prefs.DialogHelper;

public class SplashHrsVloScreen extends AppCompatActivity {

    private static final String TAG = SplashHrsVloScreen.class.getSimpleName();
    private Context context;
    private Activity activity;
    public static String startFlag = "1";
    /**
     * Kept in a field so the listener's onAdLoaded can call show() on the same object that
     * loadInterstitialAd created.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity, which is the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * Returns true as soon as any one of write storage, read storage or camera is granted. For
     * example, camera alone granted gives true.
     */
    private boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each call queues its own runnable, so a path must call this only once to start
     * FirstStartActivity once. finish() after startActivity removes the splash from the back
     * stack, so Back from the next screen does not return here.
     */
    private void openNextScreenAfterDelay(int milliseconds) {
        // handler uses the main thread's looper, so the start and finish happen there too. The
        // runnable is cancelled when the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashHrsVloScreen.this, FirstStartActivity.class);
                startActivity(i);
                finish();
            }
        }, milliseconds);
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult, where the answer arrives
     * asynchronously.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, " android.permission.CAMERA"};

        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * Creates a Facebook interstitial with the placement id from
     * CommonClass.AppPreferences.getFbFull() and shows it as soon as it loads. The screen leaves
     * only from onError or onInterstitialDismissed.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, com.calleria.liketalk.videochat.CommonClass.AppPreferences.getFbFull());
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("Interstitialssss", "Interstitial ad clicked!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Interstitialssss", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitialssss", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // An empty stored user id routes to LoginHrsVloScreen, and any other value routes
                // to HomeHrsVloScreen. The same choice is made on dismissal, so a failed ad and a
                // closed ad end on the same screen.
                if (com.calleria.liketalk.videochat.CommonClass.AppPreferences.getUserId().equals("")) {
                    Intent intent = new Intent(SplashHrsVloScreen.this, LoginHrsVloScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashHrsVloScreen.this, HomeHrsVloScreen.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (com.calleria.liketalk.videochat.CommonClass.AppPreferences.getUserId().equals("")) {
                    Intent intent = new Intent(SplashHrsVloScreen.this, LoginHrsVloScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashHrsVloScreen.this, HomeHrsVloScreen.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

                Log.e("Interstitialssss", "Interstitial ad displayed.");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("Interstitialssss", "Interstitial ad impression logged!");
            }
        });
        // Loading is asynchronous, so the listener has to be attached before this call to receive
        // onAdLoaded or onError.
        interstitialAd.loadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is first drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity__xhrshf_splash_screen);
        // Stored here so that hasPermissions and requestPermissions have a non-null context and
        // activity whenever they run.
        context = this;
        activity = this;
        // Resets the flag on every launch. UserAgeActivity shows an interstitial only while it is
        // "true" and sets it to "false" just before showing one.
        AppPreferences.setShowAd("true");
        // When this check fails, no read starts and no launch is scheduled, so the splash stays on
        // screen.
        if (DialogHelper.checkInternetConnection(SplashHrsVloScreen.this, true)) {
            // A single-value listener fires exactly one of onDataChange or onCancelled, on the
            // main thread, and is then removed.
            FirebaseDatabase.getInstance().getReference().child("RendomVideoCall_Hrsh").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // No configuration is written on this path, but both interstitials are still
                    // requested and the same 3000 ms launch is scheduled.
                    FullAdsUtils.loadAdMobInterstitial(SplashHrsVloScreen.this);
                    FullAdsUtils.loadInterstitialAd(SplashHrsVloScreen.this);
                    openNextScreenAfterDelay(3000);
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // getValue returns null for a child that is absent from the snapshot, and that
                    // null is passed to its setter unchanged.
                    String url = dataSnapshot.child("url").getValue(String.class);
                    String dataUrl = dataSnapshot.child("data_url").getValue(String.class);
                    String authentication = dataSnapshot.child("authentication").getValue(String.class);
                    String register = dataSnapshot.child("register").getValue(String.class);
                    String getData = dataSnapshot.child("GetData").getValue(String.class);
                    String getBuyCoin = dataSnapshot.child("GetBuyCoin").getValue(String.class);
                    String joinCall = dataSnapshot.child("JoinCall").getValue(String.class);
                    String getRandomCall = dataSnapshot.child("GetRendomCall").getValue(String.class);
                    String joinRandomCall = dataSnapshot.child("JoinRendomCall").getValue(String.class);
                    String startVideoCall = dataSnapshot.child("StartVideoCall").getValue(String.class);
                    String chatList = dataSnapshot.child("ChatList").getValue(String.class);
                    String addFeedback = dataSnapshot.child("AddFeedback").getValue(String.class);
                    String profileUpdate = dataSnapshot.child("ProfileUpdate").getValue(String.class);
                    String disconnectCall = dataSnapshot.child("DisconnectCall").getValue(String.class);
                    String policy = dataSnapshot.child("policy").getValue(String.class);
                    String demo_sku = dataSnapshot.child("demo_sku").getValue(String.class);
                    String eventUrl = dataSnapshot.child("event_url").getValue(String.class);
                    String install = dataSnapshot.child("Install").getValue(String.class);
                    String eventApp_id = dataSnapshot.child("event_app_id").getValue(String.class);
                    String addEvent = dataSnapshot.child("AddPageEvent").getValue(String.class);
                    String purchase = dataSnapshot.child("purchase").getValue(String.class);
                    String demoVideoThumb = dataSnapshot.child("demo_video_thumb").getValue(String.class);
                    String demoVideo = dataSnapshot.child("demo_video").getValue(String.class);

                    // Ad unit ids and call settings go to the imported prefs.AppPreferences, while
                    // endpoints go to CommonClass.AppPreferences. These are two different classes
                    // with the same simple name.
                    String facebook_native_Banner = dataSnapshot.child("fb_native_banner").getValue(String.class);
                    String facebook_full = dataSnapshot.child("fb_full_New").getValue(String.class);
                    String facebook_native = dataSnapshot.child("fb_native").getValue(String.class);

                    String google_full = dataSnapshot.child("g_full").getValue(String.class);
                    String google_Banner = dataSnapshot.child("g_banner").getValue(String.class);
                    String google_native = dataSnapshot.child("g_native").getValue(String.class);
                    String video_url = dataSnapshot.child("video_url").getValue(String.class);
                    String get_random_video = dataSnapshot.child("GetRandomVideo").getValue(String.class);
                    String call_type = dataSnapshot.child("free_call").getValue(String.class);
                    String agora_id = dataSnapshot.child("agora_id").getValue(String.class);

                    // All of these writes finish before the FullAdsUtils load calls below, so any
                    // id those loaders read from these preferences is the value just fetched.
                    AppPreferences.setCallType(call_type);
                    AppPreferences.setAgoraId(agora_id);
                    AppPreferences.setGoogleFullAdId(google_full);
                    AppPreferences.setGoogleBannerAdId(google_Banner);

                    AppPreferences.setGoogleNativeAdId(google_native);
                    AppPreferences.setFacebookFullAdId(facebook_full);
                    AppPreferences.setFacebookNativeAdId(facebook_native);
                    AppPreferences.setFacebookNativeBannerAdId(facebook_native_Banner);

                    AppPreferences.setVideoUrl(video_url);
                    AppPreferences.setRandomVideo(get_random_video);

                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setUrl(url);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDataUrl(dataUrl);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setAuth(authentication);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setRegister(register);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDataFetch(getData);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setBuyCoinFetch(getBuyCoin);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setJoinCall(joinCall);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setRandomCallFetch(getRandomCall);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setJoinRandomCall(joinRandomCall);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setStartVideoCall(startVideoCall);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setChatList(chatList);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setAddFeedback(addFeedback);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setProfileUpdate(profileUpdate);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDisconnectCallVideoCall(disconnectCall);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setPolicy(policy);
                    // This value is a fixed literal and is not taken from the snapshot.
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setPurchaseCoin("BuyCoin/PurchaseCoin");
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDemoSku(demo_sku);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDemoVideoThumb(demoVideoThumb);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setDemoVideo(demoVideo);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setEventUrl(eventUrl);

                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setInstall(install);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setAddPageEvent(addEvent);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setEventAppId(eventApp_id);
                    com.calleria.liketalk.videochat.CommonClass.AppPreferences.setPurchase(purchase);
                    Log.e("Chaeck123", "onDataChange: " + facebook_full + " " + facebook_native + " " + facebook_native_Banner);
                    // Both networks are requested. UserAgeActivity later picks one of them through
                    // FullAdsUtils.canShowInterstitial.
                    FullAdsUtils.loadAdMobInterstitial(SplashHrsVloScreen.this);
                    FullAdsUtils.loadInterstitialAd(SplashHrsVloScreen.this);

                    // The launch does not wait for either ad to finish loading. Whatever has
                    // loaded after 3000 ms is left for later screens.
                    openNextScreenAfterDelay(3000);


                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every pending message and runnable, so the queued launch cannot
        // start FirstStartActivity after the user has already left the splash.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first two results decide the outcome, and the third is ignored. For
            // example, [GRANTED, GRANTED, DENIED] schedules the launch, while [GRANTED, DENIED,
            // GRANTED] finishes the splash.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Permissions granted
                openNextScreenAfterDelay(3000);
            } else {
                // Permission Denied
                finish();
            }
        }
    }
}
