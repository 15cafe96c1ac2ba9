package com.MiroNix;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gallery folder: its name, the paths of its pictures in media-store order and the path of its
 * cover. Serializable so a list of albums can travel in an Intent.
 */
public class Album implements Serializable {
    public String name;
    public ArrayList<String> paths = new ArrayList<>();
    public String coverPath;

    public String getTitle() {
        return name;
    }

    /**
     * The number of pictures in brackets, e.g. "(3)".
     */
    public String getSubtitle() {
        return "(" + paths.size() + ")";
    }

    public String getCoverPath() {
        return coverPath;
    }
}
