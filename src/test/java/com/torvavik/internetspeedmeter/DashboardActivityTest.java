/*
 * Checks that creating the dashboard asks for the speed service and that the service, once
 * started, sets its static running flag.
 */
package com.torvavik.internetspeedmeter;

import static org.junit.Assert.assertTrue;

import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.service.DataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Kept so tearDown can destroy it even when the assertion fails.
     */
    private DataService service;

    @After
    public void tearDown() {
        if (service != null) service.onDestroy();
    }

    @Test
    public void startingTheDashboardStartsTheSpeedService() throws Exception {
        // The dashboard downloads the more-apps list on creation, so the app is pointed at the
        // local stub server first.
        TestSupport.pointAppAtStub();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        service = TestSupport.startRequestedService(dashboard);

        // service_status is static, so a service left running by another test could also make it
        // true; tearDown destroys this one.
        assertTrue(DataService.service_status);
    }
}
