/*
 * Robolectric tests of the Splash activity: its startup delay, the offline retry, the privacy link
 * and the package-name report to a server. Each test rebuilds the activity through start, then
 * moves the main looper's clock forward so that delayed work posted by Splash runs without real
 * waiting.
 */
package app.ixnorel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;
import example.data.DataServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ActivityController<Splash> controller;
    private Splash splash;

    /**
     * Replaces controller and splash with a freshly set-up activity, then runs main-looper tasks
     * that fall due within millis of virtual time.
     */
    private void start(long millis) {
        controller = Robolectric.buildActivity(Splash.class).setup();
        splash = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void waitsThenContinuesToEnterName() {
        start(2000);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn).getVisibility());
        // At 2000 ms the button is still hidden; 500 more, 2500 in total, must also have hidden
        // the wait view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.l_wait).getVisibility());
        splash.findViewById(R.id.btn).performClick();
        assertEquals(Enter_name.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOffersTryAgain() {
        // A null active network makes Splash see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(1500);
        assertEquals("No Connection!", ShadowToast.getTextOfLatestToast());
        Button btn = splash.findViewById(R.id.btn);
        assertEquals("try again!", btn.getText().toString());
        btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Try again must have recreated the activity, so the controller now holds another
        // instance.
        assertNotSame(splash, controller.get());
    }

    @Test
    public void privacyPolicyOpensLink() {
        start(0);
        splash.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(splash.getString(R.string.privacy_policy_link), intent.getDataString());
    }

    @Test
    public void reportsPackageNameToServer() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = DataServer.start(0);
        // These proxy properties route plain HTTP from the app to the local server, whatever host
        // the request names.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        long before = dispatchers();
        start(0);
        // Runs up to 50 rounds of idle plus a 100 ms sleep, about 5 s, until the name has arrived
        // and the dispatcher count is back to its baseline.
        for (int i = 0; i < 50 && (!DataServer.names.contains("app.ixnorel") || dispatchers() > before); i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        System.clearProperty("http.proxyHost");
        assertTrue(DataServer.names.contains("app.ixnorel"));
        assertTrue(dispatchers() <= before);
    }

    /**
     * Counts live Volley NetworkDispatcher threads, taken as a baseline before the app runs and
     * compared afterwards.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
