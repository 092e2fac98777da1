package com.zalvatia.chinanewtime.third.img.model;

/**
 * Folder of images grouped at a single path.
 */
public class ImageFolder {
    /**
     * Its file name is the folder label in the album list.
     */
    public String coverPath;
    public ImageSelection selection;
}
