/*
 * Robolectric end-to-end test of a first launch, playing both the user and the system. Permissions
 * are denied up front so the splash must ask, and the test then grants each one and delivers the
 * answer itself. After the splash finishes, the test follows the started screens through the guide
 * to login and saves a screenshot.
 */
package com.pelmetia.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetia.contract.ui.activity.GuideActivity;
import com.pelmetia.contract.ui.activity.SplashActivity;
import com.pelmetia.contract.ui.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/**
 * The start: the launcher opens the splash, which asks the permissions in turn on a first start, then
 * the guide, whose pages lead to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.grantPermissions();
    }

    @Test
    public void firstStartAsksThePermissionsInTurnThenTheGuideLeadsToLogin() throws Exception {
        // The splash asks these one at a time in this order, with request codes 101, 102 and 103.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        String[] others = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(others);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelmetia.contract");
        SplashActivity splash = TestSupport.launch(SplashActivity.class, launch);
        // a first start also asks the other permissions at once; the chain waits for that answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(others);
        // The batch answer uses a request built by hand with code 100, not the one the shadow
        // recorded.
        answer(splash, new ShadowActivity.PermissionsRequest(others, 100), PackageManager.PERMISSION_GRANTED);
        for (int i = 0; i < asked.length; i++) {
            // Each answer leads to the next request, so the last recorded request is the current
            // step; a wrong order fails on its code or name.
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertEquals(101 + i, request.requestCode);
            assertEquals(asked[i], request.requestedPermissions[0]);
            // Granting in the shadow before answering keeps the permission state in line with the
            // granted result passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            answer(splash, request, PackageManager.PERMISSION_GRANTED);
        }
        // Waits for the splash to finish before looking at the activity it started.
        TestSupport.waitFor(splash::isFinishing);

        GuideActivity guide = TestSupport.follow(splash, GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Four guide pages; tapping the fourth child of the ll group moves the pager to the last
        // page, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        TestSupport.tap(((ViewGroup) guide.findViewById(R.id.ll)).getChildAt(3));
        TestSupport.waitFor(() -> pager.getCurrentItem() == 3);
        TextView skip = (TextView) guide.findViewById(R.id.tv_skip);
        // On the last page the skip view shows the into_usign string, and tapping it opens login.
        assertEquals(guide.getString(R.string.into_usign), skip.getText().toString());
        TestSupport.tap(skip);

        UserLoginActivity login = TestSupport.follow(guide, UserLoginActivity.class);
        assertTrue(login.findViewById(R.id.edt_account).isShown());
        // The path is relative to the working directory, so its absolute form is printed.
        File shot = new File("target/start-screen.png");
        TestSupport.screenshot(login, shot);
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }

    /** Hands the permission answer to the activity the way the system does (which ends the request). */
    public static void answer(Activity a, ShadowActivity.PermissionsRequest request, int result) {
        // Builds the intent the platform's permission flow delivers, giving every requested
        // permission the same result: three names with GRANTED give an int array of three GRANTED
        // values.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        Collections.nCopies(request.requestedPermissions.length, result)
                                .stream().mapToInt(Integer::intValue).toArray());
        // dispatchRequestPermissionsResult is hidden API, so it is reached by reflection; it
        // passes the answer on to onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }
}
