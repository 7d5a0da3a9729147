package com.mivonia.professional.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.mivonia.professional.R;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.utils.FileUtils;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.Objects;

/**
 * This class is used to load the information of the App contributors as Webview.
 * Some pages come from local files and some from a server URL.
 */
public class ContributorsWebView extends Fragment {

    /**
     * This panel is shown in place of the page when a server page is requested without a
     * connection.
     */
    private LinearLayout mErrorPage;
    private TextView errtextview2;
    /**
     * Wired in initialization: button1 opens the Wi-Fi settings and button2 goes back.
     */
    Button button1;
    Button button2;
    private View contributorRootView;
    private TextView contributorTextView;
    private WebView contributorWebView;
    private ImageView contributorPrevious;
    private RelativeLayout contributorBarLayout;
    /**
     * The toolbar text captured in onAttach. In onDetach, whether it is empty or equals the about
     * heading decides which set of fallback titles applies.
     */
    private String contributorParentTitle = "";
    /**
     * The "parent" argument. It is shown as the toolbar title in setWebView and again on every
     * onResume, and it also picks between loading from the server and loading a local file.
     */
    private String contributorTitle = "";
    private StorageUtil mStore;
    ConnectionDetector cd;
    /**
     * Sampled once in initialization and not checked again, so a connection that drops or returns
     * later does not change which branch setWebView takes.
     */
    Boolean isInternetPresent;

    /**
     * Defaults to true, which only matters when there are no arguments. When arguments exist
     * without "DarkEnable", getBoolean returns false and the dark handling is skipped.
     */
    private boolean isDark=true;
    ImageView mIvLcAbout;

    public ContributorsWebView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        contributorRootView = inflater.inflate(R.layout.fragment_contributors_webview, container, false);

        //Calling Initialization Method
        initialization();

        //Calling SetWebview Method
        setWebView();

        //Setting OnClickListeners on the instances
        setonClickListener();

