/*
 * Checks IoUtils under Robolectric. A serializable value round-trips, and serialization failures
 * yield null instead of throwing. ensureDirectory replaces a plain file, and copyStream handles
 * streams longer than one chunk.
 */
package com.file.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IoUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aValueSurvivesSerializeAndDeserialize() {
    // An ArrayList of strings is serializable, and its equals compares elements, so the copy must
    // hold "a", "b" in that order.
    ArrayList<String> value = new ArrayList<>(List.of("a", "b"));

    assertEquals(value, IoUtils.deserialize(IoUtils.serialize(value)));
  }

  @Test
  public void unserializableValuesAndBrokenBytesGiveNull() {
    assertNull(IoUtils.serialize(new Object()));
    assertNull(IoUtils.deserialize(new byte[] {1, 2, 3}));
  }

  @Test
  public void aPlainFileInTheWayIsReplacedByTheDirectory() throws IOException {
    // newFile leaves a plain file at the path, and ensureDirectory has to turn it into a
    // directory.
    File path = tmp.newFile("cache");

    assertTrue(IoUtils.ensureDirectory(path));
    assertTrue(path.isDirectory());
  }

  @Test
  public void copyStreamCopiesPastOneChunk() throws IOException {
    byte[] data = new byte[10000];
    for (int i = 0; i < data.length; i++) {
      // The cast wraps, so the byte values repeat every 256 positions; a short copy or chunks out
      // of order would show as a mismatch.
      data[i] = (byte) i;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    IoUtils.copyStream(new ByteArrayInputStream(data), out);

    assertArrayEquals(data, out.toByteArray());
  }
}
