/*
 * Holds one image's path, pick flag, date taken and size in bytes; isSamePath compares paths
 * ignoring case, so paths differing only in letter case match.
 */
package com.zalvatia.chinanewtime.third.img.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public boolean picked;
    public long dateTaken;
    public long sizeBytes;

    public ImageItem(String path, boolean picked, long dateTaken, long sizeBytes) {
        this.path = path;
        this.picked = picked;
        this.dateTaken = dateTaken;
        this.sizeBytes = sizeBytes;
    }

    public ImageItem() {

    }

    public boolean isSamePath(String p) {
        return path.equalsIgnoreCase(p);
    }
}
