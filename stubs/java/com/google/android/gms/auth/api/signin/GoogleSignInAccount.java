// Stand-in for Google Sign-In's GoogleSignInAccount: the chosen account, handed back by the device
// in the sign-in result intent (extra GoogleSignIn.EXTRA_ACCOUNT). l1 id, V0 given name,
// X0 family name, n1 display name.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String id, givenName, familyName, displayName;

    public GoogleSignInAccount(String id, String givenName, String familyName, String displayName) {
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
    }

    public String l1() { return id; }

    public String V0() { return givenName; }

    public String X0() { return familyName; }

    public String n1() { return displayName; }
}
