/*
 * Drives the coin flows under Robolectric against a StubServer that each test starts before it
 * runs and stops after it. The helpers build state in a fixed order. home() registers a user, logs
 * them in and opens Home. homeWithOfferBought() pays for the offer Home opens by itself.
 * openCoins() then reaches the coin screen from Home. store() plays the store's buy screen for the
 * intent the app started last and returns that screen's result to the buyer, so it must run right
 * after the click that starts a purchase. A purchase counts as paid only after
 * StoreBillingService.completePurchase has been called for its SKU.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.HOME_PERMISSIONS;
import static com.calleria.liketalk.videochat.AppTestSupport.addFrontCamera;
import static com.calleria.liketalk.videochat.AppTestSupport.grant;
import static com.calleria.liketalk.videochat.AppTestSupport.installStore;
import static com.calleria.liketalk.videochat.AppTestSupport.network;
import static com.calleria.liketalk.videochat.AppTestSupport.registerUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.StoreBillingService;
import com.calleria.liketalk.videochat.Activity.CoinHrsVloActivity;
import com.calleria.liketalk.videochat.Activity.HomeHrsVloScreen;
import com.calleria.liketalk.videochat.Activity.InAppPurchaseHrsVloActivity;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The coin screen, buying coins through the store, and the in-app purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * The offline test replaces this with a new server, so tearDown always stops whichever server
     * is current.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home with its permissions granted and a camera, as the user registered on the server and logged in on the device reaches it. */
    private static HomeHrsVloScreen home() throws Exception {
        // The freshly started server is expected to give the first registered user the id "1",
        // which is then stored as the logged-in user.
        assertEquals("1", registerUser("g1", "f1", "Bob", "2000-1-1", "1"));
        AppPreferences.setUserId("1");
        // Permissions and a front camera are set up before Home is built, because Home's setup
        // runs when buildActivity(...).setup() is called.
        grant(HOME_PERMISSIONS);
        addFrontCamera();
        return Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get();
    }

    /** Home, with the offer it opens bought as a user buys it: paid in the store, then Continue on the offer. */
    private HomeHrsVloScreen homeWithOfferBought() throws Exception {
        HomeHrsVloScreen home = home();
        // Home starts the offer screen on its own; follow builds the activity from that started
        // intent.
        InAppPurchaseHrsVloActivity offer = AppTestSupport.follow(home, InAppPurchaseHrsVloActivity.class);
        // The condition never holds, so this idles the full 300 ms, letting the store connection
        // arrive before Continue is clicked.
        AppTestSupport.idleUntil(() -> false, 300); // the store's bind arrives
        // Marking the SKU paid before Continue makes the store screen that Continue opens return a
        // successful purchase.
        StoreBillingService.completePurchase("coins_100");
        offer.findViewById(R.id.ll_continues).performClick();
        // Consumes the buy intent that Continue just started and delivers its paid result to the
        // offer, which should then finish.
        store(offer, "coins_100");
        assertTrue("offer not bought", AppTestSupport.idleUntil(offer::isFinishing, 10000));
        return home;
    }

    private CoinHrsVloActivity openCoins() throws Exception {
        HomeHrsVloScreen home = homeWithOfferBought();
        home.findViewById(R.id.card_left).performClick();
        return AppTestSupport.follow(home, CoinHrsVloActivity.class);
    }

    private static RecyclerView grid(Activity coins) {
        RecyclerView grid = coins.findViewById(R.id.recyclerView);
        // Packages come from the server asynchronously, so this waits up to 15 s for both an
        // adapter and at least one laid-out row.
        assertTrue("no coin grid", AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 15000));
        return grid;
    }

    /**
     * Joins the text of every TextView under the view in depth-first order, each followed by "|".
     * For example, a row holding 100, Starter and $0.99 gives "100|Starter|$0.99|". A view that is
     * neither a TextView nor a ViewGroup gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Follows the store's buy intent for the SKU, as the store's screen, and hands its result back to the buyer. */
    private void store(Activity buyer, String sku) {
        // Takes the next started intent off the application's queue, so each call consumes one buy
        // intent; calling this without a new purchase click fails the not-null check.
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertNotNull("no buy intent", buy);
        assertEquals(StoreBillingService.BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(sku, buy.getStringExtra("sku"));
        // Only create() is run on the store's buy activity; its result code and result intent are
        // then handed to the buyer's onActivityResult under request code 1003.
        Activity screen = Robolectric.buildActivity(StoreBillingService.BuyActivity.class, buy).create().get();
        shadowOf(buyer).callOnActivityResult(1003, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private long purchaseEvents() {
        // Counts server events whose "msg" starts with "purchased"; events with no "msg" are
        // skipped.
        return server.events.stream().map(e -> e.get("msg")).filter(m -> m != null && m.startsWith("purchased")).count();
    }

    @Test
    public void coinScreenShowsPackagesWithStorePricesAndBackClosesIt() throws Exception {
        installStore();
        CoinHrsVloActivity coins = openCoins();
        assertEquals("Buy Coins", ((TextView) coins.findViewById(R.id.txtPageTitle)).getText().toString());
        RecyclerView grid = grid(coins);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Only the first two rows are checked, each as number, label and the store's formatted
        // price.
        assertEquals("100|Starter|$0.99|", texts(grid.getChildAt(0)));
        assertEquals("500|Popular|$3.99|", texts(grid.getChildAt(1)));
        coins.findViewById(R.id.imgBack).performClick();
        assertTrue(coins.isFinishing());
    }

    @Test
    public void buyingCoinsCreditsTheBalanceOnlyWhenPaid() throws Exception {
        installStore();
        CoinHrsVloActivity coins = openCoins();
        RecyclerView grid = grid(coins);

        // The first purchase runs while the SKU is unpaid, so after a fixed 500 ms idle the
        // balance must still be 0.
        grid.getChildAt(1).performClick();
        store(coins, "coins_500");
        AppTestSupport.idleUntil(() -> false, 500);
        assertEquals(0, AppPreferences.getBalance());

        // Once the SKU is paid, the same row credits 500 coins, and the empty owned list shows the
        // purchase was consumed rather than kept.
        StoreBillingService.completePurchase("coins_500");
        grid.getChildAt(1).performClick();
        store(coins, "coins_500");
        assertTrue("balance not stored", AppTestSupport.idleUntil(() -> AppPreferences.getBalance() == 500, 10000));
        assertTrue("purchase not consumed", StoreBillingService.ownedSkus().isEmpty());
    }

    @Test
    public void purchaseScreenKeepsAskingUntilPaid() throws Exception {
        installStore();
        HomeHrsVloScreen home = home();
        InAppPurchaseHrsVloActivity offer = AppTestSupport.follow(home, InAppPurchaseHrsVloActivity.class);
        // The offer's video view plays the demo video path stored in preferences.
        assertEquals(AppPreferences.getDemoVideoThumb(), shadowOf((android.widget.VideoView) offer.findViewById(R.id.videoView)).getVideoPath());
        AppTestSupport.idleUntil(() -> false, 300); // the store's bind arrives

        // Continue while unpaid returns an unpaid result, and the offer must stay open.
        offer.findViewById(R.id.ll_continues).performClick();
        store(offer, "coins_100");
        AppTestSupport.idleUntil(() -> false, 300);
        assertFalse("unpaid closed the offer", offer.isFinishing());
        // Close shows a dialog; its continue1 button dismisses it and starts another buy, which
        // store() consumes on the following line.
        offer.findViewById(R.id.ll_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        store(offer, "coins_100");
        // Back is ignored while the offer is still unpaid.
        offer.onBackPressed();
        assertFalse(offer.isFinishing());

        // After paying, ll_exit on the close dialog also starts a buy, and that buy's paid result
        // is what finishes the offer.
        StoreBillingService.completePurchase("coins_100");
        offer.findViewById(R.id.ll_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_exit).performClick();
        store(offer, "coins_100");
        assertTrue("screen stayed", AppTestSupport.idleUntil(offer::isFinishing, 10000));
        // After success the preference reads "Success", exactly one purchased event reaches the
        // server, and a new Home starts no activity within 1 s.
        assertEquals("Success", AppPreferences.getInAppPurchaseScreen());
        assertTrue("event not sent", AppTestSupport.idleUntil(() -> purchaseEvents() == 1, 10000));
        HomeHrsVloScreen again = Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get();
        assertNull("offer shown after purchase", AppTestSupport.waitForStartedActivity(again, 1000));
    }

    @Test
    public void coinScreenWithoutNetworkOrServerShowsNoGrid() throws Exception {
        installStore();
        HomeHrsVloScreen home = homeWithOfferBought();

        // Both connection states passed to network() are disconnected, so the coin screen shows
        // the no-internet alert and never sets an adapter.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        home.findViewById(R.id.card_left).performClick();
        CoinHrsVloActivity offline = AppTestSupport.follow(home, CoinHrsVloActivity.class);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        AppTestSupport.idleUntil(() -> false, 500);
        assertNull(((RecyclerView) offline.findViewById(R.id.recyclerView)).getAdapter());

        // A connection is reported but the server is stopped, so the package request fails; the
        // shared progress dialog must be cleared and the grid left without an adapter.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        server.stop();
        home.findViewById(R.id.card_left).performClick();
        CoinHrsVloActivity down = AppTestSupport.follow(home, CoinHrsVloActivity.class);
        assertTrue("progress left up", AppTestSupport.idleUntil(() -> CommonUtils.progressDialog == null, 10000));
        assertNull(((RecyclerView) down.findViewById(R.id.recyclerView)).getAdapter());
        // A new server is started so that tearDown has a running server to stop.
        server = AppTestSupport.startServer();
    }
}
