// Stand-in for Google Sign-In's GoogleSignIn entry: makes a client, and reads the account the
// device handed back from the result intent (a result without one fails with an ApiException).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** Status code of a sign-in that ended without an account (cancelled). */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getPackageName(), options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Object account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof GoogleSignInAccount) return Tasks.forResult((GoogleSignInAccount) account);
        // Every result without an account fails as cancelled here; the real call can also fail
        // with other status codes.
        return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
}
