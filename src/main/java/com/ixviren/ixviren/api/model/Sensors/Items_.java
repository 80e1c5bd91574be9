/*
 * Gson model holding the single main object found under a Current's items key; withMain returns
 * this for chaining.
 */
package com.ixviren.ixviren.api.model.Sensors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Items_ {
    @SerializedName("main")
    @Expose
    private Main_ main;

    /**
     * @return The main
     */
    public Main_ getMain() {
        return main;
    }

    /**
     * @param main The main
     */
    public void setMain(Main_ main) {
        this.main = main;
    }

    /**
     * Chainable form of setMain.
     */
    public Items_ withMain(Main_ main) {
        this.main = main;
        return this;
    }

}
