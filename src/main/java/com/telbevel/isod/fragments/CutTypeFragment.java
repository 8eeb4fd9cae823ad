/*
 * Lets the user choose a cut type (regular, pre-cut, miscut, warranty or install error) and, for
 * the last three, a reason from a list fetched once per kind and cached. One shared click listener
 * keeps exactly one type button selected, shows the reason list only for reason kinds, and enables
 * Next at once for regular or pre-cut but only after a reason is tapped otherwise. Next writes the
 * choice into the shared CutInfo object as a StatusBarItem, saves it, copies its message into the
 * bundle and moves to validation. Back clears that item before leaving, and the back listener is
 * registered only between onStart and onStop.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.adapter.CutItemAdapter;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.CutInfo;
import com.telbevel.isod.models.StatusBarItem;
import com.telbevel.isod.models.StringItem;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.BackPressed;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class CutTypeFragment extends Fragment implements View.OnClickListener, BackPressed.IBackPressed {
    RecyclerView recyclerView;
    CutItemAdapter adapter;
    StringItem selectedItem;
    View progressBar;
    Group reasonGroup;
    Button buttonPreZAGG ;
    Button buttonRegularCut ;
    Button buttonMiscut ;
    Button buttonWarranty ;
    Button buttonInstallError ;
    Button nextBtn;
    /**
     * Set only by getInstance and not kept in the fragment arguments; onClick allows it to be
     * null.
     */
    Bundle bundle;

    /**
     * Per-kind caches of reasons; an empty list counts as not loaded, so a kind whose server list
     * is empty is fetched again on each click.
     */
    ArrayList<StringItem> mis_cutsArr = new ArrayList<>();
    ArrayList<StringItem> warrantyArr = new ArrayList<>();
    ArrayList<StringItem> installErrorArr = new ArrayList<>();

    void progressBar(final int visibility){
        // Posting to the main looper lets network callbacks on any thread change the view.
        new Handler(Looper.getMainLooper()).post(()-> progressBar.setVisibility(visibility));
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing every button and then selecting the clicked one keeps exactly one type
            // selected.
            buttonRegularCut.setSelected(false);
            buttonPreZAGG.setSelected(false);
            buttonMiscut.setSelected(false);
            buttonWarranty.setSelected(false);
            buttonInstallError.setSelected(false);
            v.setSelected(true);
            reasonGroup.setVisibility(v.getId() == R.id.button_regular_cut || v.getId() == R.id.button_preZAGG ? View.GONE : View.VISIBLE);
            // Next is re-disabled on every type change so a reason from the previous kind cannot
            // be carried forward; only an item click in the adapter enables it again.
            nextBtn.setEnabled(false);
            if (v.getId() == R.id.button_miscut) {
                // A cached list is shown at once; otherwise GetArray loads it in the background,
                // and until then the adapter keeps showing whatever list it held before.
                if(!mis_cutsArr.isEmpty())
                    adapter.updateList(mis_cutsArr);
                else
                    GetArray(MyAPI.MIS_CUT);
            } else if (v.getId() == R.id.button_warranty) {
                if(!warrantyArr.isEmpty())
                 adapter.updateList(warrantyArr);
                else
                    GetArray(MyAPI.WARRANTY);
            } else if(v.getId() == R.id.button_install_error){
                if(!installErrorArr.isEmpty())
                    adapter.updateList(installErrorArr);
                else
                    GetArray(MyAPI.INSTALL_ERROR);
            }else
               nextBtn.setEnabled(true);
        }
    };


    public static CutTypeFragment getInstance(Bundle bundle){
        CutTypeFragment cutTypeFragment = new CutTypeFragment();
        cutTypeFragment.bundle = bundle;
        return cutTypeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).SetTitle(getString(R.string.cut_type));
        ((MainActivity) getActivity()).deselectHome();
        reasonGroup = view.findViewById(R.id.reason_group_views);
        buttonRegularCut = view.findViewById(R.id.button_regular_cut);
        buttonPreZAGG = view.findViewById(R.id.button_preZAGG);
        buttonMiscut = view.findViewById(R.id.button_miscut);
        buttonWarranty = view.findViewById(R.id.button_warranty);
        buttonInstallError = view.findViewById(R.id.button_install_error);
        buttonPreZAGG.setText(getPreZaggButtonText());
        buttonRegularCut.setOnClickListener(buttonClickListener);
        buttonPreZAGG.setOnClickListener(buttonClickListener);
        buttonMiscut.setOnClickListener(buttonClickListener);
        buttonWarranty.setOnClickListener(buttonClickListener);
        buttonInstallError.setOnClickListener(buttonClickListener);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter starts on the miscut cache object, and later lists are swapped in through
        // updateList.
        adapter = new CutItemAdapter(mis_cutsArr);
        adapter.setOnItemClickListener(stringItem -> {
            selectedItem = stringItem;
            nextBtn.setEnabled(true);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        nextBtn = view.findViewById(R.id.btnNext);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
        boolean miscutEnabled, warrantyEnabled,installErrorEnabled;
        // Each reason button appears only when its flag is "1" (default "1") and reCutKey is
        // exactly 1; with reCutKey 0 all three are hidden whatever their flags say.
        int reCutCount = Utils.getInt("reCutKey");

        miscutEnabled = Utils.getString("miscut", "1").equals("1") && reCutCount == 1 ;
        warrantyEnabled = Utils.getString("warranty", "1").equals("1") && reCutCount == 1;
        installErrorEnabled = Utils.getString("installError", "1").equals("1") && reCutCount == 1;
        buttonMiscut.setVisibility(miscutEnabled ? View.VISIBLE : View.GONE);
        buttonWarranty.setVisibility(warrantyEnabled ? View.VISIBLE : View.GONE);
        buttonInstallError.setVisibility(installErrorEnabled ? View.VISIBLE : View.GONE);

        // The pre-cut button is hidden unless showPreCut is "1"; the default is "0".
        buttonPreZAGG.setVisibility(Utils.getString("showPreCut", "0").equals("1") ? View.VISIBLE : View.GONE);


        super.onViewCreated(view, savedInstanceState);
    }

    private Spannable getPreZaggButtonText() {
        String title = getString(R.string.pre_zagg);
        String subTitle = getString(R.string.pre_zagg_subtitle);
        int titleLength = title.length(), subtitleLength=subTitle.length();
        Spannable span = new SpannableString(title+"\n"+subTitle);
        // The span runs from the newline to the end of the text. With a 3-letter title and a
        // 3-letter subtitle the text has 7 characters, and indices 3 to 7 (newline plus subtitle)
        // are drawn at 70% size.
        span.setSpan(new RelativeSizeSpan(.7f), titleLength, titleLength+subtitleLength+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void GetArray(String api) {
        MyAPI.requestStringItemArray(getActivity(), api, new I_MyAPI() {
            @Override
            public void OnStringDataLoad(ArrayList<StringItem> arrayList) {
                progressBar(View.GONE);
                // The progress bar is hidden first in every case, and then a result is dropped if
                // the fragment is detached or the list is null.
                if(getActivity() == null || arrayList == null) return;
                Button owner;
                // The result is cached for its own kind even if the user has moved to another
                // button.
                if (api.equals(MyAPI.MIS_CUT)) { mis_cutsArr = arrayList; owner = buttonMiscut; }
                else if(api.equals(MyAPI.WARRANTY)) { warrantyArr = arrayList; owner = buttonWarranty; }
                else { installErrorArr = arrayList; owner = buttonInstallError; }
                // The list is shown only if its button is still the selected one.
                if (owner.isSelected()) adapter.updateList(arrayList);
            }

            @Override
            public void onError(String error) {
                progressBar(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        CutInfo pattern = CutInfo.getObject();
        if(pattern==null) Log.e("CutTypeFragment:onClick", "Pattern is null");
        pattern.preZAGG = buttonPreZAGG.isSelected();

        // Regular and pre-cut need no reason: pre-cut stores a status item with only its title,
        // and regular clears any earlier item.
        if (!buttonMiscut.isSelected() && !buttonWarranty.isSelected() && !buttonInstallError.isSelected()) {
            if(pattern.preZAGG){
                StatusBarItem statusBarItem = new StatusBarItem(getString(R.string.pre_zagg));
                pattern.setStatusBarItem(statusBarItem);
            }else pattern.resetStatusBarItem();
        }else {
            int usageType;
            // warranty and install error share the same usage type
            if(buttonMiscut.isSelected())
                usageType = StatusBarItem.USAGETYPE.MIS_CUT;
            else
                usageType = StatusBarItem.USAGETYPE.WARRANTY;
            String preMessage ;
            // Next is enabled for reason kinds only after an item click, so selectedItem holds an
            // item from the list now shown.
            if(buttonMiscut.isSelected())
                preMessage = String.format(getString(R.string.mis_cut_pre_message), selectedItem.getText());
            else if(buttonWarranty.isSelected())
                preMessage = String.format(getString(R.string.warranty_pre_message), selectedItem.getText());
            else
                preMessage = String.format(getString(R.string.install_error) +" >> %s", selectedItem.getText());

            // The last argument is true only for install error, which separates it from warranty
            // since both share one usage type.
            StatusBarItem statusBarItem = new StatusBarItem(usageType, selectedItem.getId(), preMessage, buttonInstallError.isSelected());
            pattern.setStatusBarItem(statusBarItem);
        }
        pattern.saveObject();
        if (bundle != null)
            bundle.putString("statusBarItem", pattern.getStatusBarItem() == null ? null : pattern.getStatusBarItem().msg);
        ((MainActivity) getActivity()).gotoValidationScreen(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered while started so back presses reach onBackPressed only while this screen is
        // visible.
        BackPressed.instance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BackPressed.instance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Unregisters first, then clears the cut-type status item and saves before handing back to
        // the activity, so an abandoned choice does not carry over.
        BackPressed.instance().removeListener(this);
        CutInfo pattern = CutInfo.getObject();
        pattern.resetStatusBarItem();
        pattern.saveObject();
        getActivity().onBackPressed();
    }

    @Override
    public String getITag() {
        return CutTypeFragment.class.getName();
    }
}
