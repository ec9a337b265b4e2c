/*
 * Shared helpers for the Robolectric tests. They start the StubServer on a fixed port, reset the
 * app's static fields and run the splash so that later screens find their stored settings, then
 * drive screens by advancing the main looper. Most helpers rest on idle and idleUntil. idleUntil
 * alternates 100 ms of looper time with a short real sleep, so replies from other threads can
 * land, and waitForStartedActivity, follow and runSplash build on it. The device helpers (grant,
 * addFrontCamera, network, installStore) set shadow state and must run before the screen that
 * reads that state is built. startApp gives the usual order: server first, then splash.
 */
package com.calleria.liketalk.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.StoreBillingService;
import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;
import com.calleria.liketalk.videochat.api.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** The host's part for the tests: the server stand-in, the splash that stores its settings, the device and the main looper. */
public final class AppTestSupport {

    /**
     * The system property stub.server.port overrides this port, otherwise it is 8765. startServer
     * builds the database URL from this same value, so the two always agree.
     */
    public static final int PORT = Integer.getInteger("stub.server.port", 8765);

    /** The permissions Home asks for. */
    public static final String[] HOME_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private AppTestSupport() {
    }

    /** Starts the server stand-in with fresh state; the Firebase stand-in reads its settings from it. */
    public static StubServer startServer() throws Exception {
        // Set before the server starts, so anything that reads firebase.database.url afterwards
        // points at this port. System properties are process-wide, so the value stays set between
        // tests.
        System.setProperty("firebase.database.url", "http://localhost:" + PORT);
        return StubServer.start(PORT);
    }

    /** Sets the app's static state back as a new process would have it (Robolectric keeps it between tests). */
    public static void resetAppState() {
        // Robolectric keeps these static fields across tests. Clearing both interstitials and
        // re-enabling canShowInterstitial stops ad state left by an earlier test from changing
        // whether an ad step runs.
        FullAdsUtils.facebookInterstitial = null;
        FullAdsUtils.adMobInterstitial = null;
        FullAdsUtils.canShowInterstitial = true;
        // AppState.message holds the stored video URL. CallsTest.startFakeCall waits for it to
        // become non-empty.
        AppState.message = "";
    }

    /**
     * Runs the splash as the launcher does, until it has stored the settings and started FirstStartActivity.
     * The app's static state is first set back as a new process would have it (resetAppState).
     */
    public static void runSplash() {
        // Reset comes first, so the splash runs as on a fresh launch rather than on leftover ad or
        // video state.
        resetAppState();
        // setup() takes the splash through create, start and resume, so its timers and requests
        // begin here.
        Activity splash = Robolectric.buildActivity(SplashHrsVloScreen.class).setup().get();
        // Allows up to 20 s of real time. Each loop also advances looper time, so both the
        // splash's delays and its server reply can complete.
        Intent next = waitForStartedActivity(splash, 20000);
        assertNotNull("splash did not move on", next);
        assertStarted(FirstStartActivity.class, next);
    }

    /** Starts the server stand-in and runs the splash, as a test of the app's screens begins; returns the server. */
    public static StubServer startApp() throws Exception {
        // The server must be up before the splash, which reads its settings from it.
        StubServer server = startServer();
        runSplash();
        return server;
    }

