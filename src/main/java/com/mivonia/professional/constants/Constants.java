package com.mivonia.professional.constants;

public class Constants {

    /** Set after the theme has changed, so the home screen can refresh. */
    public static boolean CHANGE_THEME;
}
