/*
 * Turns the device's cumulative receive and transmit byte counters into per-call differences by
 * keeping the previous reading in static fields.
 */
package com.torvavik.internetspeedmeter.utils;

import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

public class RetrieveData {

    /**
     * Static, so the baseline is shared by all callers in the process; a test or service calling
     * findData moves it for everyone.
     */
    private static long lastDownload, lastUpload;
    private static boolean hasBaseline = false;

    /**
     * Download then upload bytes since the previous call, from the device's total traffic
     * counters: an empty list while there is no previous reading, null where the counters are
     * unsupported.
     */
    public static List<Long> findData() {
        long download = TrafficStats.getTotalRxBytes();
        long upload = TrafficStats.getTotalTxBytes();
        // TrafficStats.UNSUPPORTED is returned when the device cannot report the counters, and
        // neither reading is stored then.
        if (download == TrafficStats.UNSUPPORTED || upload == TrafficStats.UNSUPPORTED) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        // The first call has nothing to compare against, so it only records the baseline.
        if (hasBaseline) {
            // Example: a previous reading of 1000 and a current one of 4000 give 3000 bytes
            // received since the last call.
            list.add(download - lastDownload);
            list.add(upload - lastUpload);
        }
        // The baseline moves on every supported call, so each result covers only the time since
        // the previous call.
        lastDownload = download;
        lastUpload = upload;
        hasBaseline = true;
        return list;
    }
}
