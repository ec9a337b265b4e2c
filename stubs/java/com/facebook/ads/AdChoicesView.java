// Stand-in for the Facebook Audience Network SDK's AdChoicesView: a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        // The ad and expandable arguments are ignored, and the label is static text that opens
        // nothing.
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
