/*
 * Per-folder singleton that maps string keys to serialized files and keeps the folder under a size
 * limit. put reports the old file gone, rewrites it and reports it added to Trimmer, which tracks
 * each file's write time, the file count and the total bytes, and deletes the oldest other files
 * when the total passes the limit. get reads a file back through Java serialization and remove
 * drops both the entry and the file.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Values kept across screens and restarts (the recipients picked for a contract): each key is
 * one serialized file in the "chat.state" folder of the app's cache directory.
 */
public class ChatStateStore {
    private static final String DIR_NAME = "chat.state";
    /**
     * Keyed by the folder's absolute path and touched only inside the synchronized block in
     * getInstance.
     */
    private static final Map<String, ChatStateStore> INSTANCES = new HashMap<String, ChatStateStore>();

    private final Trimmer trimmer;

    private ChatStateStore(File directory) {
        trimmer = new Trimmer(directory);
    }

    /** One store per cache folder. */
    public static ChatStateStore getInstance(Context context) {
        File directory = FileUtils.getDirectory(context.getApplicationContext(), DIR_NAME);
        synchronized (INSTANCES) {
            ChatStateStore store = INSTANCES.get(directory.getAbsolutePath());
            if (store == null) {
                store = new ChatStateStore(directory);
                INSTANCES.put(directory.getAbsolutePath(), store);
            }
            return store;
        }
    }

    public void put(String key, Serializable value) {
        File file = fileOf(key);
        // Must run before the write: fileSize reads the file's current length, so only now is the
        // old size subtracted correctly.
        trimmer.removed(file);
        ObjectOutputStream out = null;
        try {
            // Recreates the folder if it is missing; the result is ignored when it already exists.
            trimmer.directory.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(out);
        }
        trimmer.added(file);
    }

    /** The stored value, or null when there is none or it can't be read. */
    public Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result; any read or deserialization error ends in the catch and
            // returns null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public void remove(String key) {
        File file = fileOf(key);
        // Runs before delete so the length subtracted is still the file's real size.
        trimmer.removed(file);
        file.delete();
    }

    private File fileOf(String key) {
        // The file name is the key's String.hashCode in decimal, e.g. key "a" becomes file "97"; a
        // null key throws NullPointerException.
        return new File(trimmer.directory, String.valueOf(key.hashCode()));
    }

    /**
     * Keeps the count and total size of the stored files (first counted by FileTrimTask on a
     * worker thread) and deletes the oldest files when the total passes MAX_SIZE.
     */
    static class Trimmer {
        /**
         * 10 MiB, i.e. 10485760 bytes.
         */
        static final long MAX_SIZE = 10L * 1024 * 1024;

        final File directory;
        /**
         * Synchronized map; oldestFile still locks on it itself, since iterating a synchronized
         * map needs a manual lock.
         */
        final Map<File, Long> lastModifiedMap = Collections.synchronizedMap(new HashMap<File, Long>());
        final AtomicLong totalSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();

        Trimmer(File directory) {
            this.directory = directory;
            // The FileTrimTask thread starts as the store is created and runs alongside the first
            // calls.
            new Thread(new FileTrimTask(this)).start();
        }

        long fileSize(File file) {
            return file.length();
        }

        void added(File file) {
            // put returns the previous time, so only a file not yet tracked raises the count.
            Long old = lastModifiedMap.put(file, System.currentTimeMillis());
            if (old == null) {
                fileCount.incrementAndGet();
            }
            totalSize.addAndGet(fileSize(file));
            // Deletes oldest other files until the total is within the limit or one file is left;
            // fileCount above 1 keeps the file just written even if it alone is too big. Files of
            // 4, 3 and a new 3.5 MiB (10.5 MiB) lose the 4 MiB one, leaving 6.5 MiB.
            while (totalSize.get() > MAX_SIZE && fileCount.get() > 1) {
                File oldest = oldestFile(file);
                if (oldest == null) {
                    // Stops when no file but the new one is found even though fileCount says more,
                    // which would otherwise loop forever.
                    break;
                }
                // removed before delete so the real length is subtracted.
                removed(oldest);
                oldest.delete();
            }
        }

        void removed(File file) {
            // Only a tracked file changes the counters, so removing an unknown or already-removed
            // file does nothing.
            if (lastModifiedMap.remove(file) != null) {
                fileCount.decrementAndGet();
                // File.length reads 0 once the file is gone, so this must run before any delete.
                totalSize.addAndGet(-fileSize(file));
            }
        }

        private File oldestFile(File keep) {
            File oldest = null;
            // Starting at Long.MAX_VALUE makes any entry older than the first guess.
            long oldestTime = Long.MAX_VALUE;
            synchronized (lastModifiedMap) {
                for (Map.Entry<File, Long> entry : lastModifiedMap.entrySet()) {
                    // keep is skipped; on equal times the first entry in HashMap order wins.
                    if (!entry.getKey().equals(keep) && entry.getValue() < oldestTime) {
                        oldest = entry.getKey();
                        oldestTime = entry.getValue();
                    }
                }
            }
            return oldest;
        }
    }
}
