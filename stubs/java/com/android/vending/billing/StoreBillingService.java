// Stand-in for the Google Play Store app's billing service, which the device binds for
// "com.android.vending.billing.InAppBillingService.BIND" (package com.android.vending), and for the
// store's purchase screen that a BUY_INTENT opens (BuyActivity). Products come from
// billing/products.json on the class path. A buy stays unpaid (RESULT_CANCELED, no
// INAPP_PURCHASE_DATA) unless completePurchase(sku) was called first; then the next buy of that
// SKU returns purchase data with a fresh purchaseToken, owned until consumePurchase.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class StoreBillingService extends Service {
    private static final Set<String> paidSkus = new HashSet<>();
    private static final Map<String, String> owned = new HashMap<>(); // purchaseToken -> sku

    /** The user pays: the next buy of this SKU succeeds. */
    public static synchronized void completePurchase(String sku) {
        paidSkus.add(sku);
    }

    /** SKUs bought and not yet consumed. */
    public static synchronized List<String> ownedSkus() {
        return new ArrayList<>(owned.values());
    }

    static JSONObject product(String sku) {
        try (Scanner in = new Scanner(StoreBillingService.class.getResourceAsStream("/billing/products.json"), "UTF-8")) {
            JSONArray products = new JSONArray(in.useDelimiter("\\A").next());
            for (int i = 0; i < products.length(); i++) {
                if (products.getJSONObject(i).getString("productId").equals(sku)) return products.getJSONObject(i);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    static synchronized Intent buy(String packageName, String sku, String developerPayload) {
        Intent result = new Intent().putExtra("RESPONSE_CODE", 1); // user canceled: not paid
        // A second paid buy of a SKU still owned succeeds with a new token, while the Play Store
        // answers 7 (item already owned) until the purchase is consumed.
        if (!paidSkus.remove(sku)) return result;
        String token = UUID.randomUUID().toString();
        try {
            JSONObject purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token);
            owned.put(token, sku);
            // No INAPP_DATA_SIGNATURE extra is added, while the Play Store signs purchase data
            // with the app's key and returns the signature beside it.
            return result.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle out = new Bundle();
                ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (skus == null) {
                    out.putInt("RESPONSE_CODE", 5); // developer error
                    return out;
                }
                ArrayList<String> details = new ArrayList<>();
                for (String sku : skus) {
                    JSONObject product = product(sku);
                    if (product != null) details.add(product.toString());
                }
                out.putInt("RESPONSE_CODE", 0);
                out.putStringArrayList("DETAILS_LIST", details);
                return out;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle out = new Bundle();
                if (product(sku) == null) {
                    out.putInt("RESPONSE_CODE", 4); // item unavailable
                    return out;
                }
                Intent buy = new Intent(StoreBillingService.this, BuyActivity.class).putExtra("packageName", packageName)
                        .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
                out.putInt("RESPONSE_CODE", 0);
                out.putParcelable("BUY_INTENT", PendingIntent.getActivity(StoreBillingService.this, 0, buy,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return out;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (StoreBillingService.class) {
                    return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
                }
            }
        };
    }

    /** The store's purchase screen: answers at once with the buy's result. */
    public static class BuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent in = getIntent();
            Intent result = buy(in.getStringExtra("packageName"), in.getStringExtra("sku"), in.getStringExtra("developerPayload"));
            setResult(result.getIntExtra("RESPONSE_CODE", 1) == 0 ? RESULT_OK : RESULT_CANCELED, result);
            finish();
        }
    }
}
