/*
 * PATCH body for Api.notifyMarkAsRead, serialized as a JSON object with one read key that is set
 * to true or false.
 */
package com.ixviren.ixviren.api.model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkAsReadBody {

    /**
     * Primitive boolean, so the key is always written and is never null.
     */
    @SerializedName("read")
    @Expose
    private boolean read;

    /**
     *
     * @param read
     * The read
     */
    public MarkAsReadBody(boolean read) {
        this.read = read;
    }

    /**
     *
     * @return
     * The read
     */
    public boolean getRead() {
        return read;
    }

    /**
     *
     * @param read
     * The read
     */
    public void setRead(boolean read) {
        this.read = read;
    }


}
