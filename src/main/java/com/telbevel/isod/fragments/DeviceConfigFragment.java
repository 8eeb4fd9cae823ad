/*
 * Lets the user pick one cutter machine from those the logged-in user supports, shown as up to
 * three radio-button rows, and confirm it with Next. onViewCreated shows only the rows whose codes
 * ("1", "3" or "4") appear in supportedCutters and preselects the current machine if it is listed.
 * The two setMachine overloads then keep the radio checks, selectedMachineId and the Next button's
 * enabled state in step. Next stores the choice, refreshes models and calls the callback passed to
 * getFragment. A fragment built any other way has a null callback, and Next then does nothing.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.models.LoginResponse;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.CustomToolbar;

public class DeviceConfigFragment extends Fragment implements View.OnClickListener {
    private RadioButton v1,v2,v3;
    private IOnItemClick<String> iOnItemClick;
    private Button nextBtn;
    private View v1Layout,v2Layout,v3Layout;
    private boolean dontShowToolbar=false;
    CustomToolbar customToolbar;
    /**
     * selectedMachineId is -1 while nothing is chosen, and Next stays disabled in that state.
     */
    int selectedMachineId=-1,currentMachineIndex=-1;

    public static DeviceConfigFragment getFragment(IOnItemClick<String> iOnItemClick){

        DeviceConfigFragment deviceConfigFragment = new DeviceConfigFragment();
        deviceConfigFragment.iOnItemClick = iOnItemClick;
        return deviceConfigFragment;
    }

    /**
     * Passing true hides the included toolbar instead of building a CustomToolbar.
     */
    public static DeviceConfigFragment getFragment(IOnItemClick<String> iOnItemClick,boolean dontShowToolbar){

        DeviceConfigFragment deviceConfigFragment = new DeviceConfigFragment();
        deviceConfigFragment.iOnItemClick = iOnItemClick;
        deviceConfigFragment.dontShowToolbar = dontShowToolbar;
        return deviceConfigFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_device_config, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (dontShowToolbar){
            view.findViewById(R.id.include).setVisibility(View.GONE);
        }else {
            customToolbar = new CustomToolbar(view);
            customToolbar.removeAllExceptTitle();
            customToolbar.setTitle(R.string.device_config);
        }
        v1 = view.findViewById(R.id.v1RB);
        v2 = view.findViewById(R.id.v2RB);
        v3 = view.findViewById(R.id.v3RB);

        v1Layout = view.findViewById(R.id.v1Layout);
        v2Layout = view.findViewById(R.id.v2Layout);
        v3Layout = view.findViewById(R.id.v3Layout);
        nextBtn = view.findViewById(R.id.buttonNext);

        // The result is dereferenced directly below, so a logged-in user is assumed.
        LoginResponse loginResponse = MyAPI.userInf();

        // All rows are hidden first, so only the codes listed for this user make a row visible.
        v1Layout.setVisibility(View.GONE);
        v2Layout.setVisibility(View.GONE);
        v3Layout.setVisibility(View.GONE);

        if(loginResponse.supportedCutters!=null){
            // supportedCutters holds strings, so the int machine id is turned into text with +""
            // before the lookup. A current machine of 3 matches "3".
            if(loginResponse.supportedCutters.contains(MyApplication.currentMachine()+""))
                selectedMachineId=MyApplication.currentMachine();

            // Codes other than "1", "3" and "4" are ignored. An empty list leaves every row
            // hidden.
            for (String item: loginResponse.supportedCutters){
                switch (item){
                    case "1":
                        v1Layout.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        v2Layout.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        v3Layout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        v1Layout.setOnClickListener(this);
        v2Layout.setOnClickListener(this);
        v3Layout.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // Applies the preselected id, or disables Next when it is still -1.
        setMachine();

    }

    /**
     * Syncs the radio buttons from selectedMachineId, leaving all of them unchecked for -1 or
     * any other id.
     */
    private void setMachine(){
        v1.setChecked(false);
        v2.setChecked(false);
        v3.setChecked(false);

        switch (selectedMachineId) {
            case Constants.V2_CUTTER -> v1.setChecked(true);
            case Constants.M4_CUTTER -> v2.setChecked(true);
            case Constants.M12_CUTTER -> v3.setChecked(true);
        }

        nextBtn.setEnabled(selectedMachineId != -1);
    }

    /**
     * A click on anything other than the three layouts clears the checks but keeps the earlier
     * selectedMachineId.
     */
    private void setMachine(int selectID){
        v1.setChecked(false);
        v2.setChecked(false);
        v3.setChecked(false);

        if (selectID==R.id.v1Layout) {
            selectedMachineId = Constants.V2_CUTTER;
            v1.setChecked(true);
        }else if (selectID==R.id.v2Layout) {
            selectedMachineId = Constants.M4_CUTTER;
            v2.setChecked(true);
        }else if (selectID==R.id.v3Layout) {
            selectedMachineId = Constants.M12_CUTTER;
            v3.setChecked(true);
        }

        nextBtn.setEnabled(selectedMachineId != -1);
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from one of the three rows, which pick a machine.
        if (v.getId()==R.id.buttonNext){
            if (iOnItemClick!=null) {
                // The choice is saved as the current machine before models are refreshed and the
                // callback runs. The callback gets an empty string and carries no data.
                MyApplication.setCurrentMachine(selectedMachineId);
                MyAPI.refreshModels();
                iOnItemClick.OnItemClick("");
            }
        }else {
            setMachine(v.getId());
        }
    }
}
