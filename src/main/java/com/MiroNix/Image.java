package com.MiroNix;

/**
 * One picture of an album grid, by its file path.
 */
public class Image {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
