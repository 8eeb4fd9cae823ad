package com.telbevel.isod.models;

import android.app.Activity;

import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.fragments.RequestDeviceFragmentQRCode;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.interfaces.ObjectDataManager;
import com.telbevel.isod.network.MyAPI;

import java.util.ArrayList;

/**
 * Search texts that found no device, kept in the preferences until they are sent to the server.
 */
public class SearchTextManager implements ObjectDataManager {

    public static final String KEY = "SearchTextManager";

    private ArrayList<String> searchTexts = new ArrayList<>();

    /**
     * Each call reads a fresh copy from the preferences.
     */
    public static SearchTextManager getObject() {
        return ObjectDataManager.getObject(KEY, SearchTextManager.class, false);
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * The same text is stored once; the last one added is the one notifyOnServer reports.
     */
    public void addSearchText(String text) {
        searchTexts.remove(text);
        searchTexts.add(text);
        saveObject();
    }

    /**
     * Asks the server to notify the store about the last text and sends the whole list for
     * tracking; once the server accepts the list, the sent texts are dropped from the stored copy.
     */
    public void notifyOnServer(Activity context) {
        if (searchTexts.isEmpty()) return;
        final ArrayList<String> sent = new ArrayList<>(searchTexts);
        MyAPI.notifySearchTrack(context, sent.get(sent.size() - 1), new I_MyAPI() {
        });
        MyAPI.saveSearchTrack(context, sent, new I_MyAPI() {
            @Override
            public void onResult(String msg) {
                SearchTextManager stored = getObject();
                stored.searchTexts.removeAll(sent);
                stored.saveObject();
            }
        });
    }

    /**
     * The request-device app is installed on a phone from the QR code of the request-device
     * screen, which also shows the store credentials to sign in with; this opens that screen.
     */
    public static void openRequestDeviceApp(Activity context) {
        ((MainActivity) context).setUpFragment(new RequestDeviceFragmentQRCode(), true);
    }
}
