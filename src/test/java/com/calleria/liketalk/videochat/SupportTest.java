/*
 * Covers the support chat, the video list, the FAQ and demo screens, and several helpers:
 * FlingScroller, ScrollingImageView, LocationService, CommonUtils.formatTimestamp and
 * RankedEntry's comparator. Each test starts a fresh StubServer and registers a user whose id is
 * stored, so the screens and the ApiService calls made through api() act for that user. Screen
 * tests open a screen from Home or build it directly, then poll with idleUntil for the server's
 * asynchronous replies; the failure tests stop the server first. Helper tests build their objects
 * directly and move the clock forward with idle.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.grant;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.idleUntil;
import static com.calleria.liketalk.videochat.AppTestSupport.registerUser;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calleria.liketalk.videochat.Activity.ChatHrsVloActivity;
import com.calleria.liketalk.videochat.Activity.DemoHrsVloActivity;
import com.calleria.liketalk.videochat.Activity.FAQHrsVloActivity;
import com.calleria.liketalk.videochat.Activity.HomeHrsVloScreen;
import com.calleria.liketalk.videochat.Activity.PlayHrsVloVideoList;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.CommonClass.LocationService;
import com.calleria.liketalk.videochat.CommonClass.ScrollingImageView;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.api.ApiService;
import com.calleria.liketalk.videochat.model.RankedEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

/** The support chat, the video list, the FAQ and demo screens and the public helper parts. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // registerUser returns the new user's id, which is stored as the current user for the chat
        // and the API calls.
        AppPreferences.setUserId(registerUser("g1", "f1", "Tester", "2000-01-15", "male"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ApiService api() {
        // The client is built on the server URL held in preferences, so each call reaches this
        // test's server.
        return ApiClient.getApiService(AppPreferences.getUrl());
    }

    /** Opens Home and clicks the given entry, returning the screen it starts. */
    private static <T extends Activity> T openFromHome(int entryId, Class<T> screen) {
        HomeHrsVloScreen home = Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get();
        home.findViewById(entryId).performClick();
        return AppTestSupport.follow(home, screen);
    }

    private static int serverMessageCount() throws Exception {
        // Asks the server directly, bypassing the chat screen, how many help messages this user
        // has; execute() blocks until the reply arrives.
        return api().getHelpMessages(AppPreferences.getChatList(), AppPreferences.getUserId(), "p").execute().body().getMessages().size();
    }

    /** Earlier messages are listed scrolled to the newest; a question is sent and listed; an empty one is refused. */
    @Test
    public void supportChatListsSendsAndRefusesEmpty() throws Exception {
        // Twelve questions are posted before the chat opens, so its list starts with positions 0
        // to 11.
        for (int i = 1; i <= 12; i++) {
            api().addFeedback(AppPreferences.getAddFeedback(), AppPreferences.getUserId(), "Question " + i, "p").execute();
        }
        ChatHrsVloActivity chat = openFromHome(R.id.rl_customer_service, ChatHrsVloActivity.class);
        RecyclerView list = chat.findViewById(R.id.rv_help_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Waits until position 11, the newest row, is the last one visible; a first visible
        // position above 0 shows the list was scrolled away from the top.
        assertTrue(idleUntil(() -> list.getAdapter() != null && rows.findLastVisibleItemPosition() == 11, 10000));
        assertTrue(rows.findFirstVisibleItemPosition() > 0);

        EditText input = chat.findViewById(R.id.edt_help_text);
        input.setText("How do I buy coins?");
        chat.findViewById(R.id.ibSendHelp).performClick();
        // The sent question appears as a thirteenth row at position 12, and the input is cleared.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 13 && rows.findViewByPosition(12) != null, 10000));
        assertEquals("", input.getText().toString());
        assertEquals("How do I buy coins?", ((TextView) rows.findViewByPosition(12).findViewById(R.id.tv_help_message)).getText().toString());

        // Keeps the dialog from the last send; an empty send must show the type_question toast,
        // open no new dialog, and leave the server's count at 13.
        Dialog progress = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.ibSendHelp).performClick();
        assertEquals(chat.getString(R.string.type_question), ShadowToast.getTextOfLatestToast());
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals(13, serverMessageCount());
    }

    /** With the server gone, a send closes its progress dialog, shows the failure's message and keeps the typed question. */
    @Test
    public void supportChatSendFailureKeepsQuestion() {
        ChatHrsVloActivity chat = Robolectric.buildActivity(ChatHrsVloActivity.class).setup().get();
        assertTrue(idleUntil(() -> ((RecyclerView) chat.findViewById(R.id.rv_help_list)).getAdapter() != null, 10000));
        // The server is stopped only after the list has loaded, so only the send fails.
        server.stop();
        EditText input = chat.findViewById(R.id.edt_help_text);
        input.setText("Anyone there?");
        chat.findViewById(R.id.ibSendHelp).performClick();
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The toast is expected to carry the failure's message, which names the server host
        // localhost.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("localhost"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Anyone there?", input.getText().toString());
    }

    private static VideoView videoOf(LinearLayoutManager rows, int position) {
        return rows.findViewByPosition(position).findViewById(R.id.vv_card_video);
    }

    /** One card per profile, the first plays; scrolling most of the next into view plays it and stops the first; back releases it. */
    @Test
    public void videoListPlaysTheCardMostInView() {
        PlayHrsVloVideoList screen = openFromHome(R.id.rl_cute_videos, PlayHrsVloVideoList.class);
        RecyclerView list = screen.recyclerView;
        // Waits for a layout manager and a laid-out first card, because the cards come from the
        // server.
        assertTrue(idleUntil(() -> list.getLayoutManager() != null && ((LinearLayoutManager) list.getLayoutManager()).findViewByPosition(0) != null, 10000));
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(4, list.getAdapter().getItemCount());
        View first = rows.findViewByPosition(0);
        // Each card is exactly as tall as the list, so one card fills the view.
        assertEquals(list.getHeight(), first.getHeight());
        assertEquals("Anna", ((TextView) first.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("22", ((TextView) first.findViewById(R.id.tv_card_age)).getText().toString());
        // The first card starts playing its video, whose URI is the preferences data URL followed
        // by the profile's file name.
        ShadowVideoView firstVideo = shadowOf(videoOf(rows, 0));
        assertEquals(ShadowVideoView.START, firstVideo.getCurrentVideoState());
        assertEquals(AppPreferences.getDataUrl() + "anna.mp4", firstVideo.getVideoURIString());

        // Scrolls by 60% of the list height (for example 480 px on an 800 px list), so more of the
        // second card than of the first is in view.
        list.scrollBy(0, list.getHeight() * 6 / 10);
        // Idling the main looper runs the scroll callbacks before any video state is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowVideoView second = shadowOf(videoOf(rows, 1));
        assertEquals(ShadowVideoView.START, second.getCurrentVideoState());
        assertEquals(AppPreferences.getDataUrl() + "mia.mp4", second.getVideoURIString());
        assertEquals(ShadowVideoView.STOP, firstVideo.getCurrentVideoState());

        // Back finishes the screen and stops the video that is playing.
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowVideoView.STOP, second.getCurrentVideoState());
    }

    /** With the server gone the list stays empty and the progress dialog is closed. */
    @Test
    public void videoListFailureLeavesListEmpty() {
        // The server is stopped before the screen is built, so its first request fails.
        server.stop();
        PlayHrsVloVideoList screen = Robolectric.buildActivity(PlayHrsVloVideoList.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits until the progress dialog closes; the list never gets an adapter.
        assertTrue(idleUntil(() -> !progress.isShowing(), 10000));
        assertNull(screen.recyclerView.getAdapter());
    }

    /** The FAQ page opens in the web view under the "FAQ" title and back closes it; the demo screen shows its layout. */
    @Test
    public void faqAndDemoScreens() {
        FAQHrsVloActivity faq = openFromHome(R.id.faq, FAQHrsVloActivity.class);
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.txtPageTitle)).getText().toString());
        // Checks the URL last loaded into the screen's web view.
        assertEquals("https://www.tutorialspoint.com/android/android_webview_layout.htm", shadowOf((android.webkit.WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
        faq.findViewById(R.id.imgBack).performClick();
        assertTrue(faq.isFinishing());

        DemoHrsVloActivity demo = Robolectric.buildActivity(DemoHrsVloActivity.class).setup().get();
        // The content's first child is the demo layout, and that layout's first child is a
        // TextView reading "Demo".
        View content = ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Demo", ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
    }

    /** A startScroll and a fling run over time to their final positions. */
    @Test
    public void flingScrollerReachesFinalPositions() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        // Starts a scroll from (10, 20) by (100, -50), so it ends at (110, -30); after 100 ms x
        // lies strictly between the two ends.
        scroller.startScroll(10, 20, 100, -50);
        idle(100);
        assertTrue(scroller.computeScrollOffset());
        assertTrue(scroller.getCurrX() > 10 && scroller.getCurrX() < 110);
        // By 300 ms in total the scroll has reached its end, yet this call still returns true; the
        // call after it returns false.
        idle(200);
        assertTrue(scroller.computeScrollOffset());
        assertEquals(110, scroller.getCurrX());
        assertEquals(-30, scroller.getCurrY());
        assertFalse(scroller.computeScrollOffset());

        // Flings downward at 2000 px/s with y bounded to 0..100000; the final y is known as soon
        // as the fling starts.
        scroller.fling(0, 0, 0, 2000, 0, 0, 0, 100000);
        int end = scroller.getFinalY();
        assertTrue(end > 0);
        // Halfway through the duration y is already past half of the end position, because the
        // fling slows over time.
        idle(scroller.getDuration() / 2);
        scroller.computeScrollOffset();
        assertTrue(scroller.getCurrY() > end / 2 && scroller.getCurrY() < end);
        idle(scroller.getDuration());
        scroller.computeScrollOffset();
        assertEquals(end, scroller.getCurrY());
        assertTrue(scroller.isFinished());
    }

    /** A fling ends at its bounds; a second fling the same way while one runs goes further than a fresh one. */
    @Test
    public void flingScrollerClampsAndCarriesVelocity() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        // Flings from x 500 at -3000 px/s with minX 200, so the final x is clamped to 200 and
        // reached once the duration has passed.
        scroller.fling(500, 0, -3000, 0, 200, 1000, 0, 0);
        assertEquals(200, scroller.getFinalX());
        idle(scroller.getDuration());
        scroller.computeScrollOffset();
        assertEquals(200, scroller.getCurrX());

        // Both flings start at 0 with the same velocity, so a larger final x for the second one
        // can only come from the velocity of the fling already running 50 ms in.
        scroller.fling(0, 0, 1000, 0, 0, 100000, 0, 0);
        int fresh = scroller.getFinalX();
        idle(50);
        scroller.computeScrollOffset();
        scroller.fling(0, 0, 1000, 0, 0, 100000, 0, 0);
        assertTrue(scroller.getFinalX() > fresh);
    }

    /** Draws the strip on a 100 x 40 canvas, returning each image's left edge and height. */
    private static List<String> draw(ScrollingImageView strip) {
        List<String> drawn = new ArrayList<>();
        // Overrides drawBitmap on a 100 x 40 canvas to record each call's left edge, cut to an
        // int, and the bitmap height instead of drawing; onDraw is called directly, so no layout
        // is needed.
        strip.onDraw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add((int) left + ":" + bitmap.getHeight());
            }
        });
        return drawn;
    }

    /** An image array with repeat counts measures to its tallest image and scrolls by its speed per frame. */
    @Test
    public void scrollingImageViewRepeatsMeasuresAndScrolls() {
        ScrollingImageView strip = new ScrollingImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.parallax_source, "@array/parallax_frames")
                .addAttribute(R.attr.parallax_repeatCounts, "@array/parallax_repeat_counts")
                .addAttribute(R.attr.parallax_speed, "10px").build());
        strip.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, strip.getMeasuredWidth());
        // With an unspecified height, the strip measures to its tallest image, 32.
        assertEquals(32, strip.getMeasuredHeight());
        // Three 16-wide dots, then two 30-wide stars.
        assertEquals(Arrays.asList("0:16", "16:16", "32:16", "48:32", "78:32"), draw(strip));
        // The second draw moves everything left by the speed of 10, so the strip starts at -10;
        // after the stars end at 98, the cycle starts over with a dot at 98.
        assertEquals(Arrays.asList("-10:16", "6:16", "22:16", "38:32", "68:32", "98:16"), draw(strip));

        // Without repeat counts each of the two images is drawn in turn.
        ScrollingImageView plain = new ScrollingImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.parallax_source, "@array/parallax_frames").build());
        // The images alternate: a dot at 0, a star at 16, and then 46, 62 and 92; this strip is
        // drawn without being measured first.
        assertEquals(Arrays.asList("0:16", "16:32", "46:16", "62:32", "92:16"), draw(plain));
    }

    /** One image: a stopped strip stays put; a negative speed mirrors the strip from the right edge. */
    @Test
    public void scrollingImageViewSingleImageStoppedAndMirrored() {
        ScrollingImageView stopped = new ScrollingImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.parallax_source, "@android:drawable/presence_online")
                .addAttribute(R.attr.parallax_state, "stopped").build());
        stopped.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(16, stopped.getMeasuredHeight());
        // Two draws of the stopped strip record identical positions.
        assertEquals(draw(stopped), draw(stopped));

        ScrollingImageView mirrored = new ScrollingImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.parallax_source, "@android:drawable/presence_online")
                .addAttribute(R.attr.parallax_speed, "-4px").build());
        // A speed of -4 places images leftward from the right edge: 100 - 16 = 84, then each 16
        // less down to -12, the first image that starts before 0.
        assertEquals(Arrays.asList("84:16", "68:16", "52:16", "36:16", "20:16", "4:16", "-12:16"), draw(mirrored));
        // The next draw moves the strip right by 4, so it starts at 88.
        assertEquals("88:16", draw(mirrored).get(0));
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** The network provider's last fix is read, the GPS one only when the network has none; nothing enabled gives nothing. */
    @Test
    public void locationServiceReadsLastKnownFix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.shadows.ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only GPS has a fix, so the service falls back to it for its availability and
        // coordinates.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 41.4, 2.2));
        LocationService service = new LocationService(activity);
        assertTrue(service.isLocationAvailable());
        assertEquals(41.4, service.getLatitude(), 1e-9);
        assertEquals(2.2, service.getLongitude(), 1e-9);

        // Once the network provider has a fix it wins over GPS, and getLocation returns it even
        // though the fix was set after the service was built.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 48.1, 11.6));
        assertEquals(48.1, service.getLocation().getLatitude(), 1e-9);
        // stopListening leaves no location update listeners registered.
        service.stopListening();
        assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());

        // With both providers disabled, a new service reports no location: getLocation is null and
        // latitude is 0.0.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationService none = new LocationService(activity);
        assertFalse(none.isLocationAvailable());
        assertNull(none.getLocation());
        assertEquals(0.0, none.getLatitude(), 0);
    }

    /** FormatTimestamp formats epoch milliseconds, falls back to yyyy-MM-dd on a bad pattern and throws on a bad number. */
    @Test
    public void formatTimestampAsCommented() {
        TimeZone zone = TimeZone.getDefault();
        // UTC is set as the default so epoch milliseconds format to fixed dates; the previous zone
        // is restored in finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86400000 ms is exactly one day, so the date is 1970-01-02.
            assertEquals("1970-01-02", CommonUtils.formatTimestamp("86400000", "yyyy-MM-dd"));
            // 91800000 = 86400000 + 5400000, one day plus 1 h 30 min, which gives 02/01/1970
            // 01:30.
            assertEquals("02/01/1970 01:30", CommonUtils.formatTimestamp("91800000", "dd/MM/yyyy HH:mm"));
            // "qq" is rejected as a pattern, so the result uses the yyyy-MM-dd fallback.
            assertEquals("1970-01-02", CommonUtils.formatTimestamp("86400000", "qq"));
            // The timestamp is parsed as a number, so text that is not one throws
            // NumberFormatException.
            assertThrows(NumberFormatException.class, () -> CommonUtils.formatTimestamp("tomorrow", "yyyy"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static RankedEntry entry(String name, int rank) {
        RankedEntry entry = new RankedEntry();
        entry.setName(name);
        entry.setRank(rank);
        return entry;
    }

    /** The rank comparator sorts lowest rank first and keeps equal ranks in their order. */
    @Test
    public void rankComparatorSortsLowestFirst() {
        // Ranks 7, 3, 5 and 3 sort to b(3), d(3), c(5), a(7); b stays ahead of d because List.sort
        // is stable for equal ranks.
        List<RankedEntry> entries = new ArrayList<>(Arrays.asList(entry("a", 7), entry("b", 3), entry("c", 5), entry("d", 3)));
        entries.sort(RankedEntry.RANK_COMPARATOR);
        StringBuilder order = new StringBuilder();
        for (RankedEntry e : entries) {
            order.append(e.getName());
        }
        assertEquals("bdca", order.toString());
    }
}
