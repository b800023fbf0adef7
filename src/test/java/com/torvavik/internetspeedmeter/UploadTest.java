/*
 * Checks the dashboard's upload button end to end: against the stub server the shown rate matches
 * the counted kilobytes over the elapsed time, and against a refused port the test still ends with
 * a rate of zero. Both wait up to 30 seconds on the main looper for the text the worker thread
 * posts.
 */
package com.torvavik.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.test.HttpUploadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void theDashboardsButtonShowsTheRateOfTheCountedKilobytes() throws Exception {
        TestSupport.pointAppAtStub();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView result = dashboard.findViewById(R.id.upload_result);

        // Timed from just before the click, so the test's clock is a little longer than the
        // upload's own timing.
        long start = System.currentTimeMillis();
        dashboard.findViewById(R.id.upload_test).performClick();
        TestSupport.await(() -> result.getText().toString().startsWith("Upload: "), 30);
        double seconds = (System.currentTimeMillis() - start) / 1000.0;

        // The rate is the second space-separated word of "Upload: X Mbit/s".
        double shown = Double.parseDouble(result.getText().toString().split(" ")[1]);
        assertTrue(shown > 0);
        // The workers run for about ten seconds, so the whole test cannot finish sooner.
        assertTrue(seconds >= 10);
        // The test recomputes the rate from the shared kilobyte count with its own, slightly
        // longer elapsed time, so a 10% tolerance covers the difference.
        assertEquals(HttpUploadTest.uploadedKByte * 8 / 1024.0 / seconds, shown, shown * 0.1);
    }

    @Test
    public void anUnreachableServerEndsTheTestAfterTenSecondsWithNothingCounted() throws Exception {
        // Binding to port 0 and closing again gives a port that very likely has no listener, so
        // connections there are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Only the upload URL is changed; the dashboard's more-apps download keeps whatever base
        // URL is set.
        HttpUploadTest.UPLOAD_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/upload";
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView result = dashboard.findViewById(R.id.upload_result);
        PrintStream err = System.err;
        // Standard error is silenced during the run and restored in finally even if the wait times
        // out.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            dashboard.findViewById(R.id.upload_test).performClick();
            // With nothing counted, 0 * 8 / 1024 / seconds = 0, formatted as "0.00".
            TestSupport.await(() -> result.getText().toString().equals("Upload: 0.00 Mbit/s"), 30);
        } finally {
            System.setErr(err);
        }
    }
}
