/*
 * Shows one quiz or case-study page in a WebView and lets the user toggle it as a resource
 * favorite, move through the WebView history, or leave for a topic screen. onAttach captures the
 * toolbar's current text as the parent title. onCreateView then runs initialization to read the
 * arguments and wire the views, and setWebView loads the page and snapshots the stored favorite
 * and shortcut lists. Those in-memory lists and the quizQuesAdded flag are shared with the
 * favorite click handler, which saves or removes the entry. Links tapped in the page either load
 * in place or go through callquizApi, which looks up a topic id and adds a topics screen; onDetach
 * restores the toolbar title and accessibility of the screens underneath.
 */
package com.mivonia.professional.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivonia.professional.services.RetrofitRestClient;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.MediaResponse;
import com.mivonia.professional.ui.model.QuizResponse;
import com.mivonia.professional.utils.StorageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizzesQuestionFragment extends Fragment implements View.OnClickListener {

    private View quizQuesRootView;
    private WebView quizQuesContent;
    private RelativeLayout quizQuesBarLayout;
    private ImageView quizQuesFavorite, quizQuesNext;
    private Button quizQuesButton1;
    /**
     * Topic id returned by the lookup in callquizApi; it stays empty until a response arrives.
     */
    private String quizTopicId;
    private TextView quizQuesTextView;
    /**
     * Toolbar text captured in onAttach before this screen writes its own title; it is used as the
     * favorite's category and as a fallback title in onDetach.
     */
    private String quizQuesParentTitle = "";
    private StorageUtil quizQuesStore;
    /**
     * The three favorite lists are parallel: index i of each holds the category, title and URL of
     * one favorite, so every add or remove must touch all three at the same index.
     */
    private List<String> quizQuesFavResource_CategoryList;
    private List<String> quizQuesFavResource_TopicList;
    private List<String> quizQuesFavResource_UrlList;
    private ProfessionalApplication quizQuesApplication;
    private LinearLayout quizQuesErrorPage;
    private TextView quizQuesErrtext;
    /**
     * Shortcut lists loaded at the end of setWebView; like the favorite lists they are parallel by
     * index, and they are only pruned when a favorite is removed.
     */
    private List<String> quizQuesShortcut_TopicList;
    private List<String> quizQuesShortcut_UrlList;
    private List<String> quizQuesShortcut_SectionList;
    private List<String> quizQuesShortcut_ChapterList;
    /**
     * True while the current title sits in the in-memory favorite lists but not in storage, so the
     * next favorite tap saves it; false when storage already holds it, so the tap removes it.
     */
    private boolean quizQuesAdded = false;
    /**
     * Set to "AboutHomeFragment" once the About screen is opened, so the Next arrow can reopen it
     * when the WebView has no forward history; it is cleared whenever a link is followed.
     */
    private String quizQuesNextFragment = "";
    private String quizQuesTitle = "", quizQuesUrl = "";
    /**
     * Category of the last removed favorite, kept so the entry can be queued again with its
     * original category after an unfavorite.
     */
    private String categoryUnfavorite = "";


    public QuizzesQuestionFragment() {
        quizTopicId = "";
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        quizQuesRootView = inflater.inflate(R.layout.fragment_quizzes_question, container, false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // initialization must run first, because setWebView reads quizQuesTitle, quizQuesUrl, the
        // store and the views it assigns.
        initialization();
        setWebView();

        return quizQuesRootView;


    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void setWebView() {
        // A title not yet in the favorites is queued so the favorite button can store it
        quizQuesFavResource_CategoryList = quizQuesStore.getListString("resourceCategoryName_fav");
        quizQuesFavResource_TopicList = quizQuesStore.getListString("resourceTopicName_fav");
        quizQuesFavResource_UrlList = quizQuesStore.getListString("resourceTopicUrl_fav");
        // Example: stored titles [A, B] and title C give [A, B, C] in memory only, with
        // quizQuesAdded true; title B leaves the lists unchanged and shows the active icon
        // instead.
        if (!quizQuesFavResource_TopicList.contains(quizQuesTitle)) {
            quizQuesFavResource_TopicList.add(quizQuesTitle);
            quizQuesFavResource_UrlList.add(quizQuesUrl);
            quizQuesFavResource_CategoryList.add(quizQuesParentTitle);
            quizQuesAdded = true;
        } else {
            quizQuesFavorite.setImageResource(R.drawable.favoriteactive);
        }

        // The WebView is kept INVISIBLE rather than GONE while loading, so the layout keeps its
        // size; onPageFinished reveals it one second after the page finishes.
        setVisibilityForWebView(false);
        // Scale 1, together with overview mode and wide viewport below, starts the page zoomed out
        // to fit the screen width.
        quizQuesContent.setInitialScale(1);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Only an explicit day or night mode changes force-dark; an undefined night mode
            // leaves the WebView default in place.
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(quizQuesContent.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(quizQuesContent.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
        // JavaScript, DOM storage, file and content access are turned on for the loaded pages;
        // zoom still works by gesture because the on-screen zoom controls are hidden.
        quizQuesContent.getSettings().setJavaScriptEnabled(true);
        quizQuesContent.getSettings().setAllowFileAccess(true);
        quizQuesContent.getSettings().setAllowContentAccess(true);
        quizQuesContent.getSettings().setDomStorageEnabled(true);
        quizQuesContent.getSettings().setLoadsImagesAutomatically(true);
        quizQuesContent.getSettings().setBuiltInZoomControls(true);
        quizQuesContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        quizQuesContent.getSettings().setDisplayZoomControls(false);
        quizQuesContent.getSettings().setSupportZoom(true);
        // Before KitKat, the single-column layout algorithm reflows text to the screen. Newer
        // levels use overview mode and a wide viewport instead, and also bypass the cache so each
        // load fetches fresh content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            if (!quizQuesContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
                quizQuesContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            if (!quizQuesContent.getSettings().getLoadWithOverviewMode()) {
                quizQuesContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!quizQuesContent.getSettings().getUseWideViewPort()) {
                quizQuesContent.getSettings().setUseWideViewPort(true);
            }
            quizQuesContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Without a connection nothing is loaded, and the error page is raised above the WebView
        // with the not-connected message.
        if (quizQuesApplication.isNetworkAvailable()) {
            quizQuesContent.loadUrl(quizQuesUrl);
        } else {
            quizQuesErrorPage.setVisibility(View.VISIBLE);
            quizQuesErrorPage.bringToFront();
            quizQuesErrtext.setText(R.string.not_connected);
        }
        // The client drives the progress bar and the Next arrow: it shows the bar when a page
        // starts, hides it when the page finishes, and shows Next only while the WebView has
        // forward history.
        quizQuesContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                quizQuesBarLayout.setVisibility(View.VISIBLE);
                if (quizQuesContent.canGoForward()) {
                    quizQuesNext.setVisibility(View.VISIBLE);
                } else
                    quizQuesNext.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    quizQuesBarLayout.setVisibility(View.VISIBLE);
                    // Routing is by substring. An http(s) URL without any of the three case-study
                    // or manual-quiz markers is resolved through callquizApi into a topic screen,
                    // and one with a marker, e.g. ".../manualquiz/...", loads in this WebView.
                    // Anything else is handed straight to the view.
                    if (url.contains("http")) {
                        if (!(url.contains("case studies") || url.contains("manualquiz") || url.contains("manual/case"))) {
                            if (quizQuesApplication.isNetworkAvailable()) {
                                callquizApi(url);
                            } else {
                                quizQuesErrorPage.setVisibility(View.VISIBLE);
                                quizQuesErrorPage.bringToFront();
                                quizQuesErrtext.setText(R.string.not_connected);
                            }
                        } else {
                            if (quizQuesApplication.isNetworkAvailable()) {
                                quizQuesContent.loadUrl(url);
                            } else {
                                quizQuesErrorPage.setVisibility(View.VISIBLE);
                                quizQuesErrorPage.bringToFront();
                                quizQuesErrtext.setText(R.string.not_connected);
                            }

                        }
                    } else {
                        view.loadUrl(url);
                    }
                    // Following a link drops the About state, so Next no longer reopens About.
                    quizQuesNextFragment = "";
                    if (quizQuesContent.canGoForward()) {
                        quizQuesNext.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true tells the WebView that this method handled the URL, so the
                // WebView never loads it on its own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (quizQuesContent.canGoForward()) {
                    quizQuesNext.setVisibility(View.VISIBLE);
                } else
                    quizQuesNext.setVisibility(View.GONE);
                if (quizQuesBarLayout != null) {
                    if (quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                        quizQuesBarLayout.setVisibility(View.GONE);
                    }
                }

                // The reveal is posted 1000 ms after the finish callback; the runnable removes
                // itself from the handler before showing the view.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        setVisibilityForWebView(true);
                    }
                }, 1000);
            }

        });

        // Loaded here so onClick can prune the matching shortcut when the quiz is unfavorited.
        quizQuesShortcut_TopicList = quizQuesStore.getListString("medicalTopicName_shortcuts");
        quizQuesShortcut_UrlList = quizQuesStore.getListString("medicalTopicUrl_shortcuts");
        quizQuesShortcut_SectionList = quizQuesStore.getListString("medicalSectionName_shortcuts");
        quizQuesShortcut_ChapterList = quizQuesStore.getListString("medicalChapterName_shortcuts");

    }

    private void initialization() {
        try {
            // Every lookup is inside one try: if any step throws, the rest are skipped and the
            // later fields stay null.
            quizQuesStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            quizQuesErrorPage = (LinearLayout) quizQuesRootView.findViewById(R.id.mErrorPage);
            quizQuesErrtext = (TextView) quizQuesRootView.findViewById(R.id.errtextview2);
            quizQuesApplication = (ProfessionalApplication) getActivity().getApplication();
            quizQuesButton1 = (Button) quizQuesRootView.findViewById(R.id.button1);
            Button quizQuesButton2 = (Button) quizQuesRootView.findViewById(R.id.button2);

            ImageView quizQuesAboutIcon = (ImageView) quizQuesRootView.findViewById(R.id.mIvLcAbout);
            quizQuesBarLayout = (RelativeLayout) quizQuesRootView.findViewById(R.id.pBarLayout);
            quizQuesContent = (WebView) quizQuesRootView.findViewById(R.id.mWvRqlWView);
            quizQuesFavorite = (ImageView) quizQuesRootView.findViewById(R.id.mIvBmbFavorite);
            quizQuesNext = (ImageView) quizQuesRootView.findViewById(R.id.mIvBmbNext);
            ImageView quizQuesPrevious = (ImageView) quizQuesRootView.findViewById(R.id.mIvBmbPrevious);
            // The title view belongs to the activity's toolbar, not to this fragment's layout.
            quizQuesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            quizQuesPrevious.setOnClickListener(this);
            quizQuesAboutIcon.setOnClickListener(this);
            quizQuesButton2.setOnClickListener(this);
            quizQuesButton1.setOnClickListener(this);
            quizQuesNext.setOnClickListener(this);
            quizQuesFavorite.setOnClickListener(this);
            // "quiz_res" holds either a MediaResponse carrying the title and URL, or a plain URL
            // string whose title comes from "quiz_name".
            Object object = getArguments().getSerializable("quiz_res");
            if (object instanceof MediaResponse) {
                MediaResponse mediaResponseList = (MediaResponse) object;
                quizQuesTitle = mediaResponseList.getTitle();
                quizQuesUrl = mediaResponseList.getUrl();
            } else {
                quizQuesUrl = (String) object;
                quizQuesTitle = getArguments().getString("quiz_name");

            }
            quizQuesTextView.setText(quizQuesTitle);
            quizQuesTextView.setContentDescription(quizQuesTitle + getString(R.string.header));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView, so the toolbar still shows the previous screen's
            // title; that text becomes quizQuesParentTitle.
            quizQuesTextView = (TextView) activity.findViewById(R.id.toolbartext);
            quizQuesParentTitle = quizQuesTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Views owned by other fragments are made important for accessibility again; each
            // getter may return null when that screen has no view, hence the checks.
            if (ResourceQuizFragment.getResQuizNext() != null)
                ResourceQuizFragment.getResQuizNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (ResourceQuizFragment.getResQuizListView() != null)
                ResourceQuizFragment.getResQuizListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavoritesFragment.getFavoritesRecyclerView() != null)
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavoritesFragment.getFavoritesNext() != null)
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavResourcesFragment.getFavResNext() != null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (FavResourcesFragment.getmLvOrders() != null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // The title is restored by the first rule that matches. A pending About flag, cleared
            // here, restores the quiz title. A parent title that is neither empty nor the About
            // heading picks a section title from the stored "Home" value. Otherwise the "Clicked"
            // argument decides, then "Home", "HomeFav" and "HomeRecycleFav", with quizzes as the
            // last default.
            if (quizQuesStore.getBoolean("AboutClicked")) {
                quizQuesStore.setBoolean("AboutClicked", false);
                if (quizQuesTitle != null) {
                    quizQuesTextView.setText(quizQuesTitle);
                    quizQuesTextView.setContentDescription(quizQuesTitle + getString(R.string.header));
                } else {
                    quizQuesTextView.setText(quizQuesParentTitle);
                    quizQuesTextView.setContentDescription(quizQuesParentTitle + getString(R.string.header));
                }
            } else if (!quizQuesParentTitle.equalsIgnoreCase("") && !quizQuesParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // Example: a parent title "Heart Quiz" with Home set to "News" shows the news
                // string, while the content description uses the news commentary string.
                if (quizQuesStore.getString("Home").equalsIgnoreCase("Videos")) {
                    quizQuesTextView.setText(R.string.videos);
                    quizQuesTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Resources")) {
                    quizQuesTextView.setText(R.string.resources);
                    quizQuesTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("News")) {
                    quizQuesTextView.setText(R.string.news);
                    quizQuesTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    quizQuesTextView.setText(R.string.favourites);
                    quizQuesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Setting")) {
                    quizQuesTextView.setText(R.string.settings);
                    quizQuesTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    quizQuesTextView.setText(R.string.calculators);
                    quizQuesTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    quizQuesTextView.setText(R.string.other_languages);
                    quizQuesTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    quizQuesTextView.setText(R.string.medical_topics);
                    quizQuesTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("About")) {
                    quizQuesTextView.setText(R.string.about_the_merck_manuals);
                    quizQuesTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    quizQuesTextView.setText(R.string.faq);
                    quizQuesTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (quizQuesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    quizQuesTextView.setText(R.string.sync_now);
                    quizQuesTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (quizQuesStore.getString("ResourceClicked").equalsIgnoreCase("ResQuiz")) {
                    quizQuesTextView.setText(getString(R.string.quizzes));
                    quizQuesStore.setString("ResourceClicked", "Resource");
                    quizQuesTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
                } else {
                    quizQuesTextView.setText(quizQuesParentTitle);
                    quizQuesTextView.setContentDescription(quizQuesParentTitle + getString(R.string.header));
                }

            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("QuizClicked")) {
                quizQuesTextView.setText(getString(R.string.quizzes));
                quizQuesTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("CaseStudiesClicked")) {
                quizQuesTextView.setText(getString(R.string.casestudies));
                quizQuesTextView.setContentDescription(getString(R.string.casestudies) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Videos")) {
                quizQuesTextView.setText(R.string.videos);
                quizQuesTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Setting")) {
                quizQuesTextView.setText(R.string.settings);
                quizQuesTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("AppsList")) {
                quizQuesTextView.setText(R.string.other_languages);
                quizQuesTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Resources")) {
                quizQuesTextView.setText(R.string.resources);
                quizQuesTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("News")) {
                quizQuesTextView.setText(R.string.news);
                quizQuesTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Favorites")) {
                quizQuesTextView.setText(R.string.favourites);
                quizQuesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("Calculator")) {
                quizQuesTextView.setText(R.string.calculators);
                quizQuesTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                quizQuesTextView.setText(R.string.medical_topics);
                quizQuesTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("About")) {
                quizQuesTextView.setText(R.string.about_the_merck_manuals);
                quizQuesTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("FAQ")) {
                quizQuesTextView.setText(R.string.faq);
                quizQuesTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (quizQuesStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                quizQuesTextView.setText(R.string.sync_now);
                quizQuesTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (quizQuesStore.getString("HomeFav").equalsIgnoreCase("QuizzesFavorite")) {
                quizQuesTextView.setText(R.string.resources_fav);
                quizQuesTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
            } else if (quizQuesStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                quizQuesTextView.setText(R.string.favourites);
                quizQuesTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else {
                quizQuesTextView.setText(getString(R.string.quizzes));
                quizQuesTextView.setContentDescription(getString(R.string.quizzes) + getString(R.string.header));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so a failure in the title restore above still hides the
        // progress bar.
        if (quizQuesBarLayout != null) {
            if (quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                quizQuesBarLayout.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // The toolbar view is looked up again and given the quiz title each time the screen
            // resumes, overriding whatever title another screen left there.
            quizQuesTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            quizQuesTextView.setText(quizQuesTitle);
            quizQuesTextView.setContentDescription(quizQuesTitle + getString(R.string.header));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a tapped URL to a topic id through the server and opens it in a topics screen; the
     * progress bar stays up until the request ends.
     */
    private void callquizApi(final String url) {
        quizQuesBarLayout.setVisibility(View.VISIBLE);

        String tempTitle = "";
        try {
            // The lookup sends the decoded title, e.g. "Heart%20Quiz" or "Heart+Quiz" becomes
            // "Heart Quiz"; if UTF-8 is reported unsupported, the empty default is sent.
            tempTitle = URLDecoder.decode(quizQuesTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("EXCEPTION", e);
        }

        // Without a connection the bar is hidden, the error page is shown, and no request is made.
        if (!quizQuesApplication.isNetworkAvailable()) {
            if (quizQuesBarLayout != null) {
                if (quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                    quizQuesBarLayout.setVisibility(View.GONE);
                }
            }
            quizQuesErrorPage.setVisibility(View.VISIBLE);
            quizQuesErrtext.setText(R.string.not_connected);
            return;
        }


        RetrofitRestClient retrofit = new RetrofitRestClient();
        // The request uses the fixed path plus the configured version, language and brand, the
        // decoded title and the tapped URL; Retrofit delivers the callback on the main thread.
        retrofit.urlInfoRetrofit(Configuration.BASE_URL).getQuizResponse("merck-manuals/v1/topicidbyname",
                Configuration.VERSION, Configuration.LANGUAGE, tempTitle, Configuration.BRAND, url).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                // Retrofit leaves the body null for a non-2xx reply; getTopicId then throws inside
                // the try below, and no screen opens.
                QuizResponse quizResponse = response.body();
                if (quizQuesBarLayout != null) {
                    if (quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                        quizQuesBarLayout.setVisibility(View.GONE);
                    }
                }
                try {
                    // The id is passed both in the new screen's arguments and under "topicId" in
                    // storage.
                    quizTopicId = quizResponse.getTopicId();
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", quizTopicId);
                    StorageUtil.getInstance(getActivity()).setString("topicId", quizTopicId);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    // The topics screen is added over this one rather than replacing it, so
                    // popping the "resourceQuizFragment" entry returns here with the WebView
                    // intact.
                    fragmentManager.beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                            .addToBackStack("resourceQuizFragment")
                            .commit();
                    // commit only schedules the transaction, so arguments set here are in place
                    // before the fragment is created.
                    topicsFragment.setArguments(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                if (quizQuesBarLayout != null) {
                    if (quizQuesBarLayout.getVisibility() == View.VISIBLE) {
                        quizQuesBarLayout.setVisibility(View.GONE);
                    }
                }
                // A failure uses the cannot-process message and hides button1, which would
                // otherwise offer the Wi-Fi settings.
                quizQuesErrorPage.setVisibility(View.VISIBLE);
                quizQuesErrtext.setText(R.string.weCantProcessRequest);
                quizQuesButton1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvLcAbout:
                //on Clicking on AboutIcon, moves to AboutHomeFragment
                Bundle bundle = new Bundle();
                // The bundle receives the previous value before it is replaced. The Next arrow is
                // then shown so that, with no WebView forward history, it can reopen About.
                bundle.putString("nextFragment", quizQuesNextFragment);
                quizQuesNextFragment = "AboutHomeFragment";
                AboutHomeFragment aboutHomeFragment = new AboutHomeFragment();
                aboutHomeFragment.setArguments(bundle);

                FragmentManager fragmentManager1 = getFragmentManager();
                fragmentManager1.beginTransaction().add(R.id.container_fragment, aboutHomeFragment, "AboutHomeFragment")
                        .addToBackStack("homeFragment1")
                        .commit();
                quizQuesNext.setVisibility(View.VISIBLE);
                break;
            case R.id.button1:
                ProfessionalApplication.openWifiSettings();
                break;
            case R.id.button2:
                // Retry pops the top back-stack entry if there is one and closes the error page.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

                quizQuesErrorPage.setVisibility(View.GONE);
                break;
            case R.id.mIvBmbNext:
                // WebView forward history takes priority; only when none is left is a previously
                // opened About screen added again.
                if (quizQuesContent.canGoForward()) {
                    quizQuesContent.goForward();
                } else if (quizQuesNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundleFor_About = new Bundle();
                    bundleFor_About.putString("nextFragment", quizQuesNextFragment);
                    AboutHomeFragment aboutHomeFragment1 = new AboutHomeFragment();
                    aboutHomeFragment1.setArguments(bundleFor_About);

                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().add(R.id.container_fragment, aboutHomeFragment1, "AboutHomeFragment")
                            .addToBackStack("quizzesQuestionFragment")
                            .commit();
                }
                break;
            case R.id.mIvBmbPrevious:
                try {
                    // Back walks the WebView history first and leaves the screen through the
                    // activity only when that history is empty.
                    if (quizQuesContent.canGoBack()) {
                        quizQuesContent.goBack();
                    } else {
                        getActivity().onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mIvBmbFavorite:

                Favorite1Items favoritesModel1pos, favoritesModel2pos, favoritesModel3pos;
                // The three favorite slots are read before the lists change, so any slot naming
                // this title can be cleared on removal.
                favoritesModel1pos = (Favorite1Items) quizQuesStore.getObject("Favorite1", Favorite1Items.class);
                favoritesModel2pos = (Favorite1Items) quizQuesStore.getObject("Favorite2", Favorite1Items.class);
                favoritesModel3pos = (Favorite1Items) quizQuesStore.getObject("Favorite3", Favorite1Items.class);
                // Saving first makes a queued add (quizQuesAdded true) permanent; when the title
                // was already stored, this write changes nothing before the removal below.
                quizQuesStore.putListString("resourceCategoryName_fav", quizQuesFavResource_CategoryList);
                quizQuesStore.putListString("resourceTopicName_fav", quizQuesFavResource_TopicList);
                quizQuesStore.putListString("resourceTopicUrl_fav", quizQuesFavResource_UrlList);
                // Toggle example with stored [A, B] and title B: the tap removes B, saves [A],
                // then queues B again in memory with quizQuesAdded true. The next tap saves [A, B]
                // again and shows the active icon.
                if (quizQuesAdded) {
                    quizQuesFavorite.setImageResource(R.drawable.favoriteactive);
                    quizQuesAdded = false;
                } else if (quizQuesFavResource_TopicList.contains(quizQuesTitle)) {
                    int posD = quizQuesFavResource_TopicList.indexOf(quizQuesTitle);
                    if (posD != -1) {
                        if (favoritesModel1pos.getName() != null && favoritesModel1pos.getName().equals(quizQuesFavResource_TopicList.get(posD))) {
                            quizQuesStore.putObject("Favorite1", null);
                        }
                        if (favoritesModel2pos.getName() != null && favoritesModel2pos.getName().equals(quizQuesFavResource_TopicList.get(posD))) {
                            quizQuesStore.putObject("Favorite2", null);
                        }
                        if (favoritesModel3pos.getName() != null && favoritesModel3pos.getName().equals(quizQuesFavResource_TopicList.get(posD))) {
                            quizQuesStore.putObject("Favorite3", null);
                        }
                        // The category is kept before removal so the re-queued entry below carries
                        // it.
                        categoryUnfavorite = quizQuesFavResource_CategoryList.get(posD);
                        quizQuesFavResource_CategoryList.remove(posD);
                        quizQuesFavResource_TopicList.remove(posD);
                        quizQuesFavResource_UrlList.remove(posD);
                        quizQuesStore.putListString("resourceCategoryName_fav", quizQuesFavResource_CategoryList);
                        quizQuesStore.putListString("resourceTopicName_fav", quizQuesFavResource_TopicList);
                        quizQuesStore.putListString("resourceTopicUrl_fav", quizQuesFavResource_UrlList);
                        // Drop the matching shortcut as well
                        if (quizQuesShortcut_TopicList != null && quizQuesShortcut_TopicList.size() != 0) {
                            int pos_fav = quizQuesShortcut_TopicList.indexOf(quizQuesTitle);
                            if (pos_fav != -1) {
                                int pinCount = quizQuesStore.getInt("pinnedCount");
                                // Shortcuts before index pinnedCount count as pinned, so removing
                                // one of them lowers the count: with pinnedCount 3, a title at
                                // index 1 makes it 2, while a title at index 3 leaves it at 3.
                                if (pos_fav < pinCount) {
                                    quizQuesStore.setInt("pinnedCount", pinCount - 1);
                                }
                                // The four shortcut lists lose the same index and are all written
                                // back, which keeps them aligned.
                                quizQuesShortcut_TopicList.remove(pos_fav);
                                quizQuesShortcut_UrlList.remove(pos_fav);
                                quizQuesShortcut_SectionList.remove(pos_fav);
                                quizQuesShortcut_ChapterList.remove(pos_fav);
                                quizQuesStore.putListString("medicalTopicUrl_shortcuts", quizQuesShortcut_UrlList);
                                quizQuesStore.putListString("medicalTopicName_shortcuts", quizQuesShortcut_TopicList);
                                quizQuesStore.putListString("medicalSectionName_shortcuts", quizQuesShortcut_SectionList);
                                quizQuesStore.putListString("medicalChapterName_shortcuts", quizQuesShortcut_ChapterList);
                            }
                        }
                    }

                    // The removed entry is appended again in memory only, so another tap stores it
                    // back, now at the end of the lists.
                    quizQuesFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    quizQuesAdded = true;
                    quizQuesFavResource_TopicList.add(quizQuesTitle);
                    quizQuesFavResource_UrlList.add(quizQuesUrl);
                    quizQuesFavResource_CategoryList.add(categoryUnfavorite);
                }


                break;

        }

    }

    /**
     * Shows or hides the WebView using INVISIBLE so its space in the layout is kept; it does
     * nothing before the WebView is bound.
     */
    private void setVisibilityForWebView(boolean shouldVisible) {
        if (quizQuesContent != null) {
            quizQuesContent.setVisibility(shouldVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
