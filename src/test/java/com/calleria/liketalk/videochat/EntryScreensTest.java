/*
 * Checks the entry screens under Robolectric: exit dialogs, routing from the main screen, the
 * camera and microphone permission screens, registration and age entry. Each test starts a fresh
 * StubServer and opens screens directly with open(). next() then reads the intent a screen
 * started, and passAdStep moves past the ad step that some clicks go through. A permission request
 * is simulated in two steps: requested() checks what a screen asked for and removes the system's
 * request intent from the started queue, and answer() optionally grants the permissions and passes
 * the result to the screen. Stored values are read through two AppPreferences classes, one in
 * CommonClass and one in prefs.
 */
package com.calleria.liketalk.videochat;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.calleria.liketalk.videochat.AppTestSupport.assertStarted;
import static com.calleria.liketalk.videochat.AppTestSupport.click;
import static com.calleria.liketalk.videochat.AppTestSupport.grant;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.next;
import static com.calleria.liketalk.videochat.AppTestSupport.open;
import static com.calleria.liketalk.videochat.AppTestSupport.passAdStep;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calleria.liketalk.videochat.Activity.CameraPermissionActivity;
import com.calleria.liketalk.videochat.Activity.FirstStartActivity;
import com.calleria.liketalk.videochat.Activity.HomeHrsVloScreen;
import com.calleria.liketalk.videochat.Activity.LoginHrsVloScreen;
import com.calleria.liketalk.videochat.Activity.MainActivity;
import com.calleria.liketalk.videochat.Activity.MicrophoneActivity;
import com.calleria.liketalk.videochat.Activity.UserAgeActivity;
import com.calleria.liketalk.videochat.Activity.UserRegistrationActivity;
import com.calleria.liketalk.videochat.Activity.VideoRoomActivity;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The entry screens after the splash (first start, main, permission screens, registration, age). */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The request code of the screen's permission request, after asserting what was asked (the request dialog is taken off the started list). */
    private static int requested(Activity activity, String... asked) {
        // Reads the last request Robolectric recorded; asking for a different set of permissions,
        // or the same set in a different order, fails assertArrayEquals.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        // The request is also queued as a started activity with this action; consuming it here
        // means the caller's next next() returns the screen's own navigation.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        return request.requestCode;
    }

    /** The system's answer to the screen's permission request. */
    private static void answer(Activity activity, boolean granted, String... asked) {
        // Grants are applied before the callback, so a screen that rechecks its permissions inside
        // the callback sees them granted.
        int code = requested(activity, asked);
        if (granted) grant(asked);
        int[] results = new int[asked.length];
        // Every result is 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED); for example, denying
        // two permissions passes {-1, -1}.
        java.util.Arrays.fill(results, granted ? 0 : -1);
        activity.onRequestPermissionsResult(code, asked, results);
    }

    @Test
    public void backShowsExitDialogs() {
        FirstStartActivity first = open(FirstStartActivity.class);
        first.onBackPressed();
        // The dialog is read from the screen's public exitDialog field and must also be the latest
        // dialog shown.
        Dialog exit = first.exitDialog;
        assertSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(exit.isShowing());
        // No closes the dialog and, after the ad step, leaves the screen running.
        exit.findViewById(R.id.btnNo).performClick();
        passAdStep(first);
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());

        first.onBackPressed();
        // Yes swaps the first dialog for secondExitDialog, and its ok button finishes the screen.
        first.exitDialog.findViewById(R.id.btnYes).performClick();
        assertFalse(first.exitDialog.isShowing());
        assertTrue(first.secondExitDialog.isShowing());
        first.secondExitDialog.findViewById(R.id.btnok).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void mainRoutesFreeAndLockCalls() {
        MainActivity main = open(MainActivity.class);
        // A free call passes through an ad step and then opens registration.
        main.findViewById(R.id.btnfree_call).performClick();
        passAdStep(main);
        assertStarted(UserRegistrationActivity.class, next(main));

        View lock = main.findViewById(R.id.btnlock_call);
        // With storage granted but the camera missing, a lock call goes to the camera screen and
        // records "Lock" as the call type.
        grant(WRITE_EXTERNAL_STORAGE); // one of a pair missing is enough for its screen
        lock.performClick();
        assertStarted(CameraPermissionActivity.class, next(main));
        assertEquals("Lock", AppPreferences.getCallType());
        // The call type is cleared here so the next assertion shows the click sets it again.
        AppPreferences.setCallType("");
        // Camera and storage are now held but the microphone is not, so the lock call goes to the
        // microphone screen.
        grant(CAMERA, READ_PHONE_STATE);
        lock.performClick();
        assertStarted(MicrophoneActivity.class, next(main));
        assertEquals("Lock", AppPreferences.getCallType());
        grant(RECORD_AUDIO, READ_PHONE_STATE);
        // Idles for the number of seconds parsed from SplashHrsVloScreen.startFlag; with every
        // permission held, the lock call then passes an ad step and goes to login.
        idle(1000 * Long.parseLong(com.calleria.liketalk.videochat.Activity.SplashHrsVloScreen.startFlag));
        lock.performClick();
        passAdStep(main);
        assertStarted(LoginHrsVloScreen.class, next(main));
        // Once a user id is stored, a lock call opens Home directly, with no ad step.
        AppPreferences.setUserId("7");
        lock.performClick();
        assertStarted(HomeHrsVloScreen.class, next(main));
    }

    @Test
    public void policyLinkOpensPolicyUrl() {
        MainActivity main = open(MainActivity.class);
        TextView warning = main.findViewById(R.id.txtsets);
        Spanned text = (Spanned) warning.getText();
        // The warning text carries exactly one clickable span, and it covers the words "Privacy
        // Policies".
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Privacy Policies", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(warning);
        Intent browse = next(main);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The link opens an ACTION_VIEW intent for the /policy path on the test server's port.
        assertEquals("http://localhost:" + AppTestSupport.PORT + "/policy", browse.getDataString());
    }

    @Test
    public void permissionScreensAskThenRouteLockCall() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btnlock_call).performClick();
        CameraPermissionActivity camera = AppTestSupport.follow(main, CameraPermissionActivity.class);
        // Granting both camera permissions finishes the camera screen and opens the microphone
        // screen; granting its pair finishes it and opens login.
        camera.findViewById(R.id.img_continue).performClick();
        answer(camera, true, CAMERA, WRITE_EXTERNAL_STORAGE);
        assertTrue(camera.isFinishing());
        MicrophoneActivity mic = AppTestSupport.follow(camera, MicrophoneActivity.class);
        mic.findViewById(R.id.img_continue).performClick();
        answer(mic, true, RECORD_AUDIO, READ_PHONE_STATE);
        assertTrue(mic.isFinishing());
        assertStarted(LoginHrsVloScreen.class, next(mic));
    }

    @Test
    public void registrationStoresNameAndGender() {
        UserRegistrationActivity reg = open(UserRegistrationActivity.class);
        View male = reg.findViewById(R.id.view_male), female = reg.findViewById(R.id.view_female);
        ImageView maleIcon = reg.findViewById(R.id.but_male);
        // Male is the default choice: its view is at full alpha and female is at 0.3.
        assertEquals(1f, male.getAlpha(), 0);
        assertEquals(0.3f, female.getAlpha(), 0);
        // Next with an empty name, after the ad step, shows a toast and starts nothing.
        click(reg, "Next");
        passAdStep(reg);
        assertEquals("Please enter Name.", ShadowToast.getTextOfLatestToast());
        assertNull(next(reg));

        // Choosing female swaps the two alphas and gives the male icon its grey drawable.
        female.performClick();
        assertEquals(0.3f, male.getAlpha(), 0);
        assertEquals(1f, female.getAlpha(), 0);
        assertEquals(R.drawable.btn_signup_genser_vrshoj_grey, shadowOf(maleIcon.getDrawable()).getCreatedFromResId());
        ((EditText) reg.findViewById(R.id.et_nickname)).setText("Anna");
        click(reg, "Next");
        // Name and gender are stored through prefs.AppPreferences, with the gender as lower-case
        // "female".
        assertEquals("Anna", com.calleria.liketalk.videochat.prefs.AppPreferences.getUserName());
        assertEquals("female", com.calleria.liketalk.videochat.prefs.AppPreferences.getGender());
        assertStarted(UserAgeActivity.class, next(reg));
    }

    @Test
    public void ageStoredFromEighteenAndShownAgain() {
        grant(CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_PHONE_STATE);
        UserAgeActivity age = open(UserAgeActivity.class);
        NumberPicker picker = age.findViewById(R.id.number_picker);
        // The picker starts at 18.
        assertEquals(18, picker.getValue());
        // 17 is refused with a toast, nothing starts, and the stored age stays "".
        picker.setValue(17);
        age.findViewById(R.id.btnids).performClick();
        passAdStep(age);
        assertEquals("Please Select age more then 18 above", ShadowToast.getTextOfLatestToast());
        assertNull(next(age));
        assertEquals("", com.calleria.liketalk.videochat.prefs.AppPreferences.getAge());

        // 25 is stored as the string "25", the video room opens, and a reopened age screen
        // restores 25.
        picker.setValue(25);
        age.findViewById(R.id.btnids).performClick();
        assertEquals("25", com.calleria.liketalk.videochat.prefs.AppPreferences.getAge());
        assertStarted(VideoRoomActivity.class, next(age));
        NumberPicker again = open(UserAgeActivity.class).findViewById(R.id.number_picker);
        assertEquals(25, again.getValue());
    }

    @Test
    public void freeCallFromAgeGoesThroughPermissionScreensToVideoRoom() {
        grant(WRITE_EXTERNAL_STORAGE); // one of a pair missing is enough for its screen and its request
        UserAgeActivity age = open(UserAgeActivity.class);
        age.findViewById(R.id.btnids).performClick();
        // Confirming the age records "Free" as the call type before any permission screen opens.
        assertEquals("Free", AppPreferences.getCallType());
        CameraPermissionActivity camera = AppTestSupport.follow(age, CameraPermissionActivity.class);
        camera.findViewById(R.id.img_continue).performClick();
        answer(camera, true, CAMERA, WRITE_EXTERNAL_STORAGE);
        // Back on the age screen with the camera granted, the microphone screen comes next.
        grant(READ_PHONE_STATE);
        age.findViewById(R.id.btnids).performClick();
        assertStarted(MicrophoneActivity.class, next(age));
        // follow reads the intent the camera screen started after its grant, not the one the age
        // screen started just before.
        MicrophoneActivity mic = AppTestSupport.follow(camera, MicrophoneActivity.class);
        mic.findViewById(R.id.img_continue).performClick();
        answer(mic, true, RECORD_AUDIO, READ_PHONE_STATE);
        assertStarted(VideoRoomActivity.class, next(mic));
        // Once granted, continue moves on without asking again.
        MicrophoneActivity mic2 = open(MicrophoneActivity.class);
        mic2.findViewById(R.id.img_continue).performClick();
        // With both microphone permissions held, no request is recorded at all.
        assertNull(shadowOf(mic2).getLastRequestedPermission());
        assertStarted(VideoRoomActivity.class, next(mic2));
    }

    @Test
    public void deniedPermissionsKeepTheScreen() {
        CameraPermissionActivity camera = open(CameraPermissionActivity.class);
        camera.findViewById(R.id.img_continue).performClick();
        // Denied results show "Permission Denied!" and keep the screen, with nothing started.
        answer(camera, false, CAMERA, WRITE_EXTERNAL_STORAGE);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
        assertNull(next(camera));
        MicrophoneActivity mic = open(MicrophoneActivity.class);
        mic.findViewById(R.id.img_continue).performClick();
        // Toasts are reset so the next assertion can only see a toast raised by the empty-result
        // callback.
        ShadowToast.reset();
        // A cancelled request delivers no results.
        mic.onRequestPermissionsResult(requested(mic, RECORD_AUDIO, READ_PHONE_STATE), new String[0], new int[0]);
        // Empty permission and result arrays are handled like a denial.
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertFalse(mic.isFinishing());
        assertNull(next(mic));
    }

    @Test
    public void registrationReopensWithStoredNameAndGender() {
        // A stored name and gender are restored when registration opens: the name fills the field
        // and female is shown at full alpha.
        com.calleria.liketalk.videochat.prefs.AppPreferences.setUserName("Bob");
        com.calleria.liketalk.videochat.prefs.AppPreferences.setGender("female");
        UserRegistrationActivity reg = open(UserRegistrationActivity.class);
        assertEquals("Bob", ((EditText) reg.findViewById(R.id.et_nickname)).getText().toString());
        assertEquals(1f, reg.findViewById(R.id.view_female).getAlpha(), 0);
        assertEquals(0.3f, reg.findViewById(R.id.view_male).getAlpha(), 0);
        // Next keeps the restored choice.
        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
        click(reg, "Next");
        assertEquals("female", com.calleria.liketalk.videochat.prefs.AppPreferences.getGender());
        assertStarted(UserAgeActivity.class, next(reg));
    }

    @Test
    public void offlineOrNoBrowserStaysWithMessage() {
        MainActivity main = open(MainActivity.class);
        // checkActivities(true) makes starting an activity fail when no activity resolves the
        // intent, so the link's browser intent finds no handler and the screen falls back to its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The span search range 0..200 covers the whole warning text; the first span found is the
        // policy link.
        TextView warning = main.findViewById(R.id.txtsets);
        ((Spanned) warning.getText()).getSpans(0, 200, ClickableSpan.class)[0].onClick(warning);
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());

        com.calleria.liketalk.videochat.prefs.AppPreferences.setShowAd("false");
        UserRegistrationActivity reg = open(UserRegistrationActivity.class);
        ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info for both mobile and wifi makes the app see no connection, so Next
        // stores no name, starts nothing and shows the no-internet dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        ((EditText) reg.findViewById(R.id.et_nickname)).setText("Anna");
        click(reg, "Next");
        assertEquals("", com.calleria.liketalk.videochat.prefs.AppPreferences.getUserName());
        assertNull(next(reg));
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals("No internet connection", ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
    }
}
