/*
 * Introductory screen that asks for camera and storage permission before moving on to
 * MicrophoneActivity. onCreate inflates the layout, then initViews loads a banner and a native ad
 * and wires the continue button. On API 23 and above the button either requests both permissions
 * or, when both are already held, opens MicrophoneActivity and finishes. The outcome of a request
 * comes back through onRequestPermissionsResult, which either takes the same forward step or shows
 * a toast.
 */
package com.calleria.liketalk.videochat.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;

public class CameraPermissionActivity
        extends AppCompatActivity {
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its own result.
     */
    private static final int PERMISSION_REQUEST_CODE = 10;

    private void initViews() {
        FullAdsUtils.loadBannerAd(CameraPermissionActivity.this, "1");
        FrameLayout frameLayout = findViewById(R.id.f_native);
        FullAdsUtils.loadNativeAd(CameraPermissionActivity.this, frameLayout);
        findViewById(R.id.img_continue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If either permission is missing, both are requested together.
                    if ((CameraPermissionActivity.this.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) ||
                            (CameraPermissionActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                        CameraPermissionActivity.this.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, CameraPermissionActivity.PERMISSION_REQUEST_CODE);
                        // Returning here makes navigation wait for onRequestPermissionsResult.
                        return;
                    }
                    CameraPermissionActivity.this.startActivity(new Intent(CameraPermissionActivity.this, MicrophoneActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // next screen does not return here.
                    CameraPermissionActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_permission);
        initViews();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty array means the request was interrupted. Only the first entry is checked,
            // which is the camera result given the request order above.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, MicrophoneActivity.class));
                finish();
                return;
            }
            // A denial leaves the user here, so they can tap continue to ask again.
            Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }
}
