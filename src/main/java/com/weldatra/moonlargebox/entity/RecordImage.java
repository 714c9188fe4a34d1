package com.weldatra.moonlargebox.entity;

import android.support.annotation.DrawableRes;

/**
 * One tile of the record list screen: icon, name, and the kind of record it opens.
 */
public class RecordImage {

    private int image;
    private String name;
    private int type;

    public RecordImage(@DrawableRes int image, String name, int type) {
        this.image = image;
        this.name = name;
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
