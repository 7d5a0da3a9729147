package com.mivonia.professional.ui.model;

/**
 * A topic listed in the chapter files whose page is not on the device (Sync Now).
 */
public class MissingTopics {

    private String title;
    private String topicId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
