/*
 * Holds one date's wifi and mobile figures as long values together with an int id, with a getter
 * and setter for each field. The three-argument constructor leaves id at its default 0 until setId
 * is called.
 */
package com.torvavik.internetspeedmeter.models;

public class DailySpeed {
    private int id;
    /**
     * The date is kept as the String it was given, and no format is checked here.
     */
    private String date;
    private long wifi;
    private long mobile;

    public DailySpeed(int id, String date, long wifi, long mobile) {
        this.id = id;
        this.date = date;
        this.wifi = wifi;
        this.mobile = mobile;
    }

    public DailySpeed(String date, long wifi, long mobile) {
        this.date = date;
        this.wifi = wifi;
        this.mobile = mobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getWifi() {
        return wifi;
    }

    public void setWifi(long wifi) {
        this.wifi = wifi;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }
}
