// Stand-in for Google Sign-In's GoogleSignIn entry: makes a client, and reads the account the
// device handed back from the result intent (a result without one fails with ApiException b_2).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.b_2;

import d.b.b.c.l.m;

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

    public static m<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Object account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account instanceof GoogleSignInAccount) return new m<>((GoogleSignInAccount) account, null);
        return new m<>(null, new b_2(SIGN_IN_CANCELLED));
    }
}
