/*
 * Shows one page in a WebView and wires the bottom bar: back, about, favourite and share, plus the
 * two buttons on the offline error page. onCreateView reads the arguments, sets up the views and
 * loads the page. The WebViewClient sends outside http links to a confirmation dialog and opens
 * other local .html pages as topic fragments stacked on the same container. Favourites are three
 * parallel StorageUtil lists changed together at one index; removing a favourite also clears
 * matching home slots and shortcut entries. onAttach captures the toolbar's current title so that
 * onDetach can restore it.
 */
package com.mivonia.professional.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * A web page in the app's frame: "commonUrl" is a local file (absolute path) or a server URL,
 * "parent" the title. "isshareIconEnable" shows the share icon. The Abbreviations and Conversion
 * Tables pages can be saved as resource favourites under their title.
 */
public class CommonWebView extends Fragment implements View.OnClickListener {

    private WebView commonWebView;
    private View commonBarLayout;
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    private ImageView commonFavorite;
    private TextView commonTextView;
    /**
     * This comes from the "parent" argument and is the key for favourites, shortcuts and home
     * slots, as well as the toolbar title while the page is shown.
     */
    private String commonTitle = "";
    /**
     * This holds the toolbar text found at attach time, which is put back on detach.
     */
    private String commonParentTitle = "";
    private String commonUrl;
    private StorageUtil mStore;

    protected String pageUrl() {
        return getArguments().getString("commonUrl");
    }

