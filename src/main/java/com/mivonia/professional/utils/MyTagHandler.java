package com.mivonia.professional.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Lists for Html.fromHtml where the platform does not draw them itself (before Android 7):
 * each li starts a new line with a bullet, and a list ends with a line break.
 */
public class MyTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li") && opening) {
            output.append("\n\u2022 ");
        } else if ((tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) && !opening) {
            output.append("\n");
        }
    }
}
