/*
 * Shows a training request form for the user's store: it loads the current request from the server
 * and lets the user submit it, update it or start a new one. When the view is created, getTraining
 * fetches the request and fills the store fields. If a request exists, it also fills the contact
 * fields, then sets the submit button's label and state from requestStatus. submitTraining checks
 * the inputs, sends the model and, on success, reloads through getTraining so the button shows the
 * new status. The fields canUpdate and trainingID carry what the last load learned into the next
 * submit.
 */
package com.telbevel.isod.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.telbevel.isod.R;
import com.telbevel.isod.activities.MainActivity;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.RequestTrainingModel;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

public class RequestTrainingFragment extends Fragment {
    private TextView msgTitle;
    private TextInputEditText tieStoreId;
    private TextInputEditText tieStoreName;
    private TextInputEditText tieContactName;
    private TextInputEditText tieContactEmail;
    private TextInputEditText tieContactPhone;
    private TextInputEditText tiePeople;
    private TextInputEditText tieDetails;
    Button btnSubmit;
    Button btnNewRequest;
    View progressBar;
    /**
     * Set true only by a load with status 1 and cleared by newTrainingRequest; it tells
     * MyAPI.submitTraining to update rather than create.
     */
    private boolean canUpdate = false;
    /**
     * Holds -1 until a load returns a nonzero status, then that request's id; it is sent with
     * every submit.
     */
    private int trainingID = -1;

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    void progressBar(int i) {
        progressBar.setVisibility(i);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_request_training, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).SetTitle(getString(R.string.request_training));

        progressBar = view.findViewById(R.id.progressBar);
        msgTitle = view.findViewById(R.id.msgTitle);
        msgTitle.setText(R.string.request_training_title);

        tieStoreId = view.findViewById(R.id.tieStoreId);
        tieStoreName = view.findViewById(R.id.tieStoreName);
        tieContactName = view.findViewById(R.id.tieContactName);
        tieContactEmail = view.findViewById(R.id.tieContactEmail);
        tieContactPhone = view.findViewById(R.id.tieContactPhone);
        tiePeople = view.findViewById(R.id.tiePeople);
        tieDetails = view.findViewById(R.id.tieDetails);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnNewRequest = view.findViewById(R.id.btnNewRequest);

        // Store id and name come from the server and are display only.
        tieStoreId.setEnabled(false);
        tieStoreName.setEnabled(false);

        // The lambda reads the canUpdate field at click time, so a status loaded later still
        // decides between create and update.
        btnSubmit.setOnClickListener(view1 -> submitTraining(canUpdate));

        btnNewRequest.setOnClickListener(view1 -> newTrainingRequest());
        btnNewRequest.setVisibility(View.GONE);

