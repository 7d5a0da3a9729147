/*
 * Shows one 3D model resource page in a WebView, with a toolbar title, bookmark-bar buttons
 * (about, previous, next, share, favorite) and a list of related topic locations. onCreateView
 * inflates the layout and then calls initilization, setWebView and set3DModelDetail in that order.
 * Each step relies on fields the one before it set. set3DModelDetail reads the arguments, builds
 * the location list from a JSON file or a database row, and either loads the url or shows the
 * offline panel. Favorites live in StorageUtil as three parallel string lists that share one
 * index, and the favorite button saves or removes the current title in all three. onDetach
 * restores accessibility on views of the list fragments underneath and picks a toolbar title from
 * stored navigation flags.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbData;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.ThreeDModel;
import com.mivonia.professional.ui.model.TopicLocations;
import com.mivonia.professional.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the five bookmark-bar images registered in initilization
 * all go to one onClick, which switches on the view id.
 */
public class Resource3DModelDetail extends Fragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; every view lookup in initilization goes through it except the
     * toolbar title, which belongs to the activity layout.
     */
    private View res3DDetailRootView;
    /**
     * parentTitle is the toolbar text read in onAttach, before this page replaces it, and onDetach
     * uses it to restore the toolbar; url is the address loaded into the WebView.
     */
    private String parentTitle = "", url = "";
    /**
     * True while the current title has been appended to the in-memory favorite lists but not yet
     * written to storage; the favorite button reads and flips it.
     */
    private boolean added = false;
    private DbHelper dbHelper;
    private ProfessionalApplication application;
    /**
     * textView is the activity's toolbar title, not a view of this fragment, so onAttach and
     * onResume look it up again.
     */
    private TextView mTvTitle, textView, errtextview2;
    private WebView webView;
    /**
     * Set to "AboutHomeFragment" once the about screen is opened from here, so Next can reopen it
     * when the WebView has no forward history; every link navigation clears it.
     */
    private String nextFragment = "", title="";
    private StorageUtil mStore;
    private ImageView ivBmFavorite, ivBmNext;
    /**
     * Parallel lists: entry i of each describes the same favorite, so every add or remove has to
     * touch all three at the same index.
     */
    private List<String> favResource_CategoryList, favResource_TopicList, favResource_UrlList;
    /**
     * Also parallel by index; loaded in set3DModelDetail and changed only when a favorite is
     * removed.
     */
    private List<String> shortcut_TopicList, shortcut_UrlList, shortcut_SectionList, shortcut_ChapterList;
    /**
     * Progress overlay, shown when a page starts loading and hidden when it finishes.
     */
    private RelativeLayout rBarLayout;
    RecyclerView locationRecyclerView;
    /**
     * Topic names for the location list; mutiLocationTopic holds the matching topic ids at the
     * same index, and both go to RecyclerLocationAdapter.
     */
    ArrayList<String> multiLocationCount;
    List<TopicLocations> multiLocation;
    ArrayList<String> mutiLocationTopic;
    private LinearLayout mErrorPage;
    LinearLayout mLLLocation;
    /**
     * Filled only when the matching JSON entry has no topic locations and the database lookup by
     * title returns a row.
     */
    private String mRelatedTopicID;
    private String mRelatedTopicName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG " , "Share");
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        res3DDetailRootView = inflater.inflate(R.layout.res_3dmodeldetail, container, false);
        // On every API level above GINGERBREAD, the main-thread policy is replaced with one that
        // permits all operations, including the disk read in getImagesList that runs on this
        // thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // initilization binds webView, mStore and the views. setWebView configures webView.
        // set3DModelDetail then reads mStore and loads the url, so this order has to stay.
        initilization();
        setWebView();
        set3DModelDetail();
        return res3DDetailRootView;
    }

    /**
     * The whole body is one try block, so an exception on any line leaves every field after it
     * unset.
     */
    private void initilization() {
        try {
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            application = (ProfessionalApplication) getActivity().getApplication();
            dbHelper = new DbHelper(getActivity().getApplicationContext());
            mTvTitle = (TextView) res3DDetailRootView.findViewById(R.id.mTvTitle);
            // The toolbar title is in the activity's layout, so it is found through getActivity()
            // rather than the fragment's root view.
            textView = getActivity().findViewById(R.id.toolbartext);
            webView = (WebView) res3DDetailRootView.findViewById(R.id.lab_detail_page);
            ImageView ivLcAbout = (ImageView) res3DDetailRootView.findViewById(R.id.mIvLcAbout);
            ImageView ivBmShare = (ImageView) res3DDetailRootView.findViewById(R.id.mIvBmbShare);
            ivBmFavorite = (ImageView) res3DDetailRootView.findViewById(R.id.mIvBmbFavorite);
            ivBmNext = (ImageView) res3DDetailRootView.findViewById(R.id.mIvBmbNext);
            ImageView ivBmPrevious = (ImageView) res3DDetailRootView.findViewById(R.id.mIvBmbPrevious);

            rBarLayout = (RelativeLayout) res3DDetailRootView.findViewById(R.id.pBarLayout);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            Button button1 = (Button) res3DDetailRootView.findViewById(R.id.button1);
            Button button2 = (Button) res3DDetailRootView.findViewById(R.id.button2);
            mErrorPage = (LinearLayout) res3DDetailRootView.findViewById(R.id.mErrorPage);
            errtextview2 = (TextView) res3DDetailRootView.findViewById(R.id.errtextview2);
            locationRecyclerView = (RecyclerView) res3DDetailRootView.findViewById(R.id.location_listview);
            mLLLocation = (LinearLayout) res3DDetailRootView.findViewById(R.id.mLLLocation);
            ivLcAbout.setOnClickListener(this);
            ivBmShare.setOnClickListener(this);
            ivBmPrevious.setOnClickListener(this);
            ivBmNext.setOnClickListener(this);
            ivBmFavorite.setOnClickListener(this);
            builder1.setCancelable(false);
            // add Close button
            builder1.setPositiveButton("Close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // create dialog box
            builder1.create();
            // button1 opens the device Wi-Fi settings through a static helper on the application
            // class.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfessionalApplication.openWifiSettings();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // button2 hands off to the activity's own back handling instead of popping the
                    // fragment directly.
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "3DModelResponse" argument is either a ThreeDModel or a plain URL string. From a
     * ThreeDModel, the title and page url come from the object and category stays "3D Models".
     * From a string, the string is the url, and the title and category come from the
     * "3DModel_name" and "type" arguments.
     */
    private void set3DModelDetail() {
        try {
            Serializable mThreeDModel = getArguments().getSerializable("3DModelResponse");
                String category = "3D Models";
                if(mThreeDModel instanceof ThreeDModel){
                    title = ((ThreeDModel) mThreeDModel).getTitle();
                    url = ((ThreeDModel) mThreeDModel).getPageUrl();
                    // title has to be set before this call, because getImagesList finds the JSON
                    // entry by comparing titles.
                    getFromSearchList();
                }else{
                    url = (String) mThreeDModel;
                    title = getArguments().getString("3DModel_name");
                    category = getArguments().getString("type");
                    //Check Json file
                    getFromSearchList();

                }
                if (textView != null)
                    textView.setText(title);
                // The spoken description is the title followed by the header string resource;
                // every toolbar update in this class follows the same pattern.
                textView.setContentDescription(title + getString(R.string.header));
                mTvTitle.setText(title);

            // Read fresh from storage each time the page opens; membership is decided by title,
            // not by url.
            favResource_CategoryList = mStore.getListString("resourceCategoryName_fav");
            favResource_TopicList = mStore.getListString("resourceTopicName_fav");
            favResource_UrlList = mStore.getListString("resourceTopicUrl_fav");
            // The icon turns active only when the title is already saved; otherwise the image set
            // by the layout stays.
            if (favResource_TopicList.contains(title)) {
                ivBmFavorite.setImageResource(R.drawable.favoriteactive);
            }

            // Offline, the url is never loaded; the error panel is raised above the WebView, which
            // setWebView left invisible, and shows the not-connected text.
            if (application.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                mErrorPage.bringToFront();
                mErrorPage.setVisibility(View.VISIBLE);
                errtextview2.setText(R.string.not_connected);
            }

            // An unsaved title is appended in memory ahead of time, and nothing is written until
            // the favorite button is tapped. Example: saved topics [A] and title B give [A, B],
            // with the url and category appended at index 1 and added set to true. A first tap
            // then saves [A, B].
            if (!favResource_TopicList.contains(title)) {
                favResource_TopicList.add(title);
                favResource_UrlList.add(url);
                favResource_CategoryList.add(category);
                added = true;
            }
            // Shortcut lists are loaded here so that removing this favorite can also drop a
            // matching shortcut entry.
            shortcut_TopicList = mStore.getListString("medicalTopicName_shortcuts");
            shortcut_UrlList = mStore.getListString("medicalTopicUrl_shortcuts");
            shortcut_SectionList = mStore.getListString("medicalSectionName_shortcuts");
            shortcut_ChapterList = mStore.getListString("medicalChapterName_shortcuts");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The WebView starts invisible and is shown only by the delayed runnable in onPageFinished,
     * after the overlay has been hidden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        setVisibilityForWebView(false);
        // Force-dark follows the app's night mode: off in light mode and on in dark mode. An
        // undefined night mode matches neither case, and the WebView default stays.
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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Before KitKat the single-column layout fits content to the width. From KitKat on,
        // overview mode with a wide viewport zooms the page out to the screen width. Each getter
        // check only skips setting a value that is already in place.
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
        webView.setWebChromeClient(new WebChromeClient());
        // The client keeps link navigation inside this WebView and keeps the Next button and the
        // progress overlay in step with the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                rBarLayout.setVisibility(View.VISIBLE);
                // Next is shown only when forward history exists; Previous is always shown, since
                // it falls back to leaving the fragment.
                if (webView.canGoForward()) {
                    ivBmNext.setVisibility(View.VISIBLE);
                } else {
                    ivBmNext.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    nextFragment = "";
                    if (webView.canGoForward())
                        ivBmNext.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView.canGoForward())
                    ivBmNext.setVisibility(View.VISIBLE);
                else
                    ivBmNext.setVisibility(View.GONE);
                // The null check covers a callback arriving when initilization failed before
                // rBarLayout was bound.
                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                    rBarLayout.setVisibility(View.GONE);
                }
                // The handler is created on the thread running the callback, and the page becomes
                // visible 200 ms after loading finishes. Example: a finish at time t hides the
                // overlay at t and shows the WebView at t + 200 ms.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 200);
            }
        });
    }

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

    @Override
    public void onDetach() {
        // Sets the accessibility flag back to YES on the Next buttons and lists of the 3D model,
        // favorites and favorite-resources fragments, each reached through a static getter. The
        // null checks cover fragments whose views were never created. The toolbar title is then
        // chosen by one of three branches.
        super.onDetach();
        try {
            if (Resource3DModelFragment.getRes3DModelNext() != null) {
                Resource3DModelFragment.getRes3DModelNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (Resource3DModelFragment.getRes3DModelListView() != null) {
                Resource3DModelFragment.getRes3DModelListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesRecyclerView() != null) {
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getFavResNext() != null) {
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavResourcesFragment.getmLvOrders() != null) {
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            // A stored AboutClicked flag is consumed (reset to false) and the toolbar shows this
            // page's title, or parentTitle when the title is null.
            if (mStore.getBoolean("AboutClicked")) {
                ivBmNext.setVisibility(View.VISIBLE);
                mStore.setBoolean("AboutClicked", false);
                if (title != null) {
                    textView.setText(title);
                    textView.setContentDescription(title + getString(R.string.header));
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    // The News case shows one string resource but speaks a different one, the news
                    // commentary string.
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("ResourceClicked").equalsIgnoreCase("Res3DModel")) {
                    textView.setText(getString(R.string.Res3DModel));
                    textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                    mStore.setString("ResourceClicked", "Resource");
                } else {
                    textView.setText(parentTitle);
                    textView.setContentDescription(parentTitle + getString(R.string.header));
                }
            } else {
                // An empty parent heading or the about heading ends up here. A "Clicked" argument
                // of 3DModelClicked wins first, then the Home section, then the HomeFav and
                // HomeRecycleFav flags, and finally the 3D models label.
                if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("3DModelClicked")) {
                    textView.setText(getString(R.string.Res3DModel));
                    textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                    textView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                    textView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                    textView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                    textView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                    textView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.other_languages);
                    textView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                    textView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    textView.setText(R.string.settings);
                    textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                    textView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                    textView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (mStore.getString("HomeFav").equalsIgnoreCase("3DModelFavorite")) {
                    textView.setText(R.string.resources_fav);
                    textView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
                }else if (mStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                    textView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else {
                    textView.setText(getString(R.string.Res3DModel));
                    textView.setContentDescription(getString(R.string.Res3DModel) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs on each resume: fetches the activity's toolbar view again and shows this page's
        // title.
        super.onResume();
        try {
            textView = getActivity().findViewById(R.id.toolbartext);
            textView.setText(title);
            textView.setContentDescription(title + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                // The bundle gets the old nextFragment value before it is overwritten. The first
                // open from here passes an empty string (or whatever an earlier step left), and a
                // reopen through Next passes "AboutHomeFragment".
                Bundle bundle1 = new Bundle();
                bundle1.putString("nextFragment", nextFragment);
                nextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle1);
                // add rather than replace keeps this fragment and its WebView state underneath,
                // and the back-stack entry lets Back remove the about screen.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1").commit();
                // Next is made visible so that, once about is closed and no web forward history
                // exists, a tap reopens it through nextFragment.
                ivBmNext.setVisibility(View.VISIBLE);
                break;
            case R.id.mIvBmbPrevious:

                // Previous walks back through web history first and leaves the fragment through
                // the activity's back handling only when none is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.mIvBmbNext:
                // Next prefers web forward history, then reopens about when that was the last
                // screen opened from here; otherwise the tap does nothing.
                if (webView.canGoForward()) {
                    webView.goForward();
                } else if (nextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nextFragment", nextFragment);
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(bundle);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                            .addToBackStack("Res3DModelDetailFragment").commit();

                }
                break;
            case R.id.mIvBmbShare:
                break;
            case R.id.mIvBmbFavorite:
                // The three pinned favorite slots are read before any change so that removal can
                // clear whichever slot holds this title.
                Favorite1Items items = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items items2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items items3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);

                // Writes the in-memory lists as they stand; when added is true this saves the
                // entry appended in set3DModelDetail or after the last removal.
                mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);

                // The entry just written is now a saved favorite, so the icon turns active and
                // added is cleared, and the next tap takes the removal path.
                if (added) {
                    ivBmFavorite.setImageResource(R.drawable.favoriteactive);
                    added = false;
                } else {
                    // The title's index is shared by all three favorite lists, so one lookup
                    // locates the category, topic and url entries.
                    if (favResource_TopicList.contains(title)) {
                        int index = favResource_TopicList.indexOf(title);
                        if (index != -1) {
                            // Each pinned slot is cleared only when its stored name equals this
                            // title, so slots holding other favorites are left as they are.
                            if (items.getName() != null) {
                                if (items.getName().equals(favResource_TopicList.get(index)))
                                    mStore.putObject("Favorite1", null);
                            }
                            if (items2.getName() != null) {
                                if (items2.getName().equals(favResource_TopicList.get(index)))
                                    mStore.putObject("Favorite2", null);
                            }
                            if (items3.getName() != null) {
                                if (items3.getName().equals(favResource_TopicList.get(index))) {
                                    mStore.putObject("Favorite3", null);
                                }
                            }

                            // The same index is removed from all three lists so they stay aligned,
                            // and all three are saved again.
                            favResource_CategoryList.remove(index);
                            favResource_TopicList.remove(index);
                            favResource_UrlList.remove(index);
                            mStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                            mStore.putListString("resourceTopicName_fav", favResource_TopicList);
                            mStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                            // The title is also removed from the shortcut lists when present.
                            // Entries below index pinnedCount count as pinned, so removing one of
                            // them lowers the count. Example: pinnedCount 3 and index1 1 give
                            // pinnedCount 2, while index1 4 leaves it at 3.
                            if (shortcut_TopicList != null && shortcut_TopicList.size() != 0) {
                                int index1 = shortcut_TopicList.indexOf(title);
                                if (index1 != -1) {
                                    int homePinnedCount = mStore.getInt("pinnedCount");
                                    if (index1 < homePinnedCount) {
                                        mStore.setInt("pinnedCount", homePinnedCount - 1);
                                    }
                                    shortcut_TopicList.remove(index1);
                                    shortcut_UrlList.remove(index1);
                                    shortcut_SectionList.remove(index1);
                                    shortcut_ChapterList.remove(index1);

                                    // All four shortcut lists are written back together, still
                                    // aligned by index.
                                    mStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                                }
                            }
                        }
                        // After removal the title is appended again, in memory only, with category
                        // "3D Models", and added is set. The next tap then saves it back and
                        // turns the icon active without reloading anything from storage.
                        ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        added = true;
                        favResource_TopicList.add(title);
                        favResource_UrlList.add(url);
                        favResource_CategoryList.add("3D Models");
                    }
                }
                break;

        }
    }

    /**
     * Reads threedmodels.json from the Json folder under the versioned files directory and parses
     * it into MediaResponse objects. The TypeToken carries the generic list type that Gson needs
     * at run time. A matching entry fills the location list from its topic locations, or else from
     * one database row found by title.
     */
    private void getImagesList() {
        try {
            File filePath = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            File filePath1 = new File(filePath.getAbsolutePath(), "Json");
            File filePath2 = new File(filePath1.getAbsolutePath(), "threedmodels.json");
            // When the versioned directory does not exist, this fragment is popped from the back
            // stack.
            if (!filePath.exists()) {
                getFragmentManager().popBackStack();
            }
            String readFileStr = HomeActivity.readFile(filePath2.getAbsolutePath());
            Gson gson = new Gson();
            Type listType = new TypeToken<List<MediaResponse>>() {
            }.getType();
            List<MediaResponse> mediaResponseModelList = gson.fromJson(readFileStr, listType);

            // Gson returns null for empty input, so an empty or blank file skips the loop.
            if (mediaResponseModelList != null) {
                for (int i = 0; i < mediaResponseModelList.size(); i++) {
                    MediaResponse response = mediaResponseModelList.get(i);
                        // Titles match case-insensitively, and every matching entry rebuilds the
                        // adapter, so the last match is the one shown.
                        if (title.equalsIgnoreCase(response.getTitle())) {
                            if (response.getTopicLocations() != null) {
                                setListView(response.getTopicLocations());
                            } else {
                                // The fallback yields a single location: the related topic name
                                // and id from the row that matches the title.
                                DbData data = dbHelper.getSingleDataWithFigureTitle(title);
                                if (data != null) {
                                    mRelatedTopicName = data.getRelatedTopicName();
                                    mRelatedTopicID = data.getRelatedTopicId();
                                    multiLocationCount = new ArrayList<>();
                                    mutiLocationTopic = new ArrayList<>();
                                    multiLocationCount.add(mRelatedTopicName);
                                    mutiLocationTopic.add(mRelatedTopicID);
                                    callRecyclerAdapter(multiLocationCount, mutiLocationTopic);
                                }
                            }

                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter replaces any earlier one on each call; fixed size tells the RecyclerView that
     * adapter changes do not alter its own size.
     */
    private void callRecyclerAdapter(ArrayList<String> multiLocationCount, ArrayList<String> mutiLocationTopic) {
        RecyclerLocationAdapter locationAdapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(locationAdapter);
    }

    /**
     * Turns each TopicLocations into a name and an id at the same index of the two lists. A null
     * input gives an empty list and an empty adapter.
     */
    private void setListView(List<TopicLocations> multiLocation) {
        this.multiLocation=new ArrayList<>();
        multiLocationCount=new ArrayList<>();
        mutiLocationTopic=new ArrayList<>();
        this.multiLocation=multiLocation;

        if (this.multiLocation != null) {
        for(int i=0;i<this.multiLocation.size();i++){
            multiLocationCount.add(this.multiLocation.get(i).getTopicName());
            mutiLocationTopic.add(this.multiLocation.get(i).getTopicId());
                }
        }
        callRecyclerAdapter(multiLocationCount,mutiLocationTopic);

    }

    /**
     * Wraps getImagesList in a second try block.
     */
    private void getFromSearchList() {
        try {
            getImagesList();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * INVISIBLE rather than GONE keeps the WebView's layout space while it loads; the null check
     * covers an initilization that failed before webView was bound.
     */
    private void setVisibilityForWebView(boolean isVisible) {
        if (webView != null) {
            webView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }


}
