/*
 * Builds paths under a "moonbox" folder in external storage and keeps emergency lock-opening
 * records there. The records are held as one serialized List in a single file. Saving reads the
 * whole list, appends one record and writes the whole list back. Deleting removes the file.
 */
package com.weldatra.moonlargebox.utils;

import android.os.Environment;

import com.weldatra.moonlargebox.entity.EmergencyOpenLockInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathUtils {

    /**
     * moonbox 路径
     */
    public static String getMoonBoxDir() {
        // The trailing slash lets getEmergencyPath append a file name with no separator.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/";
    }

    /**
     * 紧急开锁信息文件
     */
    public static String getEmergencyPath() {
        return getMoonBoxDir() + "emergency";
    }

    /**
     * 获取紧急开锁信息文件内容
     */
    public static List<EmergencyOpenLockInfo> getEmergencyOpenInfos() {
        String path = getEmergencyPath();
        File file = new File(path);
        if (!file.exists()) {
            // Returns null, not an empty list, when the file is absent, so callers must check for
            // null.
            return null;
        }
        // The cast is unchecked, so a file holding some other serialized type fails only when an
        // element is used.
        return (List<EmergencyOpenLockInfo>) SerializableUtils.deserializationObjectFromDisk(path);
    }

    /**
     * 保存紧急开锁信息到文件
     */
    public static boolean saveEmergencyOpenInfos(EmergencyOpenLockInfo openLockInfo) {
        File emergencyFile = new File(getEmergencyPath());
        List<EmergencyOpenLockInfo> infos;
        // A newly created file starts from an empty list instead of being read.
        if (!emergencyFile.exists()) {
            FileUtils.createFile(emergencyFile);
            infos = new ArrayList<>();
        } else {
            infos = getEmergencyOpenInfos();
            // An existing file that reads back as null or empty is replaced by a new list, so the
            // add below always has a list to work on.
            if (infos == null || infos.size() <= 0) {
                infos = new ArrayList<>();
            }
        }
        infos.add(openLockInfo);
        // The whole list is rewritten each time. The return value is whatever the serializer
        // reports.
        return SerializableUtils.serializableObjectToDisk(infos, getEmergencyPath());
    }

    /**
     * 删除紧急开锁信息文件内容
     */
    public static boolean deleteEmergencyOpenInfos() {
        return FileUtils.delete(getEmergencyPath());
    }
}
