/*
 * Runs a timed multi-thread upload and turns the kilobyte count the workers share into Mbit/s.
 */
package com.torvavik.internetspeedmeter.test;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload speed test: HandlerUpload workers POST blocks to the URL for about 10 seconds, counting
 * kilobytes into uploadedKByte; the rate is that count over the time taken.
 */
public class HttpUploadTest {

    /**
     * Where the blocks go; the README's start and the tests point it at the stub server.
     */
    public static String UPLOAD_URL = "http://upload.example/upload";

    /**
     * Shared by all workers and left holding the last run's total after run returns; UploadTest
     * reads it to recompute the rate.
     */
    public static int uploadedKByte = 0;

    /**
     * Four uploads run in parallel against the same URL.
     */
    private static final int WORKERS = 4;

    /**
     * Runs the workers until they end and returns the upload rate in Mbit/s (1024 kilobytes make
     * 8 megabits).
     */
    public static double run(String fileURL) throws MalformedURLException, InterruptedException {
        // Reset first so a previous run's count does not carry into this one.
        uploadedKByte = 0;
        // A bad URL throws here, before any worker starts or the clock begins.
        URL url = new URL(fileURL);
        List<HandlerUpload> workers = new ArrayList<>();
        // The timing includes thread start-up and lasts until the last worker ends.
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < WORKERS; i++) {
            HandlerUpload worker = new HandlerUpload(url);
            worker.start();
            workers.add(worker);
        }
        for (HandlerUpload worker : workers) {
            // Waiting for every worker ensures the count is final before the rate is computed.
            worker.join();
        }
        double seconds = (System.currentTimeMillis() - startTime) / 1000.0;
        // Example: 12800 KB over 10 seconds gives 12800 * 8 / 1024 / 10 = 10 Mbit/s.
        return uploadedKByte * 8 / 1024.0 / seconds;
    }
}
