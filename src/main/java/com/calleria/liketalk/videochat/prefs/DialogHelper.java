/*
 * Static UI helpers for an Activity: a one-button alert, a connectivity check that can raise that
 * alert, and a single shared progress dialog. showProgressDialog and dismissProgressDialog
 * coordinate through the static progressDialog field, so only one progress dialog is tracked at a
 * time and each show should be paired with a dismiss. Failures in the progress methods are printed
 * and swallowed, never rethrown.
 */
package com.calleria.liketalk.videochat.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calleria.liketalk.videochat.R;

public class DialogHelper {
    public static final String appTag = "RendomVideoCall_Alex";
    /**
     * Shared across all activities; it holds the last dialog created by showProgressDialog until
     * dismissProgressDialog clears it.
     */
    public static Dialog progressDialog;
    private static final String alphanumericChars = "0123456789qwertyuiopasdfghjklzxcvbnm";

    /**
     * The dialog cannot be cancelled by the back button or an outside touch, so only the "ok"
     * button closes it.
     */
    public static void showAlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false).setTitle(title).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // the button closes the dialog by itself
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A null activity returns false without showing anything. Otherwise the result is true only
     * when mobile or Wi-Fi reports connected-or-connecting and at least one of them also reports
     * available.
     */
    public static boolean checkInternetConnection(Activity mActContext, boolean showMsg) {
        boolean isConnected = false;
        if (mActContext != null) {

            ConnectivityManager conectivityManager = (ConnectivityManager) mActContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conectivityManager != null) {
                NetworkInfo mobileNet = null;
                boolean isMobileAvailable = false;
                mobileNet = conectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNet = conectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileNet != null) {
                    isMobileAvailable = mobileNet.isAvailable();
                }

                boolean isWifiUnavailable = true;
                if (wifiNet != null) {
                    isWifiUnavailable = !wifiNet.isAvailable();
                }
                // When both networks are unavailable, isConnected stays false; a null NetworkInfo
                // counts as unavailable. Example: Wi-Fi null and mobile unavailable give true &&
                // true, so this branch leaves the result false.
                if (isWifiUnavailable && !isMobileAvailable) {

                } else {
                    boolean isMobileConnected = false;
                    if (mobileNet != null) {
                        isMobileConnected = mobileNet.isConnectedOrConnecting();
                    }
                    boolean isWifiConnected = wifiNet != null && wifiNet.isConnectedOrConnecting();

                    // Example: with mobile available but disconnected and Wi-Fi null, both flags
                    // here are false, so the result stays false.
                    if (isMobileConnected || isWifiConnected) {

                        isConnected = true;
                    }
                }
            }
            // The alert appears only when the check fails and showMsg is true, and it uses the app
            // name as its title.
            if (!isConnected && showMsg && mActContext instanceof Activity) {
                showAlertDialog(mActContext, mActContext.getString(R.string.app_name), "No internet connection");
            }

        }
        return isConnected;
    }

    public static void showProgressDialog(final Activity mContext) {

        try {
            // A finishing activity gets no dialog, since its window may already be going away.
            if (!mContext.isFinishing()) {
                // An older dialog that is still showing is dismissed before the field is replaced,
                // so it is not left on screen without a reference.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(mContext);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent background, so only the layout's own content is
                // visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.custom__snlv_progressbar);
                progressDialog.setCancelable(false);
                TextView message = progressDialog.findViewById(R.id.txtMsg);
                // The message is set in code and overrides whatever text the layout defines for
                // txtMsg.
                message.setText("Loading Ads...");
                progressDialog.show();
            }

        } catch (IllegalArgumentException e) {
            // Errors as well as exceptions are only printed, so the caller gets no signal that the
            // dialog did not appear.
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog is showing. The static reference is dropped after dismissal, so
     * it no longer holds the activity that showed it.
     */
    public static void dismissProgressDialog() {

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error error) {
            error.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
