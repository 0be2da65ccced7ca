/*
 * Robolectric test that the manifest's application class runs its start-up, and that calling
 * AppInitializer again clears two stored recipient lists.
 */
package com.pelmetia.contract;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util.ChatStateStore;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void applicationFromManifestRunsItsInitializer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PelmetiaApplication);
        // Start-up must leave the image loader initialised and CrashHandler installed as the
        // default uncaught exception handler.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // Both keys are seeded first, so the null checks below prove initialize removed them
        // rather than that they were never set.
        ChatStateStore.getInstance(app).put("send.contract.recipients", new ArrayList<String>());
        ChatStateStore.getInstance(app).put("temp.contract.recipients", new ArrayList<String>());
        AppInitializer.initialize((PelmetiaApplication) app);
        assertNull(ChatStateStore.getInstance(app).get("send.contract.recipients"));
        assertNull(ChatStateStore.getInstance(app).get("temp.contract.recipients"));
    }
}
