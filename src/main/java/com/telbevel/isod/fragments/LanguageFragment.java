package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.IOnItemClick;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

import java.util.Locale;

/**
 * Lists the app's languages, each in its own tongue. Picking one stores it as the locale
 * (MainActivity.setApplicationLocale reads it before building its views), makes it the language
 * sent to the server, and hands its code to the caller, which restarts the screen in it.
 */
public class LanguageFragment extends Fragment {

    private IOnItemClick<String> onLanguageChanged;

    public static LanguageFragment getFragment(IOnItemClick<String> onLanguageChanged) {
        LanguageFragment f = new LanguageFragment();
        f.onLanguageChanged = onLanguageChanged;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] codes = getResources().getStringArray(R.array.language_codes);
        String[] names = new String[codes.length];
        String current = Utils.getString(Utils.locale, "en").toLowerCase();
        int checked = -1;
        for (int i = 0; i < codes.length; i++) {
            Locale locale = new Locale(codes[i]);
            String name = locale.getDisplayLanguage(locale);
            names[i] = name.substring(0, 1).toUpperCase(locale) + name.substring(1);
            if (current.equals(codes[i])) checked = i;
        }

        ListView listView = view.findViewById(R.id.languageListView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        if (checked != -1) listView.setItemChecked(checked, true);

        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            String code = codes[position];
            Utils.putString(Utils.locale, code);
            // getLanguage gives the platform's code, e.g. "iw" for Hebrew; MyAPI sends "he".
            MyAPI.setCurrentLanguage(new Locale(code).getLanguage());
            if (onLanguageChanged != null) {
                onLanguageChanged.OnItemClick(code);
            }
        });
    }
}
