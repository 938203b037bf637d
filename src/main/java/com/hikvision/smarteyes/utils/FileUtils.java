package com.hikvision.smarteyes.utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes data to path, replacing it. Returns 0, or -1 when data is null or writing fails.
     */
    public static int saveByteFile(String path, byte[] data) {
        if (data == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
