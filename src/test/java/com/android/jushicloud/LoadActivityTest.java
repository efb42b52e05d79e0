package com.android.jushicloud;

import com.android.jushicloud.activity.LoadActivity;
import com.android.jushicloud.activity.LoginActivity;
import com.android.jushicloud.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Test
    public void startsFromTheManifestAndGoesOnToLoginWithoutSavedLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        AppHost host = new AppHost();
        assertTrue(host.launch() instanceof LoadActivity);
        host.waitFor(LoginActivity.class);
    }
}
