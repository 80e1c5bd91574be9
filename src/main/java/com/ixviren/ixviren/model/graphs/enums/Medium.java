/*
 * Gives each metered medium a fixed one-based id and looks the constant up again from that id.
 */
package com.ixviren.ixviren.model.graphs.enums;

public enum Medium {
    POWER(1),
    TEMPERATURE(2),
    GAS(3),
    WATER(4);

    private final static Medium allValues[] = Medium.values();
    private final int id;

    Medium(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Id minus one is the ordinal, so an id of 0 or above 4 throws ArrayIndexOutOfBoundsException.
     */
    public static Medium fromOrdinal(int id) {
        return allValues[id-1];
    }
}
