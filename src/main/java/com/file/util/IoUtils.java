/*
 * Byte, stream and file helpers that report failures through ErrorReporter rather than throwing
 * them, except the two stream methods, which pass IOException up. serialize and deserialize use
 * Java object serialization over in-memory buffers and return null when anything fails. The copy
 * and delete helpers never close the caller's streams and never throw on a missing path.
 */
package com.file.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class IoUtils {
  /**
   * Null is ignored, and an exception from close is reported instead of thrown, so this can sit in
   * a finally block without hiding the original error.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream == null) {
      return;
    }

    try {
      stream.close();
    } catch (Exception e) {
    	ErrorReporter.report(e);
    }
  }

  public static byte[] serialize(Object value) {

    ObjectOutputStream oos = null;
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(baos);
      oos.writeObject(value);
      // Flushing pushes the ObjectOutputStream's buffered data into baos before toByteArray reads
      // it.
      oos.flush();
      return baos.toByteArray();

    } catch (IOException e) {
      ErrorReporter.report(e);
    } finally {
      closeQuietly(oos);
      closeQuietly(baos);
    }
    return null;
  }

  /**
   * Returns null for null input or any failure, such as bad bytes or an unknown class; a
   * serialized null also comes back as null.
   */
  public static Object deserialize(byte[] buf) {
    if (buf == null) {
      return null;
    }

    ObjectInputStream ois = null;
    ByteArrayInputStream bais = null;
    try {
      bais = new ByteArrayInputStream(buf);
      ois = new ObjectInputStream(bais);
      return ois.readObject();

    } catch (Exception ioe) {
      ErrorReporter.report(ioe);
    } finally {
      closeQuietly(ois);
      closeQuietly(bais);
    }

    return null;
  }

  /**
   * The input stream is read to end-of-stream but left open for the caller to close.
   */
  public static byte[] readStreamToBytes(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    IoUtils.copyStream(in, out);
    out.close();
    return out.toByteArray();
  }

  public static void copyStream(InputStream in, OutputStream out) throws IOException {
    // Reads 4096 bytes at a time until read returns -1; only the count actually read is written
    // each pass.
    byte[] buffer = new byte[4096];
    while (true) {
      int count = in.read(buffer);
      if (count == -1) {
        break;
      }
      out.write(buffer, 0, count);
    }
  }
  
  public static boolean ensureDirectory(File file) {
	    // A plain file at this path is deleted first so mkdirs can create the directory there; if
	    // that delete fails, mkdirs returns false.
	    if (file.exists()) {
	        // Path can't be used - if it isn't a directory
	        if (!file.isDirectory()) {
	        	file.delete();
	        } else {
	          return true;
	        }
	      }

	      return file.mkdirs();
	  }
  
  public static boolean deleteRecursively(File fileOrDirectory) {

	    if ( null != fileOrDirectory &&  fileOrDirectory.exists() ) {
	        // Children are removed before their directory because File.delete fails on a non-empty
	        // directory; listFiles may return null, in which case only the delete of the directory
	        // itself is tried.
	        if (fileOrDirectory.isFile()) {
	        	fileOrDirectory.delete();
	        } else if (fileOrDirectory.isDirectory()) {
	          File[] fileList = fileOrDirectory.listFiles();

	          if (fileList != null) {
	            for (File file : fileList) {
	              IoUtils.deleteRecursively(file);
	            }
	          }

	          fileOrDirectory.delete();
	        } 
	    }

	    // Returns true in every case, including null or missing input.
	    return true;
	  }
}