    /** Idles the main looper for the given milliseconds of its time. */
    public static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs every task that falls due on the
        // way. idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper in steps of 100 ms of its time, giving background threads real time, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time, not looper time. Each loop sleeps at least 10 ms and
        // advances 100 ms, so a 10000 ms timeout allows at most about 1000 loops, which is up to
        // 100 s of looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any idling, so a condition that already holds returns
        // true with no time passing.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // A timeout returns false instead of failing, and callers assert on the result.
                return false;
            }
            idle(100);
            try {
                // The real sleep lets threads other than the looper's make progress between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, so callers need not declare
                // InterruptedException.
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** The next activity the given one starts, or null if none is started within the time given. */
    public static Intent waitForStartedActivity(Activity activity, long timeoutMs) {
        // A one-element array, because a lambda cannot assign a local variable. It keeps the
        // intent that the condition found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's list, so the intent is kept
        // here and no later call will return it.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** The next activity the given one has started so far, taken off its list, or null. */
    public static Intent next(Activity activity) {
        // Unlike waitForStartedActivity, this does not idle. Each call removes one intent, so a
        // second call returns the next intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Asserts that the started intent (null: none) opens the given screen. */
    public static void assertStarted(Class<?> screen, Intent started) {
        // A null intent is compared as null against the class name, so it fails as a normal
        // assertion with expected and actual values rather than with a NullPointerException.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }

    /** Builds the screen as the system starts it, then runs what it posted for now on the main looper. */
    public static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs the tasks posted during setup for the current looper time, such as handlers posted
        // with no delay.
        idle(0);
        return activity;
    }

    /** Builds the activity that the given one started, as the system would, and asserts its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Waits up to 10 s of real time for the start.
        Intent next = waitForStartedActivity(from, 10000);
        assertNotNull(expected.getSimpleName() + " was not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building with the started intent hands its extras, such as message_key, to the new
        // activity as the system would.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The Button with the given text in the view's tree, or null. */
    public static Button button(View view, String text) {
        // Depth-first search: the view itself is checked first, then each child in order, so the
        // first matching Button in tree order wins. contentEquals compares against the
        // CharSequence without needing a String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        // The loop condition also guards the cast, so a leaf view that is not a ViewGroup ends the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the screen's Button with the given text. */
    public static void click(Activity activity, String text) {
        // When no Button has the text, button returns null and the test fails with a
        // NullPointerException.
        button(activity.getWindow().getDecorView(), text).performClick();
    }

    /** How long (ms) the ad step's progress dialog stays before the interstitial is shown (R.string.show_sce). */
    public static long showDelay(Activity activity) {
        // The delay is kept as a string resource and parsed here. A non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(activity.getString(R.string.show_sce));
    }

    /** The user closes the interstitial placeholder, asserted to be showing with nothing started by the screen yet; returns it. */
    public static Dialog closeAd(Activity screen) {
        // Takes the latest dialog shown anywhere in the app, not only one shown by this screen.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Checks that the screen is waiting on the ad: nothing may have been started before the
        // dialog is closed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The Close button is searched for in the dialog's own view tree, not in the screen's
        // tree.
        button(ad.getWindow().getDecorView(), "Close").performClick();
        // Runs what closing posted, such as the screen starting its next activity.
        idle(0);
        return ad;
    }

    /** The ad step: the placeholder comes up after R.string.show_sce ms, nothing moves until the user closes it. */
    public static void passAdStep(Activity screen) {
        // Advances the looper by exactly the configured delay, so a dialog timed from the start of
        // the ad step has come due.
        idle(showDelay(screen));
        closeAd(screen);
    }

    /** The device's part: the user has granted the app these permissions. */
    public static void grant(String... permissions) {
        // The grant is made on the application, so every activity built afterwards sees these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The device's part: a front camera (id 0). */
    public static void addFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers the front camera under id 0 in the ShadowCamera table.
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The device's part: mobile and Wi-Fi in the given state. */
    public static void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set on every call, so a test always states the state of both.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo.State s = type == ConnectivityManager.TYPE_MOBILE ? mobile : wifi;
            // DetailedState is looked up by the State's name, so CONNECTED maps to
            // DetailedState.CONNECTED. The argument after type (0) is the subtype, and
            // availability is true for every state except DISCONNECTED. Each State passed in must
            // have a DetailedState of the same name.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(s.name()), type, 0,
                    s != NetworkInfo.State.DISCONNECTED, s));
        }
    }

    /** The device's part: the Play Store app answers the billing bind. */
    public static void installStore() {
        // This intent, by action and package, is what the Robolectric shadow matches when the app
        // calls bindService.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The app's connection receives the binder returned by onBind of a StoreBillingService
        // built through Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", StoreBillingService.class.getName()),
                Robolectric.setupService(StoreBillingService.class).onBind(bind));
    }

    /** Registers a user on the server stand-in through the app's ApiService, as the register screen does; returns the user's id. */
    public static String registerUser(String gCode, String fCode, String name, String birthDate, String gender) throws Exception {
        // Every field is sent as a text/plain multipart part.
        MediaType text = MediaType.parse("text/plain");
        // Country and the last part are the same for every user the tests register.
        String[] parts = {gCode, fCode, name, birthDate, gender, "Spain", "p"};
        RequestBody[] body = new RequestBody[parts.length];
        for (int i = 0; i < parts.length; i++) {
            body[i] = RequestBody.create(text, parts[i]);
        }
        // The request runs synchronously on the calling thread, with null passed as the part
        // between fCode and name. A missing reply body fails the test with an exception.
        return ApiClient.getApiService(AppPreferences.getUrl()).registerUser(AppPreferences.getRegister(), body[0], body[1], null, body[2], body[3],
                body[4], body[5], body[6]).execute().body().getData().getUserId();
    }
}
