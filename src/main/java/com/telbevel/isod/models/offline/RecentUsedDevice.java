/*
 * Records when a device model was last used, along with a cut count and a userAdded value, and
 * declares DAO queries over those records. The popular queries return ProductModel lists, and some
 * of them take IDs to skip.
 */
package com.telbevel.isod.models.offline;

import com.telbevel.isod.models.ProductModel;

import java.util.List;

public class RecentUsedDevice {

    public String deviceModelID;

    public long lastUsedTime = 0;

    public int noOfCut = 0;

    public int userAdded = 0;

    public RecentUsedDevice() {
    }

    /**
     * Stamps lastUsedTime with the current epoch milliseconds; the no-argument constructor leaves
     * it at 0.
     */
    public RecentUsedDevice(String deviceModelID) {
        this.deviceModelID = deviceModelID;
        this.lastUsedTime = System.currentTimeMillis();
    }

    /**
     * Same as the one-argument constructor but also sets userAdded; noOfCut starts at 0 in every
     * constructor.
     */
    public RecentUsedDevice(String deviceModelID, int userAdded) {
        this.deviceModelID = deviceModelID;
        this.lastUsedTime = System.currentTimeMillis();
        this.userAdded = userAdded;
    }

    public interface DAO {

        void insertAll(RecentUsedDevice... recentUsedDevice);

        RecentUsedDevice findById(String deviceModelId);

        void delete(RecentUsedDevice recentUsedDevice);

        List<String> getAll();

        List<String> getAll(String[] skipFor);

        List<ProductModel> getPopular(List<String> deviceModelIds);

        List<ProductModel> getPopular(List<String> deviceModelIds, List<String> deviceModelIdToSkip);

        List<ProductModel> getPopularOffline(List<String> deviceModelIds);

        List<ProductModel> getPopularOffline(List<String> deviceModelIds, List<String> deviceModelIdToSkip);

        void delete(String deviceModelId);
    }

    public final static int NO_OF_MODELS_IN_LIST = 5;
    public final static int MIN_NO_OF_CUTS = 3;

}
