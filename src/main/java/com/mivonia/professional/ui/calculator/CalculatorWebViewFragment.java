/*
 * Shows one clinical calculator page from the app's bundled assets in a WebView and lets the user
 * move through its link history, open an About page, toggle the calculator as a favorite, and see
 * where else it appears. onCreateView inflates the layout, runs initialization() (bind views, read
 * arguments and stored favorite lists, build the locations list), then setWebView() (configure and
 * load the page). A WebViewClient keeps local links inside the WebView, asks before opening web
 * links, and hides the WebView until a script has expanded and scrolled to the linked section.
 * onClick handles all four buttons and persists favorite and shortcut lists through StorageUtil.
 * onAttach records the toolbar title, and onDetach restores it from stored navigation keys.
 */
package com.mivonia.professional.ui.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.mivonia.professional.ui.favorites.FavCalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalculatorWebViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Back button; it walks WebView history first and only then leaves the screen.
     */
    private ImageView calWebPrevious;
    private WebView calcWebView;
    private ImageView calWebNext;
    /**
     * Shared key-value store used for favorite lists, shortcut lists, the three favorite slots,
     * pinnedCount and navigation keys.
     */
    private StorageUtil calcWebStore;
    /**
     * Holds either "" or "AboutHomeFragment"; the Next button reopens the About page when it holds
     * the latter and otherwise moves forward in WebView history.
     */
    private String calWebNextFragment = "";
    /**
     * Page location from the arguments; setWebView replaces it with the text before ".htm" when
     * present, and that stripped form is what gets saved as a favorite URL.
     */
    private String calWebUrl;
    private String calWebTopic_name;
    /**
     * Inflated layout root; initialization() finds every view below it, so it must be set before
     * that call.
     */
    private View calWebRootView;
    /**
     * Category, topic and URL favorite lists are parallel: entry i of each belongs to the same
     * calculator, so they are always added to and removed from together.
     */
    private List<String> cFavCalculators_CategoryList;
    private List<String> calWebFavCalculators_TopicList;
    /**
     * The four shortcut lists are likewise parallel by index, and their first pinnedCount entries
     * count as pinned.
     */
    private List<String> calWebFavCalculators_UrlList, calWebShortcut_TopicList, calWebShortcut_UrlList, calWebShortcut_SectionList, calWebShortcut_ChapterList;
    private TextView calWebTextView;
    private ImageView calWebFavorite;
    /**
     * Toolbar title captured in onAttach before this screen changes it, used in onDetach as a
     * fallback title.
     */
    private String calWebParentTitle = "";
    RecyclerView locationRecyclerView;
    LinearLayout mLLLocation;
    /**
     * Parallel lists of location names and ids built by setListView and handed to the location
     * adapter.
     */
    ArrayList<String> multiLocationCount, mutiLocationTopic;
    List<TopicLocations> multiLocation;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without attaching so the fragment manager can add it to the
        // container itself.
        calWebRootView = inflater.inflate(R.layout.fragment_load_calculator, container, false);
        // Order matters: initialization() assigns calcWebView, calcWebStore and the argument
        // fields that setWebView() reads.
        initialization();
        setWebView();

        return calWebRootView;
    }

    private void initialization() {

        // Everything is in one try block, so a missing argument bundle or view stops the rest of
        // setup silently and leaves later listeners unset.
        try {
            calWebFavorite = calWebRootView.findViewById(R.id.mIvLcFavorite);
            ImageView calWebAbout = calWebRootView.findViewById(R.id.mIvLcAbout);
            calcWebView = calWebRootView.findViewById(R.id.calculator_page);
            locationRecyclerView = calWebRootView.findViewById(R.id.location_listview);
            calWebNext = calWebRootView.findViewById(R.id.mIvBmbNext);
            calWebPrevious = calWebRootView.findViewById(R.id.mIvBmbPrevious);
            mLLLocation = calWebRootView.findViewById(R.id.mLLLocation);

            //Bundle initialization.
            calWebNextFragment = getArguments().getString("nextFragment");
            calWebUrl = getArguments().getString("calculatorUrl");
            calWebTopic_name = getArguments().getString("TopicName");

            // The toolbar title belongs to the activity layout, not this fragment's root, so it is
            // looked up on the activity.
            calcWebStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            calWebTextView = getActivity().findViewById(R.id.toolbartext);
            // These three reads load the parallel favorite lists that the favorite button later
            // edits in memory and writes back.
            cFavCalculators_CategoryList = calcWebStore.getListString("calculatorsCategoryName_fav");
            calWebFavCalculators_TopicList = calcWebStore.getListString("calculatorsTopicName_fav");
            calWebFavCalculators_UrlList = calcWebStore.getListString("calculatorsTopicUrl_fav");
            calWebTextView.setText(calWebTopic_name);
            // The spoken description is the title followed by the header string, so screen readers
            // announce it as a heading.
            calWebTextView.setContentDescription(calWebTopic_name + getString(R.string.header));


            //set Color for favorite image
            if (!calWebFavCalculators_TopicList.contains(calWebTopic_name)) {
                calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            } else {
                calWebFavorite.setImageResource(R.drawable.favoriteactive);
            }

            // Fills the locations panel before the page loads; it reads calWebTopic_name, so it
            // must run after the arguments are read.
            getFromSearchList();

            //To get/set details of Analytics
            AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(calWebTopic_name), "ClinicalCalculator", "");
            //listener for click
            calWebFavorite.setOnClickListener(this);
            calWebAbout.setOnClickListener(this);
            calWebNext.setOnClickListener(this);
            calWebPrevious.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setWebView() {
        // The WebView starts invisible and is only shown 200 ms after onPageFinished, once the
        // section script has had time to expand and scroll.
        setVisibilityForWebView(false);
        // When forced dark is supported, the page follows the system night mode; an undefined
        // night mode matches neither case and leaves the setting as it is.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {

            switch (getResources().getConfiguration().uiMode &
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK) {

                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    WebSettingsCompat.setForceDark(calcWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    WebSettingsCompat.setForceDark(calcWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

            }

        }
        // A scale of 1 is the smallest start scale, so together with overview mode and a wide
        // viewport the page opens zoomed out to its width.
        calcWebView.setInitialScale(1);
        calcWebView.getSettings().setJavaScriptEnabled(true);
        calcWebView.getSettings().setAllowFileAccess(true);
        calcWebView.getSettings().setAllowContentAccess(true);
        calcWebView.getSettings().setDomStorageEnabled(true);
        calcWebView.getSettings().setLoadsImagesAutomatically(true);
        calcWebView.getSettings().setBuiltInZoomControls(true);
        // Zoom stays available by pinch, while the on-screen zoom buttons are hidden.
        calcWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        calcWebView.getSettings().setDisplayZoomControls(false);
        calcWebView.getSettings().setSupportZoom(true);
        // Below KitKat the page is reflowed into one column; newer versions instead use overview
        // mode with a wide viewport. Each setting is only written when it differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!calcWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                calcWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!calcWebView.getSettings().getLoadWithOverviewMode()) {
                calcWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!calcWebView.getSettings().getUseWideViewPort()) {
                calcWebView.getSettings().setUseWideViewPort(true);
            }
        }

        calcWebView.setWebViewClient(new WebViewClient() {

            // Updates the Next button whenever a page begins loading, so it is shown exactly when
            // forward history exists.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (calcWebView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String finalUrl) {
                try {

                    // Any local link containing ".htm" stays in the WebView and is sent to the
                    // English page, keeping its "#" anchor. A link already ending in "-en.html"
                    // also contains ".htm", so it is checked first and loaded unchanged. Web
                    // links ask before leaving, below.
                    if (finalUrl.contains(".htm") && !finalUrl.startsWith("http")) {
                        if (finalUrl.contains("-en.html")) {
                            calcWebView.loadUrl(finalUrl);
                        } else {
                            // split takes a regular expression and [0] is the text before the
                            // first match. For "bmi.htm#dose" that gives "bmi", and the load
                            // becomes "bmi-en.html#dose".
                            String fileName = finalUrl.split(".htm")[0];
                            calcWebView.loadUrl(fileName + "-en.html" + (finalUrl.contains("#") ? finalUrl.substring(finalUrl.indexOf('#')) : ""));
                        }

                    } else if (finalUrl.contains("http")) {
                        // The dialog cannot be dismissed by tapping outside; only Proceed hands
                        // the link to an external viewer through ACTION_VIEW, and No thanks just
                        // closes it.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                                startActivity(webIntent);
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        // Links with neither a local ".htm" nor "http", such as anchors or other
                        // schemes, are loaded unchanged.
                        calcWebView.loadUrl(finalUrl);
                    }
                    // Following any link clears the About target, so Next moves through page
                    // history instead of reopening About.
                    calWebNextFragment = "";
                    // This only shows Next; hiding it is left to onPageStarted and onPageFinished.
                    if (calcWebView.canGoForward()) {
                        calWebNext.setVisibility(View.VISIBLE);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Forward history can change once loading completes, so Next visibility is checked
                // again here.
                if (calcWebView.canGoForward()) {
                    calWebNext.setVisibility(View.VISIBLE);
                } else {
                    calWebNext.setVisibility(View.GONE);
                }

                // The injected script reads the part of the URL after '#' and, after 10 ms,
                // expands the matching element: it opens its own header when it sits in no FHead,
                // GHead, HHead or EHead section, otherwise the header of the enclosing section,
                // and for FHead also an EHead ancestor plus a click. It then scrolls to 20 px
                // above the element. It relies on the page providing jQuery as $.
                view.loadUrl("javascript:(function() { var currentHref = location.href.split('#')[1];" +
                        "setTimeout(function() {" +
                        "if (!$('#'+currentHref).parents('section.FHead').length && " +
                        "!$('#'+currentHref).parents('section.GHead').length && " +
                        "!$('#'+currentHref).parents('section.HHead').length &&" +
                        " !$('#'+currentHref).parents('section.EHead').length) { " +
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
                        "$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); } }" +
                        "$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);" +
                        "})()");
                // The Handler is created on the main thread here, so the delayed runnable also
                // runs there and can change view visibility.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes any remaining queued copies of this runnable before showing the
                        // page.
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }
        });

        if (calWebUrl.contains("file:///android_asset/")) {
            if (calWebUrl.contains(".htm")) {
                String fileName = calWebUrl.split(".htm")[0];
                calWebUrl = fileName;
            }

            calcWebView.loadUrl(calWebUrl + "-en.html");
        } else {
            if (calWebUrl.contains(".htm")) {
                String fileName = calWebUrl.split(".htm")[0];
                calWebUrl = fileName;
            }

            calcWebView.loadUrl("file:///android_asset/" + calWebUrl + "-en.html");
        }
        // The shortcut lists are only read after the page load is started; the favorite button
        // needs them when it removes a favorite.
        calWebShortcut_TopicList = calcWebStore.getListString("medicalTopicName_shortcuts");
        calWebShortcut_UrlList = calcWebStore.getListString("medicalTopicUrl_shortcuts");
        calWebShortcut_SectionList = calcWebStore.getListString("medicalSectionName_shortcuts");
        calWebShortcut_ChapterList = calcWebStore.getListString("medicalChapterName_shortcuts");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            calWebTextView = activity.findViewById(R.id.toolbartext);
            calWebParentTitle = calWebTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the fragment is removed. It makes views of the calculator and favorites lists
     * reachable again by accessibility services, then puts back a toolbar title that fits the
     * screen underneath.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            //restore accessibility of the views below this fragment
            if (CalculatorsFragment.getCalcuNext() != null) {
                CalculatorsFragment.getCalcuNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (CalculatorsFragment.getmCalculatoListView() != null) {
                CalculatorsFragment.getmCalculatoListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesRecyclerView() != null) {
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavCalculatorsFragment.getmLvOrders() != null) {
                FavCalculatorsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavCalculatorsFragment.getFavCalcNext() != null) {
                FavCalculatorsFragment.getFavCalcNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // The AboutClicked flag takes priority and is reset at once, so it affects only one
            // detach; the topic name wins over the saved parent title when it is known.
            if (calcWebStore.getBoolean("AboutClicked")) {
                calcWebStore.setBoolean("AboutClicked", false);
                if (calWebTopic_name != null) {
                    calWebTextView.setText(calWebTopic_name);
                    calWebTextView.setContentDescription(calWebTopic_name + getString(R.string.header));
                } else {
                    calWebTextView.setText(calWebParentTitle);
                    calWebTextView.setContentDescription(calWebParentTitle + getString(R.string.header));
                }
            } else if (!calWebParentTitle.equalsIgnoreCase("") && !calWebParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (calcWebStore.getString("Home").equalsIgnoreCase("Videos")) {
                    calWebTextView.setText(R.string.videos);
                    calWebTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Resources")) {
                    calWebTextView.setText(R.string.resources);
                    calWebTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("News")) {
                    calWebTextView.setText(R.string.news);
                    calWebTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    calWebTextView.setText(R.string.favourites);
                    calWebTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    calWebTextView.setText(R.string.calculators);
                    calWebTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    calWebTextView.setText(R.string.other_languages);
                    calWebTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Setting")) {
                    calWebTextView.setText(R.string.settings);
                    calWebTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    calWebTextView.setText(R.string.medical_topics);
                    calWebTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("About")) {
                    calWebTextView.setText(R.string.about_the_merck_manuals);
                    calWebTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    calWebTextView.setText(R.string.faq);
                    calWebTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    calWebTextView.setText(R.string.sync_now);
                    calWebTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    calWebTextView.setText(calWebParentTitle);
                    calWebTextView.setContentDescription(calWebParentTitle + getString(R.string.header));
                }
            } else {
                // With no usable parent title, the same "Home" mapping is tried, then the
                // "HomeFav" and "HomeRecycleFav" keys, and finally the clinical calculators title.
                if (calcWebStore.getString("Home").equalsIgnoreCase("Videos")) {
                    calWebTextView.setText(R.string.videos);
                    calWebTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Setting")) {
                    calWebTextView.setText(R.string.settings);
                    calWebTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Resources")) {
                    calWebTextView.setText(R.string.resources);
                    calWebTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("News")) {
                    calWebTextView.setText(R.string.news);
                    calWebTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    calWebTextView.setText(R.string.favourites);
                    calWebTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    calWebTextView.setText(R.string.other_languages);
                    calWebTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    calWebTextView.setText(R.string.calculators);
                    calWebTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    calWebTextView.setText(R.string.medical_topics);
                    calWebTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("About")) {
                    calWebTextView.setText(R.string.about_the_merck_manuals);
                    calWebTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    calWebTextView.setText(R.string.faq);
                    calWebTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (calcWebStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    calWebTextView.setText(R.string.sync_now);
                    calWebTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (calcWebStore.getString("HomeFav").equalsIgnoreCase("CalculatorsFavorite")) {
                    calWebTextView.setText(R.string.calculators_fav);
                    calWebTextView.setContentDescription(getString(R.string.calculators_fav) + getString(R.string.header));
                } else if (calcWebStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    calWebTextView.setText(R.string.favourites);
                    calWebTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else {
                    calWebTextView.setText(getString(R.string.clinical_calculators));
                    calWebTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar text view is shared with other screens, so the topic title is set again
            // each time this fragment resumes.
            calWebTextView = getActivity().findViewById(R.id.toolbartext);
            calWebTextView.setText(calWebTopic_name);
            calWebTextView.setContentDescription(calWebTopic_name + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------//Interface method for onClick //------------------------------//
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mIvBmbPrevious) {
            // Closes the soft keyboard, which may still be open from a field in the calculator
            // page.
            ProfessionalApplication.hideInputWindow(calWebPrevious.getWindowToken());
            // Back history is used up first; after that, a screen opened from search with
            // "calculators" closes its whole activity, and any other screen gets a normal back
            // press.
            if (calcWebView.canGoBack()) {
                calcWebView.goBack();
            } else {
                String fromSearchActivity = getArguments().getString("SearchActivity");
                if (fromSearchActivity != null && fromSearchActivity.equalsIgnoreCase("calculators")) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
            }

        } else if (id == R.id.mIvLcAbout) {
            // The bundle gets the old calWebNextFragment before it is changed to
            // "AboutHomeFragment", so About receives the value this screen had on entry.
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", calWebNextFragment);
            bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
            bundle.putString("TopicName", getArguments().getString("TopicName"));
            bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
            calWebNextFragment = "AboutHomeFragment";
            final AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
            aboutHomeFragment.setArguments(bundle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // add, rather than replace, keeps this fragment and its WebView alive under About; the
            // named back stack entry lets back return here.
            transaction.add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment");
            transaction.addToBackStack("calculatorsWebViewFragment");
            transaction.commit();
            // Next is shown so the user can reopen About after leaving it.
            calWebNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbNext) {
            // Rebuilds the same bundle and adds a fresh About fragment, the same way the About
            // button does.
            if (calWebNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", calWebNextFragment);
                bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                bundle.putString("TopicName", getArguments().getString("TopicName"));
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                AboutHomeFragment aboutHomeFrag = new AboutHomeFragment();
                aboutHomeFrag.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.container_fragment, aboutHomeFrag, "AboutHomeFragment");
                transaction.addToBackStack("calculatorsWebViewFragment");
                transaction.commit();
            } else {
                if (calcWebView.canGoForward()) {
                    calcWebView.goForward();
                }
            }
        } else if (id == R.id.mIvLcFavorite) {
            // The three favorite slots are read first so that a removed calculator can be cleared
            // from any slot that names it; bookmark_items stays null and is written as the cleared
            // value.
            Favorite1Items bookmark_items = null, bookmark_Fav_items = (Favorite1Items) this.calcWebStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items bookmark_Fav_items1 = (Favorite1Items) this.calcWebStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items bookmark_Fav_items2 = (Favorite1Items) this.calcWebStore.getObject("Favorite3", Favorite1Items.class);

            // The lists are written once before the toggle and again after it; only the second
            // write holds the change.
            this.calcWebStore.putListString("calculatorsCategoryName_fav", cFavCalculators_CategoryList);
            this.calcWebStore.putListString("calculatorsTopicName_fav", calWebFavCalculators_TopicList);
            this.calcWebStore.putListString("calculatorsTopicUrl_fav", calWebFavCalculators_UrlList);

            // Adding appends one entry to each parallel list, always under the category "Clinical
            // Calculators" and with the stripped URL. The contains check keeps one entry per topic
            // name.
            if (!calWebFavCalculators_TopicList.contains(calWebTopic_name)) {
                cFavCalculators_CategoryList.add("Clinical Calculators");
                calWebFavCalculators_TopicList.add(calWebTopic_name);
                calWebFavCalculators_UrlList.add(calWebUrl);
                calWebFavorite.setImageResource(R.drawable.favoriteactive);
            } else {
                if (calWebFavCalculators_TopicList.contains(calWebTopic_name)) {
                    //Remove from favorites and shortcuts
                    int len = calWebFavCalculators_TopicList.indexOf(calWebTopic_name);
                    if (len != -1) {
                        if (bookmark_Fav_items.getName() != null) {
                            if (bookmark_Fav_items.getName().equals(calWebFavCalculators_TopicList.get(len))) {
                                this.calcWebStore.putObject("Favorite1", bookmark_items);
                            }
                        }
                        if (bookmark_Fav_items1.getName() != null) {
                            if (bookmark_Fav_items1.getName().equals(calWebFavCalculators_TopicList.get(len))) {
                                this.calcWebStore.putObject("Favorite2", bookmark_items);
                            }
                        }
                        if (bookmark_Fav_items2.getName() != null) {
                            if (bookmark_Fav_items2.getName().equals(calWebFavCalculators_TopicList.get(len))) {
                                this.calcWebStore.putObject("Favorite3", bookmark_items);
                            }
                        }
                        cFavCalculators_CategoryList.remove(len);
                        calWebFavCalculators_TopicList.remove(len);
                        calWebFavCalculators_UrlList.remove(len);
                        if (calWebShortcut_TopicList != null && calWebShortcut_TopicList.size() != 0) {
                            // The same topic is also removed from the four parallel shortcut
                            // lists. Pinned shortcuts fill the first pinnedCount positions: with a
                            // count of 3, removing index 1 lowers it to 2, while removing index 5
                            // leaves it at 3.
                            len = calWebShortcut_TopicList.indexOf(calWebTopic_name);
                            if (len != -1) {
                                int count = this.calcWebStore.getInt("pinnedCount");
                                if (len < count) {
                                    count = count - 1;
                                    this.calcWebStore.setInt("pinnedCount", count);
                                }

                                calWebShortcut_TopicList.remove(len);
                                calWebShortcut_UrlList.remove(len);
                                calWebShortcut_SectionList.remove(len);
                                calWebShortcut_ChapterList.remove(len);
                                this.calcWebStore.putListString("medicalTopicUrl_shortcuts", calWebShortcut_UrlList);
                                this.calcWebStore.putListString("medicalTopicName_shortcuts", calWebShortcut_TopicList);
                                this.calcWebStore.putListString("medicalSectionName_shortcuts", calWebShortcut_SectionList);
                                this.calcWebStore.putListString("medicalChapterName_shortcuts", calWebShortcut_ChapterList);
                            }
                        }
                    }

                    calWebFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                }
            }

            // save the favorite calculator lists in storage
            this.calcWebStore.putListString("calculatorsCategoryName_fav", cFavCalculators_CategoryList);
            this.calcWebStore.putListString("calculatorsTopicName_fav", calWebFavCalculators_TopicList);
            this.calcWebStore.putListString("calculatorsTopicUrl_fav", calWebFavCalculators_UrlList);
        }
    }


    /**
     * Reads filesDirectory/VERSION2/Json/calculators.json and, for every entry whose title matches
     * the topic ignoring case, shows the locations panel with its topic locations or hides it when
     * it has none. If several entries match, the last one decides; if none match, the panel keeps
     * its layout visibility.
     */
    private void getImagesList() {


        try {
            File baseFolder = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File folderJSON = new File(baseFolder.getAbsolutePath(), "Json");
            File homeIntroJSON = new File(folderJSON.getAbsolutePath(), "calculators.json");

            if (!baseFolder.exists()) {
                // Pops this screen off the back stack when the data folder is missing; the read
                // that follows then fails and is caught below.
                getFragmentManager().popBackStack();
            }

            String homeJson = HomeActivity.readFile(homeIntroJSON.getAbsolutePath());
            Gson gson = new Gson();
            // TypeToken keeps the generic element type so Gson builds MediaResponse objects rather
            // than plain maps.
            Type type = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> homeImageResponse = gson.fromJson(homeJson, type);
            if (homeImageResponse != null) {
                for (int i = 0; i < homeImageResponse.size(); i++) {
                    MediaResponse calculators = homeImageResponse.get(i);
                    if (calWebTopic_name.equalsIgnoreCase(calculators.getTitle())) {
                        if (calculators.getTopicLocations() != null) {
                            mLLLocation.setVisibility(View.VISIBLE);
                            setListView(calculators.getTopicLocations());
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
     * Splits the locations into parallel name and id lists, matched by index, for the adapter. A
     * null or empty input gives an empty list while the panel stays visible.
     */
    private void setListView(List<TopicLocations> multiLocation) {

        this.multiLocation = new ArrayList<>();
        multiLocationCount = new ArrayList<String>();
        mutiLocationTopic = new ArrayList<String>();
        this.multiLocation = multiLocation;
        if (this.multiLocation != null && this.multiLocation.size() != 0) {
            for (int i = 0; i < this.multiLocation.size(); i++) {
                multiLocationCount.add(this.multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(this.multiLocation.get(i).getTopicId());
            }
        }

        RecyclerLocationAdapter recyclerTopicsAddapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
        // A fixed size tells the RecyclerView that item changes will not resize it, so it can skip
        // measuring it again.
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerTopicsAddapter);

    }

    /**
     * Adds one more try around getImagesList, which already catches its own exceptions.
     */
    private void getFromSearchList() {
        try {
            getImagesList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the WebView's space in the layout, so the screen does not jump
     * when it appears. The null check covers a setup that failed before the WebView was found.
     */
    private void setVisibilityForWebView(boolean isShowing) {
        if (calcWebView != null) {
            calcWebView.setVisibility(isShowing ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
