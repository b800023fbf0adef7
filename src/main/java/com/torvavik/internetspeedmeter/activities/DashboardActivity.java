/*
 * Starts the speed service, keeps the "notification" preference in step with a switch, downloads
 * the more-apps list into preferences and opens that screen once a list is saved, and runs the
 * upload test off the main thread. Everything is wired in onCreate, so each creation restarts the
 * service request and fetches the list again. The upload click disables its button until the
 * worker thread has posted the result back to the UI thread.
 */
package com.torvavik.internetspeedmeter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.torvavik.internetspeedmeter.R;
import com.torvavik.internetspeedmeter.moreapps.MoreAppsActivity;
import com.torvavik.internetspeedmeter.moreapps.connetctions.SimpleServiceMoreApps;
import com.torvavik.internetspeedmeter.service.DataService;
import com.torvavik.internetspeedmeter.test.HttpUploadTest;
import com.torvavik.internetspeedmeter.utils.MyPrefFunctions;
import com.torvavik.internetspeedmeter.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * The launcher: starts the speed service, holds the notification switch, downloads the more-apps
 * list and opens it, and runs the upload test.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Called on every creation; for a service that is already running, startService delivers
        // another start command rather than a second instance.
        startService(new Intent(this, DataService.class));

        SwitchCompat notificationSwitch = findViewById(R.id.notification_switch);
        // The switch shows the stored preference, which is on by default; DataServiceTest shows
        // that turning it off cancels the speed notification at the service's next sample.
        notificationSwitch.setChecked(Utils.isEnabledNotification(this, "notification"));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // read right after the toggle already sees the new value.
                PreferenceManager.getDefaultSharedPreferences(DashboardActivity.this).edit()
                        .putBoolean("notification", isChecked).apply();
            }
        });

        // A non-streaming call hands Response callbacks a body already read into a TypedByteArray.
        SimpleServiceMoreApps.get().get_moreapps(new HashMap<String, Object>(), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // new String(bytes) decodes with the platform default charset; MoreAppsTest checks
                // that the saved text equals the catalogue file the stub server sends.
                MyPrefFunctions.setMoreAppList(DashboardActivity.this,
                        new String(((TypedByteArray) result.getBody()).getBytes()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Only logged: nothing is saved, so the more-apps button stays inert until a later
                // creation's download succeeds.
                error.printStackTrace();
            }
        });

        // The more-apps screen needs a saved list.
        findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the first download finishes does nothing and shows no message.
                if (MyPrefFunctions.getMoreAppList(DashboardActivity.this) != null) {
                    startActivity(new Intent(DashboardActivity.this, MoreAppsActivity.class));
                }
            }
        });

        final TextView uploadResult = findViewById(R.id.upload_result);
        findViewById(R.id.upload_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View button) {
                button.setEnabled(false);
                uploadResult.setText(R.string.uploading);
                // The test blocks for about ten seconds of network I/O, which Android does not
                // allow on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String text;
                        try {
                            double mbps = HttpUploadTest.run(HttpUploadTest.UPLOAD_URL);
                            // Locale.US keeps a dot as the decimal separator, e.g. 1.5 becomes
                            // "Upload: 1.50 Mbit/s"; UploadTest parses the second word with
                            // Double.parseDouble, which needs the dot.
                            text = String.format(Locale.US, "Upload: %.2f Mbit/s", mbps);
                        } catch (Exception e) {
                            // Any exception, including a malformed URL or an interrupted join, is
                            // shown through its toString.
                            text = "Upload failed: " + e;
                        }
                        // A final copy, because the inner Runnable can only capture effectively
                        // final locals.
                        final String shown = text;
                        // Views may only be touched on the UI thread, so the text and button
                        // update is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadResult.setText(shown);
                                button.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
