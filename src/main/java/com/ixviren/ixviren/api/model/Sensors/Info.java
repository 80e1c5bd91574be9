/*
 * Gson model pairing a current reading, a Current that nests Items_ and then Main_, with a
 * history_url string. Its with methods return this for chaining, like the other models in this
 * package.
 */
package com.ixviren.ixviren.api.model.Sensors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {
    @SerializedName("current")
    @Expose
    private Current current;
    /**
     * Plain string; Gson does not check that it is a well-formed URL, and no Api method here takes
     * it as an endpoint.
     */
    @SerializedName("history_url")
    @Expose
    private String historyUrl;

    /**
     * @return The current
     */
    public Current getCurrent() {
        return current;
    }

    /**
     * @param current The current
     */
    public void setCurrent(Current current) {
        this.current = current;
    }

    /**
     * Chainable form of setCurrent; assigns the same field and returns this.
     */
    public Info withCurrent(Current current) {
        this.current = current;
        return this;
    }

    /**
     * @return The historyUrl
     */
    public String getHistoryUrl() {
        return historyUrl;
    }

    /**
     * @param historyUrl The history_url
     */
    public void setHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
    }

    public Info withHistoryUrl(String historyUrl) {
        this.historyUrl = historyUrl;
        return this;
    }

}
