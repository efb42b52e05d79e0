/*
 * Shows the login form, prefilled with the username and password saved in preferences, and sends
 * the credentials through LoginRequests with the activity as callback. While a request is pending,
 * the login button is made unclickable and a LoadingPopup is shown; onJson and onFailure undo
 * both. On success, the user record and the typed password are stored and MainActivity replaces
 * this screen. On a server error, the server's message is shown as a toast. The register and
 * forgot buttons open their own activities.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.request.LoginRequests;
import com.android.jushicloud.view.DrawableRightEditText;

import ui.widget.loading.LoadingPopup;

public final class LoginActivity extends CallbackAnalyticsActivity {

    private Activity activity;
    private Button loginButton, registerButton, forgotButton;
    private DrawableRightEditText usernameEdit, passwordEdit;
    private LoadingPopup loadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        initViews();
    }

    /**
     * Rejects an empty username first, then an empty password, showing the error on the matching
     * field. Only when both are present does it lock the button, show the centred popup and send
     * the request.
     */
    private void attemptLogin(String username, String password) {
        if (username.equals("")) {
            usernameEdit.setError(getResources().getString(R.string.username_null));
        } else if (password.equals("")) {
            passwordEdit.setError(getResources().getString(R.string.password_null));
        } else {
            loginButton.setClickable(false);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int height = windowManager.getDefaultDisplay().getHeight();
            loadingPopup.setMessage(getResources().getString(R.string.logining));
            loadingPopup.setPrimaryColor(Color.BLACK).setSecondaryColor(getResources().getColor(R.color.lightyellow)).setAccentColor(getResources().getColor(R.color.lightblue));
            // Offsets the popup to the middle of the screen; for example, a 1920 px tall display
            // gives 1920 / 2 - 20 = 940.
            loadingPopup.setTopOffset(height / 2 - 20);
            loadingPopup.show();
            new LoginRequests().login(this, username, password);
        }
    }

    private void initViews() {
        String savedUsername = PrefsStore.getString("username", "");
        String savedPassword = PrefsStore.getString("password", "");
        usernameEdit = (DrawableRightEditText) findViewById(R.id.login_edittext_username);
        passwordEdit = (DrawableRightEditText) findViewById(R.id.login_edittext_password);
        loginButton = (Button) findViewById(R.id.login_login_button);
        registerButton = (Button) findViewById(R.id.login_register);
        forgotButton = (Button) findViewById(R.id.login_forgot);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        usernameEdit.addTextChangedListener(new ClearTextWatcher(this, usernameEdit));
        passwordEdit.addTextChangedListener(new ClearTextWatcher(this, passwordEdit));
        // The text watchers are attached before setText, so filling in the saved values already
        // passes through them.
        usernameEdit.setVisibles(false);
        passwordEdit.setVisibles(false);
        loadingPopup = new LoadingPopup(activity);
        usernameEdit.setText(savedUsername);
        passwordEdit.setText(savedPassword);
    }

    @Override
    public void onJson(String code, Object result) {
        if (code.equals("login")) {
            JSONObject json = JSON.parseObject(result.toString());
            String error = json.get("error").toString();
            if (error.equals("0")) {
                JsonParser.saveUserInfo(JSON.parseObject(json.get("user").toString()));
                // The password is saved only after a successful login, and it is taken from the
                // field rather than from the request.
                PrefsStore.putString("password", passwordEdit.getText().toString());
                loginButton.setClickable(true);
                loadingPopup.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // On failure the server's message field is shown as it is.
                String message = json.get("message").toString();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                loadingPopup.cancel();
                loginButton.setClickable(true);
            }
        }

    }

    @Override
    public void onFailure() {
        // A network failure keeps the form open and re-enables the button so the user can retry.
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        loadingPopup.cancel();
        loginButton.setClickable(true);
    }

    @Override
    public void onResult(String code, Object result) {
    }

    @Override
    public void onError(String result) {
    }

    @Override
    public void onException(Exception e) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_button:
                String username = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The same empty checks run here and again inside attemptLogin, and the popup is
                // configured and shown in both places before the request goes out.
                if (username.equals("")) {
                    usernameEdit.setError(getResources().getString(R.string.username_null));
                } else if (password.equals("")) {
                    passwordEdit.setError(getResources().getString(R.string.password_null));
                } else {
                    loginButton.setClickable(false);
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    int height = windowManager.getDefaultDisplay().getHeight();
                    loadingPopup.setMessage(getResources().getString(R.string.logining));
                    loadingPopup.setPrimaryColor(Color.BLACK).setSecondaryColor(getResources().getColor(R.color.lightyellow)).setAccentColor(getResources().getColor(R.color.lightblue));
                    loadingPopup.setTopOffset(height / 2 - 20);
                    loadingPopup.show();
                    // The username is trimmed; the password is passed exactly as typed.
                    attemptLogin(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString());
                }
                break;
            case R.id.login_register:
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.login_forgot:
                startActivity(new Intent(activity, ForgetPassWordActivity.class));
                break;
        }
    }
}
