/*
 * Shows one news item in a WebView inside the activity's shared fragment container, with toolbar
 * title, favorite toggle, previous/next arrows, an about shortcut and an offline error page.
 * onCreateView inflates the layout, initialization looks up views and loads the saved favorites
 * and shortcut lists, and setWebView configures the WebView, picks the URL from the
 * "mediaResponse" argument, loads it and installs the page callbacks. The in-memory favorites and
 * shortcut lists are parallel lists indexed together and written back to StorageUtil on each
 * favorite click. onAttach saves the toolbar title that was showing, and onDetach destroys the
 * WebView and restores a section title chosen from stored navigation flags.
 */
package com.mivonia.professional.ui.news;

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

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavNewsFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.NewsMediaResponse;
import com.mivonia.professional.utils.StorageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the news detail
 */
public class NewsDetail extends Fragment implements View.OnClickListener {
    /**
     * Stays INVISIBLE from setWebView until 200 ms after a page finishes loading, so partly
     * rendered content is not shown.
     */
    private WebView newsDetailWebView;
    private TextView newsDetailTextView;
    private ProfessionalApplication newsDetailApplication;
    private StorageUtil newsDetailStore;
    /**
     * Title and URL of the shown item; both keep their empty defaults when the argument is neither
     * a NewsMediaResponse with an item id nor a String. The parent title is the toolbar text
     * captured in onAttach.
     */
    private String newsDetailParentTitle = "", newsDetailName = "", newsDetailloadUrl = "";
    /**
     * True while the current item sits appended to the in-memory favorites lists but is not yet
     * shown as a favorite; the next favorite click saves the lists and marks it active.
     */
    private boolean newsDetailAdded = false;
    private ImageView newsDetailShare, newsDetailFavorite, newsDetailNext;
    /**
     * Four parallel shortcut lists; index i in each describes the same shortcut, so removals must
     * hit the same index in all four.
     */
    private List<String> newsDetailShortcut_TopicList, newsDetailShortcut_UrlList, newsDetailShortcut_SectionList, newsDetailShortcut_ChapterList;
    /**
     * Three parallel favorites lists (category, topic, URL) that are always appended to and
     * removed from together at one index.
     */
    private List<String> newsDetailFavNews_TopicList, newsDetailFavNews_UrlList, newsDetailFavNews_CategoryList;
    private RelativeLayout newsDetailBarLayout;
    private TextView newsDetailErrtext;
    private LinearLayout newsDetailErrorPage;
    /**
     * Empty until the about icon is clicked; after that it holds "AboutHomeFragment", which lets
     * the Next arrow reopen the about screen.
     */
    private String nextFragment = "";
    private View newsDetailRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialization must run before setWebView, because setWebView uses the views and stored
        // lists that initialization fills in.
        newsDetailRootView = inflater.inflate(R.layout.fragment_common_webview, container, false);
        initialization();
        setWebView();
        return newsDetailRootView;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setWebView() {
        // Extra request headers sent with the initial loadUrl calls only; links followed inside
        // the page do not get them.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Merck-APIKey", "YOUR_API_KEY");
        // Hides the WebView up front; onPageFinished makes it visible again after a short delay.
        setVisibilityForWebView(false);
        // The night-mode bits of uiMode pick dark or light rendering; when they are undefined
        // neither case matches and the WebView's own default stays.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(newsDetailWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(newsDetailWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        newsDetailWebView.getSettings().setJavaScriptEnabled(true);
        newsDetailWebView.getSettings().setAllowFileAccess(true);
        newsDetailWebView.getSettings().setAllowContentAccess(true);
        newsDetailWebView.getSettings().setDomStorageEnabled(true);
        newsDetailWebView.getSettings().setLoadsImagesAutomatically(true);
        newsDetailWebView.getSettings().setBuiltInZoomControls(true);
        newsDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newsDetailWebView.getSettings().setDisplayZoomControls(false);
        newsDetailWebView.getSettings().setSupportZoom(true);
        // Before KitKat the page is fitted with the single-column layout algorithm; from KitKat
        // on, overview mode plus a wide viewport zooms the page out to the screen width instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!newsDetailWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                newsDetailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!newsDetailWebView.getSettings().getLoadWithOverviewMode()) {
                newsDetailWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!newsDetailWebView.getSettings().getUseWideViewPort()) {
                newsDetailWebView.getSettings().setUseWideViewPort(true);
            }
        }
        newsDetailWebView.setWebChromeClient(new WebChromeClient());
        // The argument may be a NewsMediaResponse, which yields a built content URL, or a plain
        // String, which is used as the URL itself; any other value loads nothing.
        Serializable mResponse = getArguments().getSerializable("mediaResponse");
        newsDetailBarLayout.setVisibility(View.VISIBLE);
        // The progress bar is shown before the type check, and onPageFinished hides it once
        // loading ends.
        if (mResponse instanceof NewsMediaResponse) {
            NewsMediaResponse mediaResponse = (NewsMediaResponse) mResponse;
            String mediaId = mediaResponse.getItemId();
            if (mediaId != null) {
                newsDetailName = mediaResponse.getTitle();
                newsDetailTextView.setText(newsDetailName);
                newsDetailTextView.setContentDescription(newsDetailName + getString(R.string.header));
                // Builds the content endpoint from Configuration values plus the item id, with
                // itemtype fixed to news; the same string is later stored as the favorite's URL.
                newsDetailloadUrl = Configuration.NEWS_DETAILS + "api/content/pagecontent?version=" + Configuration.VERSION + "&language=" + Configuration.LOCALE + "&itemid=" + mediaId + "&itemtype=news";
                // When offline nothing is loaded and the error page is shown; the Retry button
                // (button2) pops the back stack and hides it.
                if (newsDetailApplication.isNetworkAvailable()) {
                    newsDetailWebView.loadUrl(newsDetailloadUrl, headers);
                } else {
                    newsDetailErrorPage.setVisibility(View.VISIBLE);
                    newsDetailErrtext.setText(R.string.not_connected);
                }
            }
        } else if (mResponse instanceof String) {
            // For a String argument the title comes separately from the "mediaName" argument,
            // which may be null.
            newsDetailloadUrl = (String) mResponse;
            newsDetailName = getArguments().getString("mediaName");
            newsDetailTextView.setText(newsDetailName);
            newsDetailTextView.setContentDescription(newsDetailName + getString(R.string.header));
            if (newsDetailApplication.isNetworkAvailable()) {
                newsDetailWebView.loadUrl(newsDetailloadUrl, headers);
            } else {
                newsDetailErrorPage.setVisibility(View.VISIBLE);
                newsDetailErrtext.setText(R.string.not_connected);
            }
        }
        // If the item is not yet a favorite it is appended to the in-memory lists as a pending
        // entry (newsDetailAdded) without being saved; if it already is one, the icon starts
        // active.
        if (!newsDetailFavNews_TopicList.contains(newsDetailName)) {
            newsDetailAdded = true;
            newsDetailFavNews_CategoryList.add("News & Commentary");
            newsDetailFavNews_TopicList.add(newsDetailName);
            newsDetailFavNews_UrlList.add(newsDetailloadUrl);
        } else {
            newsDetailFavorite.setImageResource(R.drawable.favoriteactive);
        }
        // The client is installed after loadUrl is called; callbacks for that first load go to
        // this client because loading runs asynchronously on the UI thread after this method
        // returns.
        newsDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                newsDetailBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Null check because initialization catches lookup failures and can leave the bar
                // layout null.
                if (newsDetailBarLayout != null && newsDetailBarLayout.getVisibility() == View.VISIBLE) {
                    newsDetailBarLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
                // Showing the WebView 200 ms after the page finishes gives rendering time to
                // settle before it becomes visible.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                };
                handler.postDelayed(r, 200);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every link returns true at the end, so the WebView never navigates on its own:
                // calculator links are loaded from local assets, http links go through a
                // confirmation dialog to an external app, and anything else is ignored.
                if (url.contains("http") || url.contains("calculators")) {
                    if (url.contains("calculators")) {
                        // Example: ".../calculators/bmi.htm" splits into a prefix and "bmi.htm";
                        // String.split drops trailing empty parts, so a length above one means
                        // text follows "calculators/".
                        String[] splitUrl = url.split("calculators/");
                        if (splitUrl.length > 1) {
                            splitUrl = splitUrl[1].split(".htm");
                            // Only a relative name without "." or ".." segments is turned into an
                            // asset path; otherwise the link is ignored.
                            if (isAssetRelativePath(splitUrl[0])) {
                                view.loadUrl("file:///android_asset/" + splitUrl[0] + "-en.html");
                            }
                        }
                    } else {
                        // The confirmation dialog is only offered when a network is available; the
                        // positive button hands the URL to whatever activity handles ACTION_VIEW.
                        if (newsDetailApplication.isNetworkAvailable()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setCancelable(false).setMessage(R.string.proceed_outside_app)
                                    .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // bringToFront raises the error page above the WebView, which is
                            // already visible once a page has loaded.
                            newsDetailErrorPage.setVisibility(View.VISIBLE);
                            newsDetailErrorPage.bringToFront();
                            newsDetailErrtext.setText(R.string.not_connected);
                        }
                    }
                }
                // Returning true tells the WebView that this method handled the URL, so the
                // WebView does not load it itself.
                return true;
            }
        });
    }

    /**
     * Looks up views, reads the stored lists and wires click listeners; one catch around
     * everything means a failed lookup logs and leaves the later fields null.
     */
    private void initialization() {
        try {
            newsDetailWebView = (WebView) newsDetailRootView.findViewById(R.id.wvFcwWebVw);
            // The toolbar title lives in the activity layout, not in this fragment's view, so it
            // is looked up through getActivity.
            newsDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            newsDetailApplication = (ProfessionalApplication) getActivity().getApplication();
            newsDetailStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            newsDetailErrorPage = (LinearLayout) newsDetailRootView.findViewById(R.id.mErrorPage);
            Button mSyncBtn = (Button) newsDetailRootView.findViewById(R.id.button1);
            Button mRetryBtn = (Button) newsDetailRootView.findViewById(R.id.button2);
            newsDetailErrtext = (TextView) newsDetailRootView.findViewById(R.id.errtextview2);
            newsDetailNext = (ImageView) newsDetailRootView.findViewById(R.id.mIvBmbNext);
            ImageView newsDetailPrevious = (ImageView) newsDetailRootView.findViewById(R.id.mIvBmbPrevious);
            newsDetailFavorite = (ImageView) newsDetailRootView.findViewById(R.id.mIvBmbFavorite);
            newsDetailShare = (ImageView) newsDetailRootView.findViewById(R.id.mIvBmbShare);
            ImageView mAbout = (ImageView) newsDetailRootView.findViewById(R.id.mIvLcAbout);
            newsDetailBarLayout = (RelativeLayout) newsDetailRootView.findViewById(R.id.pBarLayout);
            newsDetailShare.setVisibility(View.GONE);
            // The keys read here are the same keys onClick writes the lists back to when the
            // favorite is toggled.
            newsDetailFavNews_CategoryList = newsDetailStore.getListString("newsCategoryName_fav");
            newsDetailFavNews_TopicList = newsDetailStore.getListString("newsTopicName_fav");
            newsDetailFavNews_UrlList = newsDetailStore.getListString("newsTopicUrl_fav");
            // Shortcut lists are loaded so that removing a favorite can also remove a matching
            // shortcut in onClick.
            newsDetailShortcut_TopicList = newsDetailStore.getListString("medicalTopicName_shortcuts");
            newsDetailShortcut_UrlList = newsDetailStore.getListString("medicalTopicUrl_shortcuts");
            newsDetailShortcut_SectionList = newsDetailStore.getListString("medicalSectionName_shortcuts");
            newsDetailShortcut_ChapterList = newsDetailStore.getListString("medicalChapterName_shortcuts");
            mSyncBtn.setOnClickListener(this);
            mRetryBtn.setOnClickListener(this);
            newsDetailPrevious.setOnClickListener(this);
            mAbout.setOnClickListener(this);
            newsDetailFavorite.setOnClickListener(this);
            newsDetailNext.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the title captured here is the one that was
        // showing before this fragment replaced it with the item's name.
        if (activity != null) {
            try {
                newsDetailTextView = (TextView) activity.findViewById(R.id.toolbartext);
                newsDetailParentTitle = newsDetailTextView.getText().toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Each list or Next view from the news and favorites fragments reachable through the
            // static getters is marked important for accessibility, each guarded against null.
            if (NewsFragment.getNewsNext() != null) {
                NewsFragment.getNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (NewsFragment.getNewsListView() != null) {
                NewsFragment.getNewsListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesRecyclerView() != null) {
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavoritesFragment.getFavoritesNext() != null) {
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavNewsFragment.getFavNewsNext() != null) {
                FavNewsFragment.getFavNewsNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (FavNewsFragment.getmLvOrders() != null) {
                FavNewsFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Destroys the WebView on detach; the field is not cleared, so the view must not be
            // used after this point.
            newsDetailWebView.destroy();
            // When the "AboutClicked" flag is set it is cleared and the title returns to this
            // item's name, or to the captured parent title when the name is null.
            if (newsDetailStore.getBoolean("AboutClicked")) {
                newsDetailStore.setBoolean("AboutClicked", false);
                if (newsDetailName != null) {
                    newsDetailTextView.setText(newsDetailName);
                    newsDetailTextView.setContentDescription(newsDetailName + getString(R.string.header));
                } else {
                    newsDetailTextView.setText(newsDetailParentTitle);
                    newsDetailTextView.setContentDescription(newsDetailParentTitle + getString(R.string.header));
                }
            } else if (!newsDetailParentTitle.equalsIgnoreCase("") && !newsDetailParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {
                // With a real parent title (non-empty and not the about-screen title), the "Home"
                // flag picks a section title; unknown values fall back to the captured parent
                // title.
                if (newsDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                    newsDetailTextView.setText(R.string.videos);
                    newsDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                    newsDetailTextView.setText(R.string.resources);
                    newsDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("News")) {
                    newsDetailTextView.setText(R.string.news);
                    // The visible text is the short news string while the spoken description uses
                    // the longer news and commentary string.
                    newsDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Setting")) {
                    newsDetailTextView.setText(R.string.settings);
                    newsDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    newsDetailTextView.setText(R.string.favourites);
                    newsDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    newsDetailTextView.setText(R.string.calculators);
                    newsDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    newsDetailTextView.setText(R.string.medical_topics);
                    newsDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("About")) {
                    newsDetailTextView.setText(R.string.about_the_merck_manuals);
                    newsDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    newsDetailTextView.setText(R.string.faq);
                    newsDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (newsDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    newsDetailTextView.setText(R.string.sync_now);
                    newsDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    newsDetailTextView.setText(newsDetailParentTitle);
                    newsDetailTextView.setContentDescription(newsDetailParentTitle + getString(R.string.header));
                }
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                // Same section mapping for an empty parent title or the about-screen title, but
                // without the parent-title fallback.
                newsDetailTextView.setText(R.string.videos);
                newsDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                newsDetailTextView.setText(R.string.resources);
                newsDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Setting")) {
                newsDetailTextView.setText(R.string.settings);
                newsDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("News")) {
                newsDetailTextView.setText(R.string.news);
                newsDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                newsDetailTextView.setText(R.string.favourites);
                newsDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                newsDetailTextView.setText(R.string.calculators);
                newsDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                newsDetailTextView.setText(R.string.medical_topics);
                newsDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("About")) {
                newsDetailTextView.setText(R.string.about_the_merck_manuals);
                newsDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                newsDetailTextView.setText(R.string.faq);
                newsDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (newsDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                newsDetailTextView.setText(R.string.sync_now);
                newsDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (newsDetailStore.getString("HomeFav").equalsIgnoreCase("NewsFavorite")) {
                // When no "Home" value matches, the favorites flags are checked next, and the
                // final default is the news and commentary title.
                newsDetailTextView.setText(R.string.newsfavorites);
                newsDetailTextView.setContentDescription(getString(R.string.newsfavorites) + getString(R.string.header));
            } else if (newsDetailStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                newsDetailTextView.setText(R.string.favourites);
                newsDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else {
                newsDetailTextView.setText(getString(R.string.news_commentary));
                newsDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        newsDetailShare.setVisibility(View.GONE);
        try {
            // Each resume looks the toolbar view up again and shows this item's name, overwriting
            // whatever title the activity had.
            newsDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            newsDetailTextView.setText(newsDetailName);
            newsDetailTextView.setContentDescription(newsDetailName + getString(R.string.header));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id among the about icon, previous, next, wifi, retry and favorite
        // controls wired in initialization.
        int id = view.getId();
        if (id == R.id.mIvLcAbout) {
            Bundle bundle_about = new Bundle();
            // Resets the stored "Home" flag, which onDetach reads to choose the restored title.
            newsDetailStore.setString("Home", "HomePage");
            // The bundle gets nextFragment before it is updated below, so the first about click
            // passes an empty string and later clicks pass "AboutHomeFragment".
            bundle_about.putString("nextFragment", nextFragment);
            bundle_about.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
            bundle_about.putString("mediaName", getArguments().getString("mediaName"));
            // The about screen is added on top, not replaced, and put on the back stack, so Back
            // returns to this still-live fragment.
            nextFragment = "AboutHomeFragment";
            AboutHomeFragment fragment_fav = new AboutHomeFragment();
            fragment_fav.setArguments(bundle_about);
            getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment_fav, "AboutHomeFragment").addToBackStack("newsDetailFrag").commit();
            // Setting nextFragment and showing the Next arrow lets the user reopen the about
            // screen after going back.
            newsDetailNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.mIvBmbPrevious) {
            // Delegates to the activity's back handling only when an entry is on the back stack,
            // such as the about screen added above.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.mIvBmbNext) {
            // Does nothing until the about icon has been used once; then it opens a new about
            // screen with the same arguments.
            if (nextFragment.equals("AboutHomeFragment")) {
                Bundle bundle_about = new Bundle();
                bundle_about.putString("nextFragment", nextFragment);
                bundle_about.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                bundle_about.putString("mediaName", getArguments().getString("mediaName"));
                AboutHomeFragment fragment_fav = new AboutHomeFragment();
                fragment_fav.setArguments(bundle_about);
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment_fav, "AboutHomeFragment").addToBackStack("newsDetailFrag").commit();
            }
        } else if (id == R.id.button1) {
            // button1 on the error page opens the system Wi-Fi settings through the application
            // class.
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.button2) {
            // Retry pops the top back-stack entry, if any, and hides the error page.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            newsDetailErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mIvBmbFavorite) {
            try {
                // Loads the three quick-favorite slots so that any slot naming this item can be
                // cleared when it is removed.
                Favorite1Items f1Item1 = (Favorite1Items) newsDetailStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items f1Item2 = (Favorite1Items) newsDetailStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items f1Item3 = (Favorite1Items) newsDetailStore.getObject("Favorite3", Favorite1Items.class);
                // The lists are saved before branching, which includes any pending entry appended
                // in setWebView or by an earlier removal.
                newsDetailStore.putListString("newsCategoryName_fav", newsDetailFavNews_CategoryList);
                newsDetailStore.putListString("newsTopicName_fav", newsDetailFavNews_TopicList);
                newsDetailStore.putListString("newsTopicUrl_fav", newsDetailFavNews_UrlList);
                // Pending entry case: the save above made it a stored favorite, so the icon turns
                // active and the flag drops.
                if (newsDetailAdded) {
                    newsDetailFavorite.setImageResource(R.drawable.favoriteactive);
                    newsDetailAdded = false;
                } else {
                    // Otherwise the item is a stored favorite and this click removes it from all
                    // three lists at its index and saves them again.
                    if (newsDetailFavNews_TopicList.contains(newsDetailName)) {
                        int index_fav = newsDetailFavNews_TopicList.indexOf(newsDetailName);
                        if (index_fav != -1) {
                            // Any quick favorite slot that names the removed topic is cleared,
                            // so it does not keep pointing at a removed favorite.
                            if (f1Item1.getName() != null) {
                                if (f1Item1.getName().equals(newsDetailFavNews_TopicList.get(index_fav))) {
                                    newsDetailStore.putObject("Favorite1", null);
                                }
                            }
                            if (f1Item2.getName() != null) {
                                if (f1Item2.getName().equals(newsDetailFavNews_TopicList.get(index_fav))) {
                                    newsDetailStore.putObject("Favorite2", null);
                                }
                            }
                            if (f1Item3.getName() != null) {
                                if (f1Item3.getName().equals(newsDetailFavNews_TopicList.get(index_fav))) {
                                    newsDetailStore.putObject("Favorite3", null);
                                }
                            }
                            // All three lists are removed at the same index to keep them parallel;
                            // e.g. topic at index 2 removes category[2], topic[2] and url[2].
                            newsDetailFavNews_CategoryList.remove(index_fav);
                            newsDetailFavNews_TopicList.remove(index_fav);
                            newsDetailFavNews_UrlList.remove(index_fav);
                            newsDetailStore.putListString("newsCategoryName_fav", newsDetailFavNews_CategoryList);
                            newsDetailStore.putListString("newsTopicName_fav", newsDetailFavNews_TopicList);
                            newsDetailStore.putListString("newsTopicUrl_fav", newsDetailFavNews_UrlList);
                            // A shortcut with the same topic name is removed too, at the same
                            // index across all four shortcut lists.
                            if (newsDetailShortcut_TopicList != null && newsDetailShortcut_TopicList.size() != 0) {
                                int shortcutIndex = newsDetailShortcut_TopicList.indexOf(newsDetailName);
                                if (shortcutIndex != -1) {
                                    // Entries before pinnedCount count as pinned; removing one of
                                    // them lowers the count. Example: pinnedCount 3, index 1 gives
                                    // 2; index 4 leaves it at 3.
                                    int mPinCount = newsDetailStore.getInt("pinnedCount");
                                    if (shortcutIndex < mPinCount) {
                                        newsDetailStore.setInt("pinnedCount", mPinCount - 1);
                                    }
                                    newsDetailShortcut_TopicList.remove(shortcutIndex);
                                    newsDetailShortcut_UrlList.remove(shortcutIndex);
                                    newsDetailShortcut_SectionList.remove(shortcutIndex);
                                    newsDetailShortcut_ChapterList.remove(shortcutIndex);
                                    newsDetailStore.putListString("medicalTopicUrl_shortcuts", newsDetailShortcut_UrlList);
                                    newsDetailStore.putListString("medicalTopicName_shortcuts", newsDetailShortcut_TopicList);
                                    newsDetailStore.putListString("medicalSectionName_shortcuts", newsDetailShortcut_SectionList);
                                    newsDetailStore.putListString("medicalChapterName_shortcuts", newsDetailShortcut_ChapterList);
                                }
                            }
                        }
                        // After removal the item is appended again as an unsaved pending entry
                        // with an inactive icon, so the next click saves it as a favorite again.
                        newsDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                        newsDetailAdded = true;
                        newsDetailFavNews_CategoryList.add("News & Commentary");
                        newsDetailFavNews_TopicList.add(newsDetailName);
                        newsDetailFavNews_UrlList.add(newsDetailloadUrl);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks that a calculator name taken from a link is a plain relative path before it is
     * appended to the asset URL; "bmi" passes, while "/x", "..\\x" or "a/../b" fail.
     */
    private static boolean isAssetRelativePath(String name) {
        String decoded = Uri.decode(name);
        // Decoding first means percent-encoded forms such as "%2E%2E" are checked as "..".
        if (decoded.startsWith("/") || decoded.startsWith("\\")) {
            return false;
        }
        // Both forward and back slashes count as separators, so a "." or ".." segment after either
        // one is rejected.
        for (String segment : decoded.split("[/\\\\]")) {
            if (segment.equals("..") || segment.equals(".")) {
                return false;
            }
        }
        // Reached only when the name has no leading separator and no dot-only segment.
        return true;
    }

    /**
     * Null check because initialization may leave the WebView null when a lookup fails.
     */
    private void setVisibilityForWebView(boolean isVisible) {
        if (newsDetailWebView != null) {
            // INVISIBLE keeps the WebView in the layout so it can lay out and render while hidden,
            // unlike GONE.
            int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
            newsDetailWebView.setVisibility(visibility);
        }
    }
}
