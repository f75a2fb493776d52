/*
 * Builds React Native cache paths under the deletable directory and checks files there: rn holds
 * bundles, i18n holds translation caches and fonts holds the icon font. Bundle directories are
 * named by buildBundleKey. A bundle is valid when its directory exists and the target file inside
 * it exists and is non-empty.
 */
package com.syteno.stencil.util;

import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.path.PathConstants;

import java.io.File;

/**
 * RN 缓存目录及 bundle 路径拼接
 */
public class ReactNativeBundle {

    /**
     * Checks main.jsbundle, the same entry file that getBundleMainPath names.
     */
    public static boolean hasBundle(String bundleName, String group, String buildNo) {
        return isBundleValid(bundleName, group, buildNo, "main.jsbundle");
    }

    /**
     * 检查 bundle 目录存在，且其中的 target 文件存在并非空
     */
    public static boolean isBundleValid(String bundleName, String group, String buildNo, String target) {
        String bundleKey = buildBundleKey(bundleName, group, buildNo);
        File uiTargetDir = new File(getRnDirPath(bundleKey));
        File uiTargetFile = new File(joinPath(getRnDirPath(bundleKey), target));
        // A zero-length target counts as missing, so an empty file never passes as a valid bundle.
        return uiTargetDir.exists() && uiTargetFile.exists() && uiTargetFile.length() > 0;
    }

    /**
     * 清空临时目录
     */
    public static void clearTmpDir(String bundleName) {
        String tmpDir = getRnDirPath("tmp/" + bundleName);
        File[] files = new File(tmpDir).listFiles();
        // listFiles returns null for a missing path or a non-directory, so only an existing tmp
        // directory that has entries is deleted.
        if (files != null && files.length > 0) {
            FileUtil.delete(new File(tmpDir));
        }
    }

    /**
     * 根据文件名得到 RN 根目录下的路径
     */
    public static String getRnDirPath(String fileName) {
        return getRnRoot() + File.separator + fileName;
    }

    /**
     * 合并路径
     */
    public static String joinPath(String prefixFile, String dependencyFileName) {
        return prefixFile + File.separator + dependencyFileName;
    }

    /**
     * 获取 RN 根目录
     */
    public static String getRnRoot() {
        return CacheDirectory.getDeletableDir() + "rn";
    }

    /**
     * 获取 RN 根目录下的文件路径
     */
    public static String getRnFilePath(String fileName) {
        return getRnRoot() + File.separator + fileName;
    }

    /**
     * 获取RN根目录
     */
    public static String getRnBaseDir() {
        return getRnRoot();
    }

    /**
     * 获取RN bundle包路径
     */
    public static String getRnBundlePath(String bundle) {
        return getRnRoot() + File.separator + getBundleMainPath(bundle);
    }

    public static String getBundleMainPath(String bundle) {
        return bundle + File.separator + "main.jsbundle";
    }

    /**
     * 构建bundle key
     */
    public static String buildBundleKey(String bundleName, String group, String buildNo) {
        // The order is name, build, group: arguments panel, g1, 7 give panel_7_g1.
        return bundleName + "_" + buildNo + "_" + group;
    }

    public static boolean hasCacheFile(String bundleName, long version) {
        String cacheFile = getCacheFilePath(bundleName, version);
        return new File(cacheFile).exists();
    }

    public static String getCacheFilePath(String bundleName, long version) {
        // For bundle panel and version 3 this is the deletable dir followed by i18n/panel/3.txt.
        return getI18nDir(bundleName) + version + ".txt";
    }

    public static String getI18nDir(String path) {
        // File joins the deletable dir and the separator-led I18N_DIR into one path; the bundle
        // name and a trailing separator follow.
        return new File(CacheDirectory.getDeletableDir(), PathConstants.I18N_DIR).getPath() + File.separator + path + File.separator;
    }

    public static String getFontsDir() {
        return new File(CacheDirectory.getDeletableDir(), PathConstants.FONTS_DIR).getPath() + File.separator;
    }

    public static String getIconFontPath() {
        return getFontsDir() + "iconfont.ttf";
    }

    public static void deleteIconFont() {
        FileUtil.deleteFileSafely(new File(getIconFontPath()));
        // Clears the stored icon font name after deleting the file, so the stored name and the
        // file stay in step.
        MmkvStore.putStringValue("fonts_icon_name", "");
    }
}
