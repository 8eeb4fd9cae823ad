/*
 * Records one cut: the pattern and machine settings inherited from PatternData, plus usage type,
 * warranty, install error, mis-cut, campaign and material choices, stored under the key "Pattern".
 * A CutInfo is built from PatternData, then setCutInfoFromSaved merges add-on values from the
 * stored copy and saves this object over it. setStatusBarItem and resetStatusBarItem keep
 * usageTypeID and the three per-type IDs in step. The barcode helpers read the size and material
 * codes from the tail of verificationCode.
 */
package com.telbevel.isod.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.models.offline.PatternData;

import java.util.List;

public class CutInfo extends PatternData implements ObjectDataManager {


    public static final String KEY = "Pattern";
    public StatusBarItem statusBarItem;
    public long timestamp;
    public String deviceName = "";
    public String verificationCode = "";
    public String colorID = "";
    public String colorName = "";

    public String warrantyID = "";
    public String installErrorID = "";
    public String misCutID = "";
    public String serialCodeUsageID = "";
    public int usageTypeID = StatusBarItem.USAGETYPE.NORMAL; // CutType

    public String campaignID = "";
    public String cutterName = "";
    public String connectionType = "";
    public String materialOptions = "";
    public Boolean preZAGG = false;
    public @SerializedName("patternException")
    String patternException = ""; //for add/remove/repeat exception

    public String materialIDByUser = ""; //materil ID selected by user


    public CutInfo() {
    }


    /**
     * Copies only the PatternData fields; every add-on field keeps its initial value until set.
     */
    public CutInfo(PatternData patternData) {
        this.patternID = patternData.patternID;
        this.deviceModelID = patternData.deviceModelID;
        this.designID = patternData.designID;
        this.designName = patternData.designName;
        this.materialID = patternData.materialID;
        this.materialName = patternData.materialName;
        this.sizeID = patternData.sizeID;
        this.sizeName = patternData.sizeName;
        this.sizeCode = patternData.sizeCode;
        this.showColor = patternData.showColor;

        //machine data
        this.pressure = patternData.pressure;
        this.bladeDepth = patternData.bladeDepth;
        this.acceleration = patternData.acceleration;
        this.force = patternData.force;
        this.topMargin = patternData.topMargin;
        this.rightMargin = patternData.rightMargin;
        this.speed = patternData.speed;
        this.width = patternData.width;
        this.height = patternData.height;

        //M12
        this.cameoSpeed = patternData.cameoSpeed;
        this.passes = patternData.passes;
        this.tool = patternData.tool;

        this.lessMargin = patternData.lessMargin;
        this.lessMarginMessage = patternData.lessMarginMessage;
        this.lessMarginImage = patternData.lessMarginImage;
        this.patternPNGUrl = patternData.patternPNGUrl;
        this.status = patternData.status;

        this.encoder = patternData.encoder;
        this.pltContent = patternData.pltContent;
        this.pltFileName = patternData.pltFileName;
    }

    public StatusBarItem getStatusBarItem() {
        return statusBarItem;
    }

    public void setStatusBarItem(StatusBarItem statusBarItem) {
        // A null item changes nothing, unlike resetStatusBarItem. Each ID is filled only when the
        // usage type matches; warranty additionally requires isInstallError to be false and
        // install error requires it to be true, and a non-matching ID is cleared to "".
        if (statusBarItem != null) {
            this.usageTypeID = statusBarItem.usageType;
            this.warrantyID = statusBarItem.usageType == StatusBarItem.USAGETYPE.WARRANTY && !statusBarItem.isInstallError ? statusBarItem.id : "";
            this.installErrorID = statusBarItem.usageType == StatusBarItem.USAGETYPE.INSTALL_ERROR && statusBarItem.isInstallError ? statusBarItem.id : "";
            this.misCutID = statusBarItem.usageType == StatusBarItem.USAGETYPE.MIS_CUT ? statusBarItem.id : "";
            this.statusBarItem = statusBarItem;
        }
    }

    public void resetStatusBarItem() {
        this.usageTypeID = StatusBarItem.USAGETYPE.NORMAL;
        this.warrantyID = "";
        this.installErrorID = "";
        this.misCutID = "";
        this.statusBarItem = null;
    }


    public String preCut() {
        // preZAGG must be non-null here, since unboxing null throws.
        return preZAGG ? "1" : "0";
    }


    //this method will set all other add on parameters after reading from default storage
    public void setCutInfoFromSaved(String barcode) {
        // Returns without change or save when nothing is stored. verificationCode is taken from
        // the argument only when it is non-empty, and it is never copied from the stored copy.
        CutInfo pattern = getObject();
        if (pattern == null)
            return;
        if (barcode != null && !barcode.isEmpty())
            this.verificationCode = barcode;

        deviceName = pattern.deviceName;
        misCutID = pattern.misCutID;
        usageTypeID = pattern.usageTypeID;
        statusBarItem = pattern.statusBarItem;
        timestamp = pattern.timestamp;
        warrantyID = pattern.warrantyID;
        installErrorID = pattern.installErrorID;
        materialOptions = pattern.materialOptions;
        preZAGG = pattern.preZAGG;
        materialIDByUser = pattern.materialIDByUser;

        // Saving overwrites the stored copy with this merged object.
        saveObject();
    }


    //barcode
    public String sizeCodeFromBarcode() {
        String barcode = verificationCode;
        // A code of two characters or fewer yields "", so "xs" alone gives "" while "AB12xs" gives
        // "xs".
        if (barcode.length() <= 2)
            return "";

        return barcode.substring(barcode.length() - 2);
    }

    //code from pattern
    public String sizeCodeFromPattern() {
        return Constants.sizeCodeMap.get(sizeID);
    }


    public boolean isUpSize() {
        String barcode = this.verificationCode;
        // Needs at least four characters: the two before the last two must both be digits, and the
        // last two must equal upSizeCodeMap's entry for sizeID. If that entry is "xs", "AB34xs" is
        // up-size while "AB3Xxs" is not.
        String matIDStr = barcode.substring(barcode.length() - 4, barcode.length() - 2);

        String sizeCodeFromBarcode = barcode.substring(barcode.length() - 2);

        String validSizeCode = Constants.upSizeCodeMap.get(sizeID);

        // A size with no up-size entry is never up-size.
        if (validSizeCode == null)
            return false;

        return matIDStr.matches("\\d+?") && sizeCodeFromBarcode.equals(validSizeCode);
    }


    public boolean allMaterialPresent(List<Integer> materials) {

        Log.d("allMaterialPresent", materials.toString() + " :: " + materialOptions);

        boolean allMaterialsPresent = true;

        for (Integer material : materials) {
            // Containment is by substring, so with materialOptions "34,35" a material 3 counts as
            // present; an empty list returns true.
            if (!materialOptions.contains(material + "")) {
                allMaterialsPresent = false;
                break;
            }
        }
        return allMaterialsPresent;
    }

    //    Basic methods to save or get the object from default storage.
    public static CutInfo getObject() {
        return (CutInfo) ObjectDataManager.getObject(KEY, CutInfo.class, true);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
