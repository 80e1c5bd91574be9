package com.ixviren.ixviren.api.model.feeds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedConfig {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
