package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.network.MyAPI;

/**
 * Offline to online and vice versa: tells the user the app is about to change mode, counts down,
 * then switches (MyAPI.SetOfflineMode) and restarts the main screen in the new mode's theme. OK
 * switches at once. The activity dismisses the going-offline dialog when the server answers again
 * in time, and then nothing changes.
 */
public class OfflineOnlineVV extends DialogFragment {

    private boolean toOnline;
    private CountDownTimer countDownTimer;

    /**
     * toOnline: true to go back online, false to go offline.
     */
    public void show(FragmentManager manager, boolean toOnline) {
        // kept in the arguments, so that a dialog that Android restores (after a rotation) has it
        Bundle arguments = new Bundle();
        arguments.putBoolean("toOnline", toOnline);
        setArguments(arguments);
        setCancelable(false);
        show(manager, OfflineOnlineVV.class.getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_offline_online, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toOnline = requireArguments().getBoolean("toOnline");
        ((TextView) view.findViewById(R.id.offlineOnlineTitle)).setText(toOnline ? R.string.online_title : R.string.offline_title);
        ((TextView) view.findViewById(R.id.offlineOnlineMessage)).setText(toOnline ? R.string.online_message : R.string.offline_message);
        TextView countdownText = view.findViewById(R.id.offlineOnlineCountdown);
        Button okButton = view.findViewById(R.id.offlineOnlineOkButton);
        okButton.setOnClickListener(v -> switchMode());

        int seconds = toOnline ? Constants.OFFLINE_TO_ONLINE_TIME : Constants.ONLINE_TO_OFFLINE_TIME;
        countdownText.setText(getString(R.string.popup_close_in_seconds, seconds + ""));
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(getString(R.string.popup_close_in_seconds, (millisUntilFinished + 999) / 1000 + ""));
            }

            @Override
            public void onFinish() {
                switchMode();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        super.onDestroyView();
    }

    private void switchMode() {
        countDownTimer.cancel();
        MyAPI.SetOfflineMode(!toOnline);
        MainActivity mainActivity = (MainActivity) getActivity();
        dismissAllowingStateLoss();
        if (mainActivity != null) {
            mainActivity.restartApp();
        }
    }
}
