package com.hikvision.smarteyes.facelib;

/**
 * A folder of raw frames of one size to feed to recognition; file type 0 is the only one taken.
 */
public class FrameFolderFile {
    private String folderPath;
    private int fileType;
    private int width;
    private int height;

    public String getFolderPath() {
        return folderPath;
    }

    public int getFileType() {
        return fileType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
