package com.ixviren.ixviren.api.model.streams.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * medium is one of "power", "gas", "water" and "temperature".
 */
public class StreamConfig {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("medium")
    @Expose
    private String medium;

    @SerializedName("unit")
    @Expose
    private String unit;

    public String getTitle() {
        return title;
    }

    public String getMedium() {
        return medium;
    }

    public String getUnit() {
        return unit;
    }
}
