/*
 * Runs the splash screen: it shows a launch image whose URL is kept in preferences, then either
 * logs in with stored credentials or opens the login screen. loadImage builds a Fresco request for
 * the current URL. Tapping the countdown text cancels the timer and calls autoLogin at once.
 * Server replies come back through the RequestCallback methods: a login reply routes to the main
 * or login screen, a loadimage reply may replace and persist a new URL, and errors just reload the
 * image.
 */
package com.android.jushicloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jushicloud.R;
import com.android.jushicloud.base.AnalyticsActivity;
import com.android.jushicloud.base.JsonParser;
import com.android.jushicloud.base.PrefsStore;
import com.android.jushicloud.callback.RequestCallback;
import com.android.jushicloud.log.Logger;
import com.android.jushicloud.request.LoginRequests;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class LoadActivity extends AnalyticsActivity implements RequestCallback {

    private String imageUrl;
    Activity activity;
    SkipCountDownTimer countDownTimer;
    SimpleDraweeView imageView;
    TextView loadTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_loading_page);
        activity = this;
        // The stored URL takes precedence, and the built-in address is used only until a URL has
        // been saved.
        imageUrl = PrefsStore.getString("url", "http://admin.shipindiy.com/public/images/launch.jpg");
        loadImage();
    }

    final void autoLogin() {
        // Both Fresco disk caches drop the entry keyed by the image URL before the splash is left.
        Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(imageUrl));
        Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(imageUrl));

        final String username = PrefsStore.getString("username", "");
        final String password = PrefsStore.getString("password", "");

        // Stored credentials are used only when isFirstLogin is explicitly false and neither the
        // username nor the password is empty; every other case goes to LoginActivity.
        if (!PrefsStore.getBoolean("isFirstLogin", true)) {
            if (!username.equals("") && !password.equals("")) {
                new LoginRequests().login(this, username, password);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    private void loadImage() {
        // Keeps everything up to three characters past the last dot. For example,
        // .../launch.jpg?v=2 becomes .../launch.jpg, and a URL with no dot shrinks to its first
        // three characters.
        imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf(".") + 4);
        countDownTimer = new SkipCountDownTimer(this, 3000, 1000);
        imageView = (SimpleDraweeView) findViewById(R.id.my_image_view);
        loadTimeText = (TextView) findViewById(R.id.load_time);
        loadTimeText.setOnClickListener(this);

        LoadImageListener controllerListener = new LoadImageListener(this);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setProgressiveRenderingEnabled(true).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    @Override
    public void onJson(String code, Object result) {
        if (code.equals("login")) {
            JSONObject json = JSON.parseObject(result.toString());
            String loginState = json.get("error").toString();
            // An error value of "0" means success, and the user object is saved before
            // MainActivity starts.
            if (loginState.equals("0")) {
                JsonParser.saveUserInfo(JSON.parseObject(json.get("user").toString()));
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        } else if (code.equals("loadimage")) {
            String newUrl = result.toString();
            Logger.debug("LoadActivity", "newurl " + newUrl);
            if (!imageUrl.equals(newUrl)) {
                // The raw URL is persisted and only the in-memory copy is truncated, so loadImage
                // truncates it again on the next launch.
                PrefsStore.putString("url", imageUrl = newUrl);
                imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf(".") + 4);
                Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(imageUrl));
                Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(imageUrl));
                Logger.debug("LoadActivity", "url " + imageUrl);
            }
            // The image is reloaded even when the URL is unchanged.
            loadImage();
        }
    }

    @Override
    public void onFailure() {
        // A network failure ends the splash at the login screen.
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onResult(String code, Object result) {

    }

    @Override
    public void onError(String result) {
        loadImage();
    }

    @Override
    public void onException(Exception e) {
        loadImage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load_time:
                countDownTimer.cancel();
                autoLogin();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A skipped splash whose image arrives late must not log in a second time.
        countDownTimer.cancel();
    }

}
