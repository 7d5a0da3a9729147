package com.mivonia.professional.config;

/**
 * Content server and content folder settings. BASE_URL is the content server stand-in on this
 * machine (stubs/); the other URLs derive from it.
 */
public class Configuration {

    public static final String BASE_URL = "http://127.0.0.1:8089/";
    public static final String DOWNLOAD_URL = BASE_URL + "content/";
    public static final String NEWS_DETAILS = BASE_URL;
    public static final String appstoreURL = "https://play.google.com/store/apps/details?id=com.mivonia.professional";

    public static final String VERSION = "professional";
    public static final String VERSION2 = "professional_folder2";
    public static final String VIDEO_VERSION = "professional_videos";
    public static final String zip = "professional_zip";
    public static final String SECTION = "section";
    public static final String SEARCHCONTENT = "searchcontent";
    public static final String VIDEOS = "videos";

    public static final String LOCALE = "en-in";
    public static final String LANGUAGE = "en";
    public static final String COUNTRY = "in";
    public static final String BRAND = "mivonia";
}
