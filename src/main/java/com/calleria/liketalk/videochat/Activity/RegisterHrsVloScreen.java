/*
 * Collects a nickname, gender, optional birthday and optional profile photo, then registers the
 * user with a multipart request. onCreate reads the code values and the prefilled name from the
 * launching intent and wires the views. The photo picker, date picker and gender rows each write
 * one field (imagePath, birthDate, gender), which the confirm button later reads. Confirm checks
 * the network, a non-empty name and a chosen gender before calling submitRegistration. A
 * successful reply is copied into AppPreferences, and the user lands on HomeHrsVloScreen with this
 * screen finished.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.response.RegisterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterHrsVloScreen extends AppCompatActivity {

    EditText nicknameEdit;
    LinearLayout maleLayout, femaleLayout;
    TextView birthdayText, confirmButton, birthdayTipText, titleText;
    FrameLayout birthdayLayout;
    DatePickerDialog datePickerDialog;
    ImageView maleButton, femaleButton, backButton, profileImage;
    /**
     * gender stays empty until a gender row is tapped, and the confirm check tests exactly that;
     * gCode, fCode and userName start from intent extras.
     */
    String gender = "", gCode, fCode, userName;
    /**
     * Empty strings mean nothing has been chosen yet. birthDate is not validated on confirm and is
     * sent empty if unset, while an empty imagePath leaves the upload part out.
     */
    private String birthDate = "", imagePath = "", imageSource = "";

    /**
     * Builds birthDate as year-month-day without zero padding. DatePicker months run 0 to 11,
     * hence the +1, so monthOfYear 0 with dayOfMonth 9 gives "<year>-1-9". The dialog is dismissed
     * here once a date is set.
     */
    final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int
                monthOfYear, int dayOfMonth) {
            birthDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            birthdayText.setText("" + birthDate);
            birthdayText.setTextColor(Color.BLACK);
            birthdayTipText.setText("");
            Log.e("Birthdate12", "dateOfBirth = " + birthDate);
            if (datePickerDialog != null && datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
        }
    };


    /**
     * Wraps each value as a multipart/form-data text part and posts them to the register endpoint
     * from AppPreferences; the platform part carries the package name. The File and its body are
     * built even when imagePath is empty. The image part, under field name p_image, is created
     * only when a path was picked; otherwise null is passed in its place.
     */
    private void submitRegistration(String gCode, String fCode, String imagePath, String userName, String dateOfBirth, String gender, String country) {
        File file = new File(imagePath);
        RequestBody imagePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload = null;
        if (!imagePath.isEmpty()){
            fileToUpload = MultipartBody.Part.createFormData("p_image", file.getName(), imagePart);
        }
        RequestBody g_code = RequestBody.create(MediaType.parse("multipart/form-data"), gCode);
        RequestBody f_code = RequestBody.create(MediaType.parse("multipart/form-data"), fCode);
        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), userName);
        RequestBody birthdate = RequestBody.create(MediaType.parse("multipart/form-data"), dateOfBirth);
        RequestBody genderBody = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
        RequestBody countryBody = RequestBody.create(MediaType.parse("multipart/form-data"), country);
        RequestBody plateFormName = RequestBody.create(MediaType.parse("multipart/form-data"), getPackageName());

        // The dialog appears only after all parts are built and is dismissed in both callbacks.
        CommonUtils.showProgressDialog(this);
        ApiClient.getClient(AppPreferences.getUrl())
                .registerUser(AppPreferences.getRegister(), g_code, f_code, fileToUpload, name, birthdate, genderBody, countryBody ,plateFormName)
                .enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        CommonUtils.dismissProgressDialog();
                        // A missing body or HTTP error ends silently. Status "false" shows the
                        // server's message and keeps the form open so the user can edit and retry.
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus().equals("false")){
                                    Toast.makeText(RegisterHrsVloScreen.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Persists the returned profile before navigating, so
                                // HomeHrsVloScreen and later launches read the registered user. A
                                // non-empty stored user id is what sends MicrophoneActivity's Lock
                                // flow to home instead of login.
                                AppPreferences.setUserId(response.body().getData().getUserId());
                                AppPreferences.setUserName(response.body().getData().getUserName());
                                AppPreferences.setProfileImage(response.body().getData().getProfileImage());
                                AppPreferences.setAge(response.body().getData().getAge());
                                AppPreferences.setBirthDate(response.body().getData().getBirthDate());
                                AppPreferences.setGender(response.body().getData().getGender());
                                Intent intent = new Intent(RegisterHrsVloScreen.this, HomeHrsVloScreen.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        // Network failure only closes the dialog; the form keeps its values for
                        // another attempt.
                        CommonUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Posts the toast to the main thread, so it can be called from any thread.
     */
    private void showToast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            // 1234 is the request code used by the profile image click; other codes fall through
            // untouched.
            case 1234:
                if ((resultCode == RESULT_OK)) {
                    //data.getData return the content URI for the selected Image
                    Uri selectedImage = imageReturnedIntent.getData();
                    // The DATA column resolves the picked content URI to a file path, which
                    // submitRegistration needs to build a File.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // No row or no path leaves the current photo as it was.
                    if (cursor == null) break;
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Move to first row
                    String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (path == null) break;
                    imagePath = path;
                    // The preview decodes the full file at its stored size; imageSource records
                    // that a gallery image was picked.
                    Bitmap bit = BitmapFactory.decodeFile(imagePath);
                    imageSource = "select";
                    profileImage.setImageBitmap(bit);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register__xhrshf_screen);
        // Intent extras from the caller: g_code and f_code are passed to the server unchanged, and
        // name prefills the nickname box.
        gCode = getIntent().getStringExtra("g_code");
        fCode = getIntent().getStringExtra("f_code");
        userName = getIntent().getStringExtra("name");
        nicknameEdit = findViewById(R.id.et_nickname);
        maleLayout = findViewById(R.id.view_male);
        femaleLayout = findViewById(R.id.view_female);
        maleButton = findViewById(R.id.but_male);
        femaleButton = findViewById(R.id.but_female);
        birthdayLayout = findViewById(R.id.layout_birthday);
        confirmButton = findViewById(R.id.btn_confirm);
        profileImage = findViewById(R.id.imgProfile);
        birthdayText = findViewById(R.id.tv_birthday);
        birthdayTipText = findViewById(R.id.tv_birthday_fill_tip);
        titleText = findViewById(R.id.txtPageTitle);
        backButton = findViewById(R.id.imgBack);
        nicknameEdit.setText(userName);
        titleText.setText("Sign Up");
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 1234);
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date in the default time zone. setMaxDate stops
                // future birthdays, and setCancelable(false) blocks dismissal by back press or
                // outside touch.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                datePickerDialog =
                        new DatePickerDialog(RegisterHrsVloScreen.this,
                                R.style.datepicker, onDateSetListener,
                                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DATE));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs every collected field, including the image path, before validation.
                Log.d("ChackAllPara", "G_Code : "+gCode+" F_Code : "+fCode+" ImagePath : "+imagePath+" Name : "+userName+" BirthOfDate : "+birthDate+" Gender : "+gender);
                if (CommonUtils.isNetworkAvailable(RegisterHrsVloScreen.this, true)) {
                    // The nickname is reread at tap time, so edits replace the intent's name. An
                    // empty name is rejected before gender is checked, and country is always sent
                    // empty.
                    userName = nicknameEdit.getText().toString();
                    if (!userName.equals("")) {
                        if (!gender.equals("")) {
                            submitRegistration(gCode, fCode, imagePath, userName, birthDate, gender, "");
                        } else {
                            Toast.makeText(RegisterHrsVloScreen.this, "Please select gender.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterHrsVloScreen.this, "Please enter name.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting a gender dims the other row to 30% opacity and swaps both button
                // images; the male listener mirrors this one.
                gender = "female";
                maleLayout.setAlpha(0.3f);
                femaleLayout.setAlpha(1f);
                maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
                femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
            }
        });
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "male";
                maleLayout.setAlpha(1f);
                femaleLayout.setAlpha(0.3f);
                maleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_vrshoj_allow);
                femaleButton.setImageResource(R.drawable.btn_signup_genser_vrshoj_grey);
            }
        });
        // The back arrow behaves like the system back, leaving the form without registering.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
