package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One news entry with title, source, item id, image url and type. ItemId and ImageUrl have getters
 * only, while title, source and type can also be set.
 */
public class NewsMediaResponse implements Serializable {

    @Expose
    private String Title;

    @Expose
    private String Source;

    @Expose
    private String ItemId;

    @Expose
    private String ImageUrl;

    @Expose
    private String Type;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }


    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
