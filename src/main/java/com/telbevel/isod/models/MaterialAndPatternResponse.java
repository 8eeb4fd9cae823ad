package com.telbevel.isod.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Materials of a device with their patterns, plus the colour table. materialColors is not
 * parcelled; it is kept in MaterialColor's static list instead.
 */
public class MaterialAndPatternResponse implements Parcelable {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("response")
    public ArrayList<MaterialAndPattern> response = null;
    @Expose
    @SerializedName("materialColors")
    public ArrayList<MaterialColor> materialColors = null;

    public MaterialAndPatternResponse() {
    }

    protected MaterialAndPatternResponse(Parcel in) {
        this.status = (String) in.readValue(String.class.getClassLoader());
        this.msg = (String) in.readValue(String.class.getClassLoader());
        this.response = new ArrayList<>();
        in.readList(this.response, MaterialAndPattern.class.getClassLoader());
    }

    /**
     * True when at least one requested ID is among the offered materials; an empty array gives
     * false.
     */
    public boolean hasAnyMaterial(String[] materialIDs) {
        if (response == null)
            return false;
        for (String matID : materialIDs) {
            for (MaterialAndPattern mat : response) {
                if (matID.equals(mat.id))
                    return true;
            }
        }
        return false;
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

    public static final Creator<MaterialAndPatternResponse> CREATOR = new Creator<MaterialAndPatternResponse>() {
        @Override
        public MaterialAndPatternResponse createFromParcel(Parcel source) {
            return new MaterialAndPatternResponse(source);
        }

        @Override
        public MaterialAndPatternResponse[] newArray(int size) {
            return new MaterialAndPatternResponse[size];
        }
    };
}
