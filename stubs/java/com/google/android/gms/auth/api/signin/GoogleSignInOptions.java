// Stand-in for Google Sign-In's GoogleSignInOptions: what the sign-in asks for (here only whether
// the e-mail is wanted). F is the default sign-in, a_2 the builder, c() asks for the e-mail, b() builds.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions F = new GoogleSignInOptions(false);
    final boolean requestEmail;

    GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static class a_2 {
        private boolean requestEmail;

        public a_2(GoogleSignInOptions base) {
            requestEmail = base.requestEmail;
        }

        public a_2 c() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions b() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
