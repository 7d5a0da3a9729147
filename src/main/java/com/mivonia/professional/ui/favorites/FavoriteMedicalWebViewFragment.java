package com.mivonia.professional.ui.favorites;

import com.mivonia.professional.common.CommonWebView;

/**
 * A saved resource favourite of no known kind, opened as a web page: "medical_favorite_url" is
 * the page, "page_name" the title.
 */
public class FavoriteMedicalWebViewFragment extends CommonWebView {

    @Override
    protected String pageUrl() {
        return getArguments().getString("medical_favorite_url");
    }

    @Override
    protected String pageTitle() {
        return getArguments().getString("page_name");
    }
}
