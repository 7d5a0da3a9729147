/*
 * Holds one recent-topic row as five strings with getters and setters, and defines equality and
 * hashing on the topic's name, id, section and chapter alone, so the same topic saved under two
 * Order_Keys counts as one.
 */
package com.mivonia.professional.ui.model;

import java.util.Objects;

/**
 * A recently opened topic, one row of DbHelper's RecentTopic table.
 */
public class RecentTopic {

    private String order_Key;
    private String topicName;
    private String topicID;
    private String sectionName;
    private String chapterName;

    public String getOrder_Key() {
        return order_Key;
    }

    public void setOrder_Key(String order_Key) {
        this.order_Key = order_Key;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /** Two rows of the same topic are equal whatever their Order_Key, so lists can be de-duplicated. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass compare equal too; Objects.equals makes two null fields
        // match, so two rows that both lack a chapter can still be equal.
        if (!(o instanceof RecentTopic)) return false;
        RecentTopic other = (RecentTopic) o;
        return Objects.equals(topicName, other.topicName) && Objects.equals(topicID, other.topicID)
                && Objects.equals(sectionName, other.sectionName) && Objects.equals(chapterName, other.chapterName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal rows get equal hashes and a
        // HashSet or LinkedHashSet keeps just one of them.
        return Objects.hash(topicName, topicID, sectionName, chapterName);
    }
}
