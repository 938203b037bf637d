/*
 * Lists the files under a folder whose names a filter accepts, optionally searching subfolders
 * too, and deletes single files.
 */
package com.hikvision.smarteyes.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FlieUtils {

    /**
     * Files under dirPath that the filter accepts, searching subfolders when isRecursive; null when
     * dirPath is not a folder.
     */
    public static List<File> listFilesInDirWithFilenameFilter(String dirPath, FilenameFilter filter, boolean isRecursive) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return null;
        }
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The filter gets the folder being listed and the bare name, so a folder can be
                // added to the list and, when recursive, also searched.
                if (filter.accept(dir, file.getName())) {
                    list.add(file);
                }
                if (isRecursive && file.isDirectory()) {
                    // The child just passed isDirectory, so this call gets past the null return
                    // and yields a list.
                    list.addAll(listFilesInDirWithFilenameFilter(file.getPath(), filter, true));
                }
            }
        }
        return list;
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and gives true; only null or a failed delete gives
        // false.
        return file != null && (!file.exists() || file.delete());
    }
}
