package com.ixviren.ixviren.api.model.feeds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feed is one place of the user; its title lives in the current config.
 */
public class Feed {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("current_config")
    @Expose
    private FeedConfig currentConfig;

    public String getId() {
        return id;
    }

    public FeedConfig getCurrentConfig() {
        return currentConfig;
    }
}
