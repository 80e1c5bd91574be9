/*
 * Gson model mapping the JSON keys ch and d to two strings. The set and with methods both assign,
 * and the with methods return this so calls can chain.
 */
package com.ixviren.ixviren.api.model.Sensors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {
        @SerializedName("ch")
        @Expose
        private String ch;
    @SerializedName("d")
    @Expose
    private String d;

    /**
     * @return The ch
     */
    public String getCh() {
        return ch;
    }

    /**
     * @param ch The ch
     */
    public void setCh(String ch) {
        this.ch = ch;
    }

    public Attributes withCh(String ch) {
        this.ch = ch;
        return this;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public Attributes withD(String d) {
        this.d = d;
        return this;
    }
}
