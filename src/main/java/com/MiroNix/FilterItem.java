package com.MiroNix;

import android.net.Uri;

/**
 * One photo book as a card shows it: its name, how many photos it has and the photo on its cover.
 */
public class FilterItem {
    private String name;
    private int photoCount;
    private Uri thumbnail;

    public FilterItem(String name, int photoCount, Uri thumbnail) {
        this.name = name;
        this.photoCount = photoCount;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public Uri getThumbnail() {
        return thumbnail;
    }
}
