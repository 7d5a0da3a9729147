package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Named group of symptoms with a group id and a list of Symptoms. SymptomsResponse holds a list of
 * these groups.
 */
public class SymptomsGroup {

    @Expose
    private String Title;

    @Expose
    private String SymptomGroupId;
    /**
     * The field shares its name with the Symptoms type; inside List<...> Java resolves the name as
     * the type.
     */
    @Expose
    private List<Symptoms> Symptoms;

    /**
     * Despite its name, SectionId is a List<Symptoms> rather than an id string. Gson therefore
     * expects a JSON array of symptom objects under this key.
     */
    @Expose
    private List<Symptoms> SectionId;


    public List<Symptoms> getSectionId() {
        return SectionId;
    }

    public void setSectionId(List<Symptoms> sectionId) {
        SectionId = sectionId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSymptomGroupId() {
        return SymptomGroupId;
    }

    public void setSymptomGroupId(String symptomGroupId) {
        SymptomGroupId = symptomGroupId;
    }

    public List<Symptoms> getSymptoms() {
        return Symptoms;
    }

    public void setSymptoms(List<Symptoms> symptoms) {
        Symptoms = symptoms;
    }
}
