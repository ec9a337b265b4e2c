/*
 * These Robolectric tests run SplashHrsVloScreen, VideoRoomActivity and CommonUtils against a
 * StubServer. They check which remote settings land in the two AppPreferences classes, when the
 * splash moves on to FirstStartActivity, and which requests the server records as events. setUp
 * starts the server and resets app state, so each test begins with empty preferences. network
 * switches the reported connection states before the code that reads them runs. Server results are
 * awaited by polling with idleUntil or waitForEvent under a time limit, and timed screen steps are
 * reached with idle.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.assertStarted;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.network;
import static com.calleria.liketalk.videochat.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen;
import com.calleria.liketalk.videochat.Activity.VideoRoomActivity;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** The remote settings read at start, the install report and page events against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The state is reset after the server starts, so settings stored by an earlier test cannot
        // make a wait pass at once.
        AppTestSupport.resetAppState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String latestDialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing androidx AlertDialog counts; a progress dialog, a dismissed alert or no
        // dialog all give null, which tests use to assert that no prompt was shown.
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private Map<String, String> waitForEvent(String msg) {
        // A one-element array lets the lambda store the match. peek records each matching event
        // and count forces the stream to run, so if several events match, the last one is kept; on
        // timeout the result is null.
        Map<String, String>[] found = new Map[1];
        AppTestSupport.idleUntil(() -> server.events.stream().filter(e -> msg.equals(e.get("msg"))).peek(e -> found[0] = e).count() > 0, 10000);
        return found[0];
    }

    @Test
    public void startWithNetworkStoresSettingsLoadsAdsAndOpensFirstStartAfterThreeSeconds() {
        Activity splash = Robolectric.buildActivity(SplashHrsVloScreen.class).setup().get();
        // An empty URL means nothing is stored yet; this waits up to 15 s for the settings reply.
        assertTrue("settings not stored", AppTestSupport.idleUntil(() -> !AppPreferences.getUrl().isEmpty(), 15000));
        String base = server.baseUrl();
        assertEquals(base, AppPreferences.getUrl());
        assertEquals(base + "data/", AppPreferences.getDataUrl());
        assertEquals("User/Authentication", AppPreferences.getAuth());
        assertEquals("User/Register", AppPreferences.getRegister());
        assertEquals("User/GetData", AppPreferences.getDataFetch());
        assertEquals("BuyCoin/GetBuyCoin", AppPreferences.getBuyCoinFetch());
        assertEquals("BuyCoin/PurchaseCoin", AppPreferences.getPurchaseCoin());
        assertEquals("User/ProfileUpdate", AppPreferences.getProfileUpdate());
        assertEquals("Help/ChatList", AppPreferences.getChatList());
        assertEquals("Help/AddFeedback", AppPreferences.getAddFeedback());
        assertEquals("Event/AddPageEvent", AppPreferences.getAddPageEvent());
        assertEquals("liketalk-videochat", AppPreferences.getEventAppId());
        assertEquals(base + "policy", AppPreferences.getPolicy());
        assertEquals("coins_100", AppPreferences.getDemoSku());
        assertEquals(base + "data/girl1.png", AppPreferences.getDemoVideo()); // an image: the offer screen shows it with Glide
        assertEquals(base + "data/demo.mp4", AppPreferences.getDemoVideoThumb()); // the offer screen's VideoView plays it
        assertEquals("1", AppPreferences.getPurchase());
        // These values go to the other AppPreferences class, so one settings reply fills both
        // stores.
        assertEquals(base, com.calleria.liketalk.videochat.prefs.AppPreferences.getVideoUrl());
        assertEquals("Video/GetRandomVideo", com.calleria.liketalk.videochat.prefs.AppPreferences.getRandomVideo());
        assertEquals("0", com.calleria.liketalk.videochat.prefs.AppPreferences.getCallType());
        assertEquals("stub-agora-app-id", com.calleria.liketalk.videochat.prefs.AppPreferences.getAgoraId());
        assertEquals("stub-fb-full", com.calleria.liketalk.videochat.prefs.AppPreferences.getFacebookFullAdId());
        // The ads load with the ids just stored (an empty id would not fill).
        idle(2800);
        assertTrue(FullAdsUtils.adMobInterstitial.isLoaded());
        assertTrue(FullAdsUtils.facebookInterstitial.isAdLoaded());
        assertNull("moved on before 3 s", next(splash));
        idle(300);
        assertStarted(FirstStartActivity.class, next(splash));
        // The splash finishes itself, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutNetworkShowsNoInternetAndStays() {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        Activity splash = Robolectric.buildActivity(SplashHrsVloScreen.class).setup().get();
        // The prompt shows at once when there is no connection, and after 10 s there is still no
        // move, no finish and no stored URL.
        assertEquals("No internet connection", latestDialogMessage());
        idle(10000);
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        assertEquals("", AppPreferences.getUrl());
    }

    @Test
    public void settingsReadFailingStillMovesOnWithoutStoringSettings() {
        // Stopping the server first makes the settings read fail; the splash still reaches
        // FirstStartActivity within 15 s.
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashHrsVloScreen.class).setup().get();
        assertStarted(FirstStartActivity.class, AppTestSupport.waitForStartedActivity(splash, 15000));
        assertEquals("", AppPreferences.getUrl());
        assertEquals("", AppPreferences.getAddPageEvent());
        // With no stored ids the AdMob ad cannot fill.
        assertFalse("an ad filled without an id", FullAdsUtils.adMobInterstitial.isLoaded());
    }

    @Test
    public void videoRoomResumeStoresRandomVideoUrlEachTime() {
        // runSplash stores the settings first, so the video room has its URL and path to call.
        AppTestSupport.runSplash();
        ActivityController<VideoRoomActivity> room = Robolectric.buildActivity(VideoRoomActivity.class).setup();
        assertTrue("no random video", AppTestSupport.idleUntil(() -> AppState.message.startsWith(server.baseUrl() + "data/random"), 10000));
        assertEquals(1, server.events.stream().filter(e -> e.get("path").equals("Video/GetRandomVideo") && "0".equals(e.get("id"))).count());
        // Clearing the message makes the second wait match only a new result.
        AppState.message = "";
        // Only pausing and resuming triggers the second request, so the fetch runs on each resume,
        // not once per creation.
        room.pause().resume();
        assertTrue("not sent again on resume", AppTestSupport.idleUntil(() -> AppState.message.startsWith(server.baseUrl() + "data/random"), 10000));
        assertEquals(2, server.events.stream().filter(e -> e.get("path").equals("Video/GetRandomVideo")).count());
    }

    @Test
    public void purchaseEventReachesServerOnlyWhenOnline() {
        AppTestSupport.runSplash();
        Activity activity = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        // While offline the event is dropped without any prompt.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        CommonUtils.sendAppEvent(activity, "purchased coins_500");
        assertNull("the offline event showed a dialog", latestDialogMessage());
        // Connecting only the second network state is enough for the event to be sent.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        CommonUtils.sendAppEvent(activity, "purchased coins_100");
        // The matched event carries the page-event path, the event app id and the package name
        // taken from the stored settings and the context.
        Map<String, String> event = waitForEvent("purchased coins_100");
        assertNotNull("purchase event not received", event);
        assertEquals("Event/AddPageEvent", event.get("path"));
        assertEquals("liketalk-videochat", event.get("id"));
        assertEquals(activity.getPackageName(), event.get("p_name"));
        // Events arrive in order, so the offline one would be listed before.
        assertEquals(1, server.events.size());
    }

    @Test
    public void networkCheckCountsConnectingAndAsksOnlyWhenTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING);
        // A CONNECTING state counts as available, as does a CONNECTED first state.
        assertTrue(CommonUtils.isNetworkAvailable(activity, true));
        network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
        assertTrue(CommonUtils.isNetworkAvailable(activity, true));
        assertNull(ShadowDialog.getLatestDialog());
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        // With false, the check only answers; with true, the same offline result also shows the
        // prompt.
        assertFalse(CommonUtils.isNetworkAvailable(activity, false));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(CommonUtils.isNetworkAvailable(activity, true));
        assertEquals("No internet connection", latestDialogMessage());
        // A null context returns false with no prompt and no exception.
        assertFalse(CommonUtils.isNetworkAvailable(null, true));
    }
}
