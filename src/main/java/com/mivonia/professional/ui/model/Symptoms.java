package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One symptom entry linking its display text and a uri to a symptom id, a topic id and a section
 * id. All five are Strings with getters and setters. Being Serializable, it can travel in an
 * Intent or Bundle.
 */
public class Symptoms implements Serializable {


    @Expose
    private String SectionId;

    /**
     * Stored as a plain String; nothing here parses it into a Uri object.
     */
    @Expose
    private String Uri;

    @Expose
    private String Text;

    @Expose
    private String SymptomId;

    @Expose
    private String TopicId;

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
    public String getSymptomId() {
        return SymptomId;
    }

    public void setSymptomId(String symptomId) {
        SymptomId = symptomId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }
}
