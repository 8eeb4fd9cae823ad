package com.telbevel.isod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telbevel.isod.MyApplication;
import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.I_MyAPI;
import com.telbevel.isod.models.ResponseBasic;
import com.telbevel.isod.network.MyAPI;
import com.telbevel.isod.utils.Utils;

/**
 * The launcher: the store logs in with its user name and password, then the main screen opens.
 * A store already logged in goes straight to the main screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText userNameEditText;
    private EditText passwordEditText;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyAPI.userInf() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        MyApplication.applyHideKeyboardSystem(findViewById(R.id.loginRoot));

        userNameEditText = findViewById(R.id.userNameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        progressDialog = Utils.showProgressDialog(this, getString(R.string.please_wait));
        if (progressDialog != null) progressDialog.show();

        MyAPI.requestLoginResponse(this, userNameEditText.getText().toString().trim(),
                passwordEditText.getText().toString(), new I_MyAPI() {
                    @Override
                    public void OnLoginResponse(ResponseBasic loginResponse) {
                        dismissProgress();
                        if ("1".equals(loginResponse.status)) {
                            openMain();
                        } else {
                            Utils.errorAlert(LoginActivity.this, loginResponse.msg);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        Utils.errorAlert(LoginActivity.this, error);
                    }
                });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
