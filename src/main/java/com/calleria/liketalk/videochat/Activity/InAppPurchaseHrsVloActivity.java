/*
 * Shows a purchase screen with a looping, muted demo video and sells one in-app product through
 * the Play billing service bound in onCreate. onServiceConnected stores the IInAppBillingService
 * and queries the product's details on a worker thread; startPurchase does nothing until that
 * binding exists. Both the continue area and the dialog opened by the close button launch the
 * purchase with request code 1003, and onActivityResult consumes the returned purchase, records
 * success in AppPreferences and finishes. Back is ignored, so in the shown code the screen
 * finishes only from onActivityResult.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseHrsVloActivity extends AppCompatActivity {
    /**
     * Null until onServiceConnected and again after a disconnect; startPurchase and onDestroy
     * check it.
     */
    IInAppBillingService billingService;
    ServiceConnection billingConnection;
    LinearLayout closeButton, continueLayout;
    /**
     * showPurchaseDialog dismisses any instance that is showing before building a new one, so at
     * most one is visible.
     */
    Dialog purchaseDialog;
    ImageView gifView;

    /**
     * Asks the billing service (API version 3, type inapp) for a buy intent for sku with a fixed
     * developer payload, then launches it under request code 1003, the code onActivityResult
     * handles.
     */
    private void startPurchase(String sku) {
        if (billingService == null) return;
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(
                    3, getPackageName(), sku, "inapp",
                    "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1003,
                    new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled on the given activity, skipping it if
     * that activity is finishing; exceptions are only printed.
     */
    public void showPurchaseDialog(Activity activity) {

        try {
            if (!activity.isFinishing()) {

                if (purchaseDialog != null && purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                }

                purchaseDialog = new Dialog(activity);
                purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                purchaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                purchaseDialog.setContentView(R.layout.in_app_dial_xhrshf_og_purchase);

                // Set window size
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Current attributes are copied first, so only the width and height change.
                layoutParams.copyFrom(purchaseDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                purchaseDialog.getWindow().setAttributes(layoutParams);
                purchaseDialog.setCancelable(false);

                // Buttons
                LinearLayout llExit = purchaseDialog.findViewById(R.id.ll_exit);
                Button continueButton = purchaseDialog.findViewById(R.id.continue1);

                // Both dialog buttons end the same way: dismiss the dialog and start the purchase
                // for the demo SKU.
                llExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseDialog.dismiss();
                        startPurchase(AppPreferences.getDemoSku());
                    }
                });
                // performClick reuses the exit listener, so the two buttons cannot drift apart.
                continueButton.setOnClickListener(v -> llExit.performClick());

                // Show dialog
                purchaseDialog.show();
            }
        } catch (IllegalArgumentException | Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful 1003 result is handled; a cancelled purchase leaves the screen open.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            // Consumption is a binder call, so it runs on a new thread; productId and
            // purchaseToken come from the purchase JSON, and a parse or remote failure is only
            // printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(purchaseData);
                        String sku = jsonObject.getString("productId");
                        // Consuming the purchase lets the same SKU be bought again.
                        billingService.consumePurchase(3, getPackageName(), jsonObject.getString("purchaseToken"));

                        CommonUtils.sendAppEvent(InAppPurchaseHrsVloActivity.this, "purchased " + sku);
                        AppPreferences.setInAppPurchaseScreen("Success");
                        onBackPressed();
                        finish();
                    } catch (JSONException | RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Empty override: the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app__xhrshf_purchase);

        closeButton = findViewById(R.id.ll_close);
        continueLayout = findViewById(R.id.ll_continues);
        gifView = findViewById(R.id.iv_gif);

        // The image view shows getDemoVideo() as a placeholder while the VideoView prepares
        // getDemoVideoThumb().
        Glide.with(getApplicationContext()).load(AppPreferences.getDemoVideo()).into(gifView);
        final VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(AppPreferences.getDemoVideoThumb());
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                gifView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
            }
        });

        continueLayout.setOnClickListener(v -> {
            startPurchase(AppPreferences.getDemoSku());
        });

        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                billingService = IInAppBillingService.Stub.asInterface(iBinder);

                if (billingService != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Queries details for the demo SKU on a worker thread because the call
                            // goes through binder; response code 0 means success.
                            Bundle querySkus = new Bundle();
                            querySkus.putString("ITEM_ID_LIST", AppPreferences.getDemoSku());
                            try {
                                Bundle skuDetails = billingService.getSkuDetails(3,
                                        getPackageName(), "inapp", querySkus);
                                int response = skuDetails.getInt("RESPONSE_CODE");
                                if (response == 0) {
                                    skuDetails.getStringArrayList("DETAILS_LIST");
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();


                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                billingService = null;
            }
        };

        // Binds to the Play Store package's billing action; BIND_AUTO_CREATE starts the service if
        // needed.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bindService(intent, billingConnection, Context.BIND_AUTO_CREATE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseDialog(InAppPurchaseHrsVloActivity.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while billingService is non-null.
        if (billingService != null) {
            unbindService(billingConnection);
        }
    }
}
