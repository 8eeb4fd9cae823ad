package com.telbevel.isod.models;

import android.app.Activity;

import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

/**
 * Keeps the server's list of patterns that need a material reminder, refreshed whenever
 * checkInfo reports a newer popupPatternTimestamp.
 */
public class MaterialPopupManager implements ObjectDataManager {

    public static final String KEY = "MaterialPopupManager";

    private long timeStamp = 0;
    private PopupMaterialModel popupMaterial;

    public static MaterialPopupManager getObject() {
        return ObjectDataManager.getObject(KEY, MaterialPopupManager.class, false);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Downloads the list only when newTimeStamp is newer than the stored one; the timestamp is
     * saved only after a successful download.
     */
    public void updateTimeStamp(Activity context, Long newTimeStamp) {
        if (newTimeStamp == null || newTimeStamp <= timeStamp)
            return;
        MyAPI.getMaterialPopupPatternIds(context, new I_MyAPI() {
            @Override
            public <T> void onResult(T t) {
                popupMaterial = (PopupMaterialModel) t;
                timeStamp = newTimeStamp;
                saveObject();
            }
        });
    }

    /**
     * Shows the reminder when patternID is in the stored list.
     */
    public void showMaterialPopup(Activity context, String patternID) {
        if (context == null || patternID == null || popupMaterial == null || popupMaterial.patternIDs == null)
            return;
        for (String id : popupMaterial.patternIDs) {
            if (patternID.equals(id)) {
                Utils.errorAlert(context, popupMaterial.message);
                return;
            }
        }
    }
}
