/*
 * Wraps one app version string; its field has no @Expose, so a Gson limited to exposed fields
 * skips it.
 */
package com.mivonia.professional.ui.model;

public class VersionNumResponse {
    String appversion;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
