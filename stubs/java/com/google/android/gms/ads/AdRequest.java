// Stand-in for the Google Mobile Ads SDK's AdRequest (Builder.build() builds it). Carrying out a
// request posts its answer on the main looper: a fill for a non-empty ad unit id, otherwise
// onAdFailedToLoad to the listener current at that time.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    void deliver(String adUnitId, Supplier<AdListener> listener, Runnable fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Every non-empty id fills here; the real ad server may answer no fill.
            if (adUnitId != null && !adUnitId.isEmpty()) fill.run();
            else if (listener.get() != null) listener.get().onAdFailedToLoad(new LoadAdError("No fill: empty ad unit id"));
        });
    }
}
