package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The chapters file of the content (Json/<SectionId>.json), as Gson reads it.
 */
public class ChapterResponse {

    @Expose
    private List<Chapters> Chapters;

    public List<Chapters> getChapters() {
        return Chapters;
    }
}
