/*
 * Edits the user's wechat value. The current value comes from the "wechat" extra, save sends the
 * new one through UserCenterRequest.changeWechat, and a "changewechat" reply closes the screen.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jushicloud.R;
import com.android.jushicloud.base.CallbackAnalyticsActivity;
import com.android.jushicloud.request.UserCenterRequest;

/**
 * 微信设置界面
 */
public final class ChangeWechatActivity extends CallbackAnalyticsActivity {

    private TextView titleText, leftButton;
    private EditText wechatEdit;
    private Button rightButton;
    private Activity activity;

    private void initData() {
        titleText.setText(R.string.user_wechat);
        leftButton.setText(R.string.cancel);
        rightButton.setText(R.string.save);
        rightButton.setBackgroundColor(getResources().getColor(R.color.contents_text));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // The extra may be missing; in that case the field stays empty.
        String wechat = bundle.getString("wechat");
        if (wechat != null) {
            wechatEdit.setText(wechat);
            wechatEdit.setSelection(wechat.length());
        }
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.f_left_ibtn);
        titleText = (TextView) findViewById(R.id.f_title_text);
        rightButton = (Button) findViewById(R.id.f_right_ibtn);

        wechatEdit = (EditText) findViewById(R.id.wechat_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.f_change_wechat);

        initViews();
        initData();
    }

    @Override
    public void onResult(String url, Object obj) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onJson(String url, Object obj) {
        // The reply body is not inspected: any "changewechat" reply closes the screen, and no
        // other url is handled.
        if (url.equals("changewechat")) {
            activity.finish();
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_left_ibtn:
                activity.finish();
                break;
            case R.id.f_right_ibtn:
                String wechat = wechatEdit.getText().toString();
                // An empty value sends nothing and shows no message.
                if (!wechat.equals("")) {
                    UserCenterRequest request = new UserCenterRequest();
                    request.changeWechat(this, wechat);
                }
                break;
            default:
                break;
        }
    }
}
