/*
 * Asset entry with a location string and a type. Url has only a getter, while Type can also be
 * set.
 */
package com.mivonia.professional.ui.model;

import com.google.gson.annotations.Expose;

public class Assets {

    @Expose
    private String Url;
    @Expose
    private String Type;

    public String getURL() {
        return Url;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
