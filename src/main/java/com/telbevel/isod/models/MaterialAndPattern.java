package com.telbevel.isod.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbevel.isod.models.offline.PatternData;

import java.util.ArrayList;
import java.util.List;

/**
 * A material (blank) and the patterns of the device that can be cut on it.
 */
public class MaterialAndPattern implements Parcelable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * "1" when the user must also pick a MaterialColor.
     */
    @Expose
    @SerializedName("showColor")
    public String showColor;
    @Expose
    @SerializedName("patterns")
    public ArrayList<PatternData> patterns = null;

    public MaterialAndPattern() {
    }

    public MaterialAndPattern(String id, String name, String showColor, List<PatternData> patterns) {
        this.id = id;
        this.name = name;
        this.showColor = showColor;
        this.patterns = patterns == null ? new ArrayList<>() : new ArrayList<>(patterns);
    }

    protected MaterialAndPattern(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.showColor = (String) in.readValue(String.class.getClassLoader());
        this.patterns = new ArrayList<>();
        in.readList(this.patterns, PatternData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.name);
        dest.writeValue(this.showColor);
        dest.writeList(this.patterns);
    }

    public static final Creator<MaterialAndPattern> CREATOR = new Creator<MaterialAndPattern>() {
        @Override
        public MaterialAndPattern createFromParcel(Parcel source) {
            return new MaterialAndPattern(source);
        }

        @Override
        public MaterialAndPattern[] newArray(int size) {
            return new MaterialAndPattern[size];
        }
    };
}
