/*
 * Callbacks for network requests: every method has an empty default, so a listener overrides only
 * the results it expects, and any other call is silently ignored.
 */
package com.telbevel.isod.interfaces;

import com.telbevel.isod.models.DesignAndMaterial;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.StringItem;

import java.util.ArrayList;

public interface I_MyAPI {
    default void OnProductDataLoad(ArrayList<ProductModel> productModelArrayList) {
    }

    default void OnStringDataLoad(ArrayList<StringItem> miscutArrayList) {
    }

    default void OnLoginResponse(ResponseBasic loginResponse) {
    }

    default void onBlankAndPatternLoadNew(MaterialAndPatternResponse MaterialAndPatternResponse) {
    }

    default void onProductDetail(DesignAndMaterial designs) {
    }

    default void onResult(String msg) {
    }

    default void onError(String error) {
    }

    default void onBarcodeResetError(String error) {
    }

    default void onServerDownError(String error) {
    }

    /**
     * A caller passing a String binds statically to onResult(String) instead, so a listener must
     * override the overload its caller actually uses.
     */
    default <T> void onResult(T t) {
    }

    default <T> void onValidationResult(T t, String msg) {
    }
}
