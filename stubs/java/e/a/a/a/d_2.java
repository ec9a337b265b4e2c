// Stand-in for the Fabric crash-reporting SDK's entry point (shrunk name e.a.a.a.d_2, C = start
// with the given kits): keeps the context and the kits it was last given.
package e.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class d_2 {
    public static Context context;
    public static List<Object> kits = Collections.emptyList();

    public static void C(Context context, Object... kits) {
        d_2.context = context;
        d_2.kits = Arrays.asList(kits);
    }
}
