/*
 * Stores a single AccountInfo with Java serialization at a fixed path in the app's private files
 * directory. Saving overwrites the whole file. Reading returns null when the file is missing or
 * when any step fails. Deleting removes the file if it exists. The path is computed when the class
 * is first loaded, using MoonBoxApplication.getInstance(), so the application instance must exist
 * before any member here is touched.
 */
package com.weldatra.moonlargebox.utils;

import com.weldatra.moonlargebox.app.MoonBoxApplication;
import com.weldatra.moonlargebox.entity.AccountInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableObjectUtils {

    /**
     * The path is computed once at class initialization. Because the field is public and not
     * final, reassigning it redirects all three methods.
     */
    public static String account_info_path = MoonBoxApplication.getInstance().getFilesDir().getPath() + File.separator + "accountInfo";

    public static AccountInfo getAccountInfoFromDisk() {
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(account_info_path);
            if (!file.exists()) {
                return null;
            }

            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // A file holding another type throws ClassCastException here, which the catch turns
            // into a null result.
            return (AccountInfo) objectInputStream.readObject();

        } catch (Exception e) {
            // Every failure is swallowed, including an unknown class or an incompatible
            // serialVersionUID, and the method falls through to return null.
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream it wraps. The file
            // stream is closed directly only when the object stream was never built, for example
            // because the header was unreadable.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean saveAccountInfo2Disk(AccountInfo accountInfo) {
        ObjectOutputStream objectOutputStream = null;
        try {
            File file = new File(account_info_path);
            File parentFile = file.getParentFile();

            if (parentFile.isDirectory() && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates the existing file, so any earlier account is replaced,
            // not appended to.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(accountInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void deleteAccountInfoFromDisk() {
        File file = new File(account_info_path);
        if (file.exists()) {
            // Nothing happens when the file is absent, and the result of delete is not reported to
            // the caller.
            file.delete();
        }
    }
}
