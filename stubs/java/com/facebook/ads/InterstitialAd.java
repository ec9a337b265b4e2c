// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a load with a non-empty
// placement id fills with a placeholder and reports loaded on the main looper, an empty id reports
// an error; show() puts up a plain full-screen placeholder that the user closes, after which the
// ad is no longer loaded.
package com.facebook.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private static Activity top;
    private static Application tracked;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // The placeholder goes on the activity last resumed, not on a creator that may have finished.
        if (tracked == context.getApplicationContext()) return;
        tracked = (Application) context.getApplicationContext();
        top = null;
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { top = a; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any non-empty id fills here, while the SDK fetches from the network and can report
            // no fill even for a valid id.
            loaded = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("No fill: empty placement id"));
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        Context context = top != null ? top : this.context;
        // A Dialog on the activity last resumed stands in for the full-screen activity that the
        // SDK starts for the ad.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(label);
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            loaded = false;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        dialog.show();
        // onAdClicked and onLoggingImpression are never called here, while the SDK reports the
        // impression and clicks on the shown ad.
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }
}
