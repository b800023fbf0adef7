/*
 * Reports what kind of network the device is on, and adds per-type details such as the Wi-Fi name
 * and link speed or the mobile subtype.
 */
package com.torvavik.internetspeedmeter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtil {

    /**
     * "wifi_enabled" or "mobile_enabled" for the connected active network, else "not_connected".
     */
    public static String getConnectivityStatusString(Context context) {
        // Null when no network is active; the null check below then makes the status
        // "not_connected".
        NetworkInfo info = activeNetwork(context);
        if (info != null && info.isConnected()) {
            // Only Wi-Fi and mobile are named; any other connected type, such as Ethernet, also
            // falls through to "not_connected".
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi_enabled";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile_enabled";
            }
        }
        return "not_connected";
    }

    /**
     * Entry 0 is getConnectivityStatusString; Wi-Fi adds the network's name and link speed,
     * mobile adds the network type.
     */
    public static List<String> getConnectivityInfo(Context context) {
        // The list's length depends on the status: 3 for Wi-Fi, 2 for mobile, 1 when not
        // connected.
        List<String> info = new ArrayList<>();
        String status = getConnectivityStatusString(context);
        info.add(status);
        // Compared to the literal strings that getConnectivityStatusString returns, so those
        // strings must stay the same in both places.
        if (status.equals("wifi_enabled")) {
            // WifiManager is taken from the application context, so it does not keep a reference
            // to a shorter-lived context.
            WifiInfo wifiInfo = ((WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // The SSID often comes wrapped in double quotes, e.g. "Home" with quotes becomes Home.
            info.add(wifiInfo.getSSID().replace("\"", ""));
            // The link speed is in Mbps, e.g. "54 Mbps".
            info.add(wifiInfo.getLinkSpeed() + " " + WifiInfo.LINK_SPEED_UNITS);
        } else if (status.equals("mobile_enabled")) {
            // The subtype name is a label such as LTE.
            info.add(activeNetwork(context).getSubtypeName());
        }
        return info;
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }
}
