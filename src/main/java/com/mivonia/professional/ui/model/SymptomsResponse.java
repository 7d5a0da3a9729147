package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Top-level symptoms payload: a list of SymptomsGroup entries, each holding its own Symptoms. The
 * field shares the name SymptomsGroup with its element type, and Java still reads
 * List<SymptomsGroup> as the type.
 */
public class SymptomsResponse {

    @Expose
    private List<SymptomsGroup> SymptomsGroup;

    public List<SymptomsGroup> getSymptomsGroup() {
        return SymptomsGroup;
    }

    public void setSymptomsGroup(List<SymptomsGroup> symptomsGroup) {
        SymptomsGroup = symptomsGroup;
    }
}
