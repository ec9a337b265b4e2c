/*
 * Declares one method returning a Bitmap for a Context and int resource.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap loadBitmap(Context context, int resource);
}
