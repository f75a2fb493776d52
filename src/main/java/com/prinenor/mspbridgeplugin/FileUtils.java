/*
 * Builds and checks paths under the app's cache or external files directory, creates, reads and
 * writes files there, and turns files into URIs that other apps can open. getStorageDirPath puts
 * the directory together from the cache flag, an optional subfolder and a type, and it rejects any
 * result outside the app root. createFile, getOrCreateFile and saveDecodedFile build on that path
 * and call isWithin again before they touch a file. Base64 conversion is handed to the codec
 * encoder and decoder. createStorageDirectories prepares the same four subfolders in four app
 * directories.
 */
package com.prinenor.mspbridgeplugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.prinenor.mspbridgeplugin.codec.Base64Decoder;
import com.prinenor.mspbridgeplugin.codec.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Utils for dealing with files on the file system.
 */
public class FileUtils {
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app, and getUriForFile throws IllegalArgumentException for a file
        // outside that provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static Uri grantIntentUriPermission(Context context, File file, Intent intent) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns null when no activity can handle the intent, and no permission is granted in
        // that case.
        if (resInfoList.size() == 0) {
            return null;
        }
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;

            // Each resolved package is granted write access only, because no read flag is passed
            // here.
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        return uri;
    }

    public static File saveDecodedFile(Context context, String folder, String base64Data, String fileName, String ext, boolean isCache, String cacheDir) throws IOException {
        Base64Decoder decoder = new Base64Decoder();
        // Decoding runs before the file is created, so a decode IOException leaves nothing on
        // disk.
        byte[] decodedBytes = decoder.decode(base64Data);

        File file = createFile(context, folder, fileName, ext, isCache, cacheDir);
        // The stream is closed even if the write fails, but the file then stays on disk with
        // partial contents.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(decodedBytes);
        }

        return file;
    }

    public static File createFile(Context context, String folder, String fileName, String ext, boolean isCache, String cacheDir) throws IOException {
        String mediaPath = getStorageDirPath(context, folder, isCache, cacheDir);

        // create the folders if they don't yet exist
        File folderPath = new File(mediaPath);
        if (!folderPath.isDirectory()) {
            folderPath.mkdirs();
        }

        // create the file
        File file;
        // With ext "jpg" and fileName "a" the file is "a.jpg". An empty ext uses fileName
        // unchanged.
        if (!ext.isEmpty()) {
            file = new File(mediaPath, fileName + '.' + ext);
        } else {
            file = new File(mediaPath, fileName);
        }
        // isWithin compares canonical paths, so a fileName such as "../x" that resolves above
        // mediaPath is rejected before any file is created.
        if (!isWithin(folderPath, file)) {
            throw new IOException("File path is outside of the storage directory");
        }
        // An existing file of the same name is deleted and recreated, so the caller always gets an
        // empty file.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }


    public static File createGeneratedFile(Context context, String folder, String ext, boolean isCache, String cacheDir) throws IOException {
        // The current timestamp string is the name, so two calls that get the same timestamp end
        // up with one file, and the second replaces the first through createFile's delete.
        String name = DateUtils.currentTimestamp();
        return createFile(context, folder, name, ext, isCache, cacheDir);
    }

    public static File getOrCreateFile(Context context, String type, boolean isCache, String name, String cacheDir) throws IOException {
        File storageDir = new File(getStorageDirPath(context, type, isCache, cacheDir));
        if (!storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        File file = new File(storageDir, name);
        if (!isWithin(storageDir, file)) {
            throw new IOException("File path is outside of the storage directory");
        }
        // Unlike createFile, an existing file is returned with its contents intact, and name is
        // used as given with no extension added.
        if (file.exists()) {
            return file;
        }

        file.createNewFile();
        return file;
    }

    public static String getStorageDirPath(Context context, String type, boolean isCache, String cacheDir) {
        String mediaPath;
        if (isCache) {
            // cacheDir acts as a subfolder name in both branches, and type is appended last. For
            // example, isCache true, cacheDir "tmp" and type "photo" give <cache>/tmp/photo, while
            // isCache false and cacheDir "" give getExternalFilesDir("photo") + "/photo".
            if (!cacheDir.isEmpty()) {
                mediaPath = context.getCacheDir().getPath() + "/" + cacheDir;
            } else {
                mediaPath = context.getCacheDir().getPath();
            }
        } else {
            if (!cacheDir.isEmpty()) {

                mediaPath = context.getExternalFilesDir(type).getPath() + "/" + cacheDir;
            } else {
                mediaPath = context.getExternalFilesDir(type).getPath();
            }
        }
        mediaPath = mediaPath + "/" + type;

        // The check uses the cache dir or getExternalFilesDir(null) as its root. A cacheDir or
        // type whose ".." climbs out of that root raises IllegalArgumentException, so no path is
        // returned.
        File root = isCache ? context.getCacheDir() : context.getExternalFilesDir(null);
        if (!isWithin(root, new File(mediaPath))) {
            throw new IllegalArgumentException("Storage path is outside of the application directory");
        }

        return mediaPath;
    }

    public static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Appending the separator stops a sibling such as "/data/app2" from matching base
            // "/data/app". A path equal to the base counts as within.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalised is treated as outside the base.
            return false;
        }
    }

    public static String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The image is always compressed as JPEG at quality 100, whatever format the bitmap came
        // from.
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(byteArray);
    }

    public static String readFileAsBase64(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(bytes);
        }
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(bytes);
    }

    public static String ensureDirectory(String parentDir, String newName) {
        File f = new File(parentDir, newName);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The path is returned whether or not mkdirs succeeded. An existing entry of that name
        // counts as present even if it is a plain file.
        return f.getPath();
    }

    /**
     * Each of the four app directories gets sounds, video, photo and file subfolders through
     * createSubdirectories.
     */
    public static void createStorageDirectories(Context context) {
        // Create the subdirectories in the internal files directory
        FileUtils.createSubdirectories(context.getFilesDir().getPath());

        // Create the subdirectories in the internal cache directory
        FileUtils.createSubdirectories(context.getCacheDir().getPath());

        // Create the subdirectories in the external cache directory
        FileUtils.createSubdirectories(context.getExternalCacheDir().getPath());

        // Create the subdirectories in the external files directory
        FileUtils.createSubdirectories(context.getExternalFilesDir(null).getPath());
    }

    public static void writeString(File file, String data, boolean append) throws IOException {
        FileOutputStream outStream;
        // append true adds to the end of the file, and false truncates it first.
        if (append) {
            outStream = new FileOutputStream(file, true);
        } else {
            outStream = new FileOutputStream(file, false);
        }
        try {
            // getBytes encodes with the platform default charset.
            outStream.write(data.getBytes());
        } finally {
            outStream.close();
        }
    }

    /**
     * Create common subdirectories
     *
     * @param directory parent directory
     */
    public static void createSubdirectories(String directory) {
        ensureDirectory(directory, "sounds");
        ensureDirectory(directory, "video");
        ensureDirectory(directory, "photo");
        ensureDirectory(directory, "file");
    }

    public static Uri getSafeUri(Context context, File file) {
        // From API level N on, this returns a FileProvider content URI through getFileUri. On
        // older levels it returns a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileUtils.getFileUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static String readFileAsString(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(bytes);
        }

        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

}
