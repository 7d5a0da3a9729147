package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Holds two url strings, a base site url and a page url. Both have getters only and are filled in
 * by Gson.
 */
public class ShareUrlResponse implements Serializable {

    @Expose
    private String BasesiteUrl;

    @Expose
    private String PageUrl;


    public String getBasesiteUrl() {
        return BasesiteUrl;
    }


    public String getPageUrl() {
        return PageUrl;
    }
}
