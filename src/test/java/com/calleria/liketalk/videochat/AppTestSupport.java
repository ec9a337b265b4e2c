package com.calleria.liketalk.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen;
import com.calleria.liketalk.videochat.ads.FullAdsUtils;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The host's part for the tests: the server stand-in, the splash that stores its settings, and the main looper. */
public final class AppTestSupport {

    public static final int PORT = Integer.getInteger("stub.server.port", 8765);

    private AppTestSupport() {
    }

    /** Starts the server stand-in with fresh state; the Firebase stand-in reads its settings from it. */
    public static StubServer startServer() throws Exception {
        System.setProperty("firebase.database.url", "http://localhost:" + PORT);
        return StubServer.start(PORT);
    }

    /**
     * Runs the splash as the launcher does, until it has stored the settings and started FirstStartActivity.
     * The app's static state is first set back as a new process would have it (Robolectric keeps it between tests).
     */
    public static void runSplash() {
        FullAdsUtils.facebookInterstitial = null;
        FullAdsUtils.adMobInterstitial = null;
        FullAdsUtils.canShowInterstitial = true;
        AppState.message = "";
        Activity splash = Robolectric.buildActivity(SplashHrsVloScreen.class).setup().get();
        Intent next = waitForStartedActivity(splash, 20000);
        assertNotNull("splash did not move on", next);
        assertEquals(FirstStartActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Idles the main looper in steps of 100 ms of its time, giving background threads real time, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** The next activity the given one starts, or null if none is started within the time given. */
    public static Intent waitForStartedActivity(Activity activity, long timeoutMs) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Builds the activity that the given one started, as the system would, and asserts its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = waitForStartedActivity(from, 10000);
        assertNotNull(expected.getSimpleName() + " was not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
