// Stand-in for the Google Mobile Ads SDK's LoadAdError: why a load failed (d() is its message).
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String d() {
        return message;
    }
}
