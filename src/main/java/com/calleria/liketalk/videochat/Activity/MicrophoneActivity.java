/*
 * Gates the next screen behind the microphone and phone-state permissions. The continue button
 * either asks for both or, when both are already held, routes onward, and
 * onRequestPermissionsResult routes the same way once the dialog returns. The route depends on
 * AppPreferences: call type "Lock" leads to LoginHrsVloScreen when the stored user id is empty and
 * to HomeHrsVloScreen otherwise, and any other call type leads to VideoRoomActivity. Each route
 * finishes this activity, so back does not return here.
 */
package com.calleria.liketalk.videochat.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;

public class MicrophoneActivity extends AppCompatActivity
{
    /**
     * Request code that ties requestPermissions to its result callback; results carrying any other
     * code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 50;


    /**
     * Loads the banner and native ads, then wires the continue button. Below API 23 a tap has no
     * effect, because the whole listener body sits inside the SDK check.
     */
    private void setupContinueButton() {
        FullAdsUtils.loadBannerAd(this  , "1");
        FullAdsUtils.loadNativeAd(this ,  findViewById(R.id.f_native));

        findViewById(R.id.img_continue).setOnClickListener(v ->
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // If either permission is missing, both are requested together, and routing waits
                // for onRequestPermissionsResult.
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,  Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
                }
                else {
                    if (AppPreferences.getCallType().equals("Lock")){
                        if(AppPreferences.getUserId().equals("")){
                            startActivity(new Intent(this, LoginHrsVloScreen.class));
                            finish();
                        } else{
                            startActivity(new Intent(this, HomeHrsVloScreen.class));
                            finish();
                        }
                    }else {
                        startActivity(new Intent(this, VideoRoomActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone);
        setupContinueButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reached when RECORD_AUDIO, first in the requested array, was granted; the
                // READ_PHONE_STATE result at index 1 is not checked. Routing mirrors the continue
                // button.
                if (AppPreferences.getCallType().equals("Lock")){
                    if(AppPreferences.getUserId().equals("")){
                        startActivity(new Intent(this, LoginHrsVloScreen.class));
                        finish();
                    } else{
                        startActivity(new Intent(this, HomeHrsVloScreen.class));
                        finish();
                    }
                }else {
                    startActivity(new Intent(this, VideoRoomActivity.class));
                    finish();
                }
            } else {
                // On denial the activity stays open, and another tap on continue repeats the
                // request.
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
