/*
 * Turns server JSON into model objects with Gson and keeps the latest results in static fields
 * shared across the process with MyAPI. Most parsers read a ResponseModel envelope. When status is
 * "0" they throw a JSONException carrying msg; otherwise they store and return response, so any
 * status other than "0" counts as success. Login parsing works the other way round: it acts only
 * on status "1", persisting the miscut and warranty values through Utils and saving the login
 * object.
 */
package com.telbevel.isod.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbevel.isod.models.LoginResponse;
import com.telbevel.isod.models.MaterialAndPatternResponse;
import com.telbevel.isod.models.ProductModel;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.models.ResponseModel;
import com.telbevel.isod.models.StringItem;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;

class JSONHelper {
    /**
     * One shared instance; Gson is thread-safe, so concurrent parses can reuse it.
     */
    private static Gson gson = new Gson();

    static ArrayList<StringItem> warrantyData;
    static ArrayList<StringItem> misCutData;
    static ArrayList<StringItem> installErrorData;
    static ArrayList<ProductModel> productModelData;
    static ArrayList<ProductModel> popularProductModelData;
    static ArrayList<ProductModel> popularProductModelDataFromAPI;

    static LoginResponse loginResponse;

    /**
     * Builds its own Gson, checks no status and caches nothing; the whole envelope goes back to
     * the caller.
     */
    static MaterialAndPatternResponse getBlankAndPatternDataFromJSONNew(String JSON_DATA) {
        return new Gson().fromJson(JSON_DATA, MaterialAndPatternResponse.class);
    }

    static ArrayList<StringItem> getWarrantyDatafromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<StringItem>> warrantyResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<StringItem>>>() {
                }.getType());

        // A missing status field makes this equals call throw NullPointerException, not
        // JSONException.
        if (warrantyResponse.status.equals("0")) {
            throw new JSONException(warrantyResponse.msg);
        }

        JSONHelper.warrantyData = warrantyResponse.response;
        return JSONHelper.warrantyData;
    }

    static ArrayList<StringItem> getMiscutDatafromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<StringItem>> miscutResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<StringItem>>>() {
                }.getType());

        if (miscutResponse.status.equals("0")) {
            throw new JSONException(miscutResponse.msg);
        }

        JSONHelper.misCutData = miscutResponse.response;
        return JSONHelper.misCutData;
    }

    /**
     * Parses a reason list and keeps it under the list its URL names.
     */
    static ArrayList<StringItem> getCutTypeDataFromJSON(String JSON_DATA, String url) throws JSONException {
        // Dispatches on exact URL equality. For example, MyAPI.MIS_CUT goes to
        // getMiscutDatafromJSON and fills misCutData. Any URL that is neither WARRANTY nor MIS_CUT
        // is parsed and cached as installErrorData.
        if (url.equals(MyAPI.WARRANTY)) return getWarrantyDatafromJSON(JSON_DATA);
        if (url.equals(MyAPI.MIS_CUT)) return getMiscutDatafromJSON(JSON_DATA);
        ResponseModel<ArrayList<StringItem>> installErrorResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<StringItem>>>() {
                }.getType());

        if (installErrorResponse.status.equals("0")) {
            throw new JSONException(installErrorResponse.msg);
        }

        JSONHelper.installErrorData = installErrorResponse.response;
        return JSONHelper.installErrorData;
    }

    /**
     * Replaces productModelData with the new list rather than adding to it.
     */
    static ArrayList<ProductModel> getProductFromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<ProductModel>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<ProductModel>>>() {
                }.getType());

        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        JSONHelper.productModelData = productModelsResponse.response;
        return JSONHelper.productModelData;
    }

    static ArrayList<ProductModel> getPopularProductFromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<ProductModel>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<ProductModel>>>() {
                }.getType());
        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        // popularProductModelDataFromAPI must be non-null after this call, or addAll throws
        // NullPointerException. Items are appended to it, while the caller gets only the freshly
        // parsed list.
        MyAPI.initPopularProductFromAPI(true);
        JSONHelper.popularProductModelDataFromAPI.addAll(productModelsResponse.response);

        return productModelsResponse.response;
    }

    /**
     * Returns the envelope whatever its status, leaving the caller to check it; only status "1"
     * changes any state here.
     */
    static ResponseBasic getLoginResponseFromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<LoginResponse> loginResponseModel = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<LoginResponse>>() {
                }.getType());

        if (loginResponseModel.status.equals("1")) {
            JSONHelper.loginResponse = loginResponseModel.response;
            // The miscut and warranty values are stored through Utils.putString before the full
            // login object is saved.
            Utils.putString("miscut", JSONHelper.loginResponse.miscut);
            Utils.putString("warranty", JSONHelper.loginResponse.warranty);
            loginResponse.saveObject();
        }

        return loginResponseModel;
    }
}
