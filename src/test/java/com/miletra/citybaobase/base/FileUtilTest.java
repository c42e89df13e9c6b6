/*
 * Plain JUnit test of FileUtil.createFileDir in a temporary folder. The method builds a nested
 * path, returns true when the directories already exist, and returns false without creating
 * anything when a segment of the path is a regular file.
 */
package com.miletra.citybaobase.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miletra.citybaobase.base.utils.FileUtil;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createsNestedFoldersAndRefusesWhatCannotBeMade() throws Exception {
        String root = folder.getRoot().getAbsolutePath();
        assertTrue(FileUtil.createFileDir(root, "a", "b", "c"));
        assertTrue(new File(root, "a/b/c").isDirectory());
        assertTrue(FileUtil.createFileDir(root, "a", "b"));

        File plainFile = folder.newFile("plain");
        assertFalse(FileUtil.createFileDir(root, "plain", "child"));
        assertFalse(new File(plainFile, "child").exists());
    }
}
