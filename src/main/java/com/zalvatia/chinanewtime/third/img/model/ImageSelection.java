/*
 * Keeps one folder's images in insertion order, each with a pick flag that addImage always sets to
 * false.
 */
package com.zalvatia.chinanewtime.third.img.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageSelection implements Serializable {
    private ArrayList<ImageItem> images;

    public ImageSelection() {
        this.images = new ArrayList<ImageItem>();
    }

    /**
     * Hands out the live list, so changes made through it show here.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void addImage(String path, long dateTaken, long sizeBytes) {
        ImageItem item = new ImageItem(path, false, dateTaken, sizeBytes);
        images.add(item);
    }

    /**
     * Only the first path match, ignoring case, is changed; marking an already picked image logs
     * and leaves it picked, and an unknown path changes nothing.
     */
    public void markPicked(String url) {
        for (ImageItem item : images) {
            if (item.isSamePath(url)) {
                if (item.picked == true)
                    Log.e("zhao", "this image is picked!!!");
                item.picked = true;
                break;
            }
        }
    }

    public void markUnpicked(String url) {
        for (ImageItem item : images) {
            if (item.isSamePath(url)) {
                if (item.picked == false)
                    Log.e("zhao", "this image isn't picked!!!");
                item.picked = false;
                break;
            }
        }
    }

    /**
     * index must lie in 0..count()-1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public void toggleAt(int index) {
        ImageItem item = images.get(index);
        item.picked = !item.picked;
    }

    public void togglePath(String url) {
        for (ImageItem item : images) {
            if (item.path.equalsIgnoreCase(url)) {
                item.picked = !item.picked;
                break;
            }
        }
    }

    public int count() {
        return images.size();
    }

    public String getPath(int index) {
        return images.get(index).path;
    }

    public boolean isPicked(int index) {
        return images.get(index).picked;
    }
}
