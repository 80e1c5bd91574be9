package com.ixviren.ixviren.api.model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnreadedNotifyResponse {

    @SerializedName("unread")
    @Expose
    private int unread;

    public int getUnread() {
        return unread;
    }
}
