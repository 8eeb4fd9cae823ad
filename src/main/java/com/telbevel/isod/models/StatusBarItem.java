/*
 * Serializable value object for one status bar message, holding its text, a usage type taken from
 * USAGETYPE, an id and a flag marking an install error.
 */
package com.telbevel.isod.models;

import java.io.Serializable;

public class StatusBarItem implements Serializable {
    public String msg;
    public int usageType = USAGETYPE.NORMAL;
    public String id = "";
    public boolean isInstallError = false;

    public StatusBarItem(int usageType, String id, String msg) {
        this.usageType = usageType;
        this.id = id;
        this.msg = msg;
    }

    public StatusBarItem(int usageType, String id, String msg, boolean isInstallError) {
        this.usageType = usageType;
        this.id = id;
        this.msg = msg;
        this.isInstallError = isInstallError;
    }

    /**
     * Leaves usageType at NORMAL, id as an empty string and isInstallError false.
     */
    public StatusBarItem(String msg) {
        this.msg = msg;
    }


    /**
     * Used to define the different usage of this message item
     */
    public interface USAGETYPE {
        int NORMAL = 1;
        int MIS_CUT = 4;
        int WARRANTY = 6;
        int INSTALL_ERROR = 6;
    }
}
