/*
 * A started service that, on its first start, runs a background thread which measures traffic once
 * a second. Each pass reads download and upload byte counts from RetrieveData and shifts them into
 * StoredData's rolling lists. It adds their sum to today's wifi or mobile total in a Gson-encoded
 * list kept in the default shared preferences, and refreshes a status-bar notification with the
 * speed and today's totals. The static service_status flag lets only one thread start, and
 * onDestroy renames that thread to end its loop. The notification is drawn before the day's list
 * is saved, so its totals come from the previous pass's "todaydata" values.
 */
package com.torvavik.internetspeedmeter.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.torvavik.internetspeedmeter.R;
import com.torvavik.internetspeedmeter.activities.DashboardActivity;
import com.torvavik.internetspeedmeter.models.DailySpeed;
import com.torvavik.internetspeedmeter.utils.CommonFunctions;
import com.torvavik.internetspeedmeter.utils.NetworkUtil;
import com.torvavik.internetspeedmeter.utils.RetrieveData;
import com.torvavik.internetspeedmeter.utils.StoredData;
import com.torvavik.internetspeedmeter.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DataService extends Service {
    private static String TAG = DataService.class.getSimpleName();
    /**
     * One fixed id is used for both notify and cancel, so each pass replaces the same notification
     * instead of adding a new one.
     */
    int nid = 5000;
    /**
     * Static, so the flag outlives a single service instance; onStartCommand checks it before
     * starting a thread.
     */
    public static boolean service_status = false;
    Thread dataThread;
    /**
     * When false, getData skips showNotification entirely, so a notification already shown is
     * neither updated nor cancelled.
     */
    public static boolean notification_status = true;

    static NotificationManager notificationManager;
    private Context context;
    static int k = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Let it continue running until it is stopped.
        if (!service_status) {
            service_status = true;
            dataThread = new Thread(new MyThreadClass(startId));
            dataThread.setName("showNotification");
            dataThread.start();
            // StoredData is reset only when it is not yet set up; storedData shifts its lists only
            // after isSetData is true.
            if (!StoredData.isSetData){
                StoredData.setZero();
            }
        }


        // START_STICKY asks the system to restart the service after it is killed. The restart
        // calls onStartCommand again, which ignores the intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This allows a later start to create a thread; renaming this one ends its loop.
        service_status = false;
        dataThread.setName("stopped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    final class MyThreadClass implements Runnable {
        int service_id;

        MyThreadClass(int serviceId) {
            this.service_id = serviceId;
        }

        // refreshes the data once a second while the thread keeps its name
        public void run() {
            synchronized (this) {
                // The loop runs while the thread still carries the name given in onStartCommand;
                // onDestroy's rename ends it after the current wait.
                while (dataThread.getName() == "showNotification") {
                    getData();
                    try {
                        // Nothing calls notify on this object, so each wait lasts about one
                        // second; an interrupt is printed and the loop continues.
                        wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            }
        }

    }

    public void getData() {

        int data_type = 1;
        String network_type = NetworkUtil.getConnectivityStatusString(getApplicationContext());
        List<Long> list = RetrieveData.findData();
        // Index 0 is taken as the download count and index 1 as the upload count, so two entries
        // are needed.
        if (list != null && list.size() > 0) {
            Long download = list.get(0);
            Long upload = list.get(1);
            Long total_speed = download + upload;
            long mspeed = 0, wspeed = 0;

            // set the data to the static variable before saving it into local db
            storedData(download, upload);

            // On any other network state both mspeed and wspeed stay 0, so this pass adds nothing
            // to the daily totals, but the notification still shows the speed.
            if (network_type.equals("wifi_enabled")) {
                wspeed = total_speed;
                data_type = 1;
            } else if (network_type.equals("mobile_enabled")) {
                mspeed = total_speed;
                data_type = 2;
            }
            if (notification_status) {
                showNotification(total_speed, data_type);
            }


            // Gson returns null when no list has been saved under the key, which sends control to
            // the first-day branch below.
            List<DailySpeed> dailySpeedList = getDataList("data-list");
            if (dailySpeedList != null) {
                // List initalized

                if (dailySpeedList.size() > 0) {

                    DailySpeed item = dailySpeedList.get(dailySpeedList.size() - 1);
                    // Only the last entry is compared with today, so a new day appends one entry
                    // and the list grows by one per active day.
                    if (item.getDate().equals(CommonFunctions.TODAY_DATE())) {
                        long wtoday = item.getWifi();
                        long mtoday = item.getMobile();
                        // Each pass adds one second's bytes; for example, a wifi pass of 2048
                        // bytes raises today's wifi total by 2048.
                        item.setMobile(mtoday + mspeed);
                        item.setWifi(wtoday + wspeed);

                        saveDataList(dailySpeedList, "data-list");
                    } else {
                        dailySpeedList.add(new DailySpeed(CommonFunctions.TODAY_DATE(), wspeed, mspeed));
                        saveDataList(dailySpeedList, "data-list");
                    }
                }

            } else {
                DailySpeed dailySpeed = new DailySpeed(CommonFunctions.TODAY_DATE(), wspeed, mspeed);
                List<DailySpeed> firstDayList = new ArrayList<>();
                firstDayList.add(dailySpeed);
                // List not initialized
                saveDataList(firstDayList, "data-list");

            }

        }
    }

    /**
     * Expects a non-empty list, because the last element is read below. Every caller in getData
     * passes a list holding at least today's entry.
     */
    public void saveDataList(List<DailySpeed> dataSpeedList, String key) {
        SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        Gson gson = new Gson();
        String json = gson.toJson(dataSpeedList);
        sharedPref.putString(key, json);
        sharedPref.apply();
        // The last entry is today's: its totals are what getWifiMobileData shows.
        DailySpeed today = dataSpeedList.get(dataSpeedList.size() - 1);
        getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putLong("WIFI_DATA", today.getWifi()).putLong("MOBILE_DATA", today.getMobile()).apply();
    }

    public List<DailySpeed> getDataList(String key) {
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String json = appPreferences.getString(key, null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DailySpeed objects rather than maps.
        Type type = new TypeToken<List<DailySpeed>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void showNotification(long total_speed, int type) {
        List<String> connectInfo = NetworkUtil.getConnectivityInfo(getApplicationContext());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isNotificationEnabled = Utils.isEnabledNotification(getApplicationContext(), "notification");
        String data = getWifiMobileData(type);


        String icon_status = "";
        // The drawable name is chosen by speed range. Below 1024 the integer division always
        // yields 0, giving "b0". For example, 5000 gives 5000/1024 = 4, so "k4"; 3000000 gives
        // 3000000/104857.6 ≈ 28.6, so "m28"; 15000000 gives 14, so "mm14". The final "0" is
        // reached only by negative speeds.
        if (total_speed < 1024) { // speed in (b)
            int temp = (int) (total_speed / 1024);
            icon_status = "b" + (temp * 10);

        } else if (total_speed >= 1024 && total_speed < 1048576) { // speed in (kb)
            int temp = (int) total_speed / 1024;
            icon_status = "k" + temp;
        } else if (total_speed >= 1048576 && total_speed < 10485760) { // speed in (mb)
            // speed in tenths of a mb
            int temp = (int) (total_speed / 104857.6);

            icon_status = "m" + temp;

        } else if (total_speed >= 10485760 && total_speed <= 20971520) {// speed from 10mb to 20 mb
            int temp = (int) total_speed / 1048576;

            icon_status = "mm" + temp;

        } else if (total_speed > 20971520) { // speed above 20mb

            icon_status = "mmm20";

        } else {
            icon_status = "0";
        }

        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = getResources().getIdentifier(icon_status, "drawable", getPackageName());

        String connInfo = "";
        // For wifi, entries 1 and 2 of the connectivity info are joined with a space; for mobile,
        // only entry 1 is used.
        if (connectInfo.get(0).equals("wifi_enabled")) {
            connInfo = connectInfo.get(1) + " " + connectInfo.get(2);
        } else if (connectInfo.get(0).equals("mobile_enabled")) {
            connInfo = connectInfo.get(1);
        }
        String title = "";
        DecimalFormat df = new DecimalFormat("#.##");

        // These are the same thresholds as the icon; for example, 1572864 bytes is 1.5 MB and
        // "#.##" formats it as "1.5 MB/s".
        if (total_speed < 1024) { // speed in (b)

            title = "Speed " + total_speed + " B/s" + " " + connInfo;

        } else if (total_speed < 1048576) { // speed in (kb)

            int temp = (int) total_speed / 1024;
            title = "Speed " + temp + " KB/s" + " " + connInfo;
        } else if (total_speed >= 1048576) { // speed in (mb)
            double temp = (total_speed / (1024.0 * 1024.0));

            title = "Speed " + df.format(temp) + " MB/s" + " " + connInfo;

        }

        Intent intent1 = new Intent(this, DashboardActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent1, 0);
        Notification notification = null;
        // From API 26 a notification needs a channel. Registering the same id again on each pass
        // leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "ism_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);

            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(data)
                    .setSmallIcon(resourceId)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_ud))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setWhen(0).setChannelId(CHANNEL_ID).build();
            notificationManager.createNotificationChannel(channel);
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(data)
                    .setSmallIcon(resourceId)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.ic_ud))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setWhen(0).build();
        }
        // The notification is built on every pass; with the preference off, it is cancelled once a
        // second.
        if (isNotificationEnabled) {
            notificationManager.notify(nid, notification);
        } else {
            notificationManager.cancel(nid);
        }
    }


    /**
     * The parameter is not read. Bytes are shown in MB, or in GB once above 1024 MB; for example,
     * 1610612736 bytes is 1536 MB, shown as "1.5GB".
     */
    public String getWifiMobileData(int i) {


        SharedPreferences sharedPref = getSharedPreferences("todaydata",
                Context.MODE_PRIVATE);


        long m = sharedPref.getLong("MOBILE_DATA", 0);
        long w = sharedPref.getLong("WIFI_DATA", 0);

        DecimalFormat df = new DecimalFormat("#.##");

        String data = "";
        double Wdata = (w / (1024.0 * 1024.0));
        double Mdata = (m / (1024.0 * 1024.0));
        if (Wdata < 1024) {

            data = data + "Wifi: " + df.format(Wdata) + "MB  ";

        } else {
            double temp = Wdata / 1024;
            data = data + "Wifi: " + df.format(temp) + "GB  ";

        }
        if (Mdata < 1024) {

            data = data + " Mobile: " + df.format(Mdata) + "MB";

        } else {

            data = data + " Mobile: " + df.format(Mdata / 1024) + "GB";


        }

        return data;
    }

    public void storedData(Long download, Long upload) {
        StoredData.downloadSpeed = download;
        StoredData.uploadSpeed = upload;
        // Drops the oldest sample and appends the newest, so each list keeps its length; this
        // needs the lists to be non-empty.
        if (StoredData.isSetData) {
            StoredData.downloadList.remove(0);
            StoredData.uploadList.remove(0);
            StoredData.downloadList.add(download);
            StoredData.uploadList.add(upload);
        }

    }

}