        return contributorRootView;
    }

    private void setonClickListener() {  //Setting OnClickLIsteners

        contributorPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The back arrow first walks back through the WebView's own history, and pops
                    // the fragment only when no earlier page remains.
                    if (contributorWebView.canGoBack()) {
                        contributorWebView.goBack();
                    }
                    else
                    {
                            getActivity().onBackPressed();}
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mIvLcAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Tells AboutHomeFragment where it was opened from. The transaction uses add, so
                // this page stays underneath and back returns to it.
                bundle.putString("nextFragment", "ContributorWebview");
                Fragment fragment = new AboutHomeFragment();
                //pass bundle to fragment
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .add(R.id.container_fragment, fragment, "AboutHomeFragment")
                        .addToBackStack("newsFragment")
                        .commit();
            }
        });


    }

    private void initialization() {
        contributorBarLayout = contributorRootView.findViewById(R.id.pBarLayout);
        contributorPrevious = contributorRootView.findViewById(R.id.mIvBmbPrevious);
        contributorWebView = contributorRootView.findViewById(R.id.wvFcwWebVw);

        // Holds the "Home" value that onDetach reads to choose the restored toolbar title.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());

        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        mErrorPage = contributorRootView.findViewById(R.id.mErrorPage);
        errtextview2 = contributorRootView.findViewById(R.id.errtextview2);

        mIvLcAbout=contributorRootView.findViewById(R.id.mIvLcAbout);

        button1 = contributorRootView.findViewById(R.id.button1);
        button2 = contributorRootView.findViewById(R.id.button2);


        button1.setOnClickListener(view -> {
            FileUtils.openWifiSettings(getActivity());
        });
        button2.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });

        // The toolbar is part of the activity layout, so it is found through getActivity rather
        // than the root view.
        contributorTextView = getActivity().findViewById(R.id.toolbartext);
    }


    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void setWebView() {

        // The WebView starts invisible and only the delayed runnable in onPageFinished shows it,
        // so the page is not seen while it is still rendering.
        setVisibilityForWebView(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isDark = bundle.getBoolean("DarkEnable");
        }
        // Dark rendering follows the system night mode. Any mode other than NIGHT_NO or NIGHT_YES
        // matches neither case and leaves the WebView's default.
        if (isDark) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {

                switch (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        WebSettingsCompat.setForceDark(contributorWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                        break;

                    case Configuration.UI_MODE_NIGHT_YES:
                        WebSettingsCompat.setForceDark(contributorWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                        break;
                }
            }
        }

        // Together with overview mode and wide viewport below, this starts the page zoomed out
        // rather than at full scale.
        contributorWebView.setInitialScale(1);
        // To enable java script for webview
        contributorWebView.getSettings().setJavaScriptEnabled(true);
        contributorWebView.getSettings().setAllowFileAccess(true);
        contributorWebView.getSettings().setAllowContentAccess(true);
        contributorWebView.getSettings().setDomStorageEnabled(true);
        contributorWebView.getSettings().setLoadsImagesAutomatically(true);
        contributorWebView.getSettings().setBuiltInZoomControls(true);
        contributorWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        contributorWebView.getSettings().setDisplayZoomControls(false);
        contributorWebView.getSettings().setSupportZoom(true);
        contributorWebView.setWebChromeClient(new WebChromeClient());
        // Before KitKat the single-column layout is used; from KitKat on, overview mode and wide
        // viewport are used instead. Each setting is only changed when it differs from the wanted
        // value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!contributorWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                contributorWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!contributorWebView.getSettings().getLoadWithOverviewMode()) {
                contributorWebView.getSettings().setLoadWithOverviewMode(true);
            }
            if (!contributorWebView.getSettings().getUseWideViewPort()) {
                contributorWebView.getSettings().setUseWideViewPort(true);
            }
        }
        Bundle b = getArguments();
        // Arguments are a precondition: requireNonNull throws here, before the try block below, if
        // getArguments returned null.
        String textToDetect = Objects.requireNonNull(b).getString("commonUrl"); //URL/filePath
        contributorTitle = Objects.requireNonNull(b).getString("parent");   //Parent Title

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering for the WebView.
            contributorWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        contributorTextView.setText(contributorTitle);
        contributorTextView.setContentDescription(contributorTitle + getString(R.string.header));


        /*Loading data from the server URL for these pages*/
        try {
            // The comparison is case-insensitive against localized strings, so the server-or-file
            // choice follows the texts of the current locale. Any title not in this list is
            // treated as a local path in "commonUrl".
            if (contributorTitle.equalsIgnoreCase(getString(R.string.editorial_board)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.manuals_staff)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.privacy_policy)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.overview)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.history)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.contributors)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.news_commentary)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.global_medical)) ||
                    contributorTitle.equalsIgnoreCase(getString(R.string.contentProvider))
            ) {
                //Check for Internet Connection
                if (isInternetPresent) {
                    // Only the news page shows the icon that opens AboutHomeFragment.
                    if (contributorTitle.equalsIgnoreCase(getString(R.string.news_commentary))) {
                        mIvLcAbout.setVisibility(View.VISIBLE);
                    }
                    else{
                        mIvLcAbout.setVisibility(View.GONE);
                    }
                    //To check Resource to load the content from server
                    contributorWebView.loadUrl(textToDetect);
                }
                else {
                       // No page is loaded in this branch, so onPageFinished never runs and the
                       // WebView stays invisible. bringToFront keeps the panel above it in the
                       // layout.
                       mErrorPage.setVisibility(View.VISIBLE);
                       mErrorPage.bringToFront();
                       errtextview2.setText(R.string.not_connected);
                }
            }
            /*Loading data from the local file for all other pages*/
            else {
                File file = null;
                if(textToDetect != null) {
                 file = new File(textToDetect);
                }
                String filePath = null;
                if (file != null) {
                    filePath = file.getAbsolutePath();
                }
                    contributorWebView.loadUrl("file://" + filePath);
                }


        } catch (Exception e) {
            e.printStackTrace();
        }

        contributorWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress layout appears at each page start and onPageFinished hides it
                // again.
                contributorBarLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // This is a substring test, not a prefix test: any URL containing "http" anywhere
                // comes here, and the "https" check is already covered by the "http" check.
                if (url.contains("https") || url.contains("http")) {
                    // News links stay inside the WebView. Every other web link first asks the
                    // user, through createDialog, before leaving the app.
                    if (url.contains("news")) {
                        contributorWebView.loadUrl(url);
                    }
                    else {
                        createDialog(url);
                    }
                }
                else if (url.contains("Contributors")) {
                         contributorWebView.loadUrl(url);
                }
                else if (url.contains("html")) {
                    // Requires the marker in the URL. Without it splitUrl has one element, and
                    // splitUrl[1] throws into the catch below, so nothing opens. For example,
                    // ".../professional_folder2/topic.html" gives "topic.html", and dropping the
                    // last 5 characters (".html") leaves "topic".
                    try{
                    String[] splitUrl = url.split("professional_folder2/");
                    String topicUrl = splitUrl[1];
                    topicUrl= topicUrl.substring(0,topicUrl.length()-5);

                        //Open the linked topic
                        Fragment fragment = new TopicsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId", topicUrl);
                        //Sending the topic id to the topic fragment using bundle
                        fragment.setArguments(bundle);
                        // The activity's fragment manager adds the topic on top of this page, and
                        // the back stack entry lets back return here.
                        getActivity().getFragmentManager().beginTransaction()
                                .add(R.id.container_fragment, fragment, "TopicFragment")
                                .addToBackStack("chapterFragment")
                                .commit();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                // Returning true stops the WebView from loading the URL itself. Only the explicit
                // loadUrl calls above navigate, so a URL that matches no branch does nothing.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The null check guards against a callback that arrives before initialization has
                // set the field.
                if (contributorBarLayout != null) {
                    if (contributorBarLayout.getVisibility() == View.VISIBLE) {
                        contributorBarLayout.setVisibility(View.GONE);
                    }
                }
                super.onPageFinished(view, url);
                // The WebView is shown 200 ms after each page finishes. Every finish posts a new
                // runnable, so several finishes in a row each show it again.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        handler.removeCallbacks(this);
                        // To make webview visible
                        setVisibilityForWebView(true);
                    }
                }, 200L);
            }
        });

    }

    /**
     * Builds a dialog that cannot be cancelled. Proceed opens the URL in an external app with an
     * ACTION_VIEW intent; No thanks only closes the dialog and leaves the WebView on its current
     * page.
     */
    private void createDialog(final String url) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity());
        alertDialog.setCancelable(false).setMessage(R.string.proceed_outside_app);
        alertDialog.setNegativeButton(R.string.noThanks,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.setPositiveButton(R.string.proceed,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        // Uri.parse keeps the link exactly as the WebView passed it, so the
                        // external app receives the same URL.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // get parent title and sets parent view to toolbar
            contributorTextView = activity.findViewById(R.id.toolbartext);
            // onAttach runs before onCreateView, so this reads the title from before setWebView
            // replaces it with contributorTitle.
            contributorParentTitle = contributorTextView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Hide the progress bar
        if (contributorBarLayout != null) {
            if (contributorBarLayout.getVisibility() == View.VISIBLE) {
                contributorBarLayout.setVisibility(View.GONE);
            }
        }
        try {

            // Turns accessibility back on for each AboutHomeFragment view, skipping any whose
            // static getter returns null.
            if (AboutHomeFragment.getAboutPrivacyPolicy() != null) {
                AboutHomeFragment.getAboutPrivacyPolicy().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutDisclaimer() != null) {
                AboutHomeFragment.getAboutDisclaimer().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutTermsofuse() != null) {
                AboutHomeFragment.getAboutTermsofuse().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutEditorPublishing() != null) {
                AboutHomeFragment.getAboutEditorPublishing().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutEditorialBoard() != null) {
                AboutHomeFragment.getAboutEditorialBoard().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutContinueRead() != null) {
                AboutHomeFragment.getAboutContinueRead().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutContributors() != null) {
                AboutHomeFragment.getAboutContributors().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            if (AboutHomeFragment.getAboutNext() != null) {
                AboutHomeFragment.getAboutNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

            //Give title of the toolbar when user goes to the previous page
            if (!contributorParentTitle.equalsIgnoreCase("") && !contributorParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))) {

                // If the stored "Home" value were null, equalsIgnoreCase would throw. The catch
                // below would then leave the toolbar showing this page's title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    contributorTextView.setText(R.string.videos);
                    contributorTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    contributorTextView.setText(R.string.resources);
                    contributorTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    // For "News" the visible text uses the news string, but the spoken description
                    // uses the news_commentary string.
                    contributorTextView.setText(R.string.news);
                    contributorTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    contributorTextView.setText(R.string.favourites);
                    contributorTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    contributorTextView.setText(R.string.calculators);
                    contributorTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    contributorTextView.setText(R.string.other_languages);
                    contributorTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    contributorTextView.setText(R.string.settings);
                    contributorTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    contributorTextView.setText(R.string.medical_topics);
                    contributorTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                }
                else if (mStore.getString("Home").equalsIgnoreCase("About")){
                    contributorTextView.setText(R.string.about_the_merck_manuals);
                    contributorTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                }

                else if (mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    contributorTextView.setText(R.string.faq);
                    contributorTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                }
                else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    contributorTextView.setText(R.string.sync_now);
                    contributorTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                }
                else {
                    // Reached only for an unrecognized "Home" value; it restores the exact title
                    // saved in onAttach.
                    contributorTextView.setText(contributorParentTitle);
                    contributorTextView.setContentDescription(contributorParentTitle + getString(R.string.header));
                }

            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    contributorTextView.setText(R.string.videos);
                    contributorTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    contributorTextView.setText(R.string.resources);
                    contributorTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    contributorTextView.setText(R.string.settings);
                    contributorTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    // The same split as above: the visible text uses the news string and the
                    // description uses news_commentary.
                    contributorTextView.setText(R.string.news);
                    contributorTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    contributorTextView.setText(R.string.favourites);
                    contributorTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                }

                else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    contributorTextView.setText(R.string.calculators);
                    contributorTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    contributorTextView.setText(R.string.other_languages);
                    contributorTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                }
                else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                    contributorTextView.setText(R.string.medical_topics);
                    contributorTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));

                }
                else if (mStore.getString("Home").equalsIgnoreCase("About")){
                    contributorTextView.setText(R.string.about_the_merck_manuals);
                    contributorTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));

                }

                else if (mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    contributorTextView.setText(R.string.faq);
                    contributorTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));

                }
                else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    contributorTextView.setText(R.string.sync_now);
                    contributorTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));

                }
                else {
                    // Reached when no "Home" value matches and the saved title was empty or
                    // already the about heading.
                    contributorTextView.setText(getString(R.string.about_merck_manuals));
                    contributorTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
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

            // get Name of the Toolbar
            contributorTextView = getActivity().findViewById(R.id.toolbartext);
            // Puts this page's title back on each resume, replacing whatever another screen set on
            // the shared toolbar.
            contributorTextView.setText(contributorTitle);
            contributorTextView.setContentDescription(contributorTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Shows or hides the web view
    private void setVisibilityForWebView(boolean isShow) {
        // The field is null until initialization runs, so early calls are ignored.
        if (contributorWebView != null) {
            contributorWebView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

    }

}
