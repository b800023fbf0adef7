/*
 * Tests the speed service's notification, its per-day traffic totals split by Wi-Fi and mobile,
 * its single sampling thread and its response to the notification switch. The receive helper
 * raises ShadowTrafficStats' received-byte counter, and each sample, whether from the service's
 * own thread or a direct getData call, picks up that increase. setUp connects Wi-Fi and takes a
 * baseline reading so a test counts only the bytes it adds.
 */
package com.torvavik.internetspeedmeter;

import static com.torvavik.internetspeedmeter.TestSupport.speedNotification;
import static com.torvavik.internetspeedmeter.TestSupport.text;
import static com.torvavik.internetspeedmeter.TestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.models.DailySpeed;
import com.torvavik.internetspeedmeter.service.DataService;
import com.torvavik.internetspeedmeter.utils.CommonFunctions;
import com.torvavik.internetspeedmeter.utils.RetrieveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The running total of received bytes that the fake counter reports; receive only ever adds to
     * it.
     */
    private int received = 1000;
    private DataService sampling;

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAppAtStub();
        TestSupport.connect(ConnectivityManager.TYPE_WIFI);
        ShadowTrafficStats.setTotalRxBytes(received);
        ShadowTrafficStats.setTotalTxBytes(0);
        // Takes a reading now, so the next sample returns only the bytes added after setUp rather
        // than the whole starting count.
        RetrieveData.findData();
    }

    @After
    public void tearDown() {
        if (sampling != null) sampling.onDestroy();
    }

    private void receive(int bytes) {
        received += bytes;
        ShadowTrafficStats.setTotalRxBytes(received);
    }

    private String iconName(Notification notification) {
        // Compares icons by resource entry name, such as "k500", rather than by numeric id.
        return app.getResources().getResourceEntryName(notification.getSmallIcon().getResId());
    }

    private DailySpeed today(DataService service) {
        // Today's entry is expected at the end of the stored list; the assertion below fails if
        // the last entry has another date.
        List<DailySpeed> list = service.getDataList("data-list");
        DailySpeed last = list.get(list.size() - 1);
        assertEquals(CommonFunctions.TODAY_DATE(), last.getDate());
        return last;
    }

    @Test
    public void serviceStartedByTheDashboardNotifiesTheWifiSpeedEachSecondAndKeepsTodaysTotal() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DataService service = TestSupport.startRequestedService(dashboard);
        sampling = service;
        TestSupport.await(() -> speedNotification() != null, 3);

        // 512000 bytes / 1024 = 500 KB/s for the title, and 512000 / 1048576 ≈ 0.488, shown as
        // "0.49MB" for today's Wi-Fi total.
        receive(512000);
        TestSupport.await(() -> title(speedNotification()).startsWith("Speed 500 KB/s "), 3);
        assertEquals("k500", iconName(speedNotification()));
        TestSupport.await(() -> text(speedNotification()).startsWith("Wifi: 0.49MB "), 3);
        // The whole increase goes to today's Wi-Fi total, because setUp made Wi-Fi the active
        // network.
        assertEquals(512000, today(service).getWifi());
    }

    @Test
    public void aServiceStoppedAndStartedAgainKeepsOneSamplingThread() throws Exception {
        // The first service is created, started and destroyed before a second one starts.
        Robolectric.buildService(DataService.class).create().startCommand(0, 1).destroy();
        sampling = Robolectric.buildService(DataService.class).create().startCommand(0, 1).get();
        // Counts live threads named "showNotification"; after the restart exactly one should be
        // left.
        TestSupport.await(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("showNotification")).count() == 1, 3);
    }

    @Test
    public void speedBandsPickTheIconAndTitle() {
        DataService service = Robolectric.buildService(DataService.class).create().get();
        // Each row holds a byte rate, the expected small-icon entry name and the expected title
        // start; the pairs sit on each side of a boundary, e.g. 1023 and 1024, 10485759 and
        // 10485760, 20971520 and 20971521.
        Object[][] bands = {
                {1023L, "b0", "Speed 1023 B/s "}, {1024L, "k1", "Speed 1 KB/s "},
                {1048575L, "k1023", "Speed 1023 KB/s "}, {1048576L, "m10", "Speed 1 MB/s "},
                {2621440L, "m25", "Speed 2.5 MB/s "}, {10485759L, "m99", "Speed 10 MB/s "},
                {10485760L, "mm10", "Speed 10 MB/s "}, {20971520L, "mm20", "Speed 20 MB/s "},
                {20971521L, "mmm20", "Speed 20 MB/s "}};
        for (Object[] band : bands) {
            // Called directly with each rate; no traffic or sampling thread is involved.
            service.showNotification((Long) band[0], 1);
            assertEquals(band[1], iconName(speedNotification()));
            assertTrue(title(speedNotification()), title(speedNotification()).startsWith((String) band[2]));
        }
    }

    @Test
    public void sameDayAddsToTodaysEntryAndANewDayAppendsOne() {
        // Saved before the service is created, so the service finds an existing entry for an
        // earlier day.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("data-list", "[{\"date\":\"01-01-2000\",\"wifi\":5,\"mobile\":7}]").apply();
        DataService service = Robolectric.buildService(DataService.class).create().get();

        // Two samples on the same day add up: 3000 + 2000 = 5000 on today's single entry.
        receive(3000);
        service.getData();
        receive(2000);
        service.getData();

        List<DailySpeed> list = service.getDataList("data-list");
        assertEquals(2, list.size());
        // The earlier day's Wi-Fi total stays 5, so a new day appends an entry and leaves the old
        // ones as they were.
        assertEquals(5, list.get(0).getWifi());
        assertEquals(5000, today(service).getWifi());
        // Nothing goes to mobile while Wi-Fi is the active network.
        assertEquals(0, today(service).getMobile());
    }

    @Test
    public void trafficIsCreditedToMobileOrToNeither() {
        DataService service = Robolectric.buildService(DataService.class).create().get();

        // 4096 bytes / 1024 give the 4 KB/s title, and the bytes go to today's mobile total.
        TestSupport.connect(ConnectivityManager.TYPE_MOBILE);
        receive(4096);
        service.getData();
        assertTrue(title(speedNotification()).startsWith("Speed 4 KB/s "));
        // -1 leaves no active network, so the next 1000 bytes go to neither total.
        TestSupport.connect(-1);
        receive(1000);
        service.getData();

        assertEquals(4096, today(service).getMobile());
        assertEquals(0, today(service).getWifi());
        // Compared in full: with no network, nothing follows the speed in the title.
        assertEquals("Speed 1000 B/s ", title(speedNotification()));
    }

    @Test
    public void turningTheSwitchOffCancelsTheNotificationAtTheNextSample() {
        // The dashboard is only used for its switch; the service here is built directly and driven
        // by getData.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        DataService service = Robolectric.buildService(DataService.class).create().get();
        receive(1000);
        service.getData();
        assertNotNull(speedNotification());

        // The switch starts on by default, so one click turns the stored preference off.
        dashboard.findViewById(R.id.notification_switch).performClick();
        receive(1000);
        service.getData();

        // The next sample removes the notification rather than updating it.
        assertNull(speedNotification());
    }
}
