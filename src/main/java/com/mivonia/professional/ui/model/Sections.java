package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Section with a title and an id. SectionsAdapter shows the title on each row, and the id has a
 * getter only.
 */
public class Sections implements Serializable {

    @Expose
    private String Title;

    @Expose
    private String SectionId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSectionId() {
        return SectionId;
    }
}
