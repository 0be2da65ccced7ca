/*
 * Shows CrashHandler's error toast on a new thread that prepares its own Looper, which Toast
 * requires. The thread then loops so the toast can be displayed.
 */
package com.pelmetia.contract;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashhandler) {
        super();
        this.crashHandler = crashhandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            Toast.makeText(crashHandler.context, CrashHandler.ERROR_TEXT, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
        Looper.loop();
    }
}
