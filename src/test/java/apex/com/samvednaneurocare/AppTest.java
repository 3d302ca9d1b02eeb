/*
 * Robolectric tests that drive the app's screens against the stub server, which @Before starts and
 * points the proxy at. open builds each activity with the same extra. click reports what a click
 * started. idle advances the paused main looper's clock to fire delayed posts. waitFor, from
 * RunApp, waits on real-time work such as the request threads. pickJan7 and fill drive the booking
 * form and date dialogs. failureCode calls WebServiceHelper directly to read the status a failure
 * reports.
 */
package apex.com.samvednaneurocare;

import static apex.com.samvednaneurocare.RunApp.prefs;
import static apex.com.samvednaneurocare.RunApp.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apex.com.samvednaneurocare.WebServices.WebServiceHelper;
import apex.com.samvednaneurocare.activity.*;
import apex.com.samvednaneurocare.localStorage.PreferencesHelper;

import com.sun.net.httpserver.*;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.util.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Runs before each test. It re-points http.proxyPort at the stub server, because
     * serverFailuresReachTheirHandlers moves it to its own server.
     */
    @Before
    public void online() throws Exception {
        RunApp.startServer();
    }

    static <T extends Activity> T open(Class<T> type) {
        // Every screen gets the extra videoObj with "1", so a screen that reads it finds it set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("videoObj", "1");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // What a click started: an activity's class, or action and data.
    static String click(Activity activity, int id) {
        // Returns null when the click started nothing. For an explicit intent it returns the
        // component's class name; otherwise action and data, e.g. "android.intent.action.DIAL
        // tel:+911234567890".
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent() != null
                ? started.getComponent().getClassName() : started.getAction() + " " + started.getData();
    }

    static void idle(long millis) {
        // Moves the looper's clock forward and runs every post that falls due in that span, e.g. a
        // timer posted for 4000 ms fires only once the total reaches 4000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String noInternet() {
        return RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection);
    }

    static String alertMessage() {
        // Throws if no alert has been shown since the last reset.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void fill(Activity home, String phone, String message) {
        ((EditText) home.findViewById(R.id.fname)).setText("Asha");
        ((EditText) home.findViewById(R.id.phone)).setText(phone);
        ((EditText) home.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) home.findViewById(R.id.lmsg)).setText(message);
    }

    /**
     * First checks that the dialog opened on today's date. It then sets 7 January 2026 (months
     * count from 0, so 0 is January), presses OK and idles so posted callbacks run.
     */
    static void pickJan7(DatePickerDialog dialog) {
        Calendar today = Calendar.getInstance();
        DatePicker picker = dialog.getDatePicker();
        assertArrayEquals(new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)},
                new int[]{picker.getYear(), picker.getMonth(), picker.getDayOfMonth()});
        dialog.updateDate(2026, 0, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static int failureCode(String url) throws Exception {
        // Starts at -1, because 0 is itself a failure code the listener can report.
        int[] code = {-1};
        // Passing the application context also replaces the helper's shared context for later
        // calls.
        WebServiceHelper.getInstance(RuntimeEnvironment.getApplication()).getKeyValueToJsonObject(url,
                new HashMap<String, String>(), false, new WebServiceHelper.OnWebServiceListener() {
                    @Override
                    public void successResponse(JSONObject object) {
                    }

                    @Override
                    public void failureResponse(String message, int status) {
                        code[0] = status;
                    }
                });
        // The listener runs from a main-thread post, so waitFor must idle the looper for code to
        // change.
        waitFor(() -> code[0] != -1);
        return code[0];
    }

    static void answer(HttpExchange exchange, String text) throws java.io.IOException {
        // text.length() counts chars, which equals the byte count here only because every answer
        // is ASCII.
        exchange.sendResponseHeaders(200, text.length());
        exchange.getResponseBody().write(text.getBytes());
        exchange.close();
    }

    @Test
    public void splashStoresTomorrowThenOpensMenu() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        waitFor(() -> prefs(splash).contains(PreferencesHelper.NEXT_DAY_DATE));
        assertEquals(LocalDate.now().plusDays(1).toString(), prefs(splash).getString(PreferencesHelper.NEXT_DAY_DATE, null));
        // The two idles total 4000 ms of looper time. Not finished at 3900 but started at 4000
        // means the splash delay is over 3900 and at most 4000 ms.
        idle(3900);
        assertFalse(splash.isFinishing());
        idle(100);
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sliderShowsSlidesInArrayOrderAndCycles() {
        ViewGroup slider = open(MenuActivity.class).findViewById(R.id.image_slider);
        // Six samples 3000 ms apart cover one full cycle of five slides and the wrap back to the
        // first, e.g. slide4 is followed by slide1.
        int[] shown = new int[6];
        for (int i = 0; i < shown.length; i++) {
            // getChildAt(0) works because the slider shows exactly one page view at a time.
            shown[i] = shadowOf(((ImageView) slider.getChildAt(0)).getDrawable()).getCreatedFromResId();
            idle(3000);
        }
        assertArrayEquals(new int[]{R.drawable.slide1, R.drawable.slide2, R.drawable.slide5,
                R.drawable.slide3, R.drawable.slide4, R.drawable.slide1}, shown);
    }

    @Test
    public void menuRoutesEachButton() {
        MenuActivity menu = open(MenuActivity.class);
        assertEquals(HomeActivity.class.getName(), click(menu, R.id.btn_appointment_booking));
        assertEquals(AboutActivity.class.getName(), click(menu, R.id.btn_education_library));
        assertEquals(ServicesActivity.class.getName(), click(menu, R.id.service));
        assertEquals(TtreatmentActivity.class.getName(), click(menu, R.id.treatment));
        assertEquals("android.intent.action.VIEW http://www.clinic.example/privacy_policy.html",
                click(menu, R.id.btn_nuero_terms));
    }

    @Test
    public void screensShowTheirLayoutWithACallLinkThatDials() {
        // The first three screens line up with texts and must each show their text exactly once.
        // All six screens must dial from tv_call, though only the tel: scheme is checked.
        Class[] screens = {AboutActivity.class, ServicesActivity.class, TtreatmentActivity.class,
                MenuActivity.class, HomeActivity.class, VideoListingActivity.class};
        int[] texts = {R.string.about_text, R.string.services_text, R.string.treatment_text};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i]);
            if (i < texts.length) {
                ArrayList<View> found = new ArrayList<>();
                screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(texts[i]), View.FIND_VIEWS_WITH_TEXT);
                assertEquals(1, found.size());
            }
            assertTrue(click(screen, R.id.tv_call).startsWith("android.intent.action.DIAL tel:"));
        }
    }

    @Test
    public void bookingFormPicksDateAndHandsItToEmail() {
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.btncal).performClick();
        Dialog fromIcon = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.lbldate).performClick();
        // The icon and the date label each open their own DatePickerDialog, so the second click
        // gives a new dialog.
        assertTrue(fromIcon instanceof DatePickerDialog && fromIcon != ShadowDialog.getLatestDialog());
        pickJan7((DatePickerDialog) ShadowDialog.getLatestDialog());
        // Day, month and year unpadded, with the month counted from 1: updateDate(2026, 0, 7)
        // shows "7-1-2026".
        assertEquals("7-1-2026", ((TextView) home.findViewById(R.id.lbldate)).getText().toString());
        fill(home, "9876543210", "Headache");
        home.findViewById(R.id.btn_submit).performClick();
        // The started intent carries the email intent in EXTRA_INTENT.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.SENDTO mailto:", email.getAction() + " " + email.getData());
        assertArrayEquals(new String[]{"bookings@clinic.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Appointment Booking", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Appointment Date:7-1-2026\nName :Asha\n"));
        // Only that one activity was started, and the form screen then finishes.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
    }

    @Test
    public void bookingFormRejectsEmptyFieldAndShortPhone() {
        HomeActivity home = open(HomeActivity.class);
        // A 9-digit phone and an empty message: the empty field is reported first, by toast, and
        // nothing starts.
        fill(home, "987654321", "");
        assertNull(click(home, R.id.btn_submit));
        assertEquals("Fill all details!", ShadowToast.getTextOfLatestToast());
        // With every field filled, the 9-digit phone is now rejected through the field's error,
        // and the screen stays open.
        fill(home, "987654321", "Headache");
        assertNull(click(home, R.id.btn_submit));
        assertEquals("Invalid mobile number!", ((EditText) home.findViewById(R.id.phone)).getError().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void videoListShowsNamedRowsSkippingNullUrls() throws Exception {
        ListView list = open(VideoListingActivity.class).findViewById(R.id.listview);
        // The adapter is set only after the fetch answers, so the test waits for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Video 2", ((TextView) row.findViewById(R.id.video_name)).getText().toString());
        WebView web = row.findViewById(R.id.video_web);
        assertEquals("http://www.clinic.example/embed/epilepsy", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The loader shown for the fetch must be hidden once the list is set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Public and static, since the FragmentManager must be able to create fragments through a
     * public no-argument constructor. It records what the picker reports back.
     */
    public static class Target extends Fragment implements DatePickerDialog.OnDateSetListener {
        int[] picked;

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            picked = new int[]{year, month, day};
        }
    }

    @Test
    public void datePickerFragmentReportsToItsTarget() {
        FragmentManager fragments = open(MenuActivity.class).getSupportFragmentManager();
        Target target = new Target();
        // commitNow attaches the target at once, before the picker names it as its target.
        fragments.beginTransaction().add(target, "target").commitNow();
        DatePickerFragment picker = new DatePickerFragment();
        picker.setTargetFragment(target, 0);
        picker.show(fragments, "date");
        // Runs the show transaction now, so getDialog returns the created dialog.
        fragments.executePendingTransactions();
        pickJan7((DatePickerDialog) picker.getDialog());
        assertArrayEquals(new int[]{2026, 0, 7}, target.picked);
    }

    @Test
    public void offlineSkipsRequestsAndShowsAlerts() throws Exception {
        // No active network makes Utils.isNetworkAvailable return false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class);
        // The real-time sleep lets any background work end. idle(4000) then fires the splash
        // timer, and no date must have been stored.
        Thread.sleep(300);
        idle(4000);
        assertFalse(prefs(splash).contains(PreferencesHelper.NEXT_DAY_DATE));
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        MenuActivity menu = open(MenuActivity.class);
        for (int id : new int[]{R.id.btn_appointment_booking, R.id.btn_nuero_terms}) {
            // Cleared before each click, so alertMessage reads that click's alert and not an
            // earlier one.
            ShadowAlertDialog.reset();
            assertNull(click(menu, id));
            assertEquals(noInternet(), alertMessage());
        }
        ShadowAlertDialog.reset();
        open(VideoListingActivity.class);
        assertEquals(noInternet(), alertMessage());
    }

    @Test
    public void serverFailuresReachTheirHandlers() throws Exception {
        // Port 0 takes any free port. Paths it lacks answer 404.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/book_app.php", exchange -> answer(exchange, "{\"status\":false}"));
        failing.createContext("/plain", exchange -> answer(exchange, "not json"));
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        open(SplashActivity.class);
        waitFor(() -> noInternet().equals(ShadowToast.getTextOfLatestToast()));
        // /smartembed.ashx is missing here, so the fetch fails with 404, and the loader must still
        // be hidden.
        open(VideoListingActivity.class);
        Dialog loader = ShadowDialog.getLatestDialog();
        waitFor(() -> !loader.isShowing());
        assertEquals(404, failureCode("http://www.clinic.example/smartembed.ashx"));
        assertEquals(200, failureCode("http://www.clinic.example/plain"));
        failing.stop(0);
        // With the server stopped the connection fails before any status, so the code stays 0.
        assertEquals(0, failureCode("http://www.clinic.example/plain"));
    }
}
