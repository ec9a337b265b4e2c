// Stand-in for the Crashlytics kit (shrunk name com.crashlytics.android.b_2) handed to the
// crash-reporting entry point e.a.a.a.d_2.C; it reports nothing.
package com.crashlytics.android;

public class b_2 {
}
