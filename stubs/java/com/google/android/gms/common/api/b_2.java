// Stand-in for Google Play services' ApiException (shrunk name b_2): a failure with a status code.
package com.google.android.gms.common.api;

public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    /** The status code. */
    public int b() {
        return statusCode;
    }
}