        getTraining();
    }

    private void getTraining()
    {
        progressBar(View.VISIBLE);

        MyAPI.requestTraining(getActivity(), new I_MyAPI() {
            @Override
            public <T> void onResult(T data) {
                // The reply can arrive after the fragment is detached, when getString and the
                // views can no longer be used, so the callback returns early.
                if(getActivity() == null)
                    return;
                progressBar(View.GONE);

                RequestTrainingModel trainingModel = (RequestTrainingModel)data;

                tieStoreId.setText(trainingModel.storeID);
                tieStoreName.setText(trainingModel.storeName);

                // Status 0 means no request exists yet
                if(trainingModel.requestStatus != 0) {
                    trainingID = trainingModel.id;
                    msgTitle.setText(trainingModel.message);
                    tieContactName.setText(trainingModel.contactName);
                    tieContactEmail.setText(trainingModel.email);
                    tieContactPhone.setText(trainingModel.phone);
                    // numberOfCandidate must be non-null here whenever the status is nonzero, or
                    // the toString call throws.
                    tiePeople.setText(trainingModel.numberOfCandidate.toString());
                    tieDetails.setText(trainingModel.detail);
                }

                String status = getString(R.string.submit);

                // Status 0 and any value not listed keep the default Submit label with the button
                // left as it was. Statuses 2 to 5 disable submitting, and 4 and 5 also offer a new
                // request. This method never re-enables the button or clears canUpdate, so only
                // newTrainingRequest undoes them.
                switch (trainingModel.requestStatus) {
                    case 1:
                        status = getString(R.string.update);
                        canUpdate = true;
                        break;
                    case 2:
                        status = getString(R.string.under_review);
                        btnSubmit.setEnabled(false);
                        break;
                    case 3:
                        status = getString(R.string.in_progress);
                        btnSubmit.setEnabled(false);
                        break;
                    case 4:
                        status = getString(R.string.completed);
                        btnSubmit.setEnabled(false);
                        btnNewRequest.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        status = getString(R.string.cancelled);
                        btnSubmit.setEnabled(false);
                        btnNewRequest.setVisibility(View.VISIBLE);
                        break;
                }

                btnSubmit.setText(status);
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    Utils.errorAlert(getActivity(), error);
                    progressBar(View.GONE);
                }
            }
        });
    }

    /**
     * Resets the form for a fresh request but leaves trainingID and the store fields as loaded, so
     * the next submit still carries the last loaded id with canUpdate false.
     */
    private void newTrainingRequest() {
        msgTitle.setText(R.string.request_training_title);
        tieContactName.setText("");
        tieContactEmail.setText("");
        tieContactPhone.setText("");
        tiePeople.setText("");
        tieDetails.setText("");
        btnSubmit.setText(R.string.submit);
        btnSubmit.setEnabled(true);
        btnNewRequest.setVisibility(View.GONE);
        canUpdate = false;
    }

    /**
     * The parameter shadows the field of the same name and is passed straight to the API call.
     */
    private void submitTraining(boolean canUpdate)
    {
        RequestTrainingModel trainingModel = new RequestTrainingModel();

        trainingModel.id = trainingID;
        trainingModel.contactName = tieContactName.getText().toString();
        trainingModel.email = tieContactEmail.getText().toString();
        trainingModel.phone = tieContactPhone.getText().toString();
        String people = tiePeople.getText().toString();
        trainingModel.detail = tieDetails.getText().toString();

        // Each check shows a dialog for the first failing field and stops, so only one problem is
        // reported per click. Empty fields are tested in form order before the email format. A
        // failure to show the dialog is swallowed, and the method still returns without
        // submitting.
        if(trainingModel.contactName.isEmpty()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_contact_name)).show();
            } catch (Exception ignored) {}
            return;
        }
        if(trainingModel.email.isEmpty()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_email)).show();
            } catch (Exception ignored) {}
            return;
        }
        if(trainingModel.phone.isEmpty()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_phone_number)).show();
            } catch (Exception ignored) {}
            return;
        }
        if(people.isEmpty()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_number_of_people)).show();
            } catch (Exception ignored) {}
            return;
        }
        if(trainingModel.detail.isEmpty()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_details)).show();
            } catch (Exception ignored) {}
            return;
        }

        // Runs only after the email is known to be non-empty. For example, "name@store" passes the
        // empty check but fails this pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(trainingModel.email).matches()) {
            try {
                Utils.createDialog(getActivity(), R.string.request_training, getString(R.string.enter_valid_email)).show();
            } catch (Exception ignored) {}
            return;
        }

        // Parsing waits until every check has passed. Integer.parseInt throws
        // NumberFormatException for text that is not a whole number, such as "5 people".
        trainingModel.numberOfCandidate = Integer.parseInt(people);

        progressBar(View.VISIBLE);

        // The progress bar stays visible until one of the callbacks hides it.
        MyAPI.submitTraining(getActivity(), canUpdate, trainingModel, new I_MyAPI() {
            @Override
            public void onResult(String result) {
                if(getActivity() == null)
                    return;
                progressBar(View.GONE);

                // errorAlert is used to show the server's success message as well as errors.
                Utils.errorAlert(getActivity(), result);

                // Reloading brings the button label, enabled state and canUpdate into line with
                // the status the server now reports.
                getTraining();
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    Utils.errorAlert(getActivity(), error);
                    progressBar(View.GONE);
                }
            }
        });
    }
}
