package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The sections file of the content (Json/<SECTION>s.json), as Gson reads it.
 */
public class SectionResponse {

    @Expose
    private List<Sections> Sections;

    public List<Sections> getSections() {
        return Sections;
    }
}
