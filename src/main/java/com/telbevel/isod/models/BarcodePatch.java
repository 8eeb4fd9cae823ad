/*
 * Describes ranges of decoded barcode IDs, each carrying size codes, material codes or a single
 * material ID, and supplies fixed lists of them. getBarcodeID turns a barcode into a number, and
 * callers then check whether that number falls between startID and endID of a patch in one of the
 * lists. Some lists change with BuildConfig.BUILD_TYPE, and two patches are shared static
 * instances.
 */
package com.telbevel.isod.models;

import android.util.Log;

import com.telbevel.isod.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hashids.Hashids;

public class BarcodePatch {
    /**
     * Field initializers run before each constructor body, so every patch starts with these lists
     * and keeps whichever one its constructor does not replace.
     */
    public List<String> sizeCodes = Arrays.asList("xs", "ss");
    public List<Integer> materialCodes = Arrays.asList(34, 35);
    public int startID;
    public int endID;
    public int materialID;

    /**
     * Four int arguments resolve to the Integer... constructor, so materials1 gets materialCodes
     * [34, 35] and materials2 gets [39, 35]; both material lists return these same instances.
     */
    private static final BarcodePatch materials1 = new BarcodePatch(16910385, 16920584, 34, 35);
    private static final BarcodePatch materials2 = new BarcodePatch(16890185, 16910384, 39, 35);

    public BarcodePatch(int startID, int endID, int materialID) {
        this.startID = startID;
        this.endID = endID;
        this.materialID = materialID;
    }

    public BarcodePatch(int startID, int endID, Integer... materialCodes) {
        this.startID = startID;
        this.endID = endID;
        this.materialCodes = Arrays.asList(materialCodes);
    }

    public BarcodePatch(int startID, int endID, String... sizeCodes) {
        this.startID = startID;
        this.endID = endID;
        this.sizeCodes = Arrays.asList(sizeCodes);
    }


    /**
     * Returns the first decoded number, or 0 when decoding yields none.
     */
    public static long getBarcodeID(String barcode) {
        Hashids hashids = new Hashids("CDn6xy", 5, "abcdefghijkmnopqrstuvwxyz023456789");
        long[] decoded = hashids.decode(barcode);
        Log.d("barcodeID:decoded", Arrays.toString(decoded));
        return decoded.length > 0 ? decoded[0] : 0;
    }

    public static List<BarcodePatch> getBarcodePatches() {
        List<BarcodePatch> barcodes = new ArrayList<>();
        // Beta and production builds share one range; every other build type gets the other.
        switch (BuildConfig.BUILD_TYPE) {
            case "beta":
            case "production":
                barcodes.add(new BarcodePatch(5949594, 5960593, 31));
                break;
            default:
                barcodes.add(new BarcodePatch(2166492, 2166501, 31));
                break;
        }
        barcodes.add(new BarcodePatch(1495072, 1499471, 29));
        return barcodes;
    }

    public static List<BarcodePatch> getBarcodePatchesForMaterial() {
        List<BarcodePatch> barcodes = new ArrayList<>();
        barcodes.add(new BarcodePatch(15719606, 15724805, 34, 35));
        barcodes.add(materials1);
        barcodes.add(materials2);
        return barcodes;
    }

    public static List<BarcodePatch> getBarcodePatchesForDuplicacy() {
        List<BarcodePatch> barcodes = new ArrayList<>();
        barcodes.add(materials1);
        barcodes.add(materials2);
        return barcodes;
    }

    public static List<BarcodePatch> getBarcodePatchesForSize() {
        List<BarcodePatch> barcodes = new ArrayList<>();
        switch (BuildConfig.BUILD_TYPE) {
            case "beta":
            case "production":
                barcodes.add(new BarcodePatch(11151546, 11157045, "xs", "ss"));
                barcodes.add(new BarcodePatch(11157046, 11179045, "xs", "ss"));
                barcodes.add(new BarcodePatch(11179054, 11181553, "xs", "ss"));
                barcodes.add(new BarcodePatch(11181554, 11182053, "xs", "ss"));
                break;
            default:
                barcodes.add(new BarcodePatch(2166532, 2166536, "xs", "ss"));
                barcodes.add(new BarcodePatch(2116091, 2116095, "xs", "ss"));
                break;
        }
        barcodes.add(new BarcodePatch(15719606, 15724805, "xs", "ss"));
        return barcodes;
    }

    public static List<Integer> getDuplicacyMaterialCodesForBarcode(String barcode) {
        // Drops the last four characters before decoding, so the barcode needs at least four. The
        // last matching patch wins, but these two ranges do not overlap: ID 16900000 returns [39,
        // 35] from materials2, and an unmatched ID returns an empty list.
        String barcodePrefix = barcode.substring(0, barcode.length() - 4);
        long barcodeID = getBarcodeID(barcodePrefix);
        Log.d("barcodeID", barcodeID + ":" + barcode);
        List<BarcodePatch> barcodePatches = getBarcodePatchesForDuplicacy();

        List<Integer> materialCodes = new ArrayList<>();
        for (BarcodePatch patch : barcodePatches) {
            if (barcodeID >= patch.startID && barcodeID <= patch.endID) {
                materialCodes = patch.materialCodes;
            }
        }

        return materialCodes;
    }
}
