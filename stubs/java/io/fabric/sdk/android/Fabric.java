// Stand-in for the Fabric crash-reporting SDK's entry point (with starts it with the given kits):
// keeps the context and the kits it was last given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    public static Context context;
    public static List<Object> kits = Collections.emptyList();

    /**
     * Only records its arguments; the real with initializes each kit.
     */
    public static void with(Context context, Object... kits) {
        Fabric.context = context;
        Fabric.kits = Arrays.asList(kits);
    }
}
