package com.telbevel.isod;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import io.intercom.android.sdk.Intercom;

/**
 * The application: holds the app-wide preferences, the chosen cutter and its flow, and starts the
 * live chat.
 */
public class MyApplication extends Application {

    public static MyApplication application;

    private static final String PREFERENCES = "ObjectPreference";
    private static final String CURRENT_MACHINE = "currentMachine";
    /**
     * Cutter ids in the order of their index: 1 the V2, 3 the M4, 4 the M12.
     */
    private static final int[] MACHINES = {Constants.V2_CUTTER, Constants.M4_CUTTER, Constants.M12_CUTTER};
    private static final int[] MACHINE_NAMES = {R.string.cutter_v2, R.string.cutter_m4, R.string.cutter_m12};
    private static final String[] MACHINE_PREFIXES = {"v2", "m4", "m12"};

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static MyApplication getApplication() {
        return application;
    }

    public static SharedPreferences sharedPreferences() {
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int currentMachine() {
        return sharedPreferences().getInt(CURRENT_MACHINE, MACHINES[0]);
    }

    public static void setCurrentMachine(int machine) {
        sharedPreferences().edit().putInt(CURRENT_MACHINE, machine).apply();
    }

    public static int currentMachineIndex() {
        int machine = currentMachine();
        for (int i = 0; i < MACHINES.length; i++) {
            if (MACHINES[i] == machine) return i;
        }
        return 0;
    }

    public static int currentMachineName() {
        return MACHINE_NAMES[currentMachineIndex()];
    }

    public static String currentMachineNamePrefix() {
        return MACHINE_PREFIXES[currentMachineIndex()];
    }

    /**
     * The V2 cuts in flow 1; the M4 and M12 in the flow the server set for them ("m4Flow",
     * "m12Flow").
     */
    public static int flow() {
        switch (currentMachine()) {
            case Constants.M4_CUTTER:
                return Integer.parseInt(Utils.getString(Constants.CUTTER_M4_FLOW, Constants.CUTTER_FLOW_DEFAULT));
            case Constants.M12_CUTTER:
                return Integer.parseInt(Utils.getString(Constants.CUTTER_M12_FLOW, Constants.CUTTER_FLOW_DEFAULT));
            default:
                return Constants.FLOW_1;
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A touch on any view of the tree but a text field hides the keyboard.
     */
    public static void applyHideKeyboardSystem(View view) {
        if (view == null) return;
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(v);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyHideKeyboardSystem(group.getChildAt(i));
            }
        }
    }

    /**
     * The same, and the given text field loses its focus.
     */
    public static void applyHideKeyboardSystem(View view, EditText editText) {
        applyHideKeyboardSystem(view);
        if (view != null && editText != null) {
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(editText);
                editText.clearFocus();
                return false;
            });
        }
    }

    public static void startIntercom() {
        updateIntercomUser();
        Intercom.client().displayMessenger();
    }

    /**
     * Live chat knows the logged-in store user.
     */
    public static void updateIntercomUser() {
        if (MyAPI.userInf() != null) {
            Intercom.client().loginIdentifiedUser(MyAPI.userInf().storeID);
        }
    }
}
