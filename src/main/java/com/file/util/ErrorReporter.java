/*
 * Writes a caught throwable to the error log under one fixed tag, using its string form as the
 * message and attaching its stack trace.
 */
package com.file.util;

import android.util.Log;

/**
 * Where the IO helpers send the errors they swallow: they are logged, never thrown.
 */
public class ErrorReporter {
  private static final String TAG = "ErrorReporter";

  public static void report(Throwable error) {
    Log.e(TAG, String.valueOf(error), error);
  }
}