    protected String pageTitle() {
        return getArguments().getString("parent");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        // mStore has to be ready before setFavoriteIcon below, because that method reads the
        // stored favourite names.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        commonUrl = pageUrl();
        commonTitle = pageTitle();
        commonWebView = rootView.findViewById(R.id.wvFcwWebVw);
        commonBarLayout = rootView.findViewById(R.id.pBarLayout);
        mErrorPage = rootView.findViewById(R.id.mErrorPage);
        errtextview2 = rootView.findViewById(R.id.errtextview2);
        commonFavorite = rootView.findViewById(R.id.mIvBmbFavorite);
        ImageView share = rootView.findViewById(R.id.mIvBmbShare);
        share.setVisibility(getArguments().getBoolean("isshareIconEnable") ? View.VISIBLE : View.GONE);
        // The icon is visible only on the two favourite pages, but setFavoriteIcon still sets its
        // image on every page.
        commonFavorite.setVisibility(isFavoritePage() ? View.VISIBLE : View.GONE);
        setFavoriteIcon();
        // One listener serves all six buttons, and onClick dispatches on the view id; button1 and
        // button2 belong to the error page.
        for (int id : new int[]{R.id.mIvBmbPrevious, R.id.mIvLcAbout, R.id.mIvBmbFavorite, R.id.mIvBmbShare, R.id.button1, R.id.button2}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        setWebView();
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // Dark rendering follows the system night mode only where the WebView supports forced
        // dark; otherwise the page keeps its own colours.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            boolean night = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            WebSettingsCompat.setForceDark(commonWebView.getSettings(), night ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        }
        commonWebView.getSettings().setJavaScriptEnabled(true);
        commonWebView.getSettings().setAllowFileAccess(true);
        commonWebView.getSettings().setDomStorageEnabled(true);
        commonWebView.getSettings().setBuiltInZoomControls(true);
        commonWebView.getSettings().setDisplayZoomControls(false);
        commonWebView.getSettings().setLoadWithOverviewMode(true);
        commonWebView.getSettings().setUseWideViewPort(true);
        commonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar shows for every page load, including links followed inside the
                // WebView.
                commonBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                commonBarLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // Any URL that starts with "http", https included, leaves the app only after the
                // user confirms. Returning true stops the WebView from loading it itself.
                if (url.startsWith("http")) {
                    createDialog(url);
                    return true;
                }
                // A link to another local page is a topic: "<topicId>.html".
                if ("file".equals(uri.getScheme()) && uri.getPath().endsWith(".html")
                        && !uri.getPath().equals(Uri.parse(view.getUrl()).getPath())) {
                    // For example, a link to ".../abc123.html" opens a TopicsFragment with topicId
                    // "abc123". A link to the current page's own path, such as an anchor within
                    // it, fails the path check and loads normally.
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", uri.getLastPathSegment().replace(".html", ""));
                    TopicsFragment topicsFragment = new TopicsFragment();
                    topicsFragment.setArguments(bundle);
                    // The topic is added on top of this page rather than replacing it, so Back
                    // pops back here.
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                            .addToBackStack("topicFragment").commit();
                    return true;
                }
                // Every other URL, such as a non-html file, loads in this WebView.
                return false;
            }
        });
        String url = commonUrl.contains("://") ? commonUrl : "file://" + new File(commonUrl).getAbsolutePath();
        // Only server pages need the network check. Offline, the error page shows instead, and its
        // buttons offer Wi-Fi settings or going back.
        if (url.startsWith("http") && !((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
            mErrorPage.setVisibility(View.VISIBLE);
            mErrorPage.bringToFront();
            errtextview2.setText(R.string.not_connected);
        } else {
            commonWebView.loadUrl(url);
        }
    }

    private boolean isFavoritePage() {
        // The comparison is exact and case sensitive, so a title that differs in any character
        // cannot be a favourite.
        return "Abbreviations".equals(commonTitle) || "Conversion Tables".equals(commonTitle);
    }

    private void setFavoriteIcon() {
        // The match is by title: the active icon shows whenever the stored names contain this
        // title.
        commonFavorite.setImageResource(mStore.getListString("resourceTopicName_fav").contains(commonTitle)
                ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);
    }

    /** Adds or removes the page in the resource favourites; a removed one also leaves the shortcuts and home slots. */
    private void toggleFavorite() {
        // Entry i of each list describes the same favourite, so every add and remove must touch
        // all three at the same index. The category list receives the title as well.
        List<String> favNames = mStore.getListString("resourceTopicName_fav");
        List<String> favUrls = mStore.getListString("resourceTopicUrl_fav");
        List<String> favCategories = mStore.getListString("resourceCategoryName_fav");
        int index = favNames.indexOf(commonTitle);
        if (index == -1) {
            favNames.add(commonTitle);
            favUrls.add(commonUrl);
            favCategories.add(commonTitle);
        } else {
            favNames.remove(index);
            favUrls.remove(index);
            favCategories.remove(index);
            for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
                // A home slot is cleared only when its stored name equals this title.
                if (commonTitle.equals(mStore.getObject(slot, Favorite1Items.class).getName())) {
                    mStore.putObject(slot, null);
                }
            }
            String[] shortcutKeys = {"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts", "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"};
            // The four shortcut lists are parallel too. The position found in the names list is
            // removed from each of them.
            int shortcutIndex = mStore.getListString(shortcutKeys[0]).indexOf(commonTitle);
            if (shortcutIndex != -1) {
                int pinnedCount = mStore.getInt("pinnedCount");
                // Shortcuts before pinnedCount form the pinned block. For example, with
                // pinnedCount 2, removing index 1 lowers it to 1, while removing index 3 leaves it
                // at 2.
                if (shortcutIndex < pinnedCount) {
                    mStore.setInt("pinnedCount", pinnedCount - 1);
                }
                for (String key : shortcutKeys) {
                    List<String> shortcuts = mStore.getListString(key);
                    shortcuts.remove(shortcutIndex);
                    mStore.putListString(key, shortcuts);
                }
            }
        }
        // The lists are written back only here, after either branch, and the icon is then
        // refreshed from the stored names.
        mStore.putListString("resourceTopicName_fav", favNames);
        mStore.putListString("resourceTopicUrl_fav", favUrls);
        mStore.putListString("resourceCategoryName_fav", favCategories);
        setFavoriteIcon();
    }

    private void sharePage() {
        // A commonUrl naming an existing file is shared as an HTML attachment; any other value is
        // shared as plain text.
        File file = new File(commonUrl);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, commonTitle);
        if (file.exists()) {
            share.setType("text/html");
            // The authority has to match a FileProvider declared for the app, or getUriForFile
            // throws. The read grant lets the receiving app open the content URI.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.mivonia.professional.provider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, commonUrl);
        }
        startActivity(Intent.createChooser(share, commonTitle));
    }

    private void createDialog(final String url) {
        // The dialog cannot be cancelled, so the user has to choose, and only Proceed opens the
        // URL in another app.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app)
                .setNegativeButton(R.string.noThanks, null)
                .setPositiveButton(R.string.proceed, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            // Back steps through the WebView history first and leaves the fragment only when there
            // is no history left.
            if (commonWebView.canGoBack()) {
                commonWebView.goBack();
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            // "nextFragment" tells the about screen which fragment opened it.
            bundle.putString("nextFragment", "CommonWebView");
            AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                    .addToBackStack("commonWebView").commit();
        } else if (id == R.id.mIvBmbFavorite) {
            toggleFavorite();
        } else if (id == R.id.mIvBmbShare) {
            sharePage();
        } else if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host activity has no toolbar text view, getText throws; the error is only logged,
        // so the page still shows.
        try {
            commonTextView = activity.findViewById(R.id.toolbartext);
            commonParentTitle = commonTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The title is re-applied on every resume, so it comes back after a fragment stacked
            // above this one is popped.
            HomeActivity.setToolbarTitle(commonTextView, commonTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The Resources screen hides its entries from accessibility while a page is open over it.
            for (View view : new View[]{ResourceFragment.getResAbbreviations(), ResourceFragment.getResConversionTables(), ResourceFragment.getResNext()}) {
                if (view != null) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            // This restores the title captured in onAttach.
            HomeActivity.setToolbarTitle(commonTextView, commonParentTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
