/*
 * Lets the user pick a country in a picker dialog and submits it to the API. The picked country is
 * kept in a field and shown as the only entry in the spinner. Next refuses to proceed without a
 * pick; otherwise it sends the country's name and code, and on success marks the country as
 * updated in BladeReminder and tells the caller with an empty string.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.ashish.countrypicker.Country;
import com.ashish.countrypicker.CountryPicker;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.BladeReminder;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import java.util.ArrayList;

public class SelectCountryFragment extends Fragment {
    Button nextBtn, selectCountryBtn, skipButton;
    View progressBar;
    AppCompatSpinner countrySpinner;
    private IOnItemClick<String> iOnItemClick;
    /**
     * Backs the spinner and holds at most one entry, because each new pick overwrites index 0.
     */
    ArrayList<String> countryNames = new ArrayList<>();
    /**
     * Null until the picker returns a country; while null, Next only shows an alert.
     */
    private Country country;

    AppCompatSpinner appCompatSpinnerColor;


    public static SelectCountryFragment getFragment(IOnItemClick<String> iOnItemClick) {
        SelectCountryFragment f = new SelectCountryFragment();
        f.iOnItemClick = iOnItemClick;
        return f;
    }

    /**
     * Sets visibility directly, so it must run on the UI thread.
     */
    void progressBar(int value) {
        progressBar.setVisibility(value);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_country, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //activity is null check
        if (getActivity() == null) return;

        appCompatSpinnerColor = view.findViewById(R.id.appCompatSpinnerColor);
        progressBar = view.findViewById(R.id.progressBar);

        countrySpinner = (AppCompatSpinner) view.findViewById(R.id.recyclerView_blankType);
        nextBtn = (Button) view.findViewById(R.id.confirmButton);
        selectCountryBtn = (Button) view.findViewById(R.id.countryButton);


        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, countryNames);
        countrySpinner.setAdapter(adapter);

        selectCountryBtn.setOnClickListener(v -> {
            // Each pick replaces the stored country and the spinner's single entry, then the
            // adapter is refreshed so the spinner shows the new name.
            CountryPicker countryPicker = new CountryPicker.Builder().with(getContext()).listener(newCountry -> {
                this.country = newCountry;
                if (countryNames.size() == 0) {
                    countryNames.add(0, newCountry.getName());
                } else {
                    countryNames.set(0, newCountry.getName());
                }
                adapter.notifyDataSetChanged();
            }).build();
            countryPicker.showDialog(getFragmentManager());

        });

        nextBtn.setOnClickListener(v -> {
            if (country == null) {
                showAlert();
                return;
            }
            progressBar(View.VISIBLE);
            // The country is sent by both name and code; the overlay hides again in both
            // callbacks.
            MyAPI.requestUpdateCountry(getContext(), country.getName(), country.getCode(), new I_MyAPI() {
                @Override
                public void onResult(String message) {
                    progressBar(View.GONE);
                    Utils.errorAlert(getActivity(), message);
                    BladeReminder.getObject().countryUpdated();
                    // The caller gets an empty string, so the call only signals that the update
                    // finished.
                    if (iOnItemClick != null) {
                        iOnItemClick.OnItemClick("");
                    }
                }


                @Override
                public void onError(String errorMsg) {
                    // On error the picked country is kept, so the user can press Next again
                    // without choosing a new one.
                    progressBar(View.GONE);
                    Utils.errorAlert(getActivity(), errorMsg);
                }
            });
        });

        super.onViewCreated(view, savedInstanceState);
    }

    private void showAlert() {
        // Uses the select-country string with each ':' replaced by '.', as the alert message.
        Utils.errorAlert(getActivity(), getResources().getString(R.string.select_your_country).replace(":", "."));
    }
}
