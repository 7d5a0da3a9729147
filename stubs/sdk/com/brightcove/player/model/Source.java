// Stand-in for the Brightcove Player SDK's Source: one rendition's URL, with its "size" (Integer).
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {

    private final String url;
    private final Map<String, Object> properties = new HashMap<>();

    public Source(String url, int size) {
        this.url = url;
        properties.put("size", size);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
