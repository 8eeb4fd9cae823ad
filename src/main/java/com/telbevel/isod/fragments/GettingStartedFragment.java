package com.telbevel.isod.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;

/**
 * Getting started / Bluetooth assist: the steps to reach the cutter, whether Bluetooth is on,
 * a button to turn it on and one to connect the cutter (the activity's Bluetooth connection
 * finds the paired cutter or lists the devices to pick from).
 */
public class GettingStartedFragment extends Fragment {

    private TextView bluetoothStateText;
    private Button enableBluetoothButton;
    private Button connectCutterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_getting_started, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.bluetooth_assist));

        bluetoothStateText = view.findViewById(R.id.bluetoothStateText);
        enableBluetoothButton = view.findViewById(R.id.enableBluetoothButton);
        connectCutterButton = view.findViewById(R.id.connectCutterButton);

        enableBluetoothButton.setOnClickListener(v ->
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)));
        connectCutterButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).secureConnectScan();
            }
        });
    }

    /**
     * Shown again on every return, e.g. from the system's turn-on-Bluetooth prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean available = bluetoothAdapter != null;
        boolean on = available && bluetoothAdapter.isEnabled();
        bluetoothStateText.setText(!available ? R.string.bt_not_available
                : on ? R.string.bluetooth_is_on : R.string.bluetooth_is_off);
        enableBluetoothButton.setVisibility(available && !on ? View.VISIBLE : View.GONE);
        connectCutterButton.setEnabled(on);
    }
}
