/*
 * Shows one lab-values topic as a local HTML page in a WebView, with toolbar title handling, back
 * and forward arrows, an About shortcut and a favorite toggle. onCreateView runs initialization,
 * setWebView and setLabDetails in that order. The first binds the views and the StorageUtil store.
 * The second reads the topic from the arguments, loads the stored favorite lists and configures
 * the WebView and its client. The third loads <files dir>/VERSION2/<topicId>.html and stages the
 * topic in the in-memory favorite lists, which onClick later writes back to the store. onAttach
 * records the toolbar title shown before this screen, and onDetach picks the title to restore from
 * it and several store keys.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.analytics.AnalyticsUtils;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.favorites.FavResourcesFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.model.ChapterTopics;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

public class LabValuesDetailFragment extends Fragment implements  View.OnClickListener {

    /**
     * labDetailNext is the forward arrow; its visibility is recomputed from the WebView's forward
     * history on each page start and finish, and it is also forced visible when About is opened.
     */
    private ImageView labDetailFavorite, labDetailNext;
    /**
     * Toolbar title view, found in the activity's layout rather than this fragment's, so it is the
     * same title shared with other screens.
     */
    private TextView labDetailTextView;
    /**
     * The three resource favorite lists (topic, category, url) are parallel: entry i of each
     * describes the same favorite, so every add or remove must touch all three at the same index.
     */
    private List<String> labDetailFavResource_TopicList, labDetailhortcut_SectionList;
    private List<String> labDetailFavResource_CategoryList, labDetailFavResource_UrlList;
    /**
     * The four shortcut lists (topic, url, section, chapter) are likewise parallel by index and
     * are read only in setLabDetails and changed only when a favorite is removed.
     */
    private List<String> labDetailShortcut_TopicList, labDetailShortcut_UrlList, labDetailShortcut_ChapterList;
    private StorageUtil labDetailStore;
    private File labDetailFroot;
    /**
     * labDetailParentTitle is the toolbar text captured in onAttach, before this fragment sets its
     * own title; it is staged as the favorite category in setLabDetails and can be restored on
     * detach.
     */
    private String labDetailParentTitle = "", labDetailUrl = "";
    /**
     * True while the current topic sits in the in-memory favorite lists but not yet in the stored
     * ones, so the next favorite tap only has to persist the lists.
     */
    private boolean labDetailAdded = false;
    private RelativeLayout rBarLayout;
    private WebView labDetailWebView;
    /**
     * labDetailNextFragment stays "" until the About icon is tapped, after which it is
     * "AboutHomeFragment" and the Next arrow can reopen About once web history runs out.
     */
    private String labDetailNextFragment = "", labDetailTitle = "";
    private ProfessionalApplication labDetailApplication;
    private View mlabDeatilRootView;

    /**
     * Builds the view, then wires it up in three dependent steps whose order matters: setWebView
     * needs the store and views from initialization, and setLabDetails needs the url and favorite
     * lists that setWebView fills.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mlabDeatilRootView = inflater.inflate(R.layout.fragment_lab_values_detail, container, false);
        // Relaxes the thread policy to permitAll on every API above Gingerbread, so disk or
        // network work done on the main thread raises no StrictMode penalty.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        /***initialization of views*/
        initialization();

        /**set Content part*/
        setWebView();

        /**Setting the parameter for this webView*/
        setLabDetails();

        // The returned root is also kept in mlabDeatilRootView, which initialization searches for
        // the child views.
        return mlabDeatilRootView;
    }

    /***Setting the parameter for this webView*/
    private void setLabDetails() {

        /**Web page Directory*/
        File root = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        // labDetailUrl holds the topic id read in setWebView; for a topic id "abc" the file opened
        // is <files dir>/VERSION2/abc.html.
        String html = labDetailUrl;
        final File fullPath = new File(root.getAbsolutePath(), html + ".html");

        // A failed load is only printed; the fragment stays up and the WebView stays hidden unless
        // onPageFinished runs.
        try {
            labDetailWebView.loadUrl("file:///" + fullPath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stages the current topic in the in-memory favorite lists without saving them; the first
        // favorite tap writes these lists to the store, which is what actually adds the favorite.
        // The check on the topic list keeps a title from being staged twice.
        if (!labDetailFavResource_TopicList.contains(labDetailTitle)) {

            labDetailFavResource_TopicList.add(labDetailTitle);
            labDetailFavResource_UrlList.add(labDetailUrl);
            // The staged category is the previous toolbar title from onAttach, not the fixed
            // "Normal Lab Values" used when onClick re-stages a removed favorite.
            labDetailFavResource_CategoryList.add(labDetailParentTitle);
            labDetailAdded = true;
        }

        /**containing topics,url &category with shortcuts enable */
        labDetailShortcut_TopicList = labDetailStore.getListString("medicalTopicName_shortcuts");
        // Shortcut lists are read here so a favorite removal in onClick can also drop the matching
        // shortcut entries at the same index.
        labDetailShortcut_UrlList = labDetailStore.getListString("medicalTopicUrl_shortcuts");
        labDetailhortcut_SectionList = labDetailStore.getListString("medicalSectionName_shortcuts");
        labDetailShortcut_ChapterList = labDetailStore.getListString("medicalChapterName_shortcuts");
    }

    /***set Content part*/
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void setWebView() {


        /***set title*/
        if (getArguments().getSerializable("labValuesResponse") instanceof ChapterTopics) {

            // The "labValuesResponse" argument is either a ChapterTopics, giving title and topic
            // id together, or a plain String topic id whose title comes from "lab_name".
            ChapterTopics labFileInfo = (ChapterTopics) getArguments().getSerializable("labValuesResponse");
            labDetailTitle = labFileInfo.getTitle();
            labDetailUrl = labFileInfo.getTopicId();
        } else {

            labDetailUrl = (String) getArguments().getSerializable("labValuesResponse");
            labDetailTitle = getArguments().getString("lab_name");
        }
        // Title and its spoken description both go on the shared toolbar; the description appends
        // the header string so accessibility services announce it as a heading.
        if (labDetailTextView != null) {
            labDetailTextView.setText(labDetailTitle);
        }

        labDetailTextView.setContentDescription(labDetailTitle + getString(R.string.header));

        /***For Analytics*/
        AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(labDetailTitle), "NormalLabValue", "");

        /***Resources like Fav topics and fav category and also topic url*/
        labDetailFavResource_CategoryList = labDetailStore.getListString("resourceCategoryName_fav");

        // Loaded from the store, so the list reflects saved favorites only; setLabDetails adds the
        // staged title after this check.
        labDetailFavResource_TopicList = labDetailStore.getListString("resourceTopicName_fav");

        labDetailFavResource_UrlList = labDetailStore.getListString("resourceTopicUrl_fav");

        // Shows the active star only when the stored favorites already contain this title;
        // otherwise the layout's default icon stays.
        if (labDetailFavResource_TopicList.contains(labDetailTitle)) {
            labDetailFavorite.setImageResource(R.drawable.favoriteactive);
        }

        // The WebView starts INVISIBLE and is revealed 200 ms after onPageFinished, so a
        // half-rendered page is never shown.
        setVisibilityForWebView(false);

        // Force-dark follows the night bits of the UI mode: night yes turns it on, night no turns
        // it off, and an undefined mode leaves the setting untouched.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(labDetailWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(labDetailWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        // An initial scale of 1 percent is below any allowed scale, so WebView clamps it and the
        // page opens zoomed out as far as permitted.
        labDetailWebView.setInitialScale(1);
        // JavaScript, file and content access are enabled because the page and its links are local
        // files under the VERSION2 directory.
        labDetailWebView.getSettings().setJavaScriptEnabled(true);
        labDetailWebView.getSettings().setAllowFileAccess(true);
        labDetailWebView.getSettings().setAllowContentAccess(true);
        labDetailWebView.getSettings().setDomStorageEnabled(true);
        labDetailWebView.getSettings().setLoadsImagesAutomatically(true);
        labDetailWebView.getSettings().setBuiltInZoomControls(true);
        labDetailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        labDetailWebView.getSettings().setDisplayZoomControls(false);
        labDetailWebView.getSettings().setSupportZoom(true);


        // Below KitKat the SINGLE_COLUMN layout fits text to the screen; from KitKat on, overview
        // mode with a wide viewport does the fitting. Each setting is only written when it
        // differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            if (!labDetailWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
                labDetailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {


            //For API's >= 19
            if (!labDetailWebView.getSettings().getLoadWithOverviewMode())
                labDetailWebView.getSettings().setLoadWithOverviewMode(true);
            if (!labDetailWebView.getSettings().getUseWideViewPort())
                labDetailWebView.getSettings().setUseWideViewPort(true);
        }

        labDetailWebView.setWebChromeClient(new WebChromeClient());
        // The client routes every link itself, keeps the progress bar and Next arrow in step with
        // history, and reveals the hidden WebView after each load.
        labDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // rBarLayout is the progress area, shown on each page start and hidden again in
                // onPageFinished.
                rBarLayout.setVisibility(View.VISIBLE);

                // Forward history exists only after the user has gone back, so the Next arrow
                // appears only then.
                if (labDetailWebView.canGoForward()) {

                    labDetailNext.setVisibility(View.VISIBLE);

                } else {

                    labDetailNext.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Recomputed on each link; links under this directory are treated as pages inside
                // the app.
                labDetailFroot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
                try {

                    if (url.contains("file://" + labDetailFroot.getAbsolutePath() + "/")) {

                        // Decoding turns escapes such as %20 back into the characters used in the
                        // file name on disk, so File.exists matches.
                        String webPageUrl = URLDecoder.decode(url.split("file://" + labDetailFroot.getAbsolutePath() + "/")[1], "UTF-8");
                        String html_root_url = labDetailFroot.getAbsolutePath();
                        try {
                            if (webPageUrl.contains("#")) {

                                String webPageSplitUrl = webPageUrl.split("#")[0];
                                File html_finalFile = new File(labDetailFroot.getAbsolutePath(), webPageSplitUrl);
                                if (html_finalFile.exists()) {

                                    // The anchor-free name checked the file, but the full name
                                    // with its fragment is loaded.
                                    view.loadUrl("file:" + html_root_url + "/" + webPageUrl);
                                } else return true;
                            } else {

                                File html_finalFile = new File(labDetailFroot.getAbsolutePath(), webPageUrl);
                                if (html_finalFile.exists()) {

                                    view.loadUrl("file:" + html_root_url + "/" + webPageUrl);
                                } else return true;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("http")) {
                        if (labDetailApplication.isNetworkAvailable()) {
                            new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setMessage(getActivity().getString(R.string.proceed_outside_app))
                                    .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    })
                                    .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // ACTION_VIEW with the link's Uri lets the system
                                            // choose the app that opens it.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {

                        // Links that are neither under the content root nor contain "http" are
                        // loaded inside this WebView.
                        view.loadUrl(url);
                    }

                    // After a handled link the Next arrow is shown if forward history exists; it
                    // is not hidden here, because onPageStarted and onPageFinished reset it.
                    if (labDetailWebView.canGoForward()) {
                        labDetailNext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            /***Full Page loading finished*/
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sets the Next arrow from forward history, hides the progress area, and schedules
                // the reveal of the WebView.
                super.onPageFinished(view, url);

                if (labDetailWebView.canGoForward())
                    labDetailNext.setVisibility(View.VISIBLE);
                else
                    labDetailNext.setVisibility(View.GONE);

                if (rBarLayout != null) {
                    if (rBarLayout.getVisibility() == View.VISIBLE)
                        rBarLayout.setVisibility(View.GONE);
                }

                /**
                 * 200ms of delay before displaying it
                 */
                final Handler handler = new Handler();
                // The handler is built on the WebView callback thread, the main thread, so the
                // delayed runnable also touches the view there.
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

    /***initialization of views*/
    private void initialization() {

        // Any failed lookup or cast is printed and swallowed, leaving later fields null, which
        // setWebView then uses without a check.
        try {

            // The application is kept for isNetworkAvailable, checked before offering an external
            // link.
            labDetailApplication = (ProfessionalApplication) getActivity().getApplication();

            labDetailStore = StorageUtil.getInstance(getActivity().getApplicationContext());

            // Every view but the toolbar title comes from this fragment's own layout, so this must
            // run after mlabDeatilRootView is inflated.
            labDetailWebView = (WebView) mlabDeatilRootView.findViewById(R.id.lab_detail_page);

            ImageView labDetailAbout = (ImageView) mlabDeatilRootView.findViewById(R.id.mIvLcAbout);

            ImageView labDetailShare = (ImageView) mlabDeatilRootView.findViewById(R.id.mIvBmbShare);

            labDetailFavorite = (ImageView) mlabDeatilRootView.findViewById(R.id.mIvBmbFavorite);

            labDetailNext = (ImageView) mlabDeatilRootView.findViewById(R.id.mIvBmbNext);

            ImageView labDetailPrevious = (ImageView) mlabDeatilRootView.findViewById(R.id.mIvBmbPrevious);

            rBarLayout = (RelativeLayout) mlabDeatilRootView.findViewById(R.id.pBarLayout);

            // The toolbar title lives in the activity layout and is shared with other screens.
            labDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);

            // One listener, this fragment, serves all five icons; onClick tells them apart by view
            // id.
            labDetailPrevious.setOnClickListener(this);

            labDetailAbout.setOnClickListener(this);

            labDetailShare.setOnClickListener(this);

            labDetailNext.setOnClickListener(this);

            labDetailFavorite.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreateView, so the toolbar still shows the previous screen's title, which is
     * saved as the parent title.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            labDetailTextView = (TextView) activity.findViewById(R.id.toolbartext);
            labDetailParentTitle = labDetailTextView.getText().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On leaving, sets every non-null list view and Next arrow of the lab values, favorites and
     * favorite-resources screens to important for accessibility, then chooses the toolbar title to
     * restore.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {

            if (LabValuesFragment.getLabValueNext() != null)
                LabValuesFragment.getLabValueNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);


            if (LabValuesFragment.getLabValueListView() != null)
                LabValuesFragment.getLabValueListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavoritesRecyclerView() != null)
                FavoritesFragment.getFavoritesRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavoritesNext() != null)
                FavoritesFragment.getFavoritesNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getFavResNext() != null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getmLvOrders() != null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // If the store's "AboutClicked" flag is set, it is cleared and this topic's title
            // stays, falling back to the parent title when the title is null; the Next arrow is
            // also made visible.
            if (labDetailStore.getBoolean("AboutClicked")) {
                labDetailNext.setVisibility(View.VISIBLE);
                labDetailStore.setBoolean("AboutClicked", false);
                if (labDetailTitle != null) {
                    labDetailTextView.setText(labDetailTitle);
                    labDetailTextView.setContentDescription(labDetailTitle + getString(R.string.header));
                } else {
                    labDetailTextView.setText(labDetailParentTitle);
                    labDetailTextView.setContentDescription(labDetailParentTitle + getString(R.string.header));
                }
            } else if (!labDetailParentTitle.equalsIgnoreCase("") && !labDetailParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // Each "Home" value maps to a fixed title; for "News" the text is the news string,
                // but the spoken description uses the news commentary string.
                if (labDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                    labDetailTextView.setText(R.string.videos);
                    labDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                    labDetailTextView.setText(R.string.resources);
                    labDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("News")) {
                    labDetailTextView.setText(R.string.news);
                    labDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    labDetailTextView.setText(R.string.favourites);
                    labDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    labDetailTextView.setText(R.string.other_languages);
                    labDetailTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("Setting")) {
                    labDetailTextView.setText(R.string.settings);
                    labDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    labDetailTextView.setText(R.string.calculators);
                    labDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    labDetailTextView.setText(R.string.medical_topics);
                    labDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("About")) {
                    labDetailTextView.setText(R.string.about_the_merck_manuals);
                    labDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    labDetailTextView.setText(R.string.faq);
                    labDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (labDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    labDetailTextView.setText(R.string.sync_now);
                    labDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else if (labDetailStore.getString("ResourceClicked").equalsIgnoreCase("ResLabValue")) {
                    labDetailTextView.setText(getString(R.string.labvalues));
                    labDetailStore.setString("ResourceClicked", "Resource");
                    labDetailTextView.setContentDescription(getString(R.string.labvalues) + getString(R.string.header));
                } else {
                    labDetailTextView.setText(labDetailParentTitle);
                    labDetailTextView.setContentDescription(labDetailParentTitle + getString(R.string.header));
                }
            } else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("NormalLabValuesClicked")) {
                labDetailTextView.setText(getString(R.string.labvalues));
                labDetailTextView.setContentDescription(getString(R.string.labvalues) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("Videos")) {
                labDetailTextView.setText(R.string.videos);
                labDetailTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("Resources")) {
                labDetailTextView.setText(R.string.resources);
                labDetailTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("Setting")) {
                labDetailTextView.setText(R.string.settings);
                labDetailTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("AppsList")) {
                labDetailTextView.setText(R.string.other_languages);
                labDetailTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("News")) {
                labDetailTextView.setText(R.string.news);
                labDetailTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("Favorites")) {
                labDetailTextView.setText(R.string.favourites);
                labDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("Calculator")) {
                labDetailTextView.setText(R.string.calculators);
                labDetailTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                labDetailTextView.setText(R.string.medical_topics);
                labDetailTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("About")) {
                labDetailTextView.setText(R.string.about_the_merck_manuals);
                labDetailTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("FAQ")) {
                labDetailTextView.setText(R.string.faq);
                labDetailTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            } else if (labDetailStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                labDetailTextView.setText(R.string.sync_now);
                labDetailTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            } else if (labDetailStore.getString("HomeFav").equalsIgnoreCase("NormalLabValuesFavorite")) {
                labDetailTextView.setText(R.string.resources_fav);
                labDetailTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
            } else if (labDetailStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                labDetailTextView.setText(R.string.favourites);
                labDetailTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else {
                labDetailTextView.setText(getString(R.string.labvalues));
                labDetailTextView.setContentDescription(getString(R.string.labvalues) + getString(R.string.header));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each time the fragment resumes, the toolbar view is found again and set to this topic's
     * title and spoken header.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            labDetailTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            labDetailTextView.setText(labDetailTitle);
            labDetailTextView.setContentDescription(labDetailTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The About bundle receives the value from before this tap: "" the first time,
            // "AboutHomeFragment" after that.
            case R.id.mIvLcAbout:

                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", labDetailNextFragment);
                labDetailNextFragment = "AboutHomeFragment";
                Fragment fragment = new AboutHomeFragment();
                fragment.setArguments(bundle);
                // About is added on top instead of replacing this fragment, so this page and its
                // WebView history remain below it on the back stack.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, "AboutHomeFragment").
                        addToBackStack("homeFragment1").commit();
                // Once About has been opened, the Next arrow is shown even without forward
                // history, because Next can reopen About.
                labDetailNext.setVisibility(View.VISIBLE);

                break;

            case R.id.mIvBmbPrevious:
                // Previous first walks back through in-page history and only leaves the screen
                // when none remains.
                if (labDetailWebView.canGoBack()) {

                    labDetailWebView.goBack();
                } else {

                    getActivity().onBackPressed();
                }
                break;

            case R.id.mIvBmbNext:

                // Next prefers WebView forward history; with none, it reopens About only if About
                // was opened before, and otherwise does nothing.
                if (labDetailWebView.canGoForward()) {

                    labDetailWebView.goForward();
                } else if (labDetailNextFragment.equals("AboutHomeFragment")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("nextFragment", labDetailNextFragment);
                    Fragment fragment1 = new AboutHomeFragment();
                    fragment1.setArguments(bundle1);
                    getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment1, "AboutHomeFragment").
                            addToBackStack("labValuesDetailFragment").commit();
                }
                break;

            // Each tap writes the in-memory favorite lists to the store first, then toggles.
            // Because the current title is kept staged in those lists while not saved, writing
            // them is what adds a favorite.
            case R.id.mIvBmbFavorite:

                // The three named favorite slots are read so a removed topic can also be cleared
                // from whichever slot holds its name.
                Favorite1Items favorite1_cU = (Favorite1Items) labDetailStore.getObject("Favorite1", Favorite1Items.class);
                Favorite1Items favorite2_cU = (Favorite1Items) labDetailStore.getObject("Favorite2", Favorite1Items.class);
                Favorite1Items favorite3_cU = (Favorite1Items) labDetailStore.getObject("Favorite3", Favorite1Items.class);
                labDetailStore.putListString("resourceCategoryName_fav", labDetailFavResource_CategoryList);

                labDetailStore.putListString("resourceTopicName_fav", labDetailFavResource_TopicList);

                labDetailStore.putListString("resourceTopicUrl_fav", labDetailFavResource_UrlList);

                // Adding: the lists just saved held the staged title, so the topic is now a
                // favorite; the flag drops to false so the next tap removes it.
                if (labDetailAdded) {

                    labDetailFavorite.setImageResource(R.drawable.favoriteactive);
                    labDetailAdded = false;
                } else if (labDetailFavResource_TopicList.contains(labDetailTitle)) {

                    // Removing: the topic's index is removed from all three lists together so they
                    // stay aligned, and the shorter lists are saved.
                    int topicIndex = labDetailFavResource_TopicList.indexOf(labDetailTitle);

                    if (topicIndex != -1) {

                        if (favorite1_cU.getName() != null) {
                            if (favorite1_cU.getName().equals(labDetailFavResource_TopicList.get(topicIndex)))
                                labDetailStore.putObject("Favorite1", null);
                        }
                        if (favorite2_cU.getName() != null) {
                            if (favorite2_cU.getName().equals(labDetailFavResource_TopicList.get(topicIndex)))
                                labDetailStore.putObject("Favorite2", null);
                        }
                        if (favorite3_cU.getName() != null) {
                            if (favorite3_cU.getName().equals(labDetailFavResource_TopicList.get(topicIndex)))
                                labDetailStore.putObject("Favorite3", null);
                        }
                        labDetailFavResource_CategoryList.remove(topicIndex);
                        labDetailFavResource_TopicList.remove(topicIndex);
                        labDetailFavResource_UrlList.remove(topicIndex);

                        labDetailStore.putListString("resourceCategoryName_fav", labDetailFavResource_CategoryList);
                        labDetailStore.putListString("resourceTopicName_fav", labDetailFavResource_TopicList);
                        labDetailStore.putListString("resourceTopicUrl_fav", labDetailFavResource_UrlList);

                        // If the topic is also a shortcut, its entry is removed at the same index
                        // from all four shortcut lists before they are saved.
                        if (labDetailShortcut_TopicList != null && labDetailShortcut_TopicList.size() != 0) {

                            int indexPosition = labDetailShortcut_TopicList.indexOf(labDetailTitle);

                            if (indexPosition != -1) {

                                int pinnedCount = labDetailStore.getInt("pinnedCount");

                                // Entries below pinnedCount are treated as pinned; removing one of
                                // them lowers the count. With pinnedCount 3, removing index 1
                                // gives 2, while removing index 4 leaves 3.
                                if (indexPosition < pinnedCount) {
                                    pinnedCount = pinnedCount - 1;
                                    labDetailStore.setInt("pinnedCount", pinnedCount);
                                }

                                labDetailShortcut_TopicList.remove(indexPosition);
                                labDetailShortcut_UrlList.remove(indexPosition);
                                labDetailhortcut_SectionList.remove(indexPosition);
                                labDetailShortcut_ChapterList.remove(indexPosition);

                                labDetailStore.putListString("medicalTopicUrl_shortcuts", labDetailShortcut_UrlList);
                                labDetailStore.putListString("medicalTopicName_shortcuts", labDetailShortcut_TopicList);
                                labDetailStore.putListString("medicalSectionName_shortcuts", labDetailhortcut_SectionList);
                                labDetailStore.putListString("medicalChapterName_shortcuts", labDetailShortcut_ChapterList);
                            }

                        }

                    }

                    // After removal the title is staged again in memory with the category "Normal
                    // Lab Values" and the flag set, so the next tap saves it back as a favorite.
                    labDetailFavorite.setImageResource(R.drawable.bm_favorite_inactive);
                    labDetailAdded = true;
                    labDetailFavResource_TopicList.add(labDetailTitle);
                    labDetailFavResource_UrlList.add(labDetailUrl);
                    labDetailFavResource_CategoryList.add("Normal Lab Values");
                }
                break;

        }
    }

    /***
     * This is to set the visibility of the webview.
     * If hidden, it will display view 200ms after loading finishes (see @code{{@link WebViewClient#onPageFinished(WebView, String)}})
     */
    private void setVisibilityForWebView(boolean visible) {
        // INVISIBLE rather than GONE keeps the WebView in the layout at full size, so the page can
        // load and lay out while hidden.
        if(labDetailWebView != null) labDetailWebView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

}
