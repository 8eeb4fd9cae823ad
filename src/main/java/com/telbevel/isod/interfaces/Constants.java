/*
 * Shared constants for the app: preference and bundle key names, message and cutter codes,
 * material and size codes, and lookup maps that turn a size code into a width and height pair. The
 * maps are built once, when the interface is first initialized, and every user shares the same
 * instances.
 */
package com.telbevel.isod.interfaces;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public interface Constants {

    boolean debug = true;
    boolean isHttp = true;

    String APIKey = "YOUR_API_KEY";

    String url = "url";
    String ivKey = "YOUR_IV_KEY_HERE";

    String STORE_ID = "userID";
    String STORE_ID_PWD = "userIDPWD";

    String PATTERN_KEY = "patternKey";

    String FCM_TOKEN = "FCMToken";

    String currentProductModel = "currentProductModel";

    String SCANNED_CODE_STRING = "ScannedCode";

    String DESIGN_NAME = "patternTypeName";
    String MATERIAL_NAME = "blankType";
    String MATERIAL_ID = "BlankId";
    String PATTERN_ID = "pattern_id";
    String STATUS_BAR_TEXT = "statusBarItem";
    String COLOR_ID = "COLOR_ID";
    String CUT_SCREEN_TAG = "CUT_SCREEN_TAG";
    String BLUETOOTH_CONTROL_TAG = "BLUETOOTH_CONTROL_TAG";

    /**
     * Value 0 differs from Android's Activity.RESULT_OK (-1), so the two cannot be used in place
     * of each other.
     */
    int RESULT_OK = 0;

    /**
     * Not a compile-time constant, so it is computed once when the interface is initialized, from
     * the external storage directory at that moment.
     */
    String SDCARD_LOCATION = Environment.getExternalStorageDirectory().toString() + "/";
    String ROOT_FOLDER_LOCATION = SDCARD_LOCATION + "ZaggPolaris/";

    /**
     * Distinct codes 1 through 7, so each message kind can be told apart in a switch.
     */
    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;
    int MESSAGE_UNABLE_TO_CONNECT = 6;
    int MESSAGE_DEVICE_CONNECTION_LOST = 7;

    String BLUETOOTH_OPTION = "bluetoothOptionKey";
    /**
     * Connection types are strings, so they must be compared with equals rather than ==.
     */
    String CONNECTION_USB = "1";
    String CONNECTION_BLUETOOTH = "2";

    String MATERIAL_ID_ELITE = "35";
    String MATERIAL_ID_DEFENCE = "34";
    String MATERIAL_ID_PRIVACY_MATTE = "40";
    String MATERIAL_ID_XL_PRIVACY_MATTE = "42";
    String MATERIAL_ID_EXTREME = "39";

    /**
     * Only three material IDs are mapped; any other ID, such as MATERIAL_ID_PRIVACY_MATTE, gives
     * null from get. The reference is final, but the HashMap itself can still be changed.
     */
    Map<String, String> materialCodeNameMap = new HashMap<String, String>() {{
        put(MATERIAL_ID_DEFENCE, "Defence");
        put(MATERIAL_ID_ELITE, "Elite");
        put(MATERIAL_ID_EXTREME, "Extreme");
    }};

    /**
     * Inverse of materialCodeNameMap, with case-sensitive name keys: "Elite" gives "35", while
     * "elite" gives null.
     */
    Map<String, String> materialNameCodeMap = new HashMap<String, String>() {{
        put("Defence", MATERIAL_ID_DEFENCE);
        put("Elite", MATERIAL_ID_ELITE);
        put("Extreme", MATERIAL_ID_EXTREME);
    }};

    int NONE = -1;

    String SIZE_SMALL = "Small";
    int SIZE_SMALL_WIDTH = 6604;
    int SIZE_SMALL_HEIGHT = 3556;

    String SIZE_MEDIUM = "Medium";
    int SIZE_MEDIUM_WIDTH = 9144;
    int SIZE_MEDIUM_HEIGHT = 6604;

    String SIZE_LARGE = "Large";
    int SIZE_LARGE_WIDTH = 12192;
    int SIZE_LARGE_HEIGHT = 8636;

    String SIZE_XLARGE = "XLarge";
    int SIZE_XLARGE_WIDTH = 12192;
    int SIZE_XLARGE_HEIGHT = 20230;

    String SIZE_XSMALL = "Wearable";
    int SIZE_XSMALL_WIDTH = 3556;
    int SIZE_XSMALL_HEIGHT = 3556;

    int SIZE_SMALL_PLUS_WIDTH = 6920;
    int SIZE_SMALL_PLUS_HEIGHT = 3556;

    /**
     * Keyed by two-letter size code, each value is a {width, height} array; a caller holding an
     * array can change its entries for everyone.
     */
    Map<String, int[]> sizeDimensionsMap = new HashMap<String, int[]>() {{
        put("xs", new int[]{SIZE_XSMALL_WIDTH, SIZE_XSMALL_HEIGHT});
        put("ss", new int[]{SIZE_SMALL_PLUS_WIDTH, SIZE_SMALL_PLUS_HEIGHT});
        put("mm", new int[]{SIZE_MEDIUM_WIDTH, SIZE_MEDIUM_HEIGHT});
        put("ll", new int[]{SIZE_LARGE_WIDTH, SIZE_LARGE_HEIGHT});
        put("xl", new int[]{SIZE_XLARGE_WIDTH, SIZE_XLARGE_HEIGHT});
    }};

    /**
     * Input to sizeDimensionsMap: for example, code "6" gives "ss", which gives {6920, 3556}.
     * Codes "1" and "6" both reach "ss", which uses the SIZE_SMALL_PLUS values, not
     * SIZE_SMALL_WIDTH/HEIGHT.
     */
    Map<String, String> sizeCodeMap = new HashMap<String, String>() {{
        put("4", "xs");
        put("1", "ss"); // small
        put("6", "ss");
        put("2", "mm"); // medium
        put("3", "ll"); // large
        put("5", "xl"); // xlarge
    }};

    /**
     * Takes the same input codes as sizeCodeMap but returns the next larger size code, e.g. "2"
     * gives "ll", and sizeDimensionsMap then gives {12192, 8636}.
     */
    Map<String, String> upSizeCodeMap = new HashMap<String, String>() {{
        put("4", "ss"); // xs -> up_size = ss
        put("1", "mm"); // ss -> up_size = mm
        put("6", "mm"); // ss new -> up_size = mm
        put("2", "ll"); // mm -> up_size = ll
        put("3", "xl"); // ll -> up_size = xl
        put("5", "");   // xl -> no upsize
    }};

    String SERIAL_CODE_USAGE_ID = "serialCodeUsageID";

    String INTERCOM_STORE_ID = "intercomStoreID";
    String NEW_BARCODE = "newBarcode";
    String TRAINING = "training";

    String FIRMWARE_CODE = "firmwareCode";
    String IMEI_STATUS = "imeiStatus";

    String RE_CUT_KEY = "reCutKey";
    String RE_CUT_COUNTING_KEY = "reCutCountingKey";

    /**
     * Distinct cutter kinds numbered 1 to 4.
     */
    int V2_CUTTER = 1;
    int CAMEO_CUTTER = 2;
    int M4_CUTTER = 3;
    int M12_CUTTER = 4;

    int OFFLINE_TO_ONLINE_TIME = 20;
    int ONLINE_TO_OFFLINE_TIME = 20;
    int OFFLINE_CUT_LIMIT = 100;

    long OFFLINE_TIMER_DURATION = 60000;
    long OFFLINE_DURATION = 1_440L;

    String OFFLINE_MODEL_UPDATE_TIMESTAMP_KEY = "OFFLINE_MODEL_UPDATE_TIMESTAMP_KEY";

    String SHOW_CUT_POPUP = "showCutPopup";
    String PRIVACY_PLUS = "privacyPlus";
    String SHOW_PRE_CUT = "showPreCut";
    String LEADERBOARD = "showLeaderboard";
    String WARRANTY = "warranty";
    String MISCUT = "miscut";
    String AUTOFILL = "autofill";
    String DEVICE_NAME = "deviceName";
    String TOAST = "toast";
    String SHOW_CUT_TYPE = "showCutType";
    String DEBUG_FILE_NAME = "usbdebug_zagg.txt";
    String DEVICE_CONFIG = "deviceConfig";
    String CUTTER_FLOW_DEFAULT = "2";
    String CUTTER_FLOW_NEW = "2";
    String CUTTER_M4_FLOW = "m4Flow";
    String CUTTER_M12_FLOW = "m12Flow";

    /**
     * Flow numbers are ints, while CUTTER_FLOW_DEFAULT and CUTTER_FLOW_NEW are strings, so they
     * compare only after conversion.
     */
    int FLOW_1 = 1;
    int FLOW_2 = 2;
    int FLOW_3 = 3;

    String WARRANTY_REGISTRATION = "showWarrantyRegistration";

    String INSTALL_ERROR = "installError";
    String VALIDATE_MATERIAL = "validateMaterial";

    String DECRYPTED_PATTERN_DATA = "patternData";

    String BLUETOOTH_ERROR_VERSION = "6.0.1";
    String BLUETOOTH_ERROR_VERSION2 = "6.0";

    String BLUETOOTH_ERROR_BRAND = "allwinner";

    String BLUETOOTH_601_ERROR_PROMPT = "6.0.1 Bluetooth Error";

    String USBHOST_APK_NAME = "usbhostdiagnostics.apk";

    /**
     * NEW_APP_ID starts with OLD_APP_ID, so a startsWith check against OLD_APP_ID matches both
     * package IDs.
     */
    String NEW_APP_ID = "com.telbevel.isod.cut";

    String OLD_APP_ID = "com.telbevel.isod";

    String USES_UP_SIZE = "usesUpSize";
}
