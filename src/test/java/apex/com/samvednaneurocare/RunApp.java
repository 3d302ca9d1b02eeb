/*
 * A runnable walk-through of the app on Robolectric, plus helpers shared with AppTest. startServer
 * starts one stub server per JVM and points the HTTP proxy at it. waitFor alternates idling the
 * main looper with real sleeps, so work on request threads can finish and post back. run opens the
 * splash screen, waits for the stored date, advances 4000 ms, and then builds whatever activity
 * the splash started, using the same intent.
 */
package apex.com.samvednaneurocare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import apex.com.samvednaneurocare.activity.SplashActivity;
import apex.com.samvednaneurocare.localStorage.PreferencesHelper;

import clinic.stub.ClinicServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity on Robolectric, online through the stand-in server:
 * mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Static, so one server serves every test in the JVM. It is never stopped.
     */
    static ClinicServer server;

    // Starts the stand-in server once and points the JVM's HTTP proxy at it.
    static void startServer() throws Exception {
        if (server == null) {
            server = new ClinicServer(0);
        }
        // Set on every call, not only when the server is created, because a test may move the port
        // elsewhere.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    // Runs the main looper until done holds, for five seconds at most.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds of real time. idle runs only what is due
        // now and never advances the looper's clock.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if done still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    static SharedPreferences prefs(Activity activity) {
        // Same file name and mode as PreferencesHelper, so this reads what the app stored.
        return activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
    }

    @Test
    public void run() throws Exception {
        startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: SplashActivity");
        waitFor(() -> prefs(splash).contains(PreferencesHelper.NEXT_DAY_DATE));
        System.out.println("NEXT_DAY_DATE: " + prefs(splash).getString(PreferencesHelper.NEXT_DAY_DATE, null));
        // Advances the looper's clock so the splash's delayed start of the next screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Reuses the started intent so the next screen gets the same extras. asSubclass throws if
        // the class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
    }
}
