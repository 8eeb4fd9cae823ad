package com.telbevel.isod.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telbevel.isod.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears connectivity changes (registered for android.net.conn.CONNECTIVITY_CHANGE) and tells its
 * listeners whether the device has a network. A listener hears the current state as soon as it
 * is added.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = isConnected(context);
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            notifyState(listener, connected);
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        notifyState(listener, isConnected(MyApplication.getApplication()));
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    private static void notifyState(NetworkStateReceiverListener listener, boolean connected) {
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
