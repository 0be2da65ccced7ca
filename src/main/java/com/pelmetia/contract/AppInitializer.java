/*
 * Runs one-time startup for the application process. initialize is called from the application's
 * onCreate. It sets up the image loader, crash handler, analytics and the IM manager with its
 * listeners, then clears two recipient entries from ChatStateStore. Analytics reads the version
 * name through CrashHandler.getVersionName. Failures while installing the crash handler or setting
 * up IM are swallowed so startup continues. exitApp is the shutdown path: it frees image memory,
 * then either broadcasts the global exit action or, with no context, kills the process.
 */
package com.pelmetia.contract;

import android.content.Context;
import android.content.Intent;

import app.util.ChatStateStore;
import app.util.LogUtils;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.tencent.TIMManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class AppInitializer {

    /**
     * Steps run in this fixed order on the calling thread. An exception from image loader or
     * analytics setup propagates out of onCreate; crash-handler and IM failures are caught inside
     * their helpers.
     */
    public static void initialize(PelmetiaApplication application) {
        checkDebugFlag();
        initImageLoader(application);
        installCrashHandler(application);
        initAnalytics(application);
        initIMService(application);
        clearRecipientCaches(application);
    }

    /**
     * On each start, any recipient lists stored under these two keys by an earlier run are
     * dropped.
     */
    private static void clearRecipientCaches(Context context) {
        ChatStateStore.getInstance(context).remove("send.contract.recipients");
        ChatStateStore.getInstance(context).remove("temp.contract.recipients");
    }

    private static void checkDebugFlag() {
        if (!LogUtils.enabled) {
        }
    }

    /**
     * getVersionName returns an empty string when the package lookup fails, so analytics may
     * receive an empty version.
     */
    private static void initAnalytics(PelmetiaApplication application) {
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().init(application, application.getApplicationContext());
        manService.getMANAnalytics().setAppVersion(CrashHandler.getVersionName(application));
    }

    private static void installCrashHandler(Context context) {
        try {
            // Replaces the process-wide default handler, so it catches uncaught exceptions from
            // every thread that has no handler of its own.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        } catch (Exception e) {
        }
    }

    private static void initImageLoader(Context context) {
        // Thread priority 3 is below the normal 5. Disk cache files are named by MD5 and the cache
        // holds up to 157,286,400 bytes. Only one size of each image is kept in memory, and LIFO
        // order starts the most recently queued load first.
        ImageLoaderConfiguration.Builder options = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(150 * 1024 * 1024) // 150Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // Verbose loader logs are written only when LogUtils logging is enabled.
        if (LogUtils.enabled) {
            options.writeDebugLogs();
        }
        ImageLoader.getInstance().init(options.build());
    }

    /**
     * Any exception from clearing the cache is ignored, so the exit step below still runs.
     */
    public static void exitApp(Context context) {
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        // With a context, shutdown is left to whatever receivers listen for the exit action;
        // without one, the current process is killed directly.
        if (context != null) {
            context.sendBroadcast(new Intent("com.pelmetia.contract.global.exit.app"));
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Listeners are registered only if init returns without throwing; an exception silently skips
     * both registrations.
     */
    private static void initIMService(Context context) {
        try {
            TIMManager.getInstance().init(context);
            registerConnectionListener();
            registerRefreshListener();
        } catch (Exception e) {
        }
    }

    private static void registerConnectionListener() {
        TIMManager.getInstance().setConnectionListener(new ConnectionStateListener());
    }

    private static void registerRefreshListener() {
        TIMManager.getInstance().setRefreshListener(new RefreshListener());
    }

    private static void registerOfflinePushListener() {
        TIMManager.getInstance().setOfflinePushListener(new OfflinePushListener());
    }
}
