// Stand-in for the Google Mobile Ads SDK's VideoOptions (Builder.build() builds it).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
