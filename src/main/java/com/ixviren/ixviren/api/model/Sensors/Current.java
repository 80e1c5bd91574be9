/*
 * Gson model for a reading: items holds the nested Items_ object, and valid_from and valid_to give
 * its validity range. Each set method has a with counterpart that returns this, so a Current can
 * be built in one chained expression.
 */
package com.ixviren.ixviren.api.model.Sensors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Current {
    @SerializedName("items")
    @Expose
    private Items_ items;
    /**
     * Kept as a raw string, because the Gson date format applies only to Date fields and does not
     * parse or check this value.
     */
    @SerializedName("valid_from")
    @Expose
    private String validFrom;
    /**
     * Typed as Object, so Gson yields whatever JSON type arrives: null stays null, text becomes a
     * String, a number becomes a Double, and an object becomes a map. Callers must check the type
     * before casting.
     */
    @SerializedName("valid_to")
    @Expose
    private Object validTo;

    /**
     * @return The items
     */
    public Items_ getItems() {
        return items;
    }

    /**
     * @param items The items
     */
    public void setItems(Items_ items) {
        this.items = items;
    }

    /**
     * Same assignment as setItems, but returns this so the with calls can chain.
     */
    public Current withItems(Items_ items) {
        this.items = items;
        return this;
    }

    /**
     * @return The validFrom
     */
    public String getValidFrom() {
        return validFrom;
    }

    /**
     * @param validFrom The valid_from
     */
    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public Current withValidFrom(String validFrom) {
        this.validFrom = validFrom;
        return this;
    }

    /**
     * @return The validTo
     */
    public Object getValidTo() {
        return validTo;
    }

    /**
     * @param validTo The valid_to
     */
    public void setValidTo(Object validTo) {
        this.validTo = validTo;
    }

    public Current withValidTo(Object validTo) {
        this.validTo = validTo;
        return this;
    }

}
