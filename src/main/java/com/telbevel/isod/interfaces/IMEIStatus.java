/*
 * Turns numeric codes given as text into one of three status values, falling back to INVISIBLE.
 */
package com.telbevel.isod.interfaces;

public enum IMEIStatus {

    INVISIBLE(0),
    ENABLED(1),
    UNDER_MAINTENANCE(2);

    private final int status;

    IMEIStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A number with no match, such as "9", gives INVISIBLE; null or non-numeric text throws
     * NumberFormatException from parseInt.
     */
    public static IMEIStatus fromString(String statusStr) {
        int status = Integer.parseInt(statusStr);
        for (IMEIStatus imeiStatus : values()) {
            if (imeiStatus.getStatus() == status) {
                return imeiStatus;
            }
        }
        return INVISIBLE;
    }

}
