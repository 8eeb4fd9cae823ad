// Stand-in for the country picker library (com.ashish.countrypicker), which can't be had here.
package com.ashish.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing every country the platform knows (java.util.Locale's ISO codes), sorted by
 * name; picking one hands it to the listener and closes the dialog.
 */
public class CountryPicker {

    public interface OnCountryPickerListener {
        void onSelectCountry(Country country);
    }

    private final OnCountryPickerListener listener;

    private CountryPicker(Builder builder) {
        listener = builder.listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        PickerDialog dialog = new PickerDialog();
        dialog.countries = getAllCountries();
        dialog.listener = listener;
        dialog.show(fragmentManager, PickerDialog.class.getName());
    }

    static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH)));
        }
        Collections.sort(countries, Comparator.comparing(Country::getName));
        return countries;
    }

    public static class Builder {
        /**
         * Kept as the library takes it; the dialog uses the context of its fragment manager.
         */
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }

    /**
     * The list dialog itself.
     */
    public static class PickerDialog extends DialogFragment {
        List<Country> countries = new ArrayList<>();
        OnCountryPickerListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] names = new String[countries.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = countries.get(i).getName();
            }
            return new AlertDialog.Builder(requireContext())
                    .setItems(names, (dialog, which) -> {
                        if (listener != null) {
                            listener.onSelectCountry(countries.get(which));
                        }
                    })
                    .create();
        }
    }
}
