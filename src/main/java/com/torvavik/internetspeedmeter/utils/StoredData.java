/*
 * Static holders for the latest download and upload readings and a fixed-length history of each,
 * which setZero fills with zeros before use.
 */
package com.torvavik.internetspeedmeter.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The latest traffic sample and its sliding history, one entry a second.
 */
public class StoredData {

    /**
     * 60 entries, one minute at one entry a second.
     */
    private static final int HISTORY_LENGTH = 60;

    /**
     * Boxed Long fields start at 0, so they are never null before the first sample.
     */
    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;
    public static List<Long> downloadList = new ArrayList<>();
    public static List<Long> uploadList = new ArrayList<>();
    /**
     * Stays false until setZero runs; it tells callers that the history lists already hold their
     * zeros.
     */
    public static boolean isSetData = false;

    /**
     * Fills both history lists with zeros and marks them set.
     */
    public static void setZero() {
        downloadList.clear();
        uploadList.clear();
        // nCopies is immutable, so its zeros are copied into the existing ArrayLists, which stay
        // mutable and keep the same references.
        downloadList.addAll(Collections.nCopies(HISTORY_LENGTH, 0L));
        uploadList.addAll(Collections.nCopies(HISTORY_LENGTH, 0L));
        isSetData = true;
    }
}
