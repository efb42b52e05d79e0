/*
 * Launches the app with nothing saved and checks what follows: the running application is a
 * BaseApplication, the launched screen is LoadActivity, and LoginActivity comes up next.
 */
package com.android.jushicloud;

import com.android.jushicloud.activity.LoadActivity;
import com.android.jushicloud.activity.LoginActivity;
import com.android.jushicloud.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class LoadActivityTest extends AppTestBase {

    @Test
    public void startsFromTheManifestAndGoesOnToLoginWithoutSavedLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(host.launch() instanceof LoadActivity);
        host.waitFor(LoginActivity.class);
    }
}
