package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CalculatorsModel implements Serializable {
    @Expose
    private String Tags;
    @Expose
    private String Title;
    @Expose
    private String FileName;

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFileName() {
        return FileName;
    }


}
