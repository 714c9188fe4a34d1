/*
 * Small file helpers: create a file with its folders, delete one, read a whole file as Base64,
 * save camera bitmaps as JPEGs at two fixed paths, and turn a picture Uri into a file path. Errors
 * are printed and swallowed, so callers get null, false or nothing rather than an exception. The
 * two save methods rely on createFile to make the temp folder before the stream opens.
 */
package com.weldatra.moonlargebox.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates the file, and its folders, if it does not exist yet.
     */
    public static void createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folders cannot be made, createNewFile below
            // throws IOException, which is only printed.
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the file is gone afterwards.
     */
    public static boolean delete(String path) {
        File file = new File(path);
        // The short-circuit counts a missing file as success, so deleting the same path twice
        // gives true both times.
        return !file.exists() || file.delete();
    }

    /**
     * The file's bytes as one line of Base64, or null when it cannot be read.
     */
    public static String fileToBase64String(String path) {
        File file = new File(path);
        FileInputStream in = null;
        // A missing or unreadable file makes the stream constructor throw an IOException, so the
        // catch below returns null before any buffer is made.
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the length seen at open, so the whole file is read in one
            // pass.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may deliver fewer bytes than asked, so the loop repeats until the buffer is
            // full; -1 ends it early, and only the bytes read count: length 10 with the stream
            // ending after 6 encodes 6 bytes.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // NO_WRAP leaves out the line breaks Base64 would otherwise add every 76 characters.
            return android.util.Base64.encodeToString(bytes, 0, read, android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Where saveBitmap writes the whole camera picture.
     */
    public static String getImgPath() {
        // Both pictures live in the same temp folder; each save replaces the picture saved before
        // it.
        return PathUtils.getMoonBoxDir() + "temp/camera.jpg";
    }

    /**
     * Where saveTailorBitmap writes the cropped camera picture.
     */
    public static String getTailorImgPath() {
        return PathUtils.getMoonBoxDir() + "temp/camera_tailor.jpg";
    }

    public static void saveBitmap(Bitmap bitmap) {
        saveJpeg(bitmap, getImgPath());
    }

    public static void saveTailorBitmap(Bitmap bitmap) {
        saveJpeg(bitmap, getTailorImgPath());
    }

    private static void saveJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        // FileOutputStream cannot open a file whose folder is missing, so createFile runs first.
        createFile(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the boolean result of compress is not
            // checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file path behind a picture's Uri: a file Uri's own path, or the DATA column of a media
     * content Uri. Null when the Uri names no file.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken to be a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Only the DATA column is asked for; an empty result makes moveToFirst false, and
                // the method returns null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
