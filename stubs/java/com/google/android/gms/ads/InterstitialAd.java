// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load with a non-empty ad unit id
// fills with a placeholder and reports P() (loaded), an empty id reports onAdFailedToLoad; f()
// tells whether an ad is loaded; o() shows a plain full-screen placeholder (reports T(), opened)
// that the user closes (reports y(), closed), after which the ad is no longer loaded.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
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
            if (listener != null) listener.P();
        });
    }

    public boolean f() {
        return loaded;
    }

    public void o() {
        if (!loaded) return;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setText("Ad");
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(label);
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            loaded = false;
            if (listener != null) listener.y();
        });
        dialog.show();
        if (listener != null) listener.T();
    }
}
