/*
 * Runs the whole app by hand under Robolectric against the local stub server and prints what a
 * user would see: the dashboard labels, the speed notification each second for five seconds, the
 * more-apps tabs and the upload result. The traffic counters are faked with ShadowTrafficStats
 * while the service's own thread samples them. It asserts nothing itself; only the helpers in
 * TestSupport fail, on timeouts or on a wrong service intent.
 */
package com.torvavik.internetspeedmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.moreapps.MoreAppsActivity;
import com.torvavik.internetspeedmeter.service.DataService;
import com.torvavik.internetspeedmeter.utils.MyPrefFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * The README's start, run by name and not part of the suite: starts the stub server, points the
 * app at it, runs DashboardActivity on Wi-Fi with traffic counters growing by 300 KB a second,
 * and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.pointAppAtStub();
        TestSupport.connect(ConnectivityManager.TYPE_WIFI);
        // Both counters start at zero, so the first reading becomes a zero baseline.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Robolectric only records startService, so the recorded intent is turned into a running
        // service here.
        DataService service = TestSupport.startRequestedService(dashboard);
        System.out.println("Dashboard: " + ((TextView) dashboard.findViewById(R.id.notification_switch)).getText()
                + " | " + ((TextView) dashboard.findViewById(R.id.more_apps)).getText()
                + " | " + ((TextView) dashboard.findViewById(R.id.upload_test)).getText());

        long start = System.currentTimeMillis();
        for (int second = 1; second <= 5; second++) {
            while (System.currentTimeMillis() < start + second * 1000L) {
                // The received count is set from the elapsed time: elapsed ms * 300 * 1024 / 1000,
                // so after 1000 ms it is 307200 bytes, 300 KB; after 5 s it is 1536000, which
                // still fits in an int.
                ShadowTrafficStats.setTotalRxBytes((int) ((System.currentTimeMillis() - start) * 300 * 1024 / 1000));
                TestSupport.await(() -> true, 1);
            }
            // "none yet" is printed while no sample has posted a notification.
            Notification notification = TestSupport.speedNotification();
            System.out.println("Notification: " + (notification == null ? "none yet"
                    : TestSupport.title(notification) + " | " + TestSupport.text(notification)));
        }

        // The list is fetched when the dashboard is created, and the button does nothing until it
        // has been saved.
        TestSupport.await(() -> MyPrefFunctions.getMoreAppList(dashboard) != null, 10);
        dashboard.findViewById(R.id.more_apps).performClick();
        // The click only records the intent, so the screen is built from the intent the dashboard
        // tried to start.
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TabLayout tabs = moreApps.findViewById(R.id.tabs_deviceinfo_menus);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("More apps tab: " + tabs.getTabAt(i).getText());
        }

        TextView result = dashboard.findViewById(R.id.upload_result);
        dashboard.findViewById(R.id.upload_test).performClick();
        // The first print shows the text set at once on the click; the second shows the result the
        // worker thread posts about ten seconds later.
        System.out.println("Dashboard: " + result.getText());
        TestSupport.await(() -> !result.getText().toString().equals(dashboard.getString(R.string.uploading)), 30);
        System.out.println("Dashboard: " + result.getText());
        // Destroying the service at the end lets its sampling thread stop before the JVM moves on.
        service.onDestroy();
    }
}
