package com.ixviren.ixviren.api.model.streams.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A stream of readings. configs is null while the stream is unpublished.
 */
public class Stream {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("configs")
    @Expose
    private List<StreamConfig> configs;

    @SerializedName("current_config")
    @Expose
    private StreamConfig currentConfig;

    public String getId() {
        return id;
    }

    public List<StreamConfig> getConfigs() {
        return configs;
    }

    public StreamConfig getCurrentConfig() {
        return currentConfig;
    }
}
