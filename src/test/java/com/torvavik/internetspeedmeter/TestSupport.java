/*
 * Shared test helpers: a single stub HTTP server that the app's URLs are redirected to, a faked
 * active network, starting the service the way the system would, reading the posted speed
 * notification and waiting while the main looper runs. Tests call pointAppAtStub before creating
 * anything that talks to the network.
 */
package com.torvavik.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvavik.internetspeedmeter.moreapps.connetctions.UrlsMoreApps;
import com.torvavik.internetspeedmeter.service.DataService;
import com.torvavik.internetspeedmeter.test.HttpUploadTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * What the tests and AppStart share: the stub server, the network, the service and waiting.
 */
public final class TestSupport {

    /**
     * Static, so one server on one port serves every test in the JVM.
     */
    private static HttpServer server;

    /**
     * Starts the stub server once and points the app's URL settings at it.
     */
    public static void pointAppAtStub() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back below.
            server = StubServer.start(0);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both static URL settings are overwritten, so later requests from the app go to this
        // server.
        UrlsMoreApps.BASE_URL = base + "/api/";
        HttpUploadTest.UPLOAD_URL = base + "/upload";
    }

    /**
     * Makes a connected network of that type active, or none for -1.
     */
    public static void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance takes the detailed state, the type, a subtype of 0,
        // available true and the state; null makes getActiveNetworkInfo return null, which the app
        // reports as "not_connected".
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Creates and starts the service that the activity asked for, as the system would.
     */
    public static DataService startRequestedService(Activity activity) {
        // The intent that the activity passed to startService, which Robolectric only records.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(DataService.class.getName(), intent.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // after startService.
        return Robolectric.buildService(DataService.class, intent).create().startCommand(0, 1).get();
    }

    public static Notification speedNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The speed notification is looked up by id 5000; null means none is posted or it was
        // cancelled.
        return shadowOf(manager).getNotification(5000);
    }

    public static String title(Notification notification) {
        // Prefixing "" turns a missing title into the string "null" rather than null, so
        // startsWith checks fail instead of throwing.
        return "" + notification.extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    public static String text(Notification notification) {
        return "" + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * Runs the main looper until the condition holds, failing after the given seconds.
     */
    public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The condition is tested before any waiting, so a condition that already holds returns at
        // once.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running the main looper lets work posted to the main thread, such as runOnUiThread
            // updates, take effect between checks.
            shadowOf(Looper.getMainLooper()).idle();
            // Checks about every 20 ms until the deadline.
            Thread.sleep(20);
        }
    }
}
