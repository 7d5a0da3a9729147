package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

/**
 * Carries only a topic id, with a getter and setter. Unlike most models here, it is not
 * Serializable.
 */
public class QuizResponse {

    @Expose
    private String TopicId;

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }
}
