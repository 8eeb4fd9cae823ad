/*
 * Pairs a campaign id with its updatedAt stamp and lets the pair travel in an Android Parcel;
 * CampaignManager compares these stamps to decide which campaigns to show again.
 */
package com.telbevel.isod.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignCheckInfo implements Parcelable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;


    /**
     * Reads id then updatedAt, the same order writeToParcel writes them; changing either order
     * alone would swap the two values.
     */
    protected CampaignCheckInfo(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.updatedAt = (String) in.readValue(String.class.getClassLoader());
    }

    public CampaignCheckInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.updatedAt);
    }

    /**
     * CREATOR is what Parcel uses to rebuild instances, through the protected constructor.
     */
    public static final Parcelable.Creator<CampaignCheckInfo> CREATOR = new Parcelable.Creator<CampaignCheckInfo>() {
        @Override
        public CampaignCheckInfo createFromParcel(Parcel source) {
            return new CampaignCheckInfo(source);
        }

        @Override
        public CampaignCheckInfo[] newArray(int size) {
            return new CampaignCheckInfo[size];
        }
    };
}
