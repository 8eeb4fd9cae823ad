/*
 * Keeps the list of products the user has added, loaded under the key UserAddedProduct through
 * ObjectDataManager. Products are matched by deviceModelID, not by object identity. add and delete
 * change only the in-memory list, and nothing here calls saveObject.
 */
package com.telbevel.isod.models;

import com.telbevel.isod.interfaces.ObjectDataManager;

import java.util.ArrayList;

public class UserAddedProduct implements ObjectDataManager {
    public static final String KEY = "UserAddedProduct";
    public ArrayList<ProductModel> productModelList = new ArrayList<>();

    public static UserAddedProduct getObject() {
        return ObjectDataManager.getObject(KEY, UserAddedProduct.class, false);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Appends without checking for a match, so calling hasProduct first avoids duplicate IDs.
     */
    public void add(ProductModel productModel) {
        productModelList.add(productModel);
    }

    public boolean delete(ProductModel productModel) {
        // Each stored product needs a non-null deviceModelID, or equals is called on null. Only
        // the first matching product is removed.
        for (ProductModel product : productModelList) {
            if (product.deviceModelID.equals(productModel.deviceModelID)) {
                // Returning right after remove stops the for-each loop, which can throw
                // ConcurrentModificationException if it steps on over the changed list.
                productModelList.remove(product);
                return true;
            }
        }
        return false;
    }

    public boolean delete(String deviceModelID) {
        for (ProductModel product : productModelList) {
            if (product.deviceModelID.equals(deviceModelID)) {
                productModelList.remove(product);
                return true;
            }
        }
        return false;
    }

    public boolean hasProduct(ProductModel productModel) {
        for (ProductModel product : productModelList) {
            if (product.deviceModelID.equals(productModel.deviceModelID)) {
                return true;
            }
        }
        return false;
    }
}
