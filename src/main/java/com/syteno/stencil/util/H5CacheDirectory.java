/*
 * Builds H5 cache paths under the deletable directory, so getH5Path with a.html gives the
 * deletable dir followed by h5/a.html.
 */
package com.syteno.stencil.util;

import java.io.File;

public class H5CacheDirectory {

    public static String getH5Path(String fileName) {
        return getH5RootDir() + File.separator + fileName;
    }

    public static String getH5RootDir() {
        return CacheDirectory.getDeletableDir() + "h5";
    }
}
