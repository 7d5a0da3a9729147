/*
 * Holds three content size figures as ints, each read and written through plain accessors.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ContentVersionModel implements Serializable {

    /**
     * Primitive ints, so a value missing from the JSON reads as 0. A real 0 cannot be told apart
     * from an absent one.
     */
    @Expose
    private int FullContentSize;

    @Expose
    private int ImageContentSize;

    @Expose
    private int MinContentSize;


    public int getFullContentSize() {
        return FullContentSize;
    }

    public void setFullContentSize(int fullContentSize) {
        FullContentSize = fullContentSize;
    }

    public int getImageContentSize() {
        return ImageContentSize;
    }

    public void setImageContentSize(int imageContentSize) {
        ImageContentSize = imageContentSize;
    }

    public int getMinContentSize() {
        return MinContentSize;
    }

    public void setMinContentSize(int minContentSize) {
        MinContentSize = minContentSize;
    }
}
