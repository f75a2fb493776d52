package com.magiccloud.systemlibrary.util;

import java.io.File;

/**
 * Stand-in for magiccloud systemlibrary's FileUtils (com.magiccloud.systemlibrary.util), not
 * served here: file-system helpers on java.io.File.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes everything inside the directory (recursively) and keeps the directory itself.
     * Returns false when the path is not a directory or something could not be deleted.
     */
    public static boolean clearDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteChildren(dir);
    }

    private static boolean deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            if (child.isDirectory() && !deleteChildren(child)) {
                ok = false;
            }
            if (!child.delete()) {
                ok = false;
            }
        }
        return ok;
    }
}
