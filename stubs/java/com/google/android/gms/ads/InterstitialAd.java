// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load with a non-empty ad unit id
// fills with a placeholder and reports onAdLoaded, an empty id reports onAdFailedToLoad; show()
// puts up a plain full-screen placeholder (reports onAdOpened) that the user closes (reports
// onAdClosed), after which the ad is no longer loaded.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private static Activity top;
    private static Application tracked;

    public InterstitialAd(Context context) {
        this.context = context;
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

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.deliver(adUnitId, () -> listener, () -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        Context context = top != null ? top : this.context;
        // A plain dialog with an "Ad" label and a Close button stands in for the SDK's own
        // full-screen ad. It opens over the activity resumed last, when one is known.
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
            if (listener != null) listener.onAdClosed();
        });
        dialog.show();
        if (listener != null) listener.onAdOpened();
    }
}
