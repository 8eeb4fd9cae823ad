package com.telbevel.isod.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telbevel.isod.R;

/**
 * The app's toolbar (layout custom_toolbar, included with the id "include"): menu button, back
 * button, title, cutter battery, firmware update and live support. The activity's toolbar and
 * the full-screen screens' own copies are all reached through this class.
 */
public class CustomToolbar {

    private final Toolbar toolbar;
    private final ImageButton hamburgerBtn;
    private final ImageButton backBtn;
    private final TextView titleText;
    private final View batteryGrp;
    private final ImageView batteryBtn;
    private final TextView batteryText;
    private final View firmwareUpdateBtn;
    private final ImageButton chatSupportBtn;

    public CustomToolbar(Activity activity) {
        this(activity.findViewById(R.id.include));
    }

    /**
     * view is the toolbar itself or any layout that includes it.
     */
    public CustomToolbar(View view) {
        toolbar = view.getId() == R.id.include ? (Toolbar) view : (Toolbar) view.findViewById(R.id.include);
        // An empty title keeps the activity label out of the toolbar once it is the action bar;
        // the title shows in titleText instead.
        toolbar.setTitle("");
        hamburgerBtn = toolbar.findViewById(R.id.hamburgerBtn);
        backBtn = toolbar.findViewById(R.id.backBtn);
        titleText = toolbar.findViewById(R.id.toolbarTitle);
        batteryGrp = toolbar.findViewById(R.id.batteryGrp);
        batteryBtn = toolbar.findViewById(R.id.batteryBtn);
        batteryText = toolbar.findViewById(R.id.batteryText);
        firmwareUpdateBtn = toolbar.findViewById(R.id.firmwareUpdateBtn);
        chatSupportBtn = toolbar.findViewById(R.id.chatSupportBtn);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageButton getHamburgerBtn() {
        return hamburgerBtn;
    }

    public ImageButton getBackBtn() {
        return backBtn;
    }

    public View getBatteryGrp() {
        return batteryGrp;
    }

    public ImageView getBatteryBtn() {
        return batteryBtn;
    }

    public TextView getBatteryText() {
        return batteryText;
    }

    public View getFirmwareUpdateBtn() {
        return firmwareUpdateBtn;
    }

    public ImageButton getChatSupportBtn() {
        return chatSupportBtn;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int title) {
        titleText.setText(title);
    }

    /**
     * Leaves only the title, for screens that show their own toolbar.
     */
    public void removeAllExceptTitle() {
        hamburgerBtn.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        batteryGrp.setVisibility(View.GONE);
        firmwareUpdateBtn.setVisibility(View.GONE);
        chatSupportBtn.setVisibility(View.GONE);
    }

    public void showBackButton() {
        backBtn.setVisibility(View.VISIBLE);
    }
}
