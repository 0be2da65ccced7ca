/*
 * Handles uncaught exceptions for the whole process once installed as the default handler. On a
 * crash it first broadcasts the global exit action; with logging disabled it then kills the
 * process at once. With logging enabled it captures the stack trace and appends the thread id and
 * version name. It then writes a timestamped file under the errorLog directory, opens it in an
 * external text viewer, shows an error toast on a helper thread and waits one second. The logFile
 * field links writeLogFile, openLogFile and readLogFile. Static helpers pull an exception name and
 * a source location out of log text.
 */
package com.pelmetia.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.util.FileUtils;
import app.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String ERROR_TEXT = "程序出错, 请重新启动应用程序";
    /**
     * Set by writeLogFile on each crash and read by openLogFile and readLogFile; it stays null
     * until the first write.
     */
    private File logFile;
    /**
     * Package-private so CrashToastThread can reach it for the toast; when it is null the exit
     * broadcast is skipped.
     */
    Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * Get App versionName
     */
    public static String getVersionName(Context context) {
        // A failed lookup or a null or empty versionName yields an empty string, so the result is
        // never null.
        String version = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        return version;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The exit broadcast goes out before any other work, on both the logging and the
        // non-logging path.
        if (context != null) {
            context.sendBroadcast(new Intent("com.pelmetia.contract.global.exit.app"));
        }
        // With logging off, the process dies here, so no log file, viewer or toast is produced.
        if (!LogUtils.enabled) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        StringBuilder sb = new StringBuilder();
        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        try {
            // Printing into an in-memory stream turns the full trace, causes included, into text
            // decoded with the platform default charset.
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            e.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            sb.append(new String(data));
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        long threadId = t.getId();
        LogUtils.logInfo("Thread.getName()=" + t.getName() + " id=" + threadId + " state=" + t.getState() + ", info = "
                + sb.toString());

        // Example tail of the saved text: a newline, "threadId=1", a newline,
        // "currentVersion=1.1.1".
        sb.append("\n").append("threadId=" + threadId);
        sb.append("\n").append("currentVersion=" + getVersionName(context));
        writeLogFile(sb.toString());
        // Must follow writeLogFile, because openLogFile relies on the logFile it just set.
        openLogFile(context);
        showCrashToast();
        try {
            // The one-second sleep gives the toast thread time to show before the handler returns.
            Thread.sleep(1000);
        } catch (Exception ex) {
        }
    }

    private void showCrashToast() {
        new CrashToastThread(this).start();
    }

    private void writeLogFile(String msg) {
        File fileDir = FileUtils.getDirectory(this.context, "errorLog");
        // Files are named by the current time in milliseconds, so each crash normally gets a new
        // file. A same-named file is deleted first, and parent directories are created only when
        // it did not exist.
        this.logFile = new File(fileDir, System.currentTimeMillis() + ".log");
        if (logFile.exists()) {
            logFile.delete();
        } else {
            logFile.getParentFile().mkdirs();
        }

        FileOutputStream fos = null;
        try {
            logFile.createNewFile();
            fos = new FileOutputStream(logFile);
            // Bytes use the platform default charset; a failure is printed and the stream is still
            // closed.
            fos.write(msg.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole last-written log into a string and deletes the file afterwards, so a second
     * call returns null. It also returns null when the file is gone or reading fails.
     */
    public String readLogFile() {
        String log = null;
        FileInputStream fis = null;
        File file = this.logFile;
        try {
            if (file.exists()) {
                byte[] buf = new byte[(int) file.length()];
                fis = new FileInputStream(file);
                fis.read(buf);
                log = new String(buf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return log;
    }

    /**
     * 获取异常的名字
     */
    public static String extractExceptionName(String log) {
        String ret = "unknow";
        int index = log.indexOf("Exception");
        int addLen = 9; // Exception length
        // An "Exception" match beyond index 40, or none at all, switches to searching for
        // "OutOfMemoryError". If that also fails, "unknow" is returned even when a later
        // "Exception" exists.
        if (index > 40 || index == -1) {
            index = log.indexOf("OutOfMemoryError"); // OOM Exception
            addLen = 16;
        }
        if (index == -1) {
            return ret;
        }
        // Example: for "java.lang.NullPointerException: x", index is 21 and cause is
        // "java.lang.NullPointerException". The text after its last dot gives
        // "NullPointerException".
        String cause = log.substring(0, index + addLen);
        int index2 = cause.lastIndexOf(".");
        return cause.substring(index2 + 1);
    }

    /**
     * 获取出错的位置（文件名:行号）
     */
    public static String extractSourceLocation(String log) {
        String ret = "unknow";
        // Only text from the first mention of the app package onward is searched, so earlier
        // library frames are skipped.
        int index = log.indexOf("com.pelmetia.contract");
        if (index == -1) {
            return ret;
        }

        String cause = log.substring(index);
        String pattenPath = "\\(([a-zA-Z0-9_]+)\\.java:([0-9]+)\\)";
        Pattern p = Pattern.compile(pattenPath);
        Matcher matcher = p.matcher(cause);
        // Example: "(CrashHandler.java:42)" matches, and stripping the parentheses returns
        // "CrashHandler.java:42". Frames such as "(Native Method)" never match.
        if (matcher.find()) {
            String value = matcher.group();
            value = value.substring(1, value.length() - 1);
            return value;
        }

        return ret;
    }

    public static void showAlert(Activity aty, String title, String message) {

    }

    public static void showAlert(Context context, String title, String message) {

    }

    // 用外部应用打开 Log文件
    private void openLogFile(Context context) {
        // Does nothing unless writeLogFile produced a regular file.
        if (logFile == null) {
            return;
        }
        if (!logFile.isFile()) {
            return;
        }
        Intent t = new Intent();
        // NEW_TASK is required because the context may not be an Activity.
        t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        t.setAction(Intent.ACTION_VIEW);
        t.setDataAndType(Uri.fromFile(logFile), "text/plain");
        context.startActivity(t);
    }
}
