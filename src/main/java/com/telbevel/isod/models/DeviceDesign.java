package com.telbevel.isod.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbevel.isod.models.offline.PatternDataMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * One design (with its size and margins) offered for a device, and the materials it can be cut
 * on.
 */
public class DeviceDesign implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sizeID")
    private String sizeID;
    @Expose
    @SerializedName("sizeCode")
    private String sizeCode;
    @Expose
    @SerializedName("size")
    private String size;
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    @Expose
    @SerializedName("topMargin")
    private int topMargin;
    @Expose
    @SerializedName("rightMargin")
    private int rightMargin;
    @Expose
    @SerializedName("patternPNGUrl")
    private String patternPNGUrl;
    @Expose
    @SerializedName("materials")
    private ArrayList<Material> materials = new ArrayList<>();

    public DeviceDesign() {
    }

    /**
     * Builds a design from the offline pattern table; each material row becomes a Material.
     */
    public DeviceDesign(String id, String name, String sizeID, String sizeCode, String size,
                        int width, int height, int topMargin, int rightMargin,
                        String patternPNGUrl, List<PatternDataMaterial> materials) {
        this.id = id;
        this.name = name;
        this.sizeID = sizeID;
        this.sizeCode = sizeCode;
        this.size = size;
        this.width = width;
        this.height = height;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.patternPNGUrl = patternPNGUrl;
        this.materials = new ArrayList<>();
        if (materials != null) {
            for (PatternDataMaterial material : materials) {
                this.materials.add(new Material(material.materialID, material.materialName));
            }
        }
    }

    protected DeviceDesign(Parcel in) {
        this.id = (String) in.readValue(String.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.sizeID = (String) in.readValue(String.class.getClassLoader());
        this.sizeCode = (String) in.readValue(String.class.getClassLoader());
        this.size = (String) in.readValue(String.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.topMargin = in.readInt();
        this.rightMargin = in.readInt();
        this.patternPNGUrl = (String) in.readValue(String.class.getClassLoader());
        this.materials = new ArrayList<>();
        in.readList(this.materials, Material.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSizeID() {
        return sizeID;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public String getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public String getPatternPNGUrl() {
        return patternPNGUrl;
    }

    /**
     * Never null; a design without materials gives an empty list.
     */
    public List<Material> getMaterials() {
        return materials == null ? new ArrayList<>() : materials;
    }

    /**
     * Material IDs joined with commas, e.g. "28,31"; callers test it with contains().
     */
    public String getMaterialsString() {
        StringBuilder ids = new StringBuilder();
        for (Material material : getMaterials()) {
            if (ids.length() > 0)
                ids.append(",");
            ids.append(material.getId());
        }
        return ids.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.name);
        dest.writeValue(this.sizeID);
        dest.writeValue(this.sizeCode);
        dest.writeValue(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.topMargin);
        dest.writeInt(this.rightMargin);
        dest.writeValue(this.patternPNGUrl);
        dest.writeList(this.materials);
    }

    public static final Creator<DeviceDesign> CREATOR = new Creator<DeviceDesign>() {
        @Override
        public DeviceDesign createFromParcel(Parcel source) {
            return new DeviceDesign(source);
        }

        @Override
        public DeviceDesign[] newArray(int size) {
            return new DeviceDesign[size];
        }
    };
}
