/*
 * Request body for Api.getAuthToken, serialized as a JSON object with one valid_minutes key. For
 * example, new AuthBody(60) sends valid_minutes set to 60.
 */
package com.ixviren.ixviren.api.model.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthBody {


    /**
     * Boxed Integer, so it can be null; the Gson builders in RestClient do not serialize nulls, so
     * a null value drops the key from the body.
     */
    @SerializedName("valid_minutes")
    @Expose
    private Integer validMinutes;

    public AuthBody(Integer validMinutes) {
        this.validMinutes = validMinutes;
    }
    public Integer getValidMinutes() {
        return validMinutes;
    }

    /**
     *
     * @param validMinutes
     * The valid_minutes
     */
    public void setValidMinutes(Integer validMinutes) {
        this.validMinutes = validMinutes;
    }


}
