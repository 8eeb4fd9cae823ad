/*
 * Describes one cutting pattern for a device model, design, material and size, together with its
 * machine settings and plot content. Gson maps the annotated fields by their JSON keys, and an
 * Android Parcel rebuilds the object field by field. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a parcel carries no field names. The nested
 * DAO declares storage queries over these records. deleteAllWhere calls two of its delete methods:
 * it removes records by device model first, then by pattern ID in batches.
 */
package com.telbevel.isod.models.offline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class PatternData implements Parcelable {

    @SerializedName("patternID")
    @Expose
    public String patternID;


    @SerializedName("deviceModelID")
    @Expose
    public String deviceModelID;


    @SerializedName("designID")
    @Expose
    public String designID;


    @SerializedName("designName")
    @Expose
    public String designName;


    @SerializedName("materialID")
    @Expose
    public String materialID;


    @SerializedName("materialName")
    @Expose
    public String materialName;


    @SerializedName("sizeID")
    @Expose
    public String sizeID;


    @SerializedName("sizeName")
    @Expose
    public String sizeName;


    @SerializedName("showColor")
    @Expose
    public String showColor;


    @SerializedName("pressure")
    @Expose
    public int pressure;


    @SerializedName("bladeDepth")
    @Expose
    public int bladeDepth;


    @SerializedName("acceleration")
    @Expose
    public int acceleration;

    @SerializedName("force")
    @Expose
    public int force;


    @SerializedName("topMargin")
    @Expose
    public int topMargin;


    @SerializedName("rightMargin")
    @Expose
    public int rightMargin;


    @SerializedName("speed")
    @Expose
    public int speed;


    @SerializedName("width")
    @Expose
    public int width;


    @SerializedName("height")
    @Expose
    public int height;


    @SerializedName("pltContent")
    @Expose
    public String pltContent;


    @SerializedName("pltFileName")
    @Expose
    public String pltFileName;


    @SerializedName("patternPNGUrl")
    @Expose
    public String patternPNGUrl;


    @SerializedName("cameoSpeed")
    @Expose
    public int cameoSpeed;


    @SerializedName("passes")
    @Expose
    public String passes;


    @SerializedName("tool")
    @Expose
    public String tool;


    @SerializedName("lessMargin")
    @Expose
    public String lessMargin;


    @SerializedName("lessMarginMessage")
    @Expose
    public String lessMarginMessage;

    /**
     * Objects built by the constructors start with "base64", but the Parcel constructor overwrites
     * it with whatever was written, including null.
     */
    @Expose
    @SerializedName("encoder")
    public String encoder = "base64";

    /**
     * Gson reads and writes sizeCode, but it is not written to or read from the parcel, so an
     * unparcelled copy has sizeCode null.
     */
    @Expose
    @SerializedName("sizeCode")
    public String sizeCode;

    @SerializedName("lessMarginImage")
    @Expose
    public String lessMarginImage;

    /**
     * status has no Gson annotations and is not parcelled, so it is 0 after unparcelling; the
     * DAO's updateStatus takes a pattern ID and an int status.
     */
    public int status;

    /**
     * displaySize is not annotated and not parcelled; it starts empty, so getDisplaySize returns
     * sizeName until setDisplaySize stores a non-empty value.
     */
    private String displaySize = "";

    public PatternData() {
    }

    /**
     * Sets only designName; every other field keeps its default: null, 0, or "base64" for encoder.
     */
    public PatternData(String patternName) {
        this.designName = patternName;
    }

    /**
     * Reads 28 values in exactly the order writeToParcel writes them. A new field must go in at
     * the same position in both methods, or every later value lands in the wrong field and a cast
     * can throw ClassCastException.
     */
    protected PatternData(Parcel in) {
        this.patternID = (String) in.readValue(String.class.getClassLoader());
        this.deviceModelID = (String) in.readValue(String.class.getClassLoader());
        this.designID = (String) in.readValue(String.class.getClassLoader());
        this.designName = (String) in.readValue(String.class.getClassLoader());
        this.materialID = (String) in.readValue(String.class.getClassLoader());
        this.materialName = (String) in.readValue(String.class.getClassLoader());
        this.sizeID = (String) in.readValue(String.class.getClassLoader());
        this.sizeName = (String) in.readValue(String.class.getClassLoader());
        this.showColor = (String) in.readValue(String.class.getClassLoader());
        // The int fields were written as boxed Integers, so each comes back as an Integer and is
        // unboxed on assignment.
        this.pressure = (Integer) in.readValue(String.class.getClassLoader());
        this.bladeDepth = (Integer) in.readValue(String.class.getClassLoader());
        this.acceleration = (Integer) in.readValue(String.class.getClassLoader());
        this.force = (Integer) in.readValue(String.class.getClassLoader());
        this.topMargin = (Integer) in.readValue(String.class.getClassLoader());
        this.rightMargin = (Integer) in.readValue(String.class.getClassLoader());
        this.speed = (Integer) in.readValue(String.class.getClassLoader());
        this.width = (Integer) in.readValue(String.class.getClassLoader());
        this.height = (Integer) in.readValue(String.class.getClassLoader());
        this.pltContent = (String) in.readValue(String.class.getClassLoader());
        this.pltFileName = (String) in.readValue(String.class.getClassLoader());
        this.patternPNGUrl = (String) in.readValue(String.class.getClassLoader());
        this.cameoSpeed = (Integer) in.readValue(String.class.getClassLoader());
        this.passes = (String) in.readValue(String.class.getClassLoader());
        this.tool = (String) in.readValue(String.class.getClassLoader());
        this.lessMargin = (String) in.readValue(String.class.getClassLoader());
        this.lessMarginMessage = (String) in.readValue(String.class.getClassLoader());
        this.lessMarginImage = (String) in.readValue(String.class.getClassLoader());
        this.encoder = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Example: with displaySize "" and sizeName "M" it returns "M"; after setDisplaySize("Medium")
     * it returns "Medium"; after setDisplaySize(null) it falls back to sizeName again.
     */
    public String getDisplaySize() {
        return displaySize != null && !displaySize.isEmpty() ? displaySize : sizeName;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    /**
     * Declares storage operations over PatternData and the PatternDataDesign and
     * PatternDataMaterial projections; the overloads differ by filter, for example
     * getAllDistinctMaterial with or without a list of design IDs.
     */
    public interface DAO {

        void insertAll(List<PatternData> patternDataList);

        void insert(PatternData patternData);

        void insertAll(PatternData... patternData);

        void delete(PatternData patternData);

        PatternData getPattern(String patternId);

        PatternData getPatternData(String deviceModelID, String designId, String sizeId, String materialId);

        List<PatternData> getPatternData(String deviceModelId, String designId);

        List<PatternDataMaterial> getMaterial(String deviceModelId, String designId);

        List<PatternDataDesign> getAllDistinctDesign(String deviceModelId);

        boolean isAnyPltContentEmptyOrNull();

        String getPltContent(String patternId);

        String getPltName(String patternId);

        List<PatternDataMaterial> getAllDistinctMaterial(String deviceModelId);

        List<PatternDataDesign> getAllDistinctDesign(String deviceModelId, List<String> materialIds);

        List<PatternDataMaterial> getAllDistinctMaterial(String deviceModelId, List<String> designIds);

        List<PatternData> getPatternData(String deviceModelId, String materialIds, List<String> designIds);

        void deleteAllWhereDeviceModelIds(String[] deviceModelId);

        void deleteAllWherePatternIds(String[] patternId);

        void updateStatus(String patternId, int status);

    }

    // Deletes pattern IDs in chunks of 100
    public static void deleteAllWhere(DAO patternDataDAO, String[] deletedDeviceIDs, String[] deletedPatternIDs) {
        // Device-model deletion runs first and takes the whole array in one call; only the pattern
        // IDs are split into batches.
        patternDataDAO.deleteAllWhereDeviceModelIds(deletedDeviceIDs);
        // A null deletedPatternIDs throws NullPointerException here, after the device-model
        // deletion has already run.
        int range, patternIDsSize = deletedPatternIDs.length, i = 0;
        // The loop runs only while more than 100 IDs remain past i, which leaves the last 0 to 100
        // IDs for the call after it. Example with 250 IDs: the loop deletes indexes 0–99 and
        // 100–199 and exits at i = 200, and the final call deletes 200–249. With exactly 100 IDs
        // the loop never runs.
        while (i + 100 < patternIDsSize) {
            range = Math.min(patternIDsSize, i + 100);
            patternDataDAO.deleteAllWherePatternIds(Arrays.copyOfRange(deletedPatternIDs, i, range));
            i += 100;
        }
        // Runs in every case, so an empty deletedPatternIDs still produces one call with an empty
        // array.
        patternDataDAO.deleteAllWherePatternIds(Arrays.copyOfRange(deletedPatternIDs, i, patternIDsSize));
    }

    /**
     * Writes 28 values and leaves out status, sizeCode and displaySize. writeValue tags each value
     * with its type, so null Strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.patternID);
        dest.writeValue(this.deviceModelID);
        dest.writeValue(this.designID);
        dest.writeValue(this.designName);
        dest.writeValue(this.materialID);
        dest.writeValue(this.materialName);
        dest.writeValue(this.sizeID);
        dest.writeValue(this.sizeName);
        dest.writeValue(this.showColor);
        dest.writeValue(this.pressure);
        dest.writeValue(this.bladeDepth);
        dest.writeValue(this.acceleration);
        dest.writeValue(this.force);
        dest.writeValue(this.topMargin);
        dest.writeValue(this.rightMargin);
        dest.writeValue(this.speed);
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        dest.writeValue(this.pltContent);
        dest.writeValue(this.pltFileName);
        dest.writeValue(this.patternPNGUrl);
        dest.writeValue(this.cameoSpeed);
        dest.writeValue(this.passes);
        dest.writeValue(this.tool);
        dest.writeValue(this.lessMargin);
        dest.writeValue(this.lessMarginMessage);
        dest.writeValue(this.lessMarginImage);
        dest.writeValue(this.encoder);
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild PatternData from a Parcel through the protected
     * constructor; newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<PatternData> CREATOR = new Parcelable.Creator<PatternData>() {
        @Override
        public PatternData createFromParcel(Parcel in) {
            return new PatternData(in);
        }

        @Override
        public PatternData[] newArray(int size) {
            return new PatternData[size];
        }
    };
}
