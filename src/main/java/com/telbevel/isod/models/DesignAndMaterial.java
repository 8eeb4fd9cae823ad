/*
 * Wraps a design list response with status and message, carries it in a Parcel, and answers
 * questions about the materials of one design picked by its index in response.
 */
package com.telbevel.isod.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DesignAndMaterial implements Parcelable {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("response")
    public ArrayList<DeviceDesign> response = null;


    public DesignAndMaterial() {
    }

    protected DesignAndMaterial(Parcel in) {
        this.status = (String) in.readValue(String.class.getClassLoader());
        this.msg = (String) in.readValue(String.class.getClassLoader());
        // Fields are read in write order, and response is refilled into a new list.
        this.response = new ArrayList<>();
        in.readList(this.response, DeviceDesign.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.status);
        dest.writeValue(this.msg);
        dest.writeList(this.response);
    }


    public String getMaterialsString(int designInd) {
        String mats = "";

        // Each name gets a "   •" prefix and substring(3) drops the first three spaces: materials
        // A and B give "•A   •B", and no materials give "".
        for (Material mat : response.get(designInd).getMaterials())
            mats = mats + "   \u2022" + mat.getName();

        return mats.isEmpty() ? mats : mats.substring(3);
    }

    public boolean hasAnyMaterial(int designInd, String[] materialIDs) {

        boolean anyMatPresent = false;

        // designInd must index response. Returns true as soon as any requested ID equals any
        // material ID of that design, and false for an empty array.
        List<Material> mats = response.get(designInd).getMaterials();

        for (String matID : materialIDs) {

            for (Material mat : mats) {

                if (mat.getId().equals(matID)) {
                    anyMatPresent = true;
                    break;
                }
            }


            if (anyMatPresent)
                break;
        }

        return anyMatPresent;
    }

    public static final Creator<DesignAndMaterial> CREATOR = new Creator<DesignAndMaterial>() {
        @Override
        public DesignAndMaterial createFromParcel(Parcel source) {
            return new DesignAndMaterial(source);
        }

        @Override
        public DesignAndMaterial[] newArray(int size) {
            return new DesignAndMaterial[size];
        }
    };
}
