// Stand-in for Google Sign-In's GoogleSignInClient: makes the intent that asks the device to pick
// an account; whoever answers it puts a GoogleSignInAccount under GoogleSignIn.EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final String packageName;
    private final GoogleSignInOptions options;

    GoogleSignInClient(String packageName, GoogleSignInOptions options) {
        this.packageName = packageName;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra("callingPackage", packageName)
                .putExtra("requestEmail", options.requestEmail);
    }
}
