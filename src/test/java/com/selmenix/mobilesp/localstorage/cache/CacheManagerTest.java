/*
 * Walks the shared CacheManager through each operation on one CacheConfig, which holds the current
 * operation, folder, file name and content; useOp, cd and setFileName change what the next execute
 * or read acts on. Writes append to the file, ClearOperation leaves this file in place,
 * ReadOperation returns its text from a character offset, and PurgeOperation deletes the folder's
 * files but keeps the folder.
 */
package com.selmenix.mobilesp.localstorage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmenix.mobilesp.localstorage.cache.operation.clear.ClearOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.purge.PurgeOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.read.ReadOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.write.WriteOperation;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAppendReadsGiveTheFileClearKeepsItAndPurgeEmptiesTheFolder() {
        String dir = new File(tmp.getRoot(), "logs/consume").getPath();
        CacheManager manager = CacheManager.getInstance();
        // The manager keeps this config object, so later changes to it take effect without
        // configuring again.
        CacheConfig config = new CacheConfig(new ClearOperation(), null, null, null);
        manager.configure(config);

        config.useOp(new WriteOperation());
        config.cd(dir);
        config.setFileName("2024-05-01");
        config.setContent("first 记录;");
        // Each execute under WriteOperation appends the current content instead of replacing the
        // file.
        manager.execute();
        config.setContent("second;");
        manager.execute();

        config.useOp(new ClearOperation());
        manager.execute();

        config.useOp(new ReadOperation());
        assertEquals("first 记录;second;", manager.read(0));
        // The offset counts characters: the first write is 9 characters, two of them non-ASCII, so
        // reading from 9 returns only the second write.
        assertEquals("second;", manager.read(9));

        config.useOp(new PurgeOperation());
        manager.execute();
        assertTrue(new File(dir).isDirectory());
        // Purge empties the folder but leaves the folder itself.
        assertEquals(0, new File(dir).list().length);

        // Reading a file that is gone gives "" rather than an error.
        config.useOp(new ReadOperation());
        assertEquals("", manager.read(0));
        assertFalse(new File(dir, "2024-05-01").exists());
    }
}
