/*
 * Shows one lab test page, stored on the device, in a WebView; lets the user mark it as a
 * favorite; lists the topic locations where the test appears; and resets the host activity's
 * toolbar title as the page comes and goes. onCreateView runs initialization to read the arguments
 * and views, then setWebView to configure and load the local HTML page, after which labtest.json
 * is read to fill the locations list. Favorites are three parallel lists in StorageUtil, where one
 * index is one entry. Removing a favorite also prunes the four parallel shortcut lists. The
 * toolbar title is captured in onAttach, replaced in onResume and chosen again in onDetach from
 * flags kept in the store.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.LabtestModel;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own header icons, so onClick handles the about, favorite and previous
 * buttons of this page.
 */
public class ResourceLabTestDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Storage handle for favorites, shortcuts and navigation flags. It is set in initialization
     * and used by every later step.
     */
    private StorageUtil mStore;
    private View mRootView;
    /**
     * Toolbar text as it was before this fragment changed it. It is captured in onAttach and used
     * by onDetach to choose the title to restore, and it stays empty if the capture failed.
     */
    private String parentTitle = "";
    private WebView webView;
    /**
     * These three lists must stay index-aligned. The entry at index i of each list (category,
     * topic name, url) describes the same favorite.
     */
    private List<String> calWebFavCalculators_CategoryList;
    private List<String> calWebFavCalculators_TopicList;
    private List<String> calWebFavCalculators_UrlList;
    /**
     * Page path relative to the LabTests content folder, taken from the "calculatorUrl" argument.
     * It is also the value stored as the favorite's url.
     */
    private String url;
    /**
     * Starts as the "nextFragment" argument, becomes "AboutHomeFragment" once the about page is
     * opened, and is cleared whenever a link in the page is intercepted.
     */
    private String nextFragment = "";
    private ImageView calWebFavorite;
    /**
     * These four shortcut lists are index-aligned in the same way as the favorite lists. They are
     * loaded at the end of setWebView so that removing a favorite can also drop the matching
     * shortcut.
     */
    private List<String> calWebShortcut_TopicList;
    private List<String> calWebShortcut_UrlList;
    private List<String> calWebShortcut_SectionList;
    private List<String> calWebShortcut_ChapterList;
    private ImageView calWebPrevious;
    String next = "";
    /**
     * Title view of the host activity's toolbar, not of this fragment's layout. It is looked up
     * again in onAttach, initialization and onResume.
     */
    private TextView textView;
    /**
     * Topic name from the "TopicName" argument. It is the key used to find this page in the
     * favorites, in the shortcuts and in labtest.json.
     */
    private String topic_name;
    private TextView mTvTitle;
    /**
     * Locations of the matched lab test. The name list and the id list built from them are
     * parallel and are handed together to the adapter.
     */
    List<TopicLocations> multiLocation ;
    ArrayList<String> multiLocationCount,mutiLocationTopic;
    RecyclerView locationRecyclerView;
    /**
     * Container around the locations list. It is made visible only when the matching lab test has
     * topic locations, and hidden when it has none.
     */
    LinearLayout mLLLocation;

    public ResourceLabTestDetailFragment() {
        //Empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        // The order is required: setWebView reads mStore, webView, topic_name and url, and
        // initialization sets all of them.
        initialization();
        setWebView();
        return mRootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {

        // Favorites are read fresh on every view creation, so the star icon and later toggles
        // start from the stored state and not from an older copy.
        calWebFavCalculators_CategoryList = mStore
                .getListString("resourceCategoryName_fav");
        calWebFavCalculators_TopicList = mStore
                .getListString("resourceTopicName_fav");
        calWebFavCalculators_UrlList = mStore
                .getListString("resourceTopicUrl_fav");
        // The page stays invisible until 200 ms after it finishes loading. This gives the injected
        // script time to expand the target section first. INVISIBLE keeps the view's layout size
        // while it is hidden.
        setVisibilityForWebView(false);
        // Dark rendering follows the app's current night mode. Any other uiMode value, such as
        // undefined, leaves the WebView's default unchanged.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // Scale 1, together with overview mode and wide viewport below, makes the page start
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // Before KitKat the single-column layout is used to fit text; later versions use overview
        // mode and wide viewport instead. Each setting is written only if it is not already set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!webView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!webView.getSettings().getLoadWithOverviewMode()) {
                webView.getSettings().setLoadWithOverviewMode(true);

            }
            if (!webView.getSettings().getUseWideViewPort()) {
                webView.getSettings().setUseWideViewPort(true);
            }

        }
        // Guarded because textView comes from the activity and may be null if the toolbar view is
        // not found there.
        try {
            textView.setText(topic_name);
            mTvTitle.setText(topic_name);
            textView.setContentDescription(topic_name + getString(R.string.header));
            mTvTitle.setContentDescription(topic_name + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The star is chosen by topic name, not by url, so two pages sharing a name share one
        // favorite state.
        if (calWebFavCalculators_TopicList.contains(topic_name))
            calWebFavorite.setImageResource(R.drawable.favoriteactive);
        else
            calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);

        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ResourceLabTestDetailFragment.this.webView.canGoForward();
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView from navigating on any clicked link. Instead, the
            // user is asked whether to open the url outside the app. Loads started from code with
            // loadUrl do not pass through here, so the initial page load still works.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    createAlertDialog(url);
                    nextFragment = "";
                    webView.canGoForward();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.canGoForward();
                // Injected script, which needs jQuery in the page. It takes the part of the url
                // after '#' as an element id, and after 10 ms expands that element's header. If
                // the element sits inside an FHead, EHead, GHead or HHead section, the section
                // headers are expanded instead, and an FHead also gets its EHead parent expanded
                // and a click triggered. Finally it scrolls to 20 px above the element. For
                // example, "abc.html#t1" targets the element with id t1.
                view.loadUrl("javascript:(function() { " +
                        "var currentHref = location.href.split('#')[1];" +
                        "setTimeout(function() {" +
                        "if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { " +
                        "$('#'+currentHref).find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} else {" +
                        "if($('#'+currentHref).parents('section.FHead').length) {" +
                        "$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "$('#'+currentHref).parents('section.FHead').trigger('click'); " +
                        "}else if($('#'+currentHref).parents('section.EHead').length) {" +
                        "$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "}else if($('#'+currentHref).parents('section.GHead').length) {" +
                        "$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} else {" +
                        "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); " +
                        "} " +
                        "}" +
                        "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); " +
                        "}, 10);" +
                        "})()");
                // The Handler is created inside a WebView callback, which runs on the UI thread,
                // so the delayed reveal also runs there. It happens 200 ms after load, after the
                // script's 10 ms timer has fired.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }
        });
        // The page load is queued first; the locations list is then filled from labtest.json,
        // which does not depend on the page having loaded.
        getLabtestFromLocation(url);
        // ----------------- search related part--------------
        getFromSearchList();
        // 'Shortcut' List initializing from Preference Editor
        calWebShortcut_TopicList = mStore
                .getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = mStore
                .getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = mStore
                .getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = mStore
                .getListString("medicalChapterName_shortcuts");
    }
    private void getLabtestFromLocation(String url){
        try {
            File versionDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            if (!versionDir.exists()) {
                // popBackStack is asynchronous, so the lines below still run when the version
                // folder is missing.
                getFragmentManager().popBackStack();
            }
            File mPage = new File(versionDir.getAbsolutePath(), "Content");
            File mView = new File(mPage.getAbsolutePath(), "LabTests");
            webView.loadUrl("file:///" + mView.getAbsolutePath()+ "/" + url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads views and arguments in a single try block. A failure at any step, such as missing
     * arguments or a missing activity, skips the rest, so the fields after that point stay null.
     */
    private void initialization() {

        try {

            calWebFavorite = mRootView.findViewById(R.id.mIvLcFavorite);
            ImageView lcAbout = mRootView.findViewById(R.id.mIvLcAbout);
            webView = mRootView.findViewById(R.id.calculator_page);
            // The arguments must be set before the fragment is added; a null Bundle makes
            // getString throw and ends initialization here.
            nextFragment = getArguments().getString("nextFragment");
            url = getArguments().getString("calculatorUrl");
            topic_name = getArguments().getString("TopicName");
            // Uses the application context, so the storage handle does not hold on to the
            // activity.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            calWebPrevious = mRootView.findViewById(R.id.mIvBmbPrevious);


            // AnalyticsUtils
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View",
                    AnalyticsUtils.getInstance().getTitle(topic_name), "LabTest", "");

            mTvTitle = mRootView.findViewById(R.id.mTvTitle);
            // The title inside the page header is always shown. It carries the same topic name as
            // the toolbar title set in setWebView.
            mTvTitle.setVisibility(View.VISIBLE);
            locationRecyclerView = (RecyclerView)mRootView.findViewById(R.id.location_listview);
            mLLLocation = (LinearLayout)mRootView.findViewById(R.id.mLLLocation);
            // The toolbar title is looked up through the activity because it lives in the
            // activity's layout.
            textView = getActivity().findViewById(R.id.toolbartext);
            lcAbout.setOnClickListener(this);
            calWebFavorite.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Captures the toolbar text before onResume replaces it with topic_name. onDetach later
     * compares against and restores this value.
     */
    @Override

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the page is removed. It sets the list and next views of the screens below back to
     * IMPORTANT_FOR_ACCESSIBILITY_YES, found through static getters that can return null, and then
     * picks the toolbar title for the screen the user returns to.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (ResourceLabTestFragment.getLabtestNext() != null) {
                ResourceLabTestFragment.getLabtestNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (ResourceLabTestFragment.getMlabtestListView() != null) {
                ResourceLabTestFragment.getMlabtestListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesRecyclerView() != null) {
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getmLvOrders() != null) {
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getFavResNext() != null) {
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // The about flag is consumed here by resetting it to false. While it was set, the
            // title becomes the topic name (or the captured title if there is none), with the lab
            // test description.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                if (topic_name != null) {
                    textView.setText(topic_name);
                    textView.setContentDescription(getString(R.string.labtest)+ getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) +getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // For News, the text uses the news string but the spoken description uses the
                    // news_commentary string.
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));

                } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("ResLabTest")) {
                    textView.setText(getString(R.string.labtest));
                    textView.setContentDescription(getString(R.string.labtest)+ getString(R.string.header));

                    mStore.setString("ResourceClicked", "Resource");
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else {
                // This branch covers a captured title that is empty or is the about title. The
                // "Clicked" argument goes first, then Home, then the HomeFav and HomeRecycleFav
                // flags, and finally the lab test title as the default. If the arguments are null,
                // the catch leaves the title unchanged.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("LabTestClicked")) {
                    textView.setText(getString(R.string.labtest));
                    textView.setContentDescription(getString(R.string.labtest) + getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages)+getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq)+getString(R.string.header));

                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now)+getString(R.string.header));

                } else if (mStore.getString("HomeFav").equalsIgnoreCase("LabTestFavorite")) {
                    textView.setText(R.string.resources_fav);
                    textView.setContentDescription(getString(R.string.resources_fav)+getString(R.string.header));

                } else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites)+getString(R.string.header));

                } else {

                    textView.setText(getString(R.string.labtest));
                    textView.setContentDescription(getString(R.string.labtest)+getString(R.string.header));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each time the page becomes visible again, for example after the about page is popped, the
     * toolbar is set back to the topic name. The view is looked up again through the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(topic_name);
            textView.setContentDescription(topic_name + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.mIvLcAbout:
                // The about page receives the old nextFragment value, because it is put in the
                // bundle before the field is overwritten.
                Bundle about = new Bundle();
                about.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                next = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(about);
                // add, not replace, keeps this page and its WebView history alive under the about
                // page. The back-stack entry named "labtestDetail" lets back return to this page.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
                break;
            case R.id.mIvBmbNext:
                // Reopens the about page if it was opened before; otherwise it moves forward in
                // the WebView's own history when there is a forward entry.
                if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle about_next = new Bundle();
                    about_next.putString("nextFragment", nextFragment);
                    AboutHomeFragment aboutHomeFragment_next = new AboutHomeFragment();
                    aboutHomeFragment_next.setArguments(about_next);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment_next, "AboutHomeFragment").addToBackStack("labtestDetail").commit();
                } else if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.mIvBmbPrevious:
                // The keyboard is hidden first so that it does not stay open over the previous
                // screen.
                ProfessionalApplication.hideInputWindow(calWebPrevious.getWindowToken());

                // In-page history is used up first. At its start, the page either finishes the
                // activity (when opened from search with "calculators") or performs a normal back.
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    String SearchActivity = (String)getArguments().getString("SearchActivity");
                    if(SearchActivity!=null && SearchActivity.equalsIgnoreCase("calculators"))
                        getActivity().finish();
                    else
                        getActivity().onBackPressed();
                }
                break;

            case R.id.mIvLcFavorite:

                // The three Favorite slots are loaded so that any slot naming this topic can be
                // cleared when the favorite is removed.
                Favorite1Items fav1 = (Favorite1Items) mStore
                        .getObject(
                                "Favorite1",
                                Favorite1Items.class);
                Favorite1Items fav2 = (Favorite1Items) mStore
                        .getObject(
                                "Favorite2",
                                Favorite1Items.class);
                Favorite1Items fav3 = (Favorite1Items) mStore
                        .getObject(
                                "Favorite3",
                                Favorite1Items.class);

                // The current lists are written back before the toggle, which keeps the store in
                // line with memory even if a later step throws.
                mStore.putListString("resourceCategoryName_fav", calWebFavCalculators_CategoryList);
                mStore.putListString("resourceTopicName_fav", calWebFavCalculators_TopicList);
                mStore.putListString("resourceTopicUrl_fav", calWebFavCalculators_UrlList);
                // Adding appends to the end of all three lists together, which keeps the indices
                // aligned; the category is always "LabTests".
                if (!calWebFavCalculators_TopicList.contains(topic_name)) {
                    calWebFavCalculators_TopicList.add(topic_name);
                    calWebFavCalculators_UrlList.add(url);
                    calWebFavCalculators_CategoryList.add("LabTests");
                    mStore.putListString("resourceCategoryName_fav",
                            calWebFavCalculators_CategoryList);
                    mStore.putListString("resourceTopicName_fav",
                            calWebFavCalculators_TopicList);
                    mStore.putListString("resourceTopicUrl_fav",
                            calWebFavCalculators_UrlList);
                    calWebFavorite.setImageResource(R.drawable.favoriteactive);
                } else if (calWebFavCalculators_TopicList.contains(topic_name)) {

                    // The index is found by topic name, and the same index is removed from all
                    // three lists. Each slot is checked for a null name first, because comparing
                    // through a null name would throw.
                    int favIndex = calWebFavCalculators_TopicList
                            .indexOf(topic_name);

                    if (favIndex != -1) {
                        if(fav1.getName()!=null) {
                            if (fav1.getName().equals(
                                    calWebFavCalculators_TopicList
                                            .get(favIndex))) {
                                // Storing null clears a slot whose name matches the favorite being
                                // removed.
                                mStore.putObject(
                                        "Favorite1",
                                        null);
                            }
                        }
                        if(fav2.getName()!=null) {
                            if (fav2.getName().equals(
                                    calWebFavCalculators_TopicList
                                            .get(favIndex))) {
                                mStore.putObject(
                                        "Favorite2",
                                        null);
                            }
                        }
                        if(fav3.getName()!=null) {
                            if (fav3.getName().equals(
                                    calWebFavCalculators_TopicList
                                            .get(favIndex))) {
                                mStore.putObject(
                                        "Favorite3",
                                        null);
                            }
                        }
                        calWebFavCalculators_CategoryList
                                .remove(favIndex);
                        calWebFavCalculators_TopicList
                                .remove(favIndex);
                        calWebFavCalculators_UrlList
                                .remove(favIndex);
                        mStore.putListString(
                                "resourceCategoryName_fav",
                                calWebFavCalculators_CategoryList);
                        mStore.putListString(
                                "resourceTopicName_fav",
                                calWebFavCalculators_TopicList);
                        mStore.putListString(
                                "resourceTopicUrl_fav",
                                calWebFavCalculators_UrlList);
                        // The same topic is removed from the shortcut lists. pinnedCount counts
                        // the leading entries, so it drops by one only when the removed index lies
                        // inside it. For example, with pinnedCount 3, removing index 1 leaves 2,
                        // while removing index 5 leaves 3.
                        if (calWebShortcut_TopicList != null && calWebShortcut_TopicList.size() != 0) {
                            int shortcutIndex = calWebShortcut_TopicList
                                    .indexOf(topic_name);
                            if (shortcutIndex != -1) {
                                int pinnedCount = mStore.getInt("pinnedCount");
                                if (shortcutIndex < pinnedCount) {
                                    pinnedCount--;
                                    mStore.setInt("pinnedCount", pinnedCount);
                                }
                                calWebShortcut_TopicList.remove(shortcutIndex);
                                calWebShortcut_UrlList.remove(shortcutIndex);
                                calWebShortcut_SectionList.remove(shortcutIndex);
                                calWebShortcut_ChapterList.remove(shortcutIndex);
                                mStore.putListString(
                                        "medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                                mStore.putListString(
                                        "medicalTopicName_shortcuts",
                                        calWebShortcut_TopicList);
                                mStore.putListString(
                                        "medicalSectionName_shortcuts",
                                        calWebShortcut_SectionList);
                                mStore.putListString(
                                        "medicalChapterName_shortcuts",
                                        calWebShortcut_ChapterList);
                            }
                        }
                    }
                    calWebFavorite
                            .setImageResource(R.drawable.bm_favorite_inactive);

                }
                // All three favorite lists are written once more on every toggle, whichever branch
                // ran.
                mStore.putListString(
                        "resourceCategoryName_fav",
                        calWebFavCalculators_CategoryList);
                mStore.putListString(
                        "resourceTopicName_fav",
                        calWebFavCalculators_TopicList);
                mStore.putListString(
                        "resourceTopicUrl_fav",
                        calWebFavCalculators_UrlList);

                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Proceed hands the url to any
     * app that can view it through ACTION_VIEW, and No thanks only closes the dialog.
     */
    private void createAlertDialog(final String url) {
        AlertDialog.Builder adb = new AlertDialog.Builder(
                getActivity());
        adb.setCancelable(false);
        adb.setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        adb.setPositiveButton(R.string.proceed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }

    // ------------------ search related code ---------------
    private void getFromSearchList() {
        try {
            getImagesList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads VERSION2/Json/labtest.json and parses it with Gson into LabtestModel objects. It then
     * finds every entry whose name matches topic_name, ignoring case. Because the loop does not
     * stop at the first match, the last match decides the panel. If nothing matches, the panel
     * keeps the visibility set in the layout. A null topic_name or unreadable file ends in the
     * catch.
     */
    private void getImagesList() {
        try {
            List<LabtestModel> labtests;
            File versionDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File jsonFile = new File(versionDir.getAbsolutePath(), "Json");
            File file = new File(jsonFile.getAbsolutePath(), "labtest.json");
            if (!versionDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String input = HomeActivity.readFile(file.getAbsolutePath());
            Gson gson = new Gson();
            // The TypeToken subclass keeps the List<LabtestModel> element type, which Gson needs
            // because generic types are erased at runtime.
            Type type = new TypeToken<List<LabtestModel>>() {
            }.getType();
            labtests = gson.fromJson(input, type);
            if(labtests!=null) {
                for (int i = 0; i < labtests.size(); i++) {
                    LabtestModel list = labtests.get(i);
                    if(topic_name.equalsIgnoreCase(list.getName())) {
                        if (list.getTopicLocations() != null) {
                            mLLLocation.setVisibility(View.VISIBLE);
                            setListView(list.getTopicLocations());
                        } else {
                            mLLLocation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits each TopicLocations into its topic name and topic id, at the same index of two new
     * lists, so the adapter can pair them. A null list yields two empty lists.
     */
    private void setListView(List<TopicLocations> topicLocations) {

        multiLocation = new ArrayList<TopicLocations>();
        multiLocationCount = new ArrayList<String>();
        mutiLocationTopic = new ArrayList<String>();

        multiLocation = topicLocations;
        if (multiLocation != null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }

          callRecyclerAdapter(multiLocationCount,mutiLocationTopic);
    }

    /**
     * Shows the location names and ids in a vertical list. The adapter receives the two lists in
     * the order names first, then ids.
     */
    private void callRecyclerAdapter(ArrayList<String> mutiLocation,ArrayList<String> mutiLocationTopic) {
        RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(),mutiLocation,mutiLocationTopic);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(adapter);
    }
    /**
     * INVISIBLE rather than GONE keeps the WebView's layout space, so the page can lay out and
     * scroll while hidden. The null check covers a failed initialization.
     */
    private void setVisibilityForWebView(boolean isVisible){
        if(webView!=null)
        webView.setVisibility(isVisible?View.VISIBLE:View.INVISIBLE);
    }
}
