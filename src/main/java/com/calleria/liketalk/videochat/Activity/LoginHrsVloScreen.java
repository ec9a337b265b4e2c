/*
 * Offers two ways into the app: a quick login that posts empty codes, and a Google sign-in whose
 * account id and display name go to the same login endpoint. onCreate asks for both storage
 * permissions, logs the signing-certificate hashes, links the terms text and builds the Google
 * client before wiring the buttons that use it. A Google sign-in comes back through
 * onActivityResult to handleSignInResult and handleGoogleAccount, which calls loginWithServer. The
 * server reply either sends the user on to registration with the codes, or stores the profile in
 * AppPreferences and opens the home screen. Refusing either storage permission closes the screen.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.response.RegisterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginHrsVloScreen extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches so that only the Google sign-in result reaches
     * handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    ImageView btnQuickLogin;
    TextView txtTerm;
    ImageView btnGoogle;
    GoogleSignInClient googleSignInClient;

    /**
     * Shared by both checkPermission calls and by onRequestPermissionsResult, which acts only on
     * this code.
     */
    private static final int REQUEST_CODE = 22;
    /**
     * Order matters: onCreate checks these two by index, and onRequestPermissionsResult reads
     * grantResults[0] and grantResults[1] as these same entries.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Returns true only when strPermission is already granted. When it is missing, the request
     * covers every entry of PERMISSIONS, not just strPermission, and the answer arrives later in
     * onRequestPermissionsResult under the given code.
     */
    private boolean checkPermission(String strPermission, int _nPermissionCode) {
        if (ContextCompat.checkSelfPermission(this, strPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, _nPermissionCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any ApiException thrown by the task is logged with its code and treated like a missing account, which
     * handleGoogleAccount ignores.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which sends it to the catch
            // below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                handleGoogleAccount(account);
            } else {
                handleGoogleAccount(null);
            }
        } catch (ApiException e) {
            Log.e("Gmail_login", "signInResult:failed code=" + e.getStatusCode());
            handleGoogleAccount(null);
        }
    }

    /**
     * Sends both codes, the stored auth value and the package name to the URL held in
     * AppPreferences. Quick login passes three empty strings, and Google passes the account id as
     * gCode. name is not sent to the server; it is only forwarded to registration.
     */
    void loginWithServer(String gCode, String fCode, String name) {
        try {
            CommonUtils.showProgressDialog(LoginHrsVloScreen.this);
            ApiClient.getClient(AppPreferences.getUrl()).login(AppPreferences.getAuth(),
                    gCode, fCode, LoginHrsVloScreen.this.getPackageName()).enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {

                    CommonUtils.dismissProgressDialog();
                    // Retrofit leaves the body null on an HTTP error status. In that case, and for
                    // any unsuccessful response, only the dialog is dismissed and the user stays
                    // on this screen.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            // A status of "false" forwards the codes and name to
                            // RegisterHrsVloScreen. This screen is not finished, so pressing back
                            // returns here. Any other status is treated as a login.
                            if (response.body().getStatus().equals("false")) {
                                Intent intent = new Intent(LoginHrsVloScreen.this, RegisterHrsVloScreen.class);
                                intent.putExtra("g_code", gCode);
                                intent.putExtra("f_code", fCode);
                                intent.putExtra("name", name);
                                startActivity(intent);
                            } else {
                                // The profile is saved before the home screen opens. The stored
                                // user id is what MainActivity.startLoginOrHome checks later to go
                                // straight to home.
                                AppPreferences.setUserId(response.body().getData().getUserId());
                                AppPreferences.setUserName(response.body().getData().getUserName());
                                AppPreferences.setProfileImage(response.body().getData().getProfileImage());
                                AppPreferences.setAge(response.body().getData().getAge());
                                AppPreferences.setBirthDate(response.body().getData().getBirthDate());
                                AppPreferences.setGender(response.body().getData().getGender());
                                Intent intent = new Intent(LoginHrsVloScreen.this, HomeHrsVloScreen.class);
                                startActivity(intent);
                                // Finishing takes login off the back stack, so pressing back from
                                // home does not return here.
                                finish();
                            }

                        }

                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    CommonUtils.dismissProgressDialog();
                    // Network and parsing failures are only logged. Appending "" keeps a null
                    // message printable.
                    Log.d("SucessApi", t.getMessage() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after the buttons are found and googleSignInClient is built, as onCreate does,
     * because both listeners use them.
     */
    void setupClickListeners() {
        btnGoogle.setOnClickListener(v -> startGoogleSignIn());
        btnQuickLogin.setOnClickListener(v -> {
            // Quick login contacts the server only when CommonUtils reports a network.
            if (CommonUtils.isNetworkAvailable(LoginHrsVloScreen.this, true)) {
                loginWithServer("", "", "");
            }
        });
    }

    private void startGoogleSignIn() {
        // The result returns to onActivityResult under RC_SIGN_IN.
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Null accounts are ignored. The server login needs id, name and e-mail all non-empty, but
     * only id and name are sent, with an empty f code.
     */
    void handleGoogleAccount(GoogleSignInAccount account) {
        if (account != null) {
            try {
                String googleId = account.getId();
                String googleName = account.getDisplayName();
                String googleEmail = account.getEmail();
                // Concatenating with "" turns a null photo URL into the text "null".
                String googlePhotoUrl = "" + account.getPhotoUrl();
                Log.e("Gmail_login", "name = " + googleName);
                Log.e("Gmail_login", "googleId = " + googleId);
                Log.e("Gmail_login", "email = " + googleEmail);
                Log.e("Gmail_login", "photourl = " + googlePhotoUrl);

                if (googleId != null && googleName != null && googleEmail != null && !TextUtils.isEmpty(googleId) &&
                        !TextUtils.isEmpty(googleName) && !TextUtils.isEmpty(googleEmail)) {
                    if (CommonUtils.isNetworkAvailable(LoginHrsVloScreen.this, true))
                        loginWithServer(googleId, "", googleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RC_SIGN_IN results are handled. Any exception thrown here is printed and the
            // user stays on this screen.
            if (requestCode == RC_SIGN_IN) handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__xhrshf_screen);

        // The second permission is checked only when the first is already granted. Otherwise the
        // first call has already requested both, and the result handler decides what happens.
        if (checkPermission(PERMISSIONS[0], REQUEST_CODE))
            checkPermission(PERMISSIONS[1], REQUEST_CODE);

        // Log the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, and each digest is Base64-encoded for the log. Either
                // caught exception is ignored and setup continues.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        btnQuickLogin = findViewById(R.id.ivQuickLoi);
        btnGoogle = findViewById(R.id.btnGoogle);
        txtTerm = findViewById(R.id.txtTerm);

        // Html.fromHtml removes the markup, so the span offsets below count characters of the
        // rendered text. That text must be at least 128 characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(Html.fromHtml(getResources().getString(R.string.term)));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            AppPreferences.getPolicy()));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LoginHrsVloScreen.this, "No application can handle this " +
                            "request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                // Calling super first keeps the default link styling, including the underline, and
                // then replaces the color with the fixed orange.
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#FF9700"));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            AppPreferences.getPolicy()));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LoginHrsVloScreen.this, "No application can handle this " +
                            "request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#FF9700"));
            }
        };
        // Both link ranges of the terms text open the policy page
        spannableString.setSpan(clickableSpan, 93, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 114, 128, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerm.setText(spannableString);
        // LinkMovementMethod makes the spans respond to taps; without it the text only looks like
        // a link.
        txtTerm.setMovementMethod(LinkMovementMethod.getInstance());
        // Asks for the e-mail scope, which handleGoogleAccount needs because it drops accounts
        // that have no e-mail.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());


        setupClickListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the screen unless both results, in PERMISSIONS order, are granted. An
        // interrupted request delivers no results and counts as refused.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }
}
