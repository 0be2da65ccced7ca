package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Files of the app. All named folders ("take.photo", "contract_pdf", "ep.ca.img", "pi.ca.img",
 * "errorLog", ...) and single cache files sit under one base directory: the app's external cache
 * directory, or its internal cache directory when there is no external storage.
 */
public class FileUtils {
    private static final Random RANDOM = new Random();

    private static File getBaseDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return base;
    }

    /** The named folder, created if missing. */
    public static File getDirectory(Context context, String dir) {
        File folder = new File(getBaseDir(context), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** A file in the named folder (the folder is created, the file is not). */
    public static File getFile(Context context, String dir, String name) {
        return new File(getDirectory(context, dir), name);
    }

    /** A file directly in the base directory (not created). */
    public static File createFile(Context context, String name) {
        File base = getBaseDir(context);
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, name);
    }

    /** Deletes the named folder with everything in it. */
    public static void clearDirectory(Context context, String dir) {
        delete(new File(getBaseDir(context), dir));
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /** Bytes of all files under the folder (or of the file). */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 512 gives "512B", 2048 gives "2.00K", 3670016 gives "3.50M". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "M";
        }
        return df.format(size / 1073741824.0) + "G";
    }

    /** The file name of a path: the part after the last separator. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** A unique name without extension: the time in milliseconds and a random number. */
    public static String generateFileName() {
        return System.currentTimeMillis() + "_" + RANDOM.nextInt(100000);
    }

    /**
     * The file path of a picked or shared item. A file:// uri gives its path; a content:// uri the
     * path the provider reports, or else a copy of its content in the base directory. Null when
     * nothing can be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            } catch (Exception e) {
                // No _data column: fall back to a copy.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            String name = uri.getLastPathSegment();
            if (name == null) {
                name = generateFileName();
            }
            name = name.substring(name.lastIndexOf('/') + 1);
            File copy = createFile(context, name);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                out = new FileOutputStream(copy);
                copy(in, out);
                return copy.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return null;
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes the bytes to the path, replacing the file; the folder is created. */
    public static void writeBytes(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                closeQuietly(out);
                file.delete();
            }
        } finally {
            closeQuietly(out);
        }
    }

    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                closeQuietly(out);
                dst.delete();
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
