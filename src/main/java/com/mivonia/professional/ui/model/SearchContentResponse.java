package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

/**
 * One search hit, placing a result in the content tree by section, chapter, topic and optional
 * subtopic anchor. It also carries match data, keywords, synonyms, figure text, a related topic, a
 * content type and a sort index. Every field is a String, only TopicId has a setter, and the class
 * is not Serializable.
 */
public class SearchContentResponse {

    @Expose
    private String IntKeywordMatch;

    @Expose
    private String SectionId;

    @Expose
    private String SectionTitle;

    @Expose
    private String ChapterId;

    @Expose
    private String ChapterTitle;

    @Expose
    private String TopicId;

    @Expose
    private String TopicTitle;

    @Expose
    private String Keywords;


    @Expose
    private String TopicUrl;

    /**
     * Lowercase, unlike the other fields. Under Gson's default naming the JSON key must match this
     * case.
     */
    @Expose
    private String synonyms;

    @Expose
    private String SubTopicTitle;

    /**
     * Pairs with SubTopicTitle, and either may be null for a hit at topic level.
     */
    @Expose
    private String SubTopicAnchor;

    @Expose
    private String FigureDescription;

    @Expose
    private String FigureCopyRight;

    /**
     * Related topic id and title come as a pair, each with a getter only.
     */
    @Expose
    private String RelatedTopicId;

    @Expose
    private String RelatedTopicTitle;

    @Expose
    private String ContentType;

    /**
     * A string, so sorting on it compares text: "10" sorts before "9". Parse it to a number to get
     * numeric order.
     */
    @Expose
    private String SortIndex;


    public String getIntKeywordMatch() {
        return IntKeywordMatch;
    }


    public String getSectionId() {
        return SectionId;
    }

    public String getSectionTitle() {
        return SectionTitle;
    }

    public String getChapterId() {
        return ChapterId;
    }


    public String getChapterTitle() {
        return ChapterTitle;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public String getKeywords() {
        return Keywords;
    }


    public String getTopicUrl() {
        return TopicUrl;
    }

    public String getSynonyms() {
        return synonyms;
    }


    public String getSubTopicTitle() {
        return SubTopicTitle;
    }

    public String getSubTopicAnchor() {
        return SubTopicAnchor;
    }

    public String getFigureDescription() {
        return FigureDescription;
    }
    public String getFigureCopyRight() {
        return FigureCopyRight;
    }

    public String getRelatedTopicId(){
        return RelatedTopicId;
    }

    public String getRelatedTopicTitle(){
        return RelatedTopicTitle;
    }


    public String getContentType(){
        return ContentType;
    }

    public String getSortIndex(){
        return SortIndex;
    }
}
