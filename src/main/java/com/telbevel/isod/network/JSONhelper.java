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

class JSONhelper {
    private static Gson gson = new Gson();

    static ArrayList<StringItem> warrantyData;
    static ArrayList<StringItem> misCutData;
    static ArrayList<ProductModel> productModelData;
    static ArrayList<ProductModel> popularProductModelData;
    static ArrayList<ProductModel> popularProductModelDataFromAPI;

    static LoginResponse loginResponse;

    static MaterialAndPatternResponse getBlankAndPatternDatafromJSONNew(String JSON_DATA) {
        Gson gson = new Gson();
        return gson.fromJson(JSON_DATA, MaterialAndPatternResponse.class);
    }

    static ArrayList<StringItem> getWarrantyDatafromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<StringItem>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<StringItem>>>() {
                }.getType());

        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        JSONhelper.warrantyData = productModelsResponse.response;
        return JSONhelper.warrantyData;
    }

    static ArrayList<StringItem> getMiscutDatafromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<StringItem>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<StringItem>>>() {
                }.getType());

        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        JSONhelper.misCutData = productModelsResponse.response;
        return JSONhelper.misCutData;
    }

    static ArrayList<ProductModel> getProductfromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<ProductModel>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<ProductModel>>>() {
                }.getType());

        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        JSONhelper.productModelData = productModelsResponse.response;
        return JSONhelper.productModelData;
    }

    static ArrayList<ProductModel> getPopularProductFromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<ArrayList<ProductModel>> productModelsResponse = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<ArrayList<ProductModel>>>() {
                }.getType());
        if (productModelsResponse.status.equals("0")) {
            throw new JSONException(productModelsResponse.msg);
        }

        MyAPI.initPopularProductFromAPI(true);
        JSONhelper.popularProductModelDataFromAPI.addAll(productModelsResponse.response);

        return productModelsResponse.response;
    }

    static ResponseBasic getLoginResponsefromJSON(String JSON_DATA) throws JSONException {
        ResponseModel<LoginResponse> loginResponseModel = gson.fromJson(JSON_DATA,
                new TypeToken<ResponseModel<LoginResponse>>() {
                }.getType());

        if (loginResponseModel.status.equals("1")) {
            JSONhelper.loginResponse = loginResponseModel.response;
            Utils.putString("miscut", JSONhelper.loginResponse.miscut);
            Utils.putString("warranty", JSONhelper.loginResponse.warranty);
            loginResponse.saveObject();
        }

        return loginResponseModel;
    }
}
