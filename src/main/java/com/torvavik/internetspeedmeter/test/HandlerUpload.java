/*
 * Uploads the same 150 KB buffer by repeated POST requests to one URL for about ten seconds. After
 * each request gets a response, it adds that amount to the shared HttpUploadTest.uploadedKByte
 * total.
 */
package com.torvavik.internetspeedmeter.test;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HandlerUpload extends Thread {

    URL url;

    public HandlerUpload(URL url) {
        this.url = url;
    }


    public void run() {
        // 153600 bytes is exactly 150 KB, so each completed request adds 150 to the shared total.
        byte[] buffer = new byte[153600];


        long startTimeMillis = System.currentTimeMillis();
        while (true) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) this.url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");

                DataOutputStream dos = new DataOutputStream(
                        urlConnection.getOutputStream());

                dos.write(buffer, 0, buffer.length);

                dos.flush();

                // Reading the response code waits for the server's answer, so bytes are counted
                // only after a request has finished.
                urlConnection.getResponseCode();

                // Several workers count into the one total.
                synchronized (HttpUploadTest.class) {
                    // A request that throws before this point adds nothing to the total.
                    HttpUploadTest.uploadedKByte = HttpUploadTest.uploadedKByte + buffer.length / 1024;
                }
                dos.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // disconnect also closes the connection's streams
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // Time is checked only after each attempt, so the final request can run past the ten
            // seconds.
            long nowMillis = System.currentTimeMillis();

            // stop uploading after 10 seconds, whether or not the attempts succeed
            if ((nowMillis - startTimeMillis) / 1000.0 >= 10)
                break;
        }


    }


}
