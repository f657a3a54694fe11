package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

/**
 * One channel of the notification settings. Read with Gson from the JSON array that HomeActivity
 * stores in the "BASIC" preferences under NOTIFICATION_CHANNEL_LIST.
 */
public class NotificationChannelModel {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * A relative image path, as the menu sends it.
     */
    @SerializedName("icon")
    private String icon;
    /**
     * 0 when notifications of this channel are off, 1 when on.
     */
    @SerializedName("notificationON")
    private int notificationON;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getNotificationON() {
        return notificationON;
    }

    public void setNotificationON(int notificationON) {
        this.notificationON = notificationON;
    }
}
