/*
 * Holds the fields of an app check response: feature flags, version and firmware data, update
 * timestamps, cutter and model lists, and campaign stamps for CampaignManager.
 */
package com.telbevel.isod.models;

import java.util.ArrayList;

public class CheckInfoModel {

    public String description;
    public String required;
    public String id;
    public String versionCode;
    /**
     * Flags are strings such as "0" or "1"; the initial values stay in place for any field that
     * nothing overwrites.
     */
    public String privacyPlus = "0";
    public String cutterM4Flow = "1";
    public String cutterM12Flow = "1";
    public String fileURL;
    public FirmwareVersion firmwareVersion;

    public String cutType = "0";
    public String validateMaterial = "1";
    public String training = "0";
    public String misCut = "1";
    public String warranty = "1";
    public String installError = "1";
    public String preCut = "0";
    /**
     * The blade cut limit is text here; a number comes only from parsing it.
     */
    public String bladeCutLimit = "300";
    public String logoutMessage;
    public String popupPatternTimestamp;
    public String popularUpdateTimeStamp;
    public String offlineModelUpdateTimeStamp;
    public String modelUpdateTimeStamp;
    public String name;
    public String warrantyRegistration = "0";
    public String isCompetition = "0";
    public String autoFill = "0";
    public String showCutPopup = "0";

    public String[] supportedCutters;
    public String[] restrictedModelsId;
    public String isStoreActive;
    public String usesUpSize = "0";
    public String imeiStatus = "0";
    public ArrayList<CampaignCheckInfo> campaigns;
    public String flipFoldTimestamp;
    public String restrictedTimeStamp;


}
