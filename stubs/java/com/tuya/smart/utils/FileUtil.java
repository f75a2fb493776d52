package com.tuya.smart.utils;

import java.io.File;

/** Stand-in for the Tuya device SDK's FileUtil (not served here): file deletes on java.io.File. */
public class FileUtil {

    /** Deletes a file, or a directory with everything in it. Returns whether the path is gone. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Never throws: a missing file counts as deleted. Returns whether the file is gone. */
    public static boolean deleteFileSafely(File file) {
        try {
            return file.delete() || !file.exists();
        } catch (SecurityException e) {
            return false;
        }
    }
}
