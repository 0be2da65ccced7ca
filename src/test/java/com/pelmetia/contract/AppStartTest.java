package com.pelmetia.contract;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelmetia.contract.ui.activity.GuideActivity;
import com.pelmetia.contract.ui.activity.SplashActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start: the launcher opens the splash, the guide on a first start, then the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void firstStartGoesThroughTheGuideToLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelmetia.contract");
        SplashActivity splash = TestSupport.launch(SplashActivity.class, launch);
        TestSupport.waitFor(() -> splash.isFinishing());

        GuideActivity guide = TestSupport.follow(splash, GuideActivity.class);
        guide.findViewById(R.id.tv_skip).performClick();

        UserLoginActivity login = TestSupport.follow(guide, UserLoginActivity.class);
        assertTrue(login.findViewById(R.id.edt_account).isShown());
        File shot = new File("target/start-screen.png");
        TestSupport.screenshot(login, shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
