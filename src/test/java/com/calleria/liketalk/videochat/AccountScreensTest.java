/*
 * Drives the real activities under Robolectric against a StubServer started for each test. Each
 * test builds a screen, clicks its views and answers the intents it starts (Google sign-in,
 * gallery pick, date picker). It then checks started intents, toasts, dialogs, AppPreferences, and
 * what the server stored, fetched back over plain HTTP. The helpers follow one order: setUp starts
 * the app and server and prepares the device, registeredUser seeds the server, login or home
 * builds screens, and settled waits for Home's asynchronous user data. Delays the app schedules
 * are passed with AppTestSupport's idle helpers.
 */
package com.calleria.liketalk.videochat;

import static com.calleria.liketalk.videochat.AppTestSupport.HOME_PERMISSIONS;
import static com.calleria.liketalk.videochat.AppTestSupport.addFrontCamera;
import static com.calleria.liketalk.videochat.AppTestSupport.assertStarted;
import static com.calleria.liketalk.videochat.AppTestSupport.grant;
import static com.calleria.liketalk.videochat.AppTestSupport.idle;
import static com.calleria.liketalk.videochat.AppTestSupport.next;
import static com.calleria.liketalk.videochat.AppTestSupport.registerUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calleria.liketalk.videochat.Activity.*;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;

import stubserver.StubServer;

