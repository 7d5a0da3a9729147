package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * News result holding a total count and a list of NewsMediaResponse entries. TotalCount is a
 * primitive and reads 0 when missing, while News stays null if the JSON leaves it out.
 */
public class NewsResponse implements Serializable {

    @Expose
    private int TotalCount;

    @Expose
    private List<NewsMediaResponse> News;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<NewsMediaResponse> getNews() {
        return News;
    }

    public void setNews(List<NewsMediaResponse> news) {
        News = news;
    }
}
