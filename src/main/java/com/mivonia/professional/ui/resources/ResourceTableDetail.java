/*
 * Shows one table page from the locally stored content in a WebView. It also keeps the toolbar
 * title, a favourite toggle, back and forward buttons, and a list of topics where the table
 * appears. onCreateView calls initialization, which binds the views, and then setWebView, which
 * builds a file path from the arguments, loads it, reads the favourite lists and installs a
 * WebViewClient. That client routes link taps and, after each page load, runs a script that
 * expands and scrolls to the table's anchor. Favourites live in parallel in-memory lists that
 * onClick writes back through StorageUtil. The toolbar TextView belongs to the host activity and
 * is rewritten on resume and on detach.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ResourceTableDetail extends Fragment implements View.OnClickListener {
    /**
     * Filled by setListView with the topics that refer to this table. Its parent mLocationLinear
     * is shown or hidden by getImagesList.
     */
    RecyclerView locationRecyclerView;
    LinearLayout mLocationLinear;
    /**
     * setListView replaces multiLocation with the list it receives. The two ArrayLists then hold
     * each location's topic name and topic id at matching indexes.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount, mutiLocationTopic;
    /**
     * Shared StorageUtil instance. Every favourite, shortcut, title-routing key and flag this
     * fragment reads or writes goes through it.
     */
    private StorageUtil tableDetStore;
    private ImageView tableDetNext, tableDetFavorite;
    /**
     * Content root, filesDirectory/VERSION2. It is set in setWebView, and shouldOverrideUrlLoading
     * uses it to recognise links that point inside the local content.
     */
    private File tableDetFroot;
    /**
     * Toolbar title view looked up on the activity, not on this fragment's layout, so other
     * fragments also write to it.
     */
    private TextView tableDetTextView;
    /**
     * Two groups of parallel lists. The three favourite lists and the four shortcut lists each
     * keep one entry per index, so every add or remove must touch all lists of a group at the same
     * position.
     */
    private List<String> tableDetFavResource_CategoryList,
            tableDetFavResource_TopicList, tableDetFavResource_UrlList,
            tableDetShortcut_TopicList,tableDetShortcut_UrlList,
            tableDetShortcut_SectionList,tableDetShortcut_ChapterList;
    private View tableDetRootView;
    private WebView tableDetWebView;
    private RelativeLayout tableDetBarLayout;
    /**
     * tableDetParentTitle is the toolbar text captured before this fragment overwrote it. onDetach
     * may put it back.
     */
    private String tableDetParentTitle = "", tableDetTitle = "";
    /**
     * True while the in-memory favourite lists hold an entry for this table that has not yet been
     * saved. The next favourite tap commits it.
     */
    private boolean tableDetAdded = false;
    /**
     * Empty until About is opened, then "AboutHomeFragment", so that Next with no forward history
     * reopens About.
     */
    private String tableDetNextFragment = "";
    /**
     * Path of the page relative to the content root. It may carry a "?src=tables" query and a "#"
     * anchor, which become part of the loaded file URL.
     */
    private String tableDetSection_id = "";
    private ProfessionalApplication tableDetApplication;
    /**
     * Anchor part after '#'. javaScriptString uses it to find the table element when the finished
     * URL contains "false".
     */
    private String tableDetTagString="";
    private String section_id = "";
    /**
     * File part before '#' with any "?src=tables" removed, used to rebuild tableDetSection_id.
     */
    private String mTagTopicid = "";

    /**
     * Builds the view in a fixed order. initialization must run before setWebView, because
     * setWebView uses the WebView, the store and the buttons that initialization looks up.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        tableDetRootView = inflator.inflate(R.layout.res_table_layout,
                container, false);

        // -------- Setting Up Strict mode Policy For Fragments--------------
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll builds a thread policy with no checks. setThreadPolicy applies it to the
            // calling main thread, and it stays in force after this fragment is gone.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        initialization();
        setWebView();
        return tableDetRootView;
    }

    /**
     * Looks up the views and sets the listeners. Everything shares one try block, so a failure at
     * any step skips the rest; a missing toolbartext view, for example, leaves the five buttons
     * without click listeners.
     */
    private void initialization() {
        try {
            tableDetApplication = ((ProfessionalApplication) getActivity().getApplication());
            tableDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            ImageView aboutView = (ImageView) tableDetRootView
                    .findViewById(R.id.mIvLcAbout);
            tableDetWebView = (WebView) tableDetRootView
                    .findViewById(R.id.wvFcwWebVw);
            ImageView shareView = (ImageView) tableDetRootView
                    .findViewById(R.id.mIvBmbShare);
            tableDetFavorite = (ImageView) tableDetRootView
                    .findViewById(R.id.mIvBmbFavorite);
            tableDetNext = (ImageView) tableDetRootView
                    .findViewById(R.id.mIvBmbNext);
            ImageView previousView = (ImageView) tableDetRootView
                    .findViewById(R.id.mIvBmbPrevious);
            tableDetBarLayout = (RelativeLayout) tableDetRootView
                    .findViewById(R.id.pBarLayout);

            locationRecyclerView = (RecyclerView) tableDetRootView.findViewById(R.id.location_listview);
            mLocationLinear = (LinearLayout) tableDetRootView.findViewById(R.id.mLocationLinear);

            // Read here and again in onAttach. The value captured is the title shown before
            // setWebView replaces it with this table's title.
            tableDetTextView = getActivity().findViewById(R.id.toolbartext);
            tableDetParentTitle = tableDetTextView.getText().toString();

            // All five buttons share onClick, which tells them apart by view id.
            aboutView.setOnClickListener(this);
            shareView.setOnClickListener(this);
            previousView.setOnClickListener(this);
            tableDetNext.setOnClickListener(this);
            tableDetFavorite.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // INVISIBLE keeps the WebView's layout space. It stays hidden until the delayed task
        // posted in onPageFinished shows it, after the anchor script has had its 10 ms start.
        setVisibilityForWebView(false);

        // Force dark follows the system night mode. An undefined night mode matches neither case
        // and leaves the setting as it was.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            int nightModeFlags = getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(tableDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(tableDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

            }
        }

        // Asks for a 1 percent starting zoom, which the WebView raises to its smallest allowed
        // scale. Together with overview mode and a wide viewport, this starts the table zoomed out
        // to fit the page width.
        tableDetWebView.setInitialScale(1);
        tableDetWebView.getSettings().setJavaScriptEnabled(true);
        tableDetWebView.getSettings().setAllowFileAccess(true);
        tableDetWebView.getSettings().setAllowContentAccess(true);
        tableDetWebView.getSettings().setDomStorageEnabled(true);
        tableDetWebView.getSettings().setLoadsImagesAutomatically(true);
        tableDetWebView.getSettings().setBuiltInZoomControls(true);
        tableDetWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                true);
        tableDetWebView.getSettings().setDisplayZoomControls(false);
        tableDetWebView.getSettings().setSupportZoom(true);
        // Before KitKat the single-column layout is used; from KitKat on, overview mode and a wide
        // viewport are used. Each getter check avoids setting a value already in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!tableDetWebView.getSettings().getLayoutAlgorithm()
                    .equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                tableDetWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!tableDetWebView.getSettings().getLoadWithOverviewMode()) {
                tableDetWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!tableDetWebView.getSettings().getUseWideViewPort()) {
                tableDetWebView.getSettings().setUseWideViewPort(true);
            }
        }

        tableDetWebView.setWebChromeClient(new WebChromeClient());

        // Two argument forms are accepted: a MediaResponse from the tables list, or a title String
        // with a separate "topicId" argument. Any other value leaves both the title and the
        // section id as empty strings.
        Serializable serializeResponse = getArguments().getSerializable("mediaResponse");
        if (serializeResponse instanceof MediaResponse) {
            MediaResponse res = (MediaResponse) serializeResponse;
            String topicid = res.getTopicId();
            String tableUrl = res.getTableUrl();
            tableDetTitle = res.getTitle();
            // Example: topic id "abc" and table URL "tbl3" give "abc.html?src=tables#tbl3". The
            // anchor step below then rebuilds the same string, with mTagTopicid "abc.html" and tag
            // "tbl3".
            tableDetSection_id = topicid + ".html?src=tables" + "#" + tableUrl;

        } else if (serializeResponse instanceof String) {
            // This topic id may already contain a '#' anchor, which the block below moves behind a
            // "?src=tables" query.
            String topicId = getArguments().getString("topicId");
            tableDetTitle = (String) serializeResponse;

            tableDetSection_id = topicId;
        }

        if (tableDetSection_id != null) {
            // Only the first two "#" parts are kept, so anything after a second "#" is dropped. A
            // trailing "#" with nothing after it makes split return one element; the exception is
            // caught, and the id stays as it was apart from mTagTopicid. Example for the String
            // branch: "abc.html#t1" becomes "abc.html?src=tables#t1" with tag "t1". An id that
            // already holds "?src=tables", as a stored favourite does, keeps it once.
            if (tableDetSection_id.contains("#")) {
                try {
                    mTagTopicid = tableDetSection_id.split("#")[0].replace("?src=tables", "");
                    tableDetTagString = tableDetSection_id.split("#")[1];
                    tableDetSection_id = mTagTopicid + "?src=tables" + "#" + tableDetTagString;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // The section id is appended to the root path as it stands, so its "?src=tables" and
        // "#tag" become the query and fragment of the file URL. Example:
        // files/VERSION2/abc.html?src=tables#tbl3.
        tableDetFroot = new File(ProfessionalApplication.filesDirectory,
                Configuration.VERSION2);
        File sectionFile = new File(tableDetFroot.getAbsolutePath(),
                tableDetSection_id);
        String sectionPath = sectionFile.getAbsolutePath();

        try {
            tableDetWebView.loadUrl("file://" + sectionPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Html.fromHtml turns markup or entities in the title into styled text. The content
        // description adds the header string so screen readers announce the title as a heading.
        if (tableDetTextView != null) {
            tableDetTextView.setText(Html.fromHtml(tableDetTitle));
            tableDetTextView.setContentDescription(Html.fromHtml(tableDetTitle) + getString(R.string.header));
        }

        // Logs a view event with category "Resources_View", the label from getTitle and the type
        // "Table".
        AnalyticsUtils.getInstance().postEvents(getActivity(),
                "Resources_View",
                AnalyticsUtils.getInstance().getTitle(tableDetTitle),
                "Table", "");

        // The favourites are matched by title, not by URL. A title already present marks the icon
        // active. Otherwise the table is appended to all three lists in memory only, and
        // tableDetAdded records that the next tap should save it.
        tableDetFavResource_CategoryList = tableDetStore
                .getListString("resourceCategoryName_fav");
        tableDetFavResource_TopicList = tableDetStore
                .getListString("resourceTopicName_fav");
        tableDetFavResource_UrlList = tableDetStore.getListString("resourceTopicUrl_fav");

        if (tableDetFavResource_TopicList.contains(tableDetTitle)) {
            tableDetFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            tableDetFavResource_TopicList.add(tableDetTitle);
            tableDetFavResource_UrlList.add(tableDetSection_id);
            tableDetFavResource_CategoryList.add("Tables");
            tableDetAdded = true;
        }

        // Fills the "appears in" topic list from tables.json. getFromSearchList only wraps
        // getImagesList in another catch.
        getFromSearchList();

        tableDetWebView.setWebViewClient(new WebViewClient() {
            // Shows the progress bar while a page loads. Next is visible only if the WebView has
            // forward history.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tableDetBarLayout.setVisibility(View.VISIBLE);
                if (tableDetWebView.canGoForward()) {
                    tableDetNext.setVisibility(View.VISIBLE);
                } else {
                    tableDetNext.setVisibility(View.GONE);
                }
            }

            // Every path returns true, so the WebView never loads a tapped URL itself; this method
            // loads what it wants explicitly. A URL containing "http" triggers a confirmation
            // dialog, but only when the network is available, and does nothing otherwise. A URL
            // under the content root is handled locally, and any other URL is loaded as it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    File root = new File(ProfessionalApplication.filesDirectory,
                            Configuration.VERSION2);
                    String rootPath = root.getAbsolutePath();
                    String finalUrl = url;
                    String topic_id = "";
                    if (finalUrl.contains("http")) {
                        if (tableDetApplication.isNetworkAvailable()) {
                            // The dialog cannot be cancelled by tapping outside it, so only its
                            // two buttons close it. Proceed hands the URL to another app through
                            // ACTION_VIEW.
                            new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setMessage(R.string.proceed_outside_app)
                                    .setNegativeButton(R.string.noThanks,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setPositiveButton(R.string.proceed,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(finalUrl));
                                                    startActivity(webIntent);
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        }

                    } else if (finalUrl.contains("file://"
                            + tableDetFroot.getAbsolutePath() + "/")) {

                        // Strips the content-root prefix and decodes percent escapes, so that
                        // "%20" becomes a space and the result matches a file name.
                        String newurl = finalUrl.split("file://"
                                + tableDetFroot.getAbsolutePath() + "/")[1];
                        String decodedKeyString = URLDecoder.decode(newurl,
                                "UTF-8");
                        try {
                            // With an anchor, only the file part must exist. Example:
                            // "abc.html#tbl3" checks root/abc.html and then loads "file:" + root +
                            // "/abc.html#tbl3". A missing file swallows the tap.
                            if (decodedKeyString.contains("#")) {
                                topic_id = decodedKeyString.split("#")[0];
                                File topicFile = new File(
                                        root.getAbsolutePath(), topic_id);
                                if (topicFile.exists()) {
                                    String urlSectionPath = "file:" + rootPath + "/"
                                            + decodedKeyString;
                                    view.loadUrl(urlSectionPath);
                                } else {
                                    return true;
                                }

                            } else {
                                File topicHomeFile = new File(
                                        root.getAbsolutePath(), decodedKeyString);
                                if (topicHomeFile.exists()) {
                                    // Without an anchor, an .html file opens as a topic. For
                                    // example, "xyz.html" becomes topicId "xyz", which is passed
                                    // to a TopicsFragment and also stored under "topicId". Any
                                    // other existing file, such as an image, loads in this
                                    // WebView.
                                    if (decodedKeyString.contains(".html")) {
                                        String topicIdUrl = decodedKeyString
                                                .replace(".html", "");
                                        final TopicsFragment fragment = new TopicsFragment();
                                        Bundle arguments = new Bundle();
                                        arguments.putString("topicId",
                                                topicIdUrl);
                                        fragment.setArguments(arguments);
                                        // add, not replace, keeps this fragment underneath. The
                                        // back stack entry "tableResFragment" then returns here.
                                        getFragmentManager().beginTransaction()
                                                .add(R.id.container_fragment,
                                                        fragment,
                                                        "tableDetail")
                                                .addToBackStack(
                                                        "tableResFragment")
                                                .commit();
                                        StorageUtil.getInstance(getActivity())
                                                .setString("topicId", topicIdUrl);
                                    } else {
                                        String urlSectionPath = "file:" + rootPath + "/"
                                                + decodedKeyString;
                                        view.loadUrl(urlSectionPath);
                                    }

                                } else {
                                    return true;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        view.loadUrl(finalUrl);
                    }
                    // Shows Next once forward history exists. It is not hidden here; onPageStarted
                    // and onPageFinished do that.
                    if (tableDetWebView.canGoForward()) {
                        tableDetNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Updates Next, runs a script that opens and scrolls to the target table, hides the
            // progress bar and shows the WebView after a delay.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (tableDetWebView.canGoForward()) {
                    tableDetNext.setVisibility(View.VISIBLE);
                } else {
                    tableDetNext.setVisibility(View.GONE);
                }
                String finishedUrl = "";

                // A URL containing "false" uses the anchor saved in tableDetTagString; any other
                // URL uses the anchor in the page's own location. finishedUrl, which is passed to
                // super, is built only in the first branch and stays empty otherwise.
                if (url.contains("false")) {
                    finishedUrl = url.split("#")[0] + "#" + tableDetTagString;
                    view.loadUrl(javaScriptString(tableDetTagString));
                } else {
                    // After 10 ms the script looks up the anchor element. If it is not inside an
                    // FHead, GHead, HHead or EHead section, it clicks the element directly.
                    // Otherwise it first expands the header of the enclosing section, checking F,
                    // then E, then G, and falls back to H. In each branch it whitens and unbinds
                    // clicks on the element's offset parent, hides show-tab buttons, and then
                    // scrolls the element to 20 px below the top.
                    view.loadUrl(
                            "javascript:(function() { " +
                                    "var currentHref = location.href.split('#')[1];" +
                                    "setTimeout(function() {" +
                                    "if (!$('#'+currentHref).parents('section.FHead').length && " +
                                    "!$('#'+currentHref).parents('section.GHead').length && " +
                                    "!$('#'+currentHref).parents('section.HHead').length && " +
                                    "!$('#'+currentHref).parents('section.EHead').length) { " +
                                    "document.getElementById(currentHref).click();" +
                                    "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                                    "$('button.show-tab').css('visibility', 'hidden');" +
                                    "} else " +
                                    "{if($('#'+currentHref).parents('section.FHead').length) " +
                                    "{" +
                                    "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                                    "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                                    "$('button.show-tab').css('visibility', 'hidden');" +
                                    "}else if($('#'+currentHref).parents('section.EHead').length) " +
                                    "{" +
                                    "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                                    "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                                    "$('button.show-tab').css('visibility', 'hidden');" +
                                    "}else if($('#'+currentHref).parents('section.GHead').length) " +
                                    "{" +
                                    "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                                    "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                                    "$('button.show-tab').css('visibility', 'hidden');" +
                                    "} " +
                                    "else {" +
                                    "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                                    "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                                    "$('button.show-tab').css('visibility', 'hidden');" +
                                    "} " +
                                    "}" +
                                    "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast');" +
                                    " }, 10);" +
                                    "})()");
                }

                // Hides the progress bar that onPageStarted showed.
                if (tableDetBarLayout != null) {
                    if (tableDetBarLayout.getVisibility() == View.VISIBLE) {
                        tableDetBarLayout.setVisibility(View.GONE);
                    }
                }

                super.onPageFinished(view, finishedUrl);


                // This callback runs on the UI thread, so the Handler posts there. The 200 ms
                // delay is longer than the script's 10 ms timeout, so the page appears after its
                // expansion and scroll have started.
                Handler handler = new Handler();
                Runnable proc = new Runnable() {
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                };
                handler.postDelayed(proc, 200);

            }
        });

        // These four shortcut lists share indexes. onClick removes the shortcut with this table's
        // title from all four when the table is unfavourited.
        tableDetShortcut_TopicList = tableDetStore.getListString("medicalTopicName_shortcuts");
        tableDetShortcut_UrlList = tableDetStore.getListString("medicalTopicUrl_shortcuts");
        tableDetShortcut_SectionList = tableDetStore.getListString("medicalSectionName_shortcuts");
        tableDetShortcut_ChapterList = tableDetStore.getListString("medicalChapterName_shortcuts");
    }

    /**
     * Captures the toolbar title before onCreateView runs. A missing toolbar view throws inside
     * the try and is only printed.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                tableDetTextView = activity.findViewById(
                        R.id.toolbartext);
                tableDetParentTitle = tableDetTextView.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores accessibility on views of the screens underneath, then chooses what the toolbar
     * shows after this fragment leaves. It checks in order: the AboutClicked flag, then the "Home"
     * key when the parent title is set and is not the About title string, then the "Clicked"
     * argument, then "Home" again, then HomeFav and HomeRecycleFav. If none match, it falls back
     * to the tables title.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Each static getter can return null, so each view is checked before it is marked
            // important for accessibility again.
            if (ResourceTablesFragment.getResTableNext() != null)
                ResourceTablesFragment.getResTableNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (ResourceTablesFragment.getResTableListView() != null)
                ResourceTablesFragment.getResTableListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavoritesRecyclerView() != null)
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavoritesNext() != null)
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getFavResNext() != null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getmLvOrders() != null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // When About was opened, the flag is cleared and this table's own title is restored as
            // plain text, without Html.fromHtml.
            if (tableDetStore.getBoolean("AboutClicked")) {
                tableDetNext.setVisibility(View.VISIBLE);
                tableDetStore.setBoolean("AboutClicked", false);
                if (tableDetTitle != null) {
                    tableDetTextView.setText(tableDetTitle);
                    tableDetTextView.setContentDescription(tableDetTitle + getString(R.string.header));
                } else {
                    tableDetTextView.setText(tableDetParentTitle);
                    tableDetTextView.setContentDescription(tableDetParentTitle + getString(R.string.header));
                }

            } else if (!tableDetParentTitle.equalsIgnoreCase("") &&
                    !tableDetParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // Maps the stored "Home" section to its title. Example: "News" shows the news
                // string but announces the news_commentary string. A "ResTables" click shows the
                // tables title and resets "ResourceClicked" to "Resource"; anything else restores
                // the parent title.
                if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("Videos")) {
                    tableDetTextView.setText(R.string.videos);
                    tableDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("Resources")) {
                    tableDetTextView.setText(R.string.resources);
                    tableDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("News")) {
                    tableDetTextView.setText(R.string.news);
                    tableDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("Favorites")) {
                    tableDetTextView.setText(R.string.favourites);
                    tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("Calculator")) {
                    tableDetTextView.setText(R.string.calculators);
                    tableDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("Setting")) {
                    tableDetTextView.setText(R.string.settings);
                    tableDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("AppsList")) {
                    tableDetTextView.setText(R.string.other_languages);
                    tableDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("MedicalTopics")) {
                    tableDetTextView.setText(R.string.medical_topics);
                    tableDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("About")) {
                    tableDetTextView.setText(R.string.about_the_merck_manuals);
                    tableDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("FAQ")) {
                    tableDetTextView.setText(R.string.faq);
                    tableDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (tableDetStore.getString("Home")
                        .equalsIgnoreCase("SyncNow")) {
                    tableDetTextView.setText(R.string.sync_now);
                    tableDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (tableDetStore.getString("ResourceClicked").equalsIgnoreCase("ResTables")) {
                    tableDetTextView.setText(getString(R.string.tables));
                    tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));
                    tableDetStore.setString("ResourceClicked", "Resource");
                } else {
                    tableDetTextView.setText(tableDetParentTitle);
                    tableDetTextView.setContentDescription(tableDetParentTitle + getString(R.string.header));
                }
            } else if (getArguments().getString("Clicked") != null
                    && getArguments().getString("Clicked").equalsIgnoreCase("TableClicked")) {
                // Chosen when the parent title is empty or is the About title, and the fragment
                // was opened with Clicked = "TableClicked".
                tableDetTextView.setText(getString(R.string.tables));
                tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("Videos")) {
                tableDetTextView.setText(R.string.videos);
                tableDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("Resources")) {
                tableDetTextView.setText(R.string.resources);
                tableDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("News")) {
                tableDetTextView.setText(R.string.news);
                tableDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("Favorites")) {
                tableDetTextView.setText(R.string.favourites);
                tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("AppsList")) {
                tableDetTextView.setText(R.string.other_languages);
                tableDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("Calculator")) {
                tableDetTextView.setText(R.string.calculators);
                tableDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("MedicalTopics")) {
                tableDetTextView.setText(R.string.medical_topics);
                tableDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("Setting")) {
                tableDetTextView.setText(R.string.settings);
                tableDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("About")) {
                tableDetTextView.setText(R.string.about_the_merck_manuals);
                tableDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("FAQ")) {
                tableDetTextView.setText(R.string.faq);
                tableDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (tableDetStore.getString("Home")
                    .equalsIgnoreCase("SyncNow")) {
                tableDetTextView.setText(R.string.sync_now);
                tableDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (tableDetStore.getString("HomeFav")
                    .equalsIgnoreCase("TableFavorite")) {
                // Reached only when "Home" matched none of the sections above; favourite origins
                // are checked last.
                tableDetTextView.setText(R.string.resources_fav);
                tableDetTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
            } else if (tableDetStore.getString("HomeRecycleFav")
                    .equalsIgnoreCase("Favorites")) {
                tableDetTextView.setText(R.string.favourites);
                tableDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else {
                // The default when no stored key matches.
                tableDetTextView.setText(getString(R.string.tables));
                tableDetTextView.setContentDescription(getString(R.string.tables) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the table title again each time the fragment resumes, so it returns after other code
     * changed the toolbar while this fragment was covered.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            tableDetTextView = getActivity().findViewById(
                    R.id.toolbartext);
            tableDetTextView.setText(Html.fromHtml(tableDetTitle));
            tableDetTextView.setContentDescription(Html.fromHtml(tableDetTitle) + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears back and forward history, then reloads the current URL. Afterwards Previous falls
     * through to the activity's back action, and Next hides once the page starts loading.
     */
    public void reloadWebview() {
        String currentUrl = tableDetWebView.getUrl();
        tableDetWebView.clearHistory();
        tableDetWebView.loadUrl(currentUrl);
    }

    /**
     * Builds the same expand-and-scroll script as the inline one in onPageFinished, but with the
     * anchor passed in. Example: "tbl3" yields var currentHref = 'tbl3'. One difference: for an
     * FHead nested inside an EHead, it expands the EHead's header instead of the FHead's.
     */
    public String javaScriptString(String tagString) {
        String javaScriptString =  "javascript:(function() { " +
                "var currentHref = '" + tagString + "';" +
                "setTimeout(function() {" +
                "if (!$('#'+currentHref).parents('section.FHead').length && " +
                "!$('#'+currentHref).parents('section.GHead').length && " +
                "!$('#'+currentHref).parents('section.HHead').length && " +
                "!$('#'+currentHref).parents('section.EHead').length) { " +
                "document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} else " +
                "{if($('#'+currentHref).parents('section.FHead').length) " +
                "{" +
                "if($('#'+currentHref).parents('section.FHead').parents('section.EHead').length) " +
                "{" +
                "$('#'+currentHref).parents('section.FHead').parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}else " +
                "{" +
                "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}" +
                "}else if($('#'+currentHref).parents('section.EHead').length) " +
                "{" +
                "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "}else if($('#'+currentHref).parents('section.GHead').length) " +
                "{" +
                "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} " +
                "else " +
                "{$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();" +
                "$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');" +
                "$('button.show-tab').css('visibility', 'hidden');" +
                "} " +
                "}" +
                "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast');" +
                " }, 10);" +
                "})()";
        return javaScriptString;
    }

    /**
     * Dispatches on the tapped view's id among About, Next, Previous and Favorite. Any other id
     * does nothing.
     */
    @Override
    public void onClick(View vw) {
        int i = vw.getId();
        if (i == R.id.mIvLcAbout) {
            // The argument carries the old tableDetNextFragment value, which is empty on the first
            // tap. The field is then set so that a later Next with no forward history reopens
            // About.
            final Bundle argument = new Bundle();
            argument.putString("nextFragment", tableDetNextFragment);
            tableDetNextFragment = "AboutHomeFragment";
            final AboutHomeFragment abtFragment = new AboutHomeFragment();
            abtFragment.setArguments(argument);
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fragment,
                            abtFragment,
                            "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
            tableDetNext.setVisibility(View.VISIBLE);
        } else if (i == R.id.mIvBmbNext) {
            // Forward history comes first. Without it, Next opens About only if About was opened
            // before, and otherwise does nothing.
            if (tableDetWebView.canGoForward()) {
                tableDetWebView.goForward();
            } else {
                if (tableDetNextFragment.equals("AboutHomeFragment")) {
                    final Bundle argument1 = new Bundle();
                    argument1.putString("nextFragment", tableDetNextFragment);
                    AboutHomeFragment abtFragment = new AboutHomeFragment();
                    abtFragment.setArguments(argument1);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container_fragment,
                                    abtFragment,
                                    "AboutHomeFragment")
                            .addToBackStack("resourceImageDetail").commit();
                }
            }
        } else if (i == R.id.mIvBmbPrevious) {
            try {
                // When opened from search with SearchActivity = "tables", Previous closes the
                // whole activity. Otherwise it steps back in the WebView history, and uses the
                // activity's back action once that history is empty.
                String value = getArguments().getString("SearchActivity");
                if (value != null && value.equalsIgnoreCase("tables")) {
                    getActivity().finish();
                } else {
                    if (tableDetWebView.canGoBack()) {
                        tableDetWebView.goBack();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.mIvBmbFavorite) {
            // Toggles the favourite. It first saves the in-memory lists, which commits the pending
            // entry when tableDetAdded is true. Trace: opening a non-favourite turns [A] into
            // [A,T] pending. Tap 1 saves [A,T]. Tap 2 removes T, saves [A] and re-appends T as
            // pending. Tap 3 saves [A,T] again.
            Favorite1Items favorite1Items1 = tableDetStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite1Items2 = tableDetStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite1Items3 = tableDetStore.getObject("Favorite3", Favorite1Items.class);

            tableDetStore.putListString("resourceCategoryName_fav", tableDetFavResource_CategoryList);
            tableDetStore.putListString("resourceTopicName_fav", tableDetFavResource_TopicList);
            tableDetStore.putListString("resourceTopicUrl_fav", tableDetFavResource_UrlList);

            tableDetFavorite.setImageResource(R.drawable.favoriteactive);

            if (tableDetAdded) {
                tableDetFavorite.setImageResource(R.drawable.favoriteactive);
                tableDetAdded = false;
            } else if (tableDetFavResource_TopicList.contains(tableDetTitle)) {

                int index = -1;
                index = tableDetFavResource_TopicList.indexOf(tableDetTitle);
                if (index != -1) {

                    // Each of the three Favorite slots whose name equals this title is cleared by
                    // storing null.
                    if (favorite1Items1.getName() != null && favorite1Items1.getName().equals(tableDetFavResource_TopicList.get(index))) {
                        Favorite1Items favorite = null;
                        tableDetStore.putObject("Favorite1", favorite);
                    }

                    if (favorite1Items2.getName() != null && favorite1Items2.getName().equals(tableDetFavResource_TopicList.get(index))) {
                        Favorite1Items favorite = null;
                        tableDetStore.putObject("Favorite2", favorite);
                    }
                    if (favorite1Items3.getName() != null && favorite1Items3.getName().equals(tableDetFavResource_TopicList.get(index))) {
                        Favorite1Items favorite = null;
                        tableDetStore.putObject("Favorite3", favorite);
                    }

                    // The same index is removed from all three lists so they stay aligned, and the
                    // lists are then saved.
                    tableDetFavResource_CategoryList.remove(index);
                    tableDetFavResource_TopicList.remove(index);
                    tableDetFavResource_UrlList.remove(index);
                    tableDetStore.putListString("resourceCategoryName_fav", tableDetFavResource_CategoryList);
                    tableDetStore.putListString("resourceTopicName_fav", tableDetFavResource_TopicList);
                    tableDetStore.putListString("resourceTopicUrl_fav", tableDetFavResource_UrlList);

                    if (tableDetShortcut_TopicList != null && tableDetShortcut_TopicList.size() != 0) {

                        int shortcutIndex = -1;

                        shortcutIndex = tableDetShortcut_TopicList.indexOf(tableDetTitle);
                        if (shortcutIndex != -1) {
                            // Shortcuts below pinnedCount count as pinned, so removing one of them
                            // lowers the count. Example: pinnedCount 3 with index 1 gives 2, and
                            // with index 5 stays 3.
                            int pinnedCount = tableDetStore.getInt("pinnedCount");
                            if (shortcutIndex < pinnedCount) {
                                tableDetStore.setInt("pinnedCount", pinnedCount - 1);
                            }

                            tableDetShortcut_TopicList.remove(shortcutIndex);
                            tableDetShortcut_UrlList.remove(shortcutIndex);
                            tableDetShortcut_SectionList.remove(shortcutIndex);
                            tableDetShortcut_ChapterList.remove(shortcutIndex);

                            tableDetStore.putListString("medicalTopicUrl_shortcuts", tableDetShortcut_UrlList);
                            tableDetStore.putListString("medicalTopicName_shortcuts", tableDetShortcut_TopicList);
                            tableDetStore.putListString("medicalSectionName_shortcuts",tableDetShortcut_SectionList);
                            tableDetStore.putListString("medicalChapterName_shortcuts", tableDetShortcut_ChapterList);

                        }

                    }

                }
                // After removal, the entry is appended again in memory only, with tableDetAdded
                // true, so the next tap re-adds the favourite.
                tableDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                tableDetAdded = true;
                tableDetFavResource_TopicList.add(tableDetTitle);
                tableDetFavResource_UrlList.add(tableDetSection_id);
                tableDetFavResource_CategoryList.add("Tables");
            }
        }
    }


    /**
     * Reads Json/tables.json under the content root and parses it with Gson into MediaResponse
     * items. For each item whose title equals this one, ignoring case, it shows the location list
     * or hides it when the item has no locations. If several items match, the last one wins; if
     * none match, the layout's own visibility stays.
     */
    private void getImagesList() {
        try {
            File root = new File(ProfessionalApplication.filesDirectory,
                    Configuration.VERSION2);
            File jsonDir = new File(root.getAbsolutePath(), "Json");
            File tablesFile = new File(jsonDir.getAbsolutePath(), "tables.json");

            // After popping the back stack the method does not return, so it still goes on to read
            // the file.
            if (!root.exists()) {
                getFragmentManager().popBackStack();
            }

            String tablesJson = HomeActivity.readFile(tablesFile
                    .getAbsolutePath());
            Gson gson = new Gson();

            List<MediaResponse> mediaList =
                    gson.fromJson(tablesJson, new TypeToken<List<MediaResponse>>() {
                    }.getType());
            if (mediaList != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaResponse mediaResponse = mediaList.get(i);

                    if (tableDetTitle.equalsIgnoreCase(mediaResponse.getTitle())) {
                        if (mediaResponse.getTopicLocations() != null) {
                            mLocationLinear.setVisibility(View.VISIBLE);
                            setListView(mediaResponse.getTopicLocations());
                        } else {
                            mLocationLinear.setVisibility(View.GONE);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the locations into two parallel lists, names and ids in the same order, for the
     * adapter. A null input gives an empty list.
     */
    private void setListView(final List<TopicLocations> multiSearches) {
        multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic = new ArrayList<>();
        multiLocation = multiSearches;

        if (multiLocation != null) {
            for (int j = 0; j < multiLocation.size(); j++) {
                multiLocationCount.add(multiLocation.get(j).getTopicName());
                mutiLocationTopic.add(multiLocation.get(j).getTopicId());
            }
        }

        RecyclerLocationAdapter mSearchAdapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(mSearchAdapter);

    }


    /**
     * Adds an outer catch around getImagesList, which already catches its own exceptions.
     */
    private void getFromSearchList() {
        try {
            getImagesList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * INVISIBLE rather than GONE, so the layout keeps the WebView's space while it is hidden. A
     * null WebView is ignored.
     */
    private void setVisibilityForWebView(boolean enabled) {
        if (tableDetWebView != null) {
            tableDetWebView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