/** Login, sign-up, home and profile screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Its id and display name are what the sign-up screen must receive as g_code and name, with
     * f_code left empty.
     */
    private static final GoogleSignInAccount ANN = new GoogleSignInAccount("g42", "Ann", "ann@example.com", null);
    /**
     * Replaced in serverOutageKeepsTheUserOnTheLoginScreen, so tearDown stops whichever server is
     * running.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        CommonUtils.showStatus = "show"; // as in a freshly started process
        // The device's part: the app's signing certificate, storage permissions and a front camera.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        addFrontCamera();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null form makes a GET; setDoOutput switches the connection to POST. The body is read as
     * ISO-8859-1 so that each byte maps to one char, which lets an image compare byte for byte
     * with the string pickPhoto returns.
     */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppPreferences.getUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** A user who signed up earlier (quick login codes), as the server knows him. */
    private static void registeredUser() throws Exception {
        // Empty g and f codes are what quick login sends (the first test sees g_code "" handed to
        // sign-up), so the quick login button finds this user. The returned "1" is the user id
        // later checked in AppPreferences.
        assertEquals("1", registerUser("", "", "Bob", "2000-1-1", "male"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static LoginHrsVloScreen login() {
        // setup runs create, start and resume, so the screen's views exist when a test clicks
        // them.
        return Robolectric.buildActivity(LoginHrsVloScreen.class).setup().get();
    }

    /** Quick login as the registered user, then Home as the login opens it, once its user data has arrived. */
    private HomeHrsVloScreen home() throws Exception {
        // The server must know the user, and the permissions must be granted, before Home is
        // created; otherwise Home asks for permissions instead, as
        // homeAsksForItsPermissionsAndClosesWhenOneIsRefused shows.
        registeredUser();
        grant(HOME_PERMISSIONS);
        LoginHrsVloScreen login = login();
        login.findViewById(R.id.ivQuickLoi).performClick();
        return settled(AppTestSupport.follow(login, HomeHrsVloScreen.class));
    }

    /** Waits for the user data; the purchase offer Home opens is closed by the user. */
    private static HomeHrsVloScreen settled(HomeHrsVloScreen home) {
        // filterDialog is checked as the sign that user data has arrived; the wait gives up after
        // 10000 ms.
        AppTestSupport.idleUntil(() -> home.filterDialog != null, 10000);
        // Clearing the started list keeps the purchase offer out of later next() calls.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Taps the Google button; the device's account picker answers with the account (null: cancelled). */
    private static void googleSignIn(Activity login, GoogleSignInAccount account) {
        login.findViewById(R.id.btnGoogle).performClick();
        // The sign-in request must use GoogleSignIn.ACTION_SIGN_IN.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        // Cleared so that later checks see only what the login does with the answer.
        shadowOf(login).clearNextStartedActivities();
        // A cancel answers RESULT_CANCELED with no data; a pick answers RESULT_OK with the account
        // under EXTRA_ACCOUNT.
        shadowOf(login).receiveResult(signIn.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    }

    /** The gallery's part: answers the pick with a content URI whose DATA column names a real image file. */
    private static String pickPhoto(Activity screen) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/girl1.png")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        Uri uri = Uri.parse("content://gallery.test/images/7");
        // The cursor answers every column name with index 0 and every getString with the file
        // path, so whichever column the screen reads yields the path.
        shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int i) { return photo.getPath(); }
            public void close() { }
        });
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick must target the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData()); // the user's own photos
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Returned as ISO-8859-1 so it compares byte for byte with the body http() fetches.
        return new String(Files.readAllBytes(photo.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(2000, 2, 5) is 5 March, shown as
        // "2000-3-5".
        picker.updateDate(year, month, day);
        // The positive button fires the screen's date listener; idle(0) then runs the work it
        // posted.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) { // 1.2 s: also covers the app's 500 ms switch delay
            // computeScroll advances the drawer's settle animation by the time idle moved the
            // clock.
            drawer.computeScroll();
            idle(20);
        }
    }

    private static void assertIcon(Activity a, int viewId, int drawableId) {
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the same icon.
        assertEquals(a.getDrawable(drawableId).getConstantState(), ((ImageView) a.findViewById(viewId)).getDrawable().getConstantState());
    }

    private static void swipe(View v, float fromX, float toX) {
        for (int i = 0; i < 3; i++) {
            // Sends DOWN, MOVE and UP at 0, 40 and 80 ms; from 50 to 400 the x values are 50, 225
            // and 400, all at y 400.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 40, new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[i], fromX + (toX - fromX) * i / 2, 400, 0));
        }
    }

    @Test
    public void quickLoginGoesToSignUpForUnknownUserAndHomeForKnownOne() throws Exception {
        LoginHrsVloScreen login = login();
        // At this point the server knows no user.
        login.findViewById(R.id.ivQuickLoi).performClick();
        Intent signUp = AppTestSupport.waitForStartedActivity(login, 10000);
        assertStarted(RegisterHrsVloScreen.class, signUp);
        assertEquals("", signUp.getStringExtra("g_code"));
        // The login stays open, so the user can come back to it from sign-up.
        assertFalse(login.isFinishing());

        registeredUser();
        // Once the server knows the user, the same button opens Home, and the login finishes.
        login.findViewById(R.id.ivQuickLoi).performClick();
        assertStarted(HomeHrsVloScreen.class, AppTestSupport.waitForStartedActivity(login, 10000));
        assertTrue(login.isFinishing());
        assertEquals("1|Bob|male", AppPreferences.getUserId() + "|" + AppPreferences.getUserName() + "|" + AppPreferences.getGender());
    }

    @Test
    public void googleSignInLogsInWithTheAccountHandedBack() {
        LoginHrsVloScreen login = login();
        googleSignIn(login, ANN);
        Intent signUp = AppTestSupport.waitForStartedActivity(login, 10000);
        assertStarted(RegisterHrsVloScreen.class, signUp);
        // The f_code extra is empty because only the Google id was handed back.
        assertEquals("g42||Ann", signUp.getStringExtra("g_code") + "|" + signUp.getStringExtra("f_code") + "|" + signUp.getStringExtra("name"));

        googleSignIn(login, null);
        // After a cancel nothing starts within 1500 ms, and no progress dialog stays up.
        assertNull(AppTestSupport.waitForStartedActivity(login, 1500));
        assertNull(CommonUtils.progressDialog); // none left up
    }

    @Test
    public void signUpStoresUserWithPhotoAndOpensHome() throws Exception {
        LoginHrsVloScreen login = login();
        googleSignIn(login, ANN);
        RegisterHrsVloScreen reg = AppTestSupport.follow(login, RegisterHrsVloScreen.class);
        EditText name = reg.findViewById(R.id.et_nickname);
        assertEquals("Ann", name.getText().toString());
        name.setText("");
        // The screen checks name first, then gender; each missing field stops at its own toast.
        reg.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
        name.setText("Annie");
        reg.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please select gender.", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.view_female).performClick();
        // Choosing female dims the male choice to 0.3.
        assertEquals(0.3f, reg.findViewById(R.id.view_male).getAlpha(), 0f);
        reg.findViewById(R.id.btn_confirm).performClick(); // no birthday picked: the server refuses, nothing is stored
        assertTrue(AppTestSupport.idleUntil(() -> "Please pick your birth date".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(next(reg));
        assertEquals("", AppPreferences.getUserId());
        reg.findViewById(R.id.layout_birthday).performClick();
        pickDate(2000, 2, 5);
        assertEquals("2000-3-5", text(reg.getWindow().getDecorView(), R.id.tv_birthday));
        reg.findViewById(R.id.imgProfile).performClick();
        String photo = pickPhoto(reg);
        // With a birthday and a photo the server accepts the sign-up, and Home opens.
        reg.findViewById(R.id.btn_confirm).performClick();
        assertStarted(HomeHrsVloScreen.class, AppTestSupport.waitForStartedActivity(reg, 10000));
        assertTrue(reg.isFinishing());
        assertEquals("1|Annie|female", AppPreferences.getUserId() + "|" + AppPreferences.getUserName() + "|" + AppPreferences.getGender());
        // The stored image URL serves exactly the picked file's bytes.
        assertEquals(photo, http(AppPreferences.getProfileImage(), null));
        // The expected age and bod come from the picked date: bod is that day at 12:00 UTC in
        // epoch milliseconds, wrapped as "/Date(...)/".
        String age = String.valueOf(Period.between(LocalDate.of(2000, 3, 5), LocalDate.now(ZoneOffset.UTC)).getYears());
        String bod = "/Date(" + LocalDate.of(2000, 3, 5).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli() + ")/";
        assertEquals(bod + "|" + age, AppPreferences.getBirthDate() + "|" + AppPreferences.getAge());
        // The login endpoint with Ann's codes returns the record the server stored.
        String stored = http("User/Authentication", "g_code=g42&f_code=");
        assertTrue(stored, stored.contains("\"name\":\"Annie\"") && stored.contains("\"gender\":\"female\"")
                && stored.contains("\"age\":\"" + age + "\"") && stored.contains("\"bod\":\"" + bod + "\""));
    }

    @Test
    public void homeShowsBalanceAndFilterDialogGatesGenderOnBalance() throws Exception {
        HomeHrsVloScreen home = home();
        View root = home.getWindow().getDecorView();
        // A fresh user's balance of 0 shows on the card.
        assertEquals("0", text(root, R.id.card_name));
        Dialog filter = home.filterDialog;
        assertTrue(filter.isShowing());
        // Picking female with no coins opens the purchase dialog instead of changing the gender.
        filter.findViewById(R.id.btn_gender_female).performClick();
        home.purchaseDialog.findViewById(R.id.btnBuy).performClick();
        assertStarted(CoinHrsVloActivity.class, next(home));
        assertFalse(home.purchaseDialog.isShowing() || filter.isShowing());
        // The select gender stays "0" because the female choice was refused.
        assertEquals("0", AppPreferences.getSelectGender());

        // With coins bought, Home opened again takes the choices; the dialog no longer opens by itself.
        http("BuyCoin/PurchaseCoin", "u_id=1&sku=coins_100&token=t1");
        // A new Home reads the balance of 100 left by the purchase.
        HomeHrsVloScreen again = settled(Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get());
        root = again.getWindow().getDecorView();
        assertEquals("100", text(root, R.id.card_name));
        assertFalse(again.filterDialog.isShowing());
        again.findViewById(R.id.text_left).performClick();
        again.filterDialog.findViewById(R.id.btn_gender_female).performClick();
        // With coins, female is taken: select gender "2" and the female call price "30" from the
        // user data.
        assertEquals("Female|2|30", text(root, R.id.but_gender) + "|" + AppPreferences.getSelectGender() + "|" + AppPreferences.getFemaleCall());
        assertFalse(again.filterDialog.isShowing());
        again.filterDialog.findViewById(R.id.btn_gender_male).performClick();
        assertEquals("Male", text(root, R.id.but_gender));
        again.filterDialog.findViewById(R.id.btn_gender_all).performClick();
        assertEquals("Both|0", text(root, R.id.but_gender) + "|" + AppPreferences.getSelectGender());
        // None of the filter choices start an activity once coins exist.
        assertNull(next(again));
    }

    @Test
    public void homeButtonShowsIntroThenStartsVideoChatAndBackStopsIt() throws Exception {
        HomeHrsVloScreen home = home();
        home.filterDialog.dismiss();
        String[] intro = home.getResources().getStringArray(R.array.intro_array);
        // Each intro line stays for 3000 ms, and no call starts while a line is shown.
        home.findViewById(R.id.but_home).performClick();
        for (String line : intro) {
            assertEquals(line, text(home.loadingDialog.getWindow().getDecorView(), R.id.txtIntroText));
            assertNull(next(home));
            idle(3000);
        }
        // After the last line the dialog closes, and the video call screen opens with Screen
        // "HomeScreen".
        assertFalse(home.loadingDialog.isShowing());
        Intent call = next(home);
        assertStarted(FreeVideoCallActivity.class, call);
        assertEquals("HomeScreen", call.getStringExtra("Screen"));

        // The blinking prompt does the same; the dialog's back stops it, and the next run starts over.
        home.findViewById(R.id.txtClickAnywhere).performClick();
        idle(3000);
        // 3000 ms after the prompt's tap, the second line is showing.
        assertEquals(intro[1], text(home.loadingDialog.getWindow().getDecorView(), R.id.txtIntroText));
        home.loadingDialog.findViewById(R.id.imgBack).performClick();
        assertFalse(home.loadingDialog.isShowing());
        // After back, no delayed step starts a call even 20000 ms later.
        idle(20000);
        assertNull(next(home));
        home.findViewById(R.id.but_home).performClick();
        // A new run starts again from the first line.
        assertEquals(intro[0], text(home.loadingDialog.getWindow().getDecorView(), R.id.txtIntroText));
    }

    @Test
    public void drawersOpenWithTheirIconsAndMenuItemsLeadToTheirScreens() throws Exception {
        HomeHrsVloScreen home = home();
        home.filterDialog.dismiss();
        DrawerLayout drawer = home.findViewById(R.id.main_drawer_layout);
        View camera = home.findViewById(R.id.camera_view);
        // Swiping right from x 50 opens the left drawer.
        swipe(camera, 50, 400);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertIcon(home, R.id.but_personal, R.drawable.ic_home_profile__vrshoj_selected);
        assertIcon(home, R.id.but_message, R.drawable.ic_home_chat__vrshoj_unfocus);
        // The message icon moves from the left drawer to the right one.
        home.findViewById(R.id.but_message).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT) && !drawer.isDrawerOpen(Gravity.LEFT));
        assertIcon(home, R.id.but_personal, R.drawable.ic_home_profile__vrshoj_unfocus);
        drawer.closeDrawers();
        settle(drawer);
        // Closing both drawers puts every icon back to its plain state.
        assertIcon(home, R.id.but_personal, R.drawable.ic_home__vrshoj_profile);
        assertIcon(home, R.id.but_home, R.drawable.ic_start_m_vrshoj_atch);
        swipe(camera, 400, 50);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        home.findViewById(R.id.but_personal).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // Each pair is the menu view id and the screen its click must open.
        Object[][] items = {{R.id.tv_name1, EditProfileHrsVloActivity.class}, {R.id.card_left, CoinHrsVloActivity.class},
                {R.id.goddess_price, CoinHrsVloActivity.class}, {R.id.faq, FAQHrsVloActivity.class},
                {R.id.rl_customer_service, ChatHrsVloActivity.class}, {R.id.rl_cute_videos, PlayHrsVloVideoList.class}};
        for (Object[] item : items) {
            home.findViewById((Integer) item[0]).performClick();
            assertStarted((Class<?>) item[1], next(home));
        }
        home.findViewById(R.id.share).performClick();
        Intent share = next(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text contains the package id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));
        home.findViewById(R.id.feedback).performClick();
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(home.getString(R.string.emailid), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        for (int id : new int[]{R.id.termsof, R.id.pp}) {
            home.findViewById(id).performClick();
            assertEquals(Uri.parse(AppPreferences.getPolicy()), next(home).getData());
        }

        // NEGATIVE runs first, and the loop checks the user id "1" before each pass, so cancelling
        // must keep the user logged in; POSITIVE then logs out.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals("1", AppPreferences.getUserId());
            assertNull(next(home));
            home.findViewById(R.id.logout).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(button).performClick();
            idle(0);
            assertFalse(confirm.isShowing());
        }
        assertEquals("", AppPreferences.getUserId());
        assertStarted(LoginHrsVloScreen.class, next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void purchaseScreenOpensOverHomeOnlyWhenSettingsAskAndNothingWasBought() throws Exception {
        registeredUser();
        // Sets the stored user directly, as a finished login would.
        AppPreferences.setUserId("1");
        grant(HOME_PERMISSIONS);
        assertEquals("1", AppPreferences.getPurchase());
        // With the purchase setting "1" and the default demo SKU, Home opens the purchase screen.
        assertStarted(InAppPurchaseHrsVloActivity.class, next(Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get()));

        AppPreferences.setDemoSku("good");
        // With the demo SKU "good", no purchase screen opens.
        assertNull(next(Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get()));
        AppPreferences.setDemoSku("coins_100");
        AppPreferences.setPurchase("0");
        // With the purchase setting "0", no purchase screen opens either.
        assertNull(next(Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get()));
    }

    @Test
    public void editProfileSavesNameAndBirthdayWithAndWithoutPhoto() throws Exception {
        HomeHrsVloScreen home = home();
        home.findViewById(R.id.tv_name1).performClick();
        EditProfileHrsVloActivity edit = AppTestSupport.follow(home, EditProfileHrsVloActivity.class);
        EditText name = edit.findViewById(R.id.et_nickname);
        TextView birth = edit.findViewById(R.id.txtBithDate);
        // The server's birthday shows zero-padded as "2000-01-01", while the picker writes
        // "2001-2-3"; after the save the text comes back as "2001-02-03".
        assertEquals("Bob|2000-01-01", name.getText() + "|" + birth.getText());

        name.setText("Zoe");
        edit.findViewById(R.id.ll_birthday).performClick();
        pickDate(2001, 1, 3);
        assertEquals("2001-2-3", birth.getText().toString());
        edit.findViewById(R.id.txtSave).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> birth.getText().toString().equals("2001-02-03"), 10000));
        assertEquals("Zoe", AppPreferences.getUserName());
        // A save without a photo leaves the profile image empty.
        assertEquals("", AppPreferences.getProfileImage());
        assertTrue(http("User/Authentication", "g_code=&f_code=").contains("\"name\":\"Zoe\""));

        name.setText("Zoey");
        edit.findViewById(R.id.iv_icon1).performClick();
        String photo = pickPhoto(edit);
        edit.findViewById(R.id.txtSave).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !AppPreferences.getProfileImage().isEmpty(), 10000));
        assertEquals("Zoey|2001-02-03", name.getText() + "|" + birth.getText());
        // A save with a photo stores an image URL that serves the picked file's bytes.
        assertEquals(photo, http(AppPreferences.getProfileImage(), null));

        // A server that no longer knows the stored user refuses the photo save: its message shows, the profile stays.
        AppPreferences.setUserId("99");
        name.setText("Zed");
        edit.findViewById(R.id.iv_icon1).performClick();
        pickPhoto(edit);
        edit.findViewById(R.id.txtSave).performClick();
        // The server's refusal text shows as a toast, and the stored name stays "Zoey".
        assertTrue(AppTestSupport.idleUntil(() -> "Bad request: unknown user 99".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("Zoey", AppPreferences.getUserName());
    }

    @Test
    public void loginTermsLinksCoverWholeWordsAndIncompleteGoogleAccountsDoNotLogIn() {
        LoginHrsVloScreen login = login();
        TextView term = login.findViewById(R.id.txtTerm);
        Spanned text = (Spanned) term.getText();
        StringBuilder words = new StringBuilder();
        // The spans come back in text order, and each must open the policy URL.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            words.append(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link))).append('|');
            link.onClick(term);
            assertEquals(Uri.parse(AppPreferences.getPolicy()), next(login).getData());
        }
        assertEquals("Terms of Service|Privacy Policy|", words.toString());

        // The server login needs id, name and e-mail.
        googleSignIn(login, new GoogleSignInAccount("g42", "Ann", "", null));
        // An account with an empty e-mail starts nothing within 1500 ms.
        assertNull(AppTestSupport.waitForStartedActivity(login, 1500));
    }

    @Test
    public void homeAsksForItsPermissionsAndClosesWhenOneIsRefused() throws Exception {
        registeredUser();
        AppPreferences.setUserId("1");
        HomeHrsVloScreen refused = Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get();
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        // Home asks for five permissions at once.
        assertEquals(5, asked.length);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(refused).getAction());
        assertNull(next(refused)); // no purchase offer before the answer
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so only the fifth
        // permission is refused.
        refused.onRequestPermissionsResult(22, asked, new int[]{0, 0, 0, 0, -1});
        idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions"));
        assertTrue(refused.isFinishing());

        // All granted at the prompt, GPS off: Home goes on as when they were granted before (purchase offer) and asks for GPS.
        shadowOf((LocationManager) refused.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeHrsVloScreen granted = Robolectric.buildActivity(HomeHrsVloScreen.class).setup().get();
        shadowOf(granted).clearNextStartedActivities();
        // new int[5] is all zeros, meaning every permission was granted.
        granted.onRequestPermissionsResult(22, asked, new int[5]);
        assertFalse(granted.isFinishing());
        // Home then carries on as if the permissions had been granted before: the purchase offer
        // opens, and with GPS off it asks to open the settings.
        assertStarted(InAppPurchaseHrsVloActivity.class, next(granted));
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(gps).getMessage().toString());
    }

    @Test
    public void serverOutageKeepsTheUserOnTheLoginScreen() throws Exception {
        LoginHrsVloScreen login = login();
        // Server down: the login's progress dialog closes and nothing else happens.
        server.stop();
        login.findViewById(R.id.ivQuickLoi).performClick();
        // The progress dialog is captured right after the click, so the wait does not depend on
        // CommonUtils.progressDialog still pointing to it.
        Dialog progress = CommonUtils.progressDialog;
        assertTrue(AppTestSupport.idleUntil(() -> !progress.isShowing(), 10000));
        assertNull(next(login));
        // Starts a new server so that tearDown has a running server to stop.
        server = AppTestSupport.startServer();
    }
}
