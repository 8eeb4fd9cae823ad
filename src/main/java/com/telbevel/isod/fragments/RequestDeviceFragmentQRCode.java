/*
 * Shows the request-device instructions as HTML-formatted text and fetches the store's ID and
 * password from the server. A progress view stays visible until the callback answers. The callback
 * then either fills in the store ID and password, shows an error alert, or switches the activity
 * to offline mode. Every callback path first checks that the fragment still has an activity, so no
 * view work is done after it has been detached.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.StorePasswordModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

public class RequestDeviceFragmentQRCode extends Fragment {
    private TextView msgTitle;
    private TextView msgTitl1;
    private TextView tvMsg1;
    private TextView tvMsg2;
    private TextView storeTV;
    private TextView passwordTv2;
    View progressBar;

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    void progressBar(int val) {
        progressBar.setVisibility(val);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_qr_code_device, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).SetTitle(getString(R.string.request_device));

        progressBar = view.findViewById(R.id.progressBar);
        this.msgTitle = (TextView) view.findViewById(R.id.msgTitle);
        this.msgTitl1 = (TextView) view.findViewById(R.id.msgTitle1);
        this.tvMsg1 = (TextView) view.findViewById(R.id.tvMsg1);
        this.tvMsg2 = (TextView) view.findViewById(R.id.tvMsg2);
        this.storeTV = (TextView) view.findViewById(R.id.storeIDTV);
        this.passwordTv2 = (TextView) view.findViewById(R.id.passwordTV);

        // The message strings contain HTML markup, so they are rendered through Html.fromHtml
        // rather than set as raw text.
        this.msgTitle.setText(Html.fromHtml(this.getString(R.string.isod_request_device_install)));
        this.msgTitl1.setText(Html.fromHtml(this.getString(R.string.isod_request_devices_prompt)));
        this.tvMsg1.setText(Html.fromHtml(this.getString(R.string.isod_request_device_msg1)));
        this.tvMsg2.setText(Html.fromHtml(this.getString(R.string.isod_request_device_msg2)));

        // Visible from here until one of the three callback methods hides it.
        progressBar(View.VISIBLE);
        I_MyAPI callback = new I_MyAPI() {
            public <T> void onResult(T result) {
                if (getActivity() == null) return;
                progressBar(View.GONE);
                // The generic result is cast to StorePasswordModel, so this request must deliver
                // that type or a ClassCastException follows.
                StorePasswordModel model = (StorePasswordModel) result;
                RequestDeviceFragmentQRCode.this.storeTV.setText(RequestDeviceFragmentQRCode.this.getString(R.string.store_id) + ": " + model.storeID);
                RequestDeviceFragmentQRCode.this.passwordTv2.setText(RequestDeviceFragmentQRCode.this.getString(R.string.password) + ": " + model.password);
            }

            public void onError(String status) {
                if (getActivity() != null) {
                    // The server's status text is shown in an alert titled with the warranty
                    // string, and the progress view is hidden only when the activity is still
                    // attached.
                    Utils.errorAlert(getActivity(), R.string.warranty, status);
                    progressBar(View.GONE);
                }
            }

            @Override
            public void onServerDownError(String error) {
                if (getActivity() == null) return;
                progressBar(View.GONE);
                ((MainActivity)getActivity()).ShowOfflineMode();
            }
        };
        // Starts the asynchronous request; results come back through the callback above.
        MyAPI.requestStoreIdPassword(getActivity(), callback);
    }
}
