/*
 * Runs the home screen of a video chat client. It binds the views, asks for audio, camera, storage
 * and location permissions, reads the last GPS fix, and sends the user id and coordinates to the
 * server. The server's reply sets the stored balance and builds a gender filter dialog. A front
 * camera preview fills the screen, and swipes on it or the three bottom buttons open a left
 * profile drawer or a right menu drawer while keeping the button icons in step. The home button
 * starts an intro dialog that steps through resource texts every 3 seconds and then opens the free
 * video call screen; AppPreferences and the dialog and intro fields carry the state these paths
 * share.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.View.CameHrsVloraView;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.CommonClass.AdsHelper;
import com.calleria.liketalk.videochat.SwipeTouchListener;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.model.UserResponse2;
import com.calleria.liketalk.videochat.widgets.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class HomeHrsVloScreen extends AppCompatActivity {
    /**
     * Request code for the five-permission batch; onRequestPermissionsResult reacts only to this
     * code.
     */
    private static final int REQUEST_PERMISSIONS = 22;
    /**
     * Used only by fetchLastLocation's fine-location request; onRequestPermissionsResult does
     * nothing for results under this code, so granting there does not rerun the location read by
     * itself.
     */
    private static final int REQUEST_LOCATION = 1;
    LinearLayout textLeftContainer;
    LocationManager locationManager;
    AlertDialog.Builder gpsDialogBuilder;
    AlertDialog gpsDialog;
    CircleImageView avatarImage;
    private boolean permissionsRequested;
    private boolean gpsPromptShown;
    private FrameLayout leftMenu;
    private FrameLayout rightMenu;
    TextView nameText;
    TextView ageGenderText;
    TextView genderText;
    View cardLeft;
    RelativeLayout goddessPriceLayout;
    RelativeLayout faqLayout;
    RelativeLayout shareLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout logoutLayout;
    RelativeLayout termsLayout;
    RelativeLayout privacyLayout;
    RelativeLayout customerServiceLayout;
    RelativeLayout cuteVideosLayout;
    private CameHrsVloraView cameraView;
    ImageButton chatButton;
    ImageButton profileButton;
    ImageView homeButton;
    DrawerLayout drawerLayout;
    public Dialog loadingDialog;
    public Dialog purchaseDialog;
    Runnable delayedTask;
    TextView coinsText;
    TextView clickAnywhereText;
    /**
     * Stays null until the first successful fetchUserData reply, because showFilterDialog is the
     * only place that assigns it. Tap handlers null-check it before showing it.
     */
    public Dialog filterDialog = null;
    boolean isSearching = false;
    Handler handler = new Handler();
    Handler introHandler = new Handler();
    /**
     * Filled in onCreate from a string array resource after bindViews; showLoadingDialog indexes
     * it with introIndex, so it must be non-empty before the home button is pressed.
     */
    ArrayList<String> introTexts;
    /**
     * Position of the intro text currently shown. The home button resets it to 0, and each run of
     * introRunnable adds one before comparing it with the list size.
     */
    int introIndex = 0;
    /**
     * Rebuilt on every showLoadingDialog call and reposted by itself and by onResume. Because both
     * read this field, a repost always uses the runnable of the newest loading dialog.
     */
    Runnable introRunnable;
    Handler dialogHandler = new Handler();
    Runnable dismissTask;
    private static final String TAG = HomeHrsVloScreen.class.getSimpleName();
    /**
     * Defaults sent to the server until fetchLastLocation overwrites both with String.valueOf of a
     * GPS fix, for example 12.5 becomes "12.5".
     */
    private String latitude = "0.0";
    private String longitude = "0.0";

    /**
     * Order matters: onCreate checks these entries by index 0 to 4, and onRequestPermissionsResult
     * reads grantResults at the same five indexes, so adding or moving an entry means changing
     * both places.
     */
    private static final String[] permissionList =
    {
        "android.permission.RECORD_AUDIO",
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Returns true when the given permission is already granted. Otherwise it requests the whole
     * permissionList, not just the one permission, under requestCode and returns false. onCreate
     * chains these calls with ||, so the first missing permission stops the chain and at most one
     * request dialog starts per onCreate.
     */
    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissionList, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Stops the preview when the screen leaves the foreground; onResume starts it again through
     * applyCameraFacing.
     */
    private void pauseCamera() {
        cameraView.stopCamera();
    }

    /**
     * Walks camera ids from 0 upward and returns the first whose facing is front, or -1 when there
     * is none. With camera 0 facing back and camera 1 facing front, the loop breaks at i = 1 and
     * returns 1.
     */
    private int findFrontCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Needs either fine or coarse location; only when both are missing does it ask again, and then
     * only for fine. It reads the GPS provider's cached fix rather than waiting for a new one, so
     * the result can be null, for example right after GPS was switched on.
     */
    private void fetchLastLocation() {


        if (ContextCompat.checkSelfPermission(HomeHrsVloScreen.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(HomeHrsVloScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeHrsVloScreen.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            // The annotation silences the lint warning; the permission check just above is what
            // guards this call.
            @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double lat = location.getLatitude(), lng = location.getLongitude();
                latitude = String.valueOf(lat);
                longitude = String.valueOf(lng);

                // The server call runs only when CommonUtils reports a network; otherwise the new
                // coordinates stay in the fields unsent.
                if (CommonUtils.isNetworkAvailable(HomeHrsVloScreen.this, true)) {
                    // Argument order is longitude, then latitude, matching fetchUserData.
                    fetchUserData(longitude,latitude);
                }
            }else {
                // A null fix leaves latitude and longitude unchanged, so any later fetchUserData
                // still sends the previous values or the "0.0" defaults.
                Toast.makeText(HomeHrsVloScreen.this,"Unable to find location.",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. All fields
     * are found before setupMenuListeners, setupDrawer and setupExtraListeners attach listeners to
     * them; moving a lookup below those calls would leave a listener target null.
     */
    private void bindViews() {
        leftMenu = findViewById(R.id.left_menu);
        rightMenu = findViewById(R.id.right_menu);
        chatButton = findViewById(R.id.but_message);
        profileButton = findViewById(R.id.but_personal);
        homeButton = findViewById(R.id.but_home);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        cardLeft = findViewById(R.id.card_left);
        textLeftContainer = findViewById(R.id.text_left);
        avatarImage = findViewById(R.id.iv_icon1);
        goddessPriceLayout = findViewById(R.id.goddess_price);
        nameText = findViewById(R.id.tv_name1);
        faqLayout = findViewById(R.id.faq);
        shareLayout = findViewById(R.id.share);
        feedbackLayout = findViewById(R.id.feedback);
        logoutLayout = findViewById(R.id.logout);
        ageGenderText = findViewById(R.id.tv_age_gender);
        termsLayout = findViewById(R.id.termsof);
        privacyLayout = findViewById(R.id.pp);
        genderText = findViewById(R.id.but_gender);
        cuteVideosLayout = findViewById(R.id.rl_cute_videos);
        customerServiceLayout = findViewById(R.id.rl_customer_service);
        clickAnywhereText = findViewById(R.id.txtClickAnywhere);
        coinsText = findViewById(R.id.card_name);

        cameraView = findViewById(R.id.camera_view);
        cameraView.setUseOrientationListener(true);

        // Loads the blink animation resource and runs it on the hint text so the tap target keeps
        // drawing attention.
        Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        clickAnywhereText.startAnimation(blinkAnimation);

        clickAnywhereText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CheckSwip", "Click");
                // Routes the hint tap through the home button's listener, so both paths close the
                // drawers and start the same intro.
                homeButton.performClick();
            }
        });


        // setupDrawer runs inside bindViews, before onCreate checks permissions or reads a
        // location. Its first fetchUserData call therefore sends the "0.0"/"0.0" defaults.
        setupMenuListeners();
        setupDrawer();
        setupExtraListeners();
    }

    /**
     * Asks the camera view for the front-facing id and starts the preview; onResume calls it each
     * time the screen comes back.
     */
    private void applyCameraFacing() {
        cameraView.startCamera(CameHrsVloraView.getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
    }

    /**
     * Sets up the screen in a fixed order: layout, keep-screen-on flag, location service, views,
     * intro texts, then the permission check. The location service must exist before the
     * permission branch, because fetchLastLocation uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main__xhrshf_screen);
        // Keeps the display on while this window is visible, so the preview and intro do not time
        // out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        bindViews();
        introTexts = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.intro_array)));


        // The empty branch is taken when any permission is missing. checkPermission has already
        // launched the request by then, and the flow continues in onRequestPermissionsResult.
        if (!checkPermission(permissionList[0], REQUEST_PERMISSIONS)
                || !checkPermission(permissionList[1], REQUEST_PERMISSIONS)
                || !checkPermission(permissionList[2], REQUEST_PERMISSIONS)
                || !checkPermission(permissionList[3], REQUEST_PERMISSIONS)
                || !checkPermission(permissionList[4], REQUEST_PERMISSIONS)) {
        } else {

            // With GPS off, the prompt is shown and no location is read here; with GPS on, the
            // cached fix is read at once.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDialog();
            } else {
                fetchLastLocation();
            }
            // The purchase screen opens only when all three hold: getInAppPurchaseScreen is empty,
            // getPurchase is "1" and getDemoSku is not "good". If getPurchase returns "0", the
            // empty first branch is taken and nothing opens. onRequestPermissionsResult repeats
            // this test, so keep the two in step.
            if (!AppPreferences.getInAppPurchaseScreen().equals("") || !AppPreferences.getPurchase().equals("1") || AppPreferences.getDemoSku().equals("good")) {

            }
            else {
                startActivity(new Intent(this, InAppPurchaseHrsVloActivity.class));

            }
        }


    }

    /**
     * Pairs with onResume: the camera stops here, and the intro's pending posts are removed so no
     * text change or screen start happens in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseCamera();
        // A running intro waits until this screen is back in front.
        introHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Continues onCreate's flow after the permission request. The length check guards the five
     * index reads; a cancelled request may return empty arrays, which falls into the else branch.
     * The granted branch repeats onCreate's GPS and purchase logic, so any change to one must go
     * to both.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.length > 4
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[3] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[4] == PackageManager.PERMISSION_GRANTED)) {

                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGpsDialog();
                } else {
                    fetchLastLocation();
                }
                if (!AppPreferences.getInAppPurchaseScreen().equals("") || !AppPreferences.getPurchase().equals("1") || AppPreferences.getDemoSku().equals("good")) {
                } else {
                    startActivity(new Intent(this, InAppPurchaseHrsVloActivity.class));
                }

            } else {
                // Any denial closes the screen after the toast, so the screen only keeps running
                // with all five permissions granted.
                showToast("Need permissions " + android.Manifest.permission.RECORD_AUDIO + "/" + android.Manifest.permission.CAMERA + "/" + android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
            }
        }
    }

    /**
     * Refreshes the profile views from stored preferences on every return, for example after the
     * edit profile screen saves a new name.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The avatar URL is the stored base URL joined with the stored image path. With no image
        // path, the view keeps whatever it showed before.
        if (!AppPreferences.getProfileImage().isEmpty()) {
            Glide.with(this).load(AppPreferences.getUrl() + AppPreferences.getProfileImage()).into(avatarImage);
        }
        nameText.setText(AppPreferences.getUserName());
        ageGenderText.setText(AppPreferences.getAge());
        applyCameraFacing();
        // Resumes an intro cut short by onPause: if the loading dialog is still up, the next text
        // step comes 3 seconds after return.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            introHandler.postDelayed(introRunnable, 3000);
        }
        // Maps the stored gender code to a label: "0" Both, "1" Male, "2" Female. Any other value
        // leaves the label as it was.
        if (AppPreferences.getSelectGender().equals("0")) {
            genderText.setText("Both");
        } else if (AppPreferences.getSelectGender().equals("1")) {
            genderText.setText("Male");
        } else if (AppPreferences.getSelectGender().equals("2")) {
            genderText.setText("Female");
        }
    }

    /**
     * Opens the left drawer and sets the profile-selected icons at once. onDrawerOpened sets the
     * same icons again when the drawer finishes opening.
     */
    void openLeftMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
        profileButton.setImageResource(R.drawable.ic_home_profile__vrshoj_selected);
        homeButton.setImageResource(R.drawable.ic_start_match_un_vrshoj_focus);
        chatButton.setImageResource(R.drawable.ic_home_chat__vrshoj_unfocus);
    }

    /**
     * Right-drawer counterpart of openLeftMenu, with the chat icon set for the right side.
     */
    void openRightMenu() {
        drawerLayout.openDrawer(Gravity.RIGHT);
        profileButton.setImageResource(R.drawable.ic_home_profile__vrshoj_unfocus);
        homeButton.setImageResource(R.drawable.ic_start_match_un_vrshoj_focus);
        chatButton.setImageResource(R.drawable.ic_home_vrshoj__chats);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; it uses the application context
     * and a long duration.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog is built only while filterDialog is null, so later calls change nothing,
     * including the coin texts. This method builds the dialog but does not show it.
     * fetchUserData shows it once, and a tap on textLeftContainer shows it again.
     */
    public void showFilterDialog(final Activity currentActivity, final String fgold, final String maleCoin, final String femaleCoin, final String goldSum) {

        // Every Exception or Error raised while building is printed and swallowed. If the failure
        // comes after the Dialog is assigned, filterDialog stays non-null, so later calls will not
        // rebuild it.
        try {
            if (!currentActivity.isFinishing() && filterDialog == null) {
                filterDialog = new Dialog(currentActivity);
                filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                filterDialog.setContentView(R.layout.dialog_explore__xhrshf_filter);
                filterDialog.setCancelable(true);

                final LinearLayout btnAll = filterDialog.findViewById(R.id.btn_gender_all);
                final LinearLayout btnFemale = filterDialog.findViewById(R.id.btn_gender_female);
                final LinearLayout btnMale = filterDialog.findViewById(R.id.btn_gender_male);
                final RelativeLayout imgAddCoin = filterDialog.findViewById(R.id.ib_add_coin);
                
                final ImageView allBox = filterDialog.findViewById(R.id.gender_all_box);
                final ImageView femaleBox = filterDialog.findViewById(R.id.gender_female_box);
                final ImageView maleBox = filterDialog.findViewById(R.id.gender_male_box);
                final TextView txtFemaleCoin = filterDialog.findViewById(R.id.txtFemaleCoin);
                final TextView txtMaleCoin = filterDialog.findViewById(R.id.txtMaleCoin);
                final TextView coinSum = filterDialog.findViewById(R.id.tv_gold_sum);
                final ImageView closeButton = filterDialog.findViewById(R.id.img_close);

                // Marks the box that matches the stored gender code; each branch writes the same
                // code back to preferences. Any other stored value leaves all three boxes
                // unselected.
                if (AppPreferences.getSelectGender().equals("0")) {
                    AppPreferences.setSelectGender("0");
                    allBox.setSelected(true);
                    femaleBox.setSelected(false);
                    maleBox.setSelected(false);

                } else if (AppPreferences.getSelectGender().equals("1")) {
                    AppPreferences.setSelectGender("1");
                    allBox.setSelected(false);
                    femaleBox.setSelected(false);
                    maleBox.setSelected(true);
                } else if (AppPreferences.getSelectGender().equals("2")) {
                    AppPreferences.setSelectGender("2");
                    allBox.setSelected(false);
                    femaleBox.setSelected(true);
                    maleBox.setSelected(false);
                }


                txtFemaleCoin.setText(femaleCoin);
                txtMaleCoin.setText(maleCoin);
                coinSum.setText(goldSum);


                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterDialog.isShowing()) {
                            filterDialog.dismiss();
                        }
                    }
                });
                // Choosing both genders needs no balance check. It stores "0" for the all-call
                // setting and the gender, updates the home label and closes the dialog.
                btnAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPreferences.setAllCall("0");
                        AppPreferences.setSelectGender("0");
                        genderText.setText("Both");
                        allBox.setSelected(true);
                        femaleBox.setSelected(false);
                        maleBox.setSelected(false);

                        if (filterDialog.isShowing()) {
                            filterDialog.dismiss();
                        }

                    }
                });
                btnFemale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The stored balance must be strictly greater than the stored female
                        // price, which must parse as an int. With a balance of 50 and a price of
                        // "50", the test fails and the purchase dialog opens; with 51, the female
                        // filter is chosen. The test uses the price stored before this tap, and
                        // only then is the price from the server reply stored.
                        if (AppPreferences.getBalance() > Integer.parseInt(AppPreferences.getFemaleCall())) {
                            AppPreferences.setFemaleCall(femaleCoin);
                            AppPreferences.setSelectGender("2");
                            genderText.setText("Female");
                            allBox.setSelected(false);
                            femaleBox.setSelected(true);
                            maleBox.setSelected(false);


                            if (filterDialog.isShowing()) {
                                filterDialog.dismiss();
                            }
                        } else {
                            showPurchaseDialog(HomeHrsVloScreen.this);
                        }

                    }
                });
                // Male counterpart of the female rule: the stored balance must exceed the stored
                // male price before the server's male price is saved and the filter switches to
                // "1".
                btnMale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppPreferences.getBalance() > Integer.parseInt(AppPreferences.getMaleCall())) {
                            AppPreferences.setMaleCall(maleCoin);
                            AppPreferences.setSelectGender("1");
                            genderText.setText("Male");
                            allBox.setSelected(false);
                            femaleBox.setSelected(false);
                            maleBox.setSelected(true);
                            if (filterDialog.isShowing()) {
                                filterDialog.dismiss();
                            }
                        } else {
                            showPurchaseDialog(HomeHrsVloScreen.this);
                        }
                    }
                });


                // Opens the coin screen and closes the filter so it is not left on top when the
                // user returns.
                imgAddCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeHrsVloScreen.this, CoinHrsVloActivity.class);
                        startActivity(intent);
                        if (filterDialog.isShowing()) {
                            filterDialog.dismiss();
                        }
                    }
                });
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Shows the shared progress dialog and queues the user data request asynchronously; both
     * callbacks dismiss it again. A failure is only logged. A response that is not successful
     * changes nothing else. Callers pass longitude first, then latitude.
     */
    public void fetchUserData(String longitude, String latitude) {
        try {
            CommonUtils.showProgressDialog(HomeHrsVloScreen.this);
            ApiClient.getClient(AppPreferences.getUrl()).fetchUserData(AppPreferences.getDataFetch(), AppPreferences.getUserId(), longitude, latitude,getPackageName()).enqueue(new Callback<UserResponse2>() {
                @Override
                public void onFailure(Call<UserResponse2> call, Throwable t) {
                    CommonUtils.dismissProgressDialog();
                    Log.d("LoadData_ddd", "194");

                }

                @Override
                public void onResponse(Call<UserResponse2> call, Response<UserResponse2> response) {
                    CommonUtils.dismissProgressDialog();

                    if (response.isSuccessful()) {
                        Log.d("LoadData_ddd", "158");
                        // On success, the body must carry a numeric balance string, because it is
                        // parsed with Integer.parseInt.
                        AppPreferences.setRandomGirlCall(response.body().getRandomGirlCall());
                        // The balance is stored as an int, and the coin label shows the same
                        // parsed number, so a body value of "0120" is shown as "120".
                        AppPreferences.setBalance(Integer.parseInt(response.body().getBalance()));
                        coinsText.setText("" + Integer.parseInt(response.body().getBalance()));
                        // Builds the filter dialog only on the first success, so later replies
                        // update the balance and coin label but not the prices inside the dialog.
                        showFilterDialog(HomeHrsVloScreen.this, response.body().getFGold(), response.body().getMaleCall(), response.body().getFemaleCall(), response.body().getBalance());

                        // showStatus is a static flag in CommonUtils. The first reply that sees
                        // "show" opens the dialog and flips the flag, so later replies do not pop
                        // the dialog up; the user opens it by tapping the left text area.
                        if(CommonUtils.showStatus.equals("show"))
                        {
                            CommonUtils.showStatus = "notshow";
                            if (filterDialog != null) {
                                filterDialog.show();
                            }
                        }
                    }

                }

            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    
    /**
     * Replaces any loading dialog still showing with a new full-screen one that the back key
     * cannot close. It shows the text at introIndex, loads a native ad into it and schedules the
     * first step 3 seconds later.
     */
    public void showLoadingDialog(final Activity currentActivity) {
        try {
            if (!currentActivity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = new Dialog(currentActivity);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.setContentView(R.layout.loading_intro__xhrshf_view);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(loadingDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                loadingDialog.getWindow().setAttributes(lp);
                loadingDialog.setCancelable(false);


                final TextView introText = loadingDialog.findViewById(R.id.txtIntroText);
                // introIndex must be a valid position here; the home button sets it to 0 just
                // before this call.
                introText.setText(introTexts.get(introIndex));
                AdsHelper.loadNativeAd(loadingDialog, HomeHrsVloScreen.this);


                // Each run moves to the next text and reposts itself. With four texts, index 0
                // shows at once, indexes 1 to 3 appear at 3, 6 and 9 seconds, and at 12 seconds
                // the index equals the size, so the dialog closes and the call screen starts.
                introRunnable = new Runnable() {
                    @Override
                    public void run() {
                        introIndex++;

                        if (introTexts.size() > introIndex) {
                            introText.setText(introTexts.get(introIndex));
                            introHandler.postDelayed(introRunnable, 3000);
                        } else {

                            // Clears any pending posts before leaving, so a duplicate post queued
                            // by onResume cannot run again after the call screen opens.
                            introHandler.removeCallbacksAndMessages(null);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The extra tells the call screen that it was opened from here.
                            Intent intent = new Intent(HomeHrsVloScreen.this, FreeVideoCallActivity.class);
                            intent.putExtra("Screen", "HomeScreen");
                            startActivity(intent);
                        }

                    }
                };
                introHandler.postDelayed(introRunnable, 3000);

                // Because the dialog is not cancelable, this back image is the only way out. It
                // stops the schedule first so no later step can open the call screen.
                ImageView imgBack = loadingDialog.findViewById(R.id.imgBack);
                imgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introHandler.removeCallbacksAndMessages(null);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
                loadingDialog.show();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Wires the drawer rows: profile edit, coin screen, FAQ, feedback mail, terms, privacy, share
     * and logout.
     */
    void setupMenuListeners() {
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeHrsVloScreen.this, EditProfileHrsVloActivity.class);
                startActivity(intent);
            }
        });

        cardLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeHrsVloScreen.this, CoinHrsVloActivity.class);
                startActivity(intent);
            }
        });
        goddessPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price row reuses the coin card's click, so both open the coin screen.
                cardLeft.performClick();
            }
        });
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomeHrsVloScreen.this, FAQHrsVloActivity.class);
                startActivity(intent);
            }
        });

        // Builds a plain-text send intent addressed to the address in the string resources, then
        // lists every activity that can handle it. A handler whose package or activity name passes
        // the checks below is pinned as the target; with none, the system picks the handler.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent localIntent = new Intent("android.intent.action.SEND");
                localIntent.putExtra("android.intent.extra.EMAIL", new String[]
                {
                    "" + getResources().getString(R.string.emailid)
                });
                localIntent.putExtra("android.intent.extra.SUBJECT", "Feedback");
                localIntent.setType("text/plain");
                localIntent.putExtra("android.intent.extra.TEXT", "");
                ResolveInfo localResolveInfo = null;
                Iterator localIterator = getPackageManager().queryIntentActivities(localIntent, 0).iterator();
                // Prefer the last Gmail handler found, if any
                while (true) {
                    if (!localIterator.hasNext()) {
                        break;
                    }
                    ResolveInfo candidateInfo = (ResolveInfo) localIterator.next();
                    // Each match overwrites the previous one, so with several matches the last in
                    // the returned list wins.
                    if (((candidateInfo.activityInfo.packageName.endsWith(".gm")) || (candidateInfo.activityInfo.name.toLowerCase().contains("gmail")))) {
                        localResolveInfo = candidateInfo;
                    }
                }
                if (localResolveInfo != null) {
                    localIntent.setClassName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
                }
                startActivity(localIntent);
            }
        });
        // Opens the address from getPolicy in a viewer; when no app can show it, a toast is shown
        // instead of letting the exception end the screen.
        termsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppPreferences.getPolicy()));
                    HomeHrsVloScreen.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeHrsVloScreen.this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
        // Opens the getPolicy address the same way as the terms row, with the same toast when no
        // viewer exists.
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppPreferences.getPolicy()));
                    HomeHrsVloScreen.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeHrsVloScreen.this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });
        // Sends a share chooser with the app name as subject and a text that ends with the store
        // listing for this package name; any failure is only printed.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "" + HomeHrsVloScreen.this.getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", "\nSAX Video Call - Video chat with random people & Live talk with strangers\n\nhttps://play.google.com/store/apps/details?id=" + HomeHrsVloScreen.this.getPackageName() + "\n\n");
                    HomeHrsVloScreen.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Asks for confirmation first. Confirming clears the stored user id, opens the login
        // screen and finishes this one, so back cannot return to a logged-out home screen.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(HomeHrsVloScreen.this).setTitle(R.string.attention).setMessage(R.string.dialog_logout_message).setPositiveButton(R.string.logout,
                        new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AppPreferences.setUserId("");
                        dialog.dismiss();
                        Intent localIntent = new Intent(HomeHrsVloScreen.this, LoginHrsVloScreen.class);
                        startActivity(localIntent);
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

    }

    /**
     * Replaces any purchase dialog still showing with a new full-screen one that the back key
     * cannot close, so only its two buttons dismiss it.
     */
    public void showPurchaseDialog(final Activity currentActivity) {
        try {
            if (!currentActivity.isFinishing()) {
                if (purchaseDialog != null && purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                }
                purchaseDialog = new Dialog(currentActivity);
                purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                purchaseDialog.setContentView(R.layout.dialog_xhrshf__purchase);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(purchaseDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                purchaseDialog.getWindow().setAttributes(lp);
                purchaseDialog.setCancelable(false);
                TextView textDis = purchaseDialog.findViewById(R.id.text_dis);

                final Button btnCancel = purchaseDialog.findViewById(R.id.btnCancel);
                final Button btnBuy = purchaseDialog.findViewById(R.id.btnBuy);

                textDis.setText("\"Insufficient balance. Please recharge.\"");

                // Buy opens the coin screen and closes both the filter dialog, when it exists and
                // is showing, and this dialog, so the user returns to a plain home screen.
                btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeHrsVloScreen.this, CoinHrsVloActivity.class);
                        startActivity(intent);
                        if (filterDialog != null && filterDialog.isShowing()) {
                            filterDialog.dismiss();
                        }
                        purchaseDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseDialog.dismiss();
                    }
                });


                purchaseDialog.show();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the two right-menu rows that open the video list and the customer service chat.
     */
    void setupExtraListeners() {
        cuteVideosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeHrsVloScreen.this, PlayHrsVloVideoList.class);
                startActivity(intent);
            }
        });
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeHrsVloScreen.this, ChatHrsVloActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * super finishes this screen, and finishAffinity also finishes the activities below it in the
     * task, so back leaves the app's screens entirely.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }


    /**
     * Makes each drawer as wide as the display, so with widthPixels of 1080 both drawers are 1080
     * px wide and cover the screen when open. It then makes the first user data request and wires
     * the drawer listener, the swipe handler and the bottom buttons.
     */
    void setupDrawer() {


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DrawerLayout.LayoutParams leftLayoutParams = new DrawerLayout.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayoutParams.gravity = Gravity.START;
        leftMenu.setLayoutParams(leftLayoutParams);

        DrawerLayout.LayoutParams rightLayoutParams = new DrawerLayout.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayoutParams.gravity = Gravity.END;
        rightMenu.setLayoutParams(rightLayoutParams);


        // This request runs during bindViews, before any location is read, so it sends the current
        // latitude and longitude fields.
        if (CommonUtils.isNetworkAvailable(HomeHrsVloScreen.this, true)) {
            fetchUserData(longitude,latitude);

        }

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

                // onDrawerOpened fires for either drawer, so checking the left one decides which
                // icon set applies.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    // Left menu is open
                    profileButton.setImageResource(R.drawable.ic_home_profile__vrshoj_selected);
                    homeButton.setImageResource(R.drawable.ic_start_match_un_vrshoj_focus);
                    chatButton.setImageResource(R.drawable.ic_home_chat__vrshoj_unfocus);
                } else {
                    // Right menu is open
                    profileButton.setImageResource(R.drawable.ic_home_profile__vrshoj_unfocus);
                    homeButton.setImageResource(R.drawable.ic_start_match_un_vrshoj_focus);
                    chatButton.setImageResource(R.drawable.ic_home_vrshoj__chats);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                // Any drawer closing restores the default icons for all three buttons.
                profileButton.setImageResource(R.drawable.ic_home__vrshoj_profile);
                homeButton.setImageResource(R.drawable.ic_start_m_vrshoj_atch);
                chatButton.setImageResource(R.drawable.ic_home_vrshoj__chats);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
        });
        // Swipes on the preview open the drawer on the side the finger moves away from: a right
        // swipe opens the left drawer and a left swipe opens the right one. Vertical swipes do
        // nothing.
        cameraView.setOnTouchListener(new SwipeTouchListener(HomeHrsVloScreen.this) {
            @Override
            public void onSwipeRight() {

                Log.d("CheckSwip", "Right");
                openLeftMenu();
            }

            @Override
            public void onSwipeLeft() {
                Log.d("CheckSwip", "Left");
                openRightMenu();
            }

            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }

        });
        // Closes whichever drawer is open, then starts the intro only when neither drawer reports
        // open and a network is available. Any exception inside is printed and ignored.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    if (!drawerLayout.isDrawerOpen(Gravity.LEFT) && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        if (CommonUtils.isNetworkAvailable(HomeHrsVloScreen.this, true)) {

                            // Resetting before showLoadingDialog makes every intro start at the
                            // first text, even after an earlier run was cut short.
                            introIndex = 0;
                            showLoadingDialog(HomeHrsVloScreen.this);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Reopens the filter dialog built by the first successful reply; before that reply, the
        // tap does nothing.
        textLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null) {
                    filterDialog.show();
                }
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // With the left drawer open, it closes it and opens the right drawer 500 ms
                    // later, so the closing slide runs first. Otherwise the right drawer opens at
                    // once. The Handler is made on the UI thread, so the delayed call runs there.
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openRightMenu();
                            }
                        }, 500);
                    } else {
                        openRightMenu();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Mirror of the chat button: an open right drawer is closed first, and the
                    // left drawer opens after 500 ms.
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openLeftMenu();
                            }
                        }, 500);
                    } else {
                        openLeftMenu();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds and shows the GPS prompt as gpsDialog. Settings opens the system location-source
     * screen, and Cancel closes the prompt.
     */
    public void showGpsDialog() {
        // Every call creates a fresh builder and dialog; the fields keep only the newest ones.
        gpsDialogBuilder = new AlertDialog.Builder(HomeHrsVloScreen.this);
        gpsDialogBuilder.setTitle("GPS is settings");
        gpsDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        gpsDialogBuilder.setPositiveButton("Settings", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location source settings page; this screen does not
                        // reread the location when the user comes back.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        gpsDialogBuilder.setNegativeButton("Cancel", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel closes the prompt and leaves GPS off; no location is read on this
                        // path.
                        dialog.cancel();
                    }
                });
        gpsDialog = gpsDialogBuilder.create();
        gpsDialog.show();
    }
}
