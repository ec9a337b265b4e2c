/*
 * Collects helpers used by activities: a one-button alert, hiding the soft keyboard, formatting
 * epoch-millisecond timestamps, checking connectivity, sending a page event, and a shared progress
 * dialog. sendAppEvent first calls isNetworkAvailable without a message. It then builds the
 * request from the event URL, page-event value and event app id stored in AppPreferences and sends
 * it through ApiClient without waiting for the result. showProgressDialog and
 * dismissProgressDialog share the static progressDialog field, which is independent of AdsHelper's
 * loading dialog.
 */
package com.calleria.liketalk.videochat.CommonClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.api.EventResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CommonUtils {

	public static final String APP_TAG = "RendomVideoCall_Hrsh";

	public static Dialog progressDialog;

	public static String showStatusAlt = "show";
	public static String showStatus = "show";

	/**
	 * The OK listener is empty because AlertDialog dismisses itself when a button is clicked; the
	 * dialog can't be cancelled any other way.
	 */
	public static void showDialog(final Activity context, final String title, final String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(msg).setCancelable(false)
				.setTitle(title)
				.setPositiveButton("ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	public static void hideKeyboard(View view, Activity context) {
		//hiding keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    /**
     * timestamp must be milliseconds since the epoch as a decimal long, formatted in the default
     * time zone. Only an invalid pattern is recovered from, by falling back to yyyy-MM-dd; for
     * example "86400000" with a bad pattern yields 1970-01-02 in UTC.
     */
    public static String formatTimestamp(String timestamp, String format) {

        SimpleDateFormat simpleDateFormat;
        Calendar calendar;

        try {
            simpleDateFormat = new SimpleDateFormat( format );
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timestamp));

        } catch (Exception e) {
            e.printStackTrace();
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(timestamp));
        }

        return simpleDateFormat.format( calendar.getTime() );
    }

    /**
     * Returns false for a null activity or a missing ConnectivityManager. Mobile is checked first;
     * wifi decides only when mobile is not connected or connecting. For example, wifi connected
     * and mobile info null gives true through the wifi check.
     */
    public static boolean isNetworkAvailable(Activity activity, boolean showMessage) {

        boolean connected = false;

		if ( activity != null ) {
            ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                boolean isMobileAvalaible = false;
                if (mobileInfo != null) {
                    isMobileAvalaible = mobileInfo.isAvailable();
                }
                // Neither network is even available, so both connection checks are skipped.
                if ((wifiInfo == null || !wifiInfo.isAvailable()) && !isMobileAvalaible) {
                    connected = false;
                } else {
                    if (mobileInfo != null) {
                        connected = mobileInfo.isConnectedOrConnecting();
                    }
                    if (!connected) {
                        connected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
                    }
                }

            }
            if (!connected) {
                // The alert appears only when the caller asks for it and the result is false.
                if (showMessage) {
                    if (activity instanceof Activity) {
                        showDialog(activity, activity.getString(R.string.app_name), "No internet connection");
                    }
                }
            }
        }
		return connected;
	}

    /**
     * Fire-and-forget: nothing is sent when offline, the response and any failure are ignored, and
     * exceptions while building the call are printed.
     */
    public static void sendAppEvent( Activity activity, String event ) {
        try {
            if ( isNetworkAvailable( activity, false) ) {
                ApiClient.getApiService( AppPreferences.getEventUrl() ).addPageEvent( AppPreferences.getAddPageEvent(), AppPreferences.getEventAppId(),
                        event, activity.getPackageName() ).enqueue( new Callback<EventResponse>() {
                    @Override
                    public void onResponse(Call<EventResponse> call, Response<EventResponse> response) { }

                    @Override
                    public void onFailure(Call<EventResponse> call, Throwable throwable) { }
                });
            }
        } catch ( NullPointerException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as AdsHelper.showLoadingDialog: skipped for a finishing activity, and it
     * replaces any showing dialog. A null window here throws NullPointerException, which the
     * Exception catch absorbs.
     */
    public static void showProgressDialog( final Activity activity) {
        try {
            if( !activity.isFinishing() ) {
                if( progressDialog != null && progressDialog.isShowing() ) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog( activity );
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView( R.layout.custom__xhrshf_progressbar );
                // Non-cancelable, so dismissProgressDialog must be called to remove it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( Error e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the field's reference to the dismissed Dialog, so it no longer holds the activity. It
     * does not touch dialogs shown through AdsHelper.
     */
    public static void dismissProgressDialog() {
        try {
            if( progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( Error e ) {
            // An Error here is dropped without printing.
            e.toString();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

 }
