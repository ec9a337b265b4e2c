/*
 * Shows a two-column grid of coin packs and lets the user buy one through the Play Store in-app
 * billing service. onCreate calls loadCoinPacks when the network is up. The server's pack list
 * fills coinPackages, then the activity binds to the billing service and, on a worker thread, asks
 * it for the price of every pack SKU, filling coinPrices before building the adapter on the UI
 * thread. A tap calls launchPurchase through mService, and onActivityResult consumes the bought
 * item and reports it to the server, whose reply carries the new balance. mService is set only
 * while the service is bound, so a purchase needs the price load to have connected first.
 */
package com.calleria.liketalk.videochat.Activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.adapter.CoinsAdapter;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.response.CoinListResponse;
import com.calleria.liketalk.videochat.response.PurchaseResponse;
import com.calleria.liketalk.videochat.model.CoinPackage;
import com.calleria.liketalk.videochat.model.RankedEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinHrsVloActivity extends AppCompatActivity implements CoinsAdapter.OnItemClickListener {
    RecyclerView recyclerView;
    CoinsAdapter coinsAdapter;
    ServiceConnection mServiceConn;
    ImageView backButton;
    TextView titleText;
    /**
     * Filled from the server reply. The positions the adapter reports to onItemClick index this
     * list, so a tapped pack's SKU is read from here.
     */
    ArrayList<CoinPackage> coinPackages = new ArrayList<>();
    /**
     * Holds one entry per item in the billing service's DETAILS_LIST. It is written from the
     * worker thread before the adapter is created on the UI thread.
     */
    ArrayList<RankedEntry> coinPrices = new ArrayList<>();
    /**
     * Records the tapped position. The purchase result reads its SKU from the purchase data, not
     * from this index.
     */
    int selectedPosition = 0;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     * launchPurchase and onDestroy both check it before use.
     */
    IInAppBillingService mService;
    
    /**
     * The network call and the service binding are both asynchronous, so the grid appears only
     * after two callbacks and a background query have finished.
     */
    void loadCoinPacks() {

        try {
            CommonUtils.showProgressDialog(this);
            // The endpoint and user id come from AppPreferences, and the package name is sent
            // along with them.
            Call<CoinListResponse> coinListCall = ApiClient.getClient(AppPreferences.getUrl()).fetchCoinList(AppPreferences.getBuyCoinFetch(), AppPreferences.getUserId(), getPackageName());
            coinListCall.enqueue(new Callback<CoinListResponse>() {
                @Override
                public void onResponse(Call<CoinListResponse> call, Response<CoinListResponse> response) {
                    CommonUtils.dismissProgressDialog();
                    // A null body or an unsuccessful status leaves the screen empty and never
                    // binds billing, so no purchase can start.
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            List<CoinPackage> arr_BuyCoins = response.body().getCoinPackages();
                            // addAll appends to the list, so each successful reply adds its packs
                            // to any already held. onCreate calls this method once.
                            coinPackages.addAll(arr_BuyCoins);
                            final GridLayoutManager[] gridLayoutManager = {new GridLayoutManager(CoinHrsVloActivity.this, 2)};
                            recyclerView.setLayoutManager(gridLayoutManager[0]);

                            // The connection is built only after the packs arrive, because
                            // onServiceConnected reads coinPackages to form the SKU query.
                            mServiceConn = new ServiceConnection() {
                                @Override
                                public void onServiceDisconnected(ComponentName name) {
                                    mService = null;
                                }

                                @Override
                                public void onServiceConnected(ComponentName name,
                                                               IBinder service) {
                                    mService = IInAppBillingService.Stub.asInterface(service);
                                    if (mService != null) {
                                        // getSkuDetails is a blocking remote call, so it runs off
                                        // the main thread, and UI work is posted back with
                                        // runOnUiThread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<String> item_id = new ArrayList<String>();
                                                // The SKUs keep the order of coinPackages. The same
                                                // list is also handed to the adapter.
                                                for (int i = 0; i < coinPackages.size(); i++) {
                                                    item_id.add(coinPackages.get(i).getSku());
                                                }
                                                Bundle querySkus = new Bundle();
                                                querySkus.putStringArrayList(
                                                        "ITEM_ID_LIST",
                                                        item_id); // Any item set you want to request info
                                                try {
                                                    // Uses version 3 of the billing API to query managed
                                                    // "inapp" products for this package.
                                                    Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                                                    int response = skuDetails.getInt("RESPONSE_CODE");
                                                    // A RESPONSE_CODE of 0 means success. Any other code
                                                    // leaves coinPrices empty and no adapter is ever
                                                    // set.
                                                    if (response == 0) {
                                                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                                                        for (String thisResponse : responseList) {
                                                            RankedEntry rankedEntry = new RankedEntry();

                                                            // Each entry is a JSON string. A missing productId
                                                            // or price key throws JSONException, which ends the
                                                            // loop and skips creating the adapter.
                                                            JSONObject object = new JSONObject(
                                                                    thisResponse);
                                                            String sku = object.getString("productId");
                                                            String price = object.getString("price");
                                                            Log.d("priceCCCCC", price);
                                                            // The SKU goes in through setPhoto and the formatted
                                                            // price through setAvatar. Entries follow the
                                                            // service's reply order, and each keeps its SKU so
                                                            // it can be matched to a pack.
                                                            rankedEntry.setPhoto(sku);
                                                            rankedEntry.setAvatar(price);
                                                            coinPrices.add(rankedEntry);
                                                        }

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                Log.d("CHehehehe", "arr_BuyCoins  : " + coinPackages.size() + "  arr_dollor_res  : " + coinPrices.size());
                                                                // The adapter is created only here, after both lists
                                                                // are filled. Until then the RecyclerView has no
                                                                // adapter, so no taps can arrive.
                                                                coinsAdapter = new CoinsAdapter(CoinHrsVloActivity.this, coinPackages, coinPrices, item_id);
                                                                coinsAdapter.setOnItemClickListener(CoinHrsVloActivity.this);
                                                                recyclerView.setAdapter(coinsAdapter);
                                                            }
                                                        });


                                                    }
                                                } catch (RemoteException | JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            };
                            // The intent names the Play Store package explicitly, because Android
                            // rejects implicit intents passed to bindService.
                            Intent serviceIntent =
                                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
                            serviceIntent.setPackage("com.android.vending");
                            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CoinListResponse> call, Throwable t) {
                    // Error log
                    CommonUtils.dismissProgressDialog();
                    // On a network failure the dialog closes and the grid stays empty.
                    Log.d("SucessApi", t.getMessage() + "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes coinPackages directly.
        Log.d("MainActivity_Billing", "SKU    " + coinPackages.get(position).getSku());
        selectedPosition = position;
        launchPurchase(coinPackages.get(position).getSku());
    }

    /**
     * Reports a consumed purchase together with its token. The reply's balance must be a decimal
     * integer string, because it goes through Integer.parseInt before being stored with
     * AppPreferences.setBalance.
     */
    void sendPurchaseToServer(String skuDetail, String tokenValue) {

        try {
            CommonUtils.showProgressDialog(this);
            Call<PurchaseResponse> purchaseCall = ApiClient.getClient(AppPreferences.getUrl()).sendPurchase(AppPreferences.getPurchaseCoin(), AppPreferences.getUserId(), skuDetail, tokenValue, getPackageName());
            purchaseCall.enqueue(new Callback<PurchaseResponse>() {
                @Override
                public void onResponse(Call<PurchaseResponse> call, Response<PurchaseResponse> response) {
                    CommonUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            String balance = response.body().getBalance();
                            AppPreferences.setBalance(Integer.parseInt(balance));

                        }
                    }
                }

                @Override
                public void onFailure(Call<PurchaseResponse> call, Throwable t) {
                    // Error log
                    CommonUtils.dismissProgressDialog();
                    Log.d("SucessApi", t.getMessage() + "");
                }
            });

        } catch (Exception e) {
            CommonUtils.dismissProgressDialog();
            e.printStackTrace();
        }

    }

    /**
     * onActivityResult uses this request code to pick out the result of the buy intent.
     */
    private static final int RC_REQUEST = 1003;

    /**
     * Does nothing while the billing service is unbound, so taps made before the connection are
     * ignored.
     */
    private void launchPurchase(String skuDetails) {
        if (mService != null) {
            try {
                // The returned bundle carries the BUY_INTENT PendingIntent, and the last argument
                // is a payload string sent with the request.
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        skuDetails, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                // Launches the Play Store purchase screen, whose result returns to
                // onActivityResult under RC_REQUEST.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        RC_REQUEST, new Intent(), 0, 0,
                        0);

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled or failed purchase does nothing here.
        if (requestCode == RC_REQUEST) {

            if (resultCode == RESULT_OK) {
                final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA"); // The INAPP_PURCHASE_DATA key must be used.
                // consumePurchase is a blocking remote call, so the work runs on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(purchaseData);

                            String sku = jo.getString("productId");
                            // The item is consumed before it is reported, which lets the same pack
                            // be bought again. The server hears of the purchase only if consuming
                            // and JSON parsing did not throw.
                            mService.consumePurchase(3, getPackageName(), jo.getString("purchaseToken"));
                            Log.d("ProductDetail111", "Token  : " + jo.getString("purchaseToken") + " IDD   : " + sku);
                            sendPurchaseToServer(sku, jo.getString("purchaseToken"));
                        } catch (JSONException | RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrvlcoin);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.txtPageTitle);
        titleText.setText("Buy Coins");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without a network connection nothing loads and the grid stays empty.
        if (CommonUtils.isNetworkAvailable(this, true)) {
            loadCoinPacks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only while mService is set. After a disconnect mService is null, so unbinding is
        // skipped.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }
}
