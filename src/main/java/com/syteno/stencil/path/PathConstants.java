/*
 * Holds relative directory names under the cache root and a content URI for H5 resources. Each
 * name starts with the platform separator, so it can be appended straight onto a directory path
 * that has no trailing separator.
 */
package com.syteno.stencil.path;

import java.io.File;

public class PathConstants {

  public static final String I18N_DIR = File.separator + "i18n";
  public static final String HEADPIC_DIR = File.separator + "headpic";
  public static final String DT_DIR = File.separator + "dt";
  public static final String FONTS_DIR = File.separator + "fonts";

  public static final String H5_URI = "content://com.tuya.smart"
          + File.separator + "h5";

}
