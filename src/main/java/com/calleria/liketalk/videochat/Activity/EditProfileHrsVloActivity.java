/*
 * Lets the user edit their nickname, birth date and profile photo, starting from the values stored
 * in AppPreferences. The photo comes from the gallery: the picker is started with request code
 * 1234, and onActivityResult turns the chosen URI into a file path and sets pickState. The birth
 * date comes from a DatePickerDialog whose listener writes the birthDate field. Save sends a
 * multipart request through ApiClient: updateProfile sends no file while pickState is "not", and
 * uploadProfileWithImage sends one after a pick. Both handle the reply the same way, writing name,
 * image, birth date and gender back to AppPreferences and refilling the views from there.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calleria.liketalk.videochat.CommonClass.AdsHelper;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.model.ApiResponse;
import com.calleria.liketalk.videochat.widgets.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditProfileHrsVloActivity extends AppCompatActivity {


    EditText nicknameField;
    LinearLayout birthdayLayout;
    TextView birthDateText, saveText, titleText;
    CircleImageView avatarImage;
    ImageView backImage;

    /**
     * Holds the date that Save sends. onCreate replaces this default with the stored date, and the
     * date listener or a successful save overwrites it later.
     */
    private String birthDate = "2020-04-05";
    /**
     * Kept in a field so dateSetListener can reach the dialog and dismiss it.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Stays empty until onActivityResult finds a file path. It is only read after pickState
     * becomes "select", which happens only once a path is stored.
     */
    private String imagePath = "";
    // "not" until the user picks a new profile image, then "select"
    String pickState = "not";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrvledit_profile);


        nicknameField = findViewById(R.id.et_nickname);
        birthdayLayout = findViewById(R.id.ll_birthday);

        birthDateText = findViewById(R.id.txtBithDate);
        saveText = findViewById(R.id.txtSave);
        avatarImage = findViewById(R.id.iv_icon1);
        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.txtPageTitle);


        titleText.setText("Profile");

        nicknameField.setText(AppPreferences.getUserName());

        if (!AppPreferences.getProfileImage().isEmpty()) {
            // The stored image name is joined to the base URL. With no stored image, the layout's
            // own image stays in place.
            Glide.with(EditProfileHrsVloActivity.this).load(AppPreferences.getUrl() + AppPreferences.getProfileImage()).into(avatarImage);
        }

        // Strips the "/Date(" and ")/" wrapper, so "/Date(123)/" becomes "123" before
        // CommonUtils.formatTimestamp formats it as yyyy-MM-dd.
        birthDateText.setText(CommonUtils.formatTimestamp(AppPreferences.getBirthDate().replace("/Date(", "").replace(")/", ""), "yyyy-MM-dd"));
        // Read back from the view, so an unchanged date is sent in the same formatted text that is
        // shown.
        birthDate = birthDateText.getText().toString();

        AdsHelper.loadBannerAd(EditProfileHrsVloActivity.this);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The request code 1234 must match the check in onActivityResult, or the pick is
                // ignored.
                startActivityForResult(i, 1234);
            }
        });

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date in the default time zone.
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                datePickerDialog = new DatePickerDialog(EditProfileHrsVloActivity.this, R.style.datepicker,
                        dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));


                // Blocks dates after now, so a birth date can never lie in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // Back and outside taps do not close the dialog; only its own buttons do.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when Save is clicked and sent as typed. This code does not check for an
                // empty nickname.
                String nickname = nicknameField.getText().toString();

                // Nothing is sent unless CommonUtils.isNetworkAvailable returns true.
                if (CommonUtils.isNetworkAvailable(EditProfileHrsVloActivity.this, true)) {
                    // Chooses whether a file is sent. pickState is never reset to "not", so after
                    // one pick every later save uploads the file again.
                    if (pickState.equals("not")) {
                        updateProfile(AppPreferences.getUserId(), nickname, birthDate);
                    } else {
                        uploadProfileWithImage(AppPreferences.getUserId(), imagePath, nickname, birthDate);
                    }
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * DatePicker months count from zero, so the listener adds one. For example, year 2001, month
     * 2, day 7 gives "2001-3-7", with no zero padding, unlike the yyyy-MM-dd text set in onCreate.
     */
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {


        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            birthDate = year + "-" + (month + 1) + "-" + dayOfMonth;
            birthDateText.setText("" + birthDate);
            Log.e("Birthdate12", "dateOfBirth = " + birthDate);
            if (datePickerDialog != null) {
                if (datePickerDialog.isShowing()) {
                    datePickerDialog.dismiss();

                }
            }
        }
    };

    /**
     * Builds one file part and four text parts, all typed multipart/form-data, and shows a
     * progress dialog that both callbacks close.
     */
    private void uploadProfileWithImage(String userID, String profilePic, String nickname, String birthDate) {
        File file = new File(profilePic);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server reads the image from the form field "p_image", using the picked file's own
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("p_image", file.getName(), requestFile);
        RequestBody p_user_id = RequestBody.create(
                MediaType.parse("multipart/form-data"), userID);
        RequestBody p_user_name = RequestBody.create(
                MediaType.parse("multipart/form-data"), nickname);

        RequestBody p_birthdate = RequestBody.create(
                MediaType.parse("multipart/form-data"), birthDate);

        // The app's package name is sent as the app title field.
        RequestBody p_app_title = RequestBody.create(
                MediaType.parse("multipart/form-data"), getPackageName());

        CommonUtils.showProgressDialog(EditProfileHrsVloActivity.this);
        Call<ApiResponse> uploadCall = ApiClient.getApiService(AppPreferences.getUrl()).uploadProfile(AppPreferences.getProfileUpdate(), p_user_id, p_user_name, body, p_birthdate, p_app_title);

        uploadCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> apiResponseResponse) {

                CommonUtils.dismissProgressDialog();
                // A non-2xx reply or an empty body only closes the dialog. No message is shown and
                // nothing is stored.
                if (apiResponseResponse.body() != null && apiResponseResponse.isSuccessful()) {
                    // Status "false" shows the server's message and leaves the stored profile
                    // untouched, as in updateProfile.
                    if (apiResponseResponse.body().getStatus().equals("false")) {
                        Toast.makeText(EditProfileHrsVloActivity.this, apiResponseResponse.body().getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Stores the server's values first, then refills the views from
                    // AppPreferences, so the screen shows what the server accepted rather than
                    // what was typed.
                    AppPreferences.setUserName(apiResponseResponse.body().getData().getName());
                    AppPreferences.setProfileImage(apiResponseResponse.body().getData().getImage());
                    AppPreferences.setBirthDate(apiResponseResponse.body().getData().getDob());
                    AppPreferences.setGender(apiResponseResponse.body().getData().getGender());

                    nicknameField.setText(AppPreferences.getUserName());

                    Glide.with(EditProfileHrsVloActivity.this).load(AppPreferences.getUrl() + AppPreferences.getProfileImage()).into(avatarImage);

                    birthDateText.setText(CommonUtils.formatTimestamp(AppPreferences.getBirthDate().replace("/Date(", "").replace(")/", ""), "yyyy-MM-dd"));
                    // Qualified with the activity because the method parameter birthDate hides the
                    // field.
                    EditProfileHrsVloActivity.this.birthDate = birthDateText.getText().toString();

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                CommonUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * Sends the same text parts as uploadProfileWithImage but no image part, through editProfile
     * instead of uploadProfile. Its reply handling matches the upload path.
     */
    private void updateProfile(String userID, String nickName, String birthDate) {
        RequestBody p_user_id = RequestBody.create(
                MediaType.parse("multipart/form-data"), userID);
        RequestBody p_user_name = RequestBody.create(
                MediaType.parse("multipart/form-data"), nickName);
        RequestBody p_birthdate = RequestBody.create(
                MediaType.parse("multipart/form-data"), birthDate);
        RequestBody p_app_title = RequestBody.create(
                MediaType.parse("multipart/form-data"), getPackageName());

        CommonUtils.showProgressDialog(EditProfileHrsVloActivity.this);
        Call<ApiResponse> editCall = ApiClient.getApiService(AppPreferences.getUrl()).editProfile(
                AppPreferences.getProfileUpdate(),
                p_user_id,
                p_user_name,
                p_birthdate,
                p_app_title);
        editCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> apiResponseResponse) {

                CommonUtils.dismissProgressDialog();
                // As in the upload path, a failed HTTP reply or a missing body only closes the
                // dialog.
                if (apiResponseResponse.body() != null && apiResponseResponse.isSuccessful()) {

                    if (apiResponseResponse.body().getStatus().equals("false")) {
                        Toast.makeText(EditProfileHrsVloActivity.this, apiResponseResponse.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {

                        AppPreferences.setUserName(apiResponseResponse.body().getData().getName());
                        AppPreferences.setProfileImage(apiResponseResponse.body().getData().getImage());
                        AppPreferences.setBirthDate(apiResponseResponse.body().getData().getDob());
                        AppPreferences.setGender(apiResponseResponse.body().getData().getGender());

                        nicknameField.setText(AppPreferences.getUserName());

                        Glide.with(EditProfileHrsVloActivity.this).load(AppPreferences.getUrl() + AppPreferences.getProfileImage()).into(avatarImage);

                        birthDateText.setText(CommonUtils.formatTimestamp(AppPreferences.getBirthDate().replace("/Date(", "").replace(")/", ""), "yyyy-MM-dd"));
                        EditProfileHrsVloActivity.this.birthDate = birthDateText.getText().toString();
                    }


                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                CommonUtils.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or another request code leaves imagePath and pickState unchanged.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The MediaStore DATA column holds a file-system path, which uploadProfileWithImage
            // needs to build a File.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // No row or no path leaves the current photo and the next save as they were.
            if (cursor == null) return;
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (path == null) return;
            imagePath = path;
            // Decodes the whole file to show the preview. pickState changes only after a path has
            // been stored.
            Bitmap myImg = BitmapFactory.decodeFile(imagePath);
            pickState = "select";
            avatarImage.setImageBitmap(myImg);
        }
    }
}
