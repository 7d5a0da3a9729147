/*
 * Shows an about screen: an embedded WebView displays a locally stored about.html, and a column of
 * labels opens further sections. A label click repaints every label in the inactive colour, paints
 * the chosen one in the highlight colour, stores a section key in aboutNextFragment and adds a
 * child fragment to container_fragment on the back stack under "AboutHome1". That child is either
 * a ContributorsWebView given a local file path or a remote page URL, or a Terms, FAQ or Report
 * fragment. The next arrow replays whatever section the key names, starting from the
 * "nextFragment" argument. The toolbar title is captured in onAttach, overwritten in onResume and
 * picked again in onDetach from the stored "Home" value, while internalBackpress rebuilds the
 * previous screen from the top back-stack entry's name and this fragment's arguments.
 */
package com.mivonia.professional.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.services.ConnectionDetector;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.ChaptersFragment;
import com.mivonia.professional.ui.medicaltopics.SectionFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.news.NewsFragment;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;

/**
 * Implements View.OnClickListener so that the single onClick below serves every clickable view in
 * the layout; the view id alone decides which branch runs.
 */
public class AboutHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the static getters below can hand these labels to other classes; each
     * onCreateView call reassigns them, so they always point at the views of the most recently
     * created layout and are null before any layout was created.
     */
    static TextView aboutPrivacyPolicy, aboutDisclaimer, aboutTermsofuse, aboutEditorPublishing, aboutContributors, aboutEditorialBoard, aboutReport, aboutFAQ, aboutContinueRead, aboutContentProv;
    /**
     * The forward arrow; click branches make it visible once a section has been chosen, and a
     * click on it reopens the section named by aboutNextFragment.
     */
    static ImageView aboutNext;

    private View aboutRootView;
    /**
     * Instance labels with no static getter; onClick repaints them together with the static labels
     * in every colour reset.
     */
    private TextView aboutOverview, aboutHistory, aboutGloabalKnowledge, aboutErrtext;
    /**
     * Section key that the next arrow replays; seeded from the "nextFragment" argument and
     * overwritten by the add helpers and by the click branches that open fragments directly; null
     * or empty makes a click on the arrow do nothing.
     */
    private String aboutNextFragment;
    private WebView webAboutContent;
    /**
     * Error overlay shown when no network is found; button2 hides it again and button1 opens the
     * Wi-Fi settings.
     */
    private LinearLayout aboutErrorPage;
    /**
     * The toolbar title view of the host activity, not of this layout; it is looked up again in
     * onAttach, onCreateView and onResume because the activity owns it.
     */
    private TextView aboutTextView;
    /**
     * Title that was showing when this fragment attached. It starts as an empty string so that the
     * comparisons in onDetach still run if the lookup in onAttach threw.
     */
    private String aboutParentTitle = "";
    /**
     * Set in onCreateView; onDetach reads its "Home" value and internalBackpress writes its
     * "AboutClicked" flag, so both depend on the view having been created.
     */
    StorageUtil mStore;
    /**
     * Last remote page URL built by one of the add helpers before it is passed to commonWebView.
     */
    String urlNavigation;

    /**
     * Outer layout of the about screen, shared statically like the labels; only the FAQ branch of
     * onClick changes its accessibility setting.
     */
    static RelativeLayout rel_about;

    /**
     * Returns the label from the latest onCreateView; the other static getters below follow the
     * same rule and return null until a layout has been created.
     */
    public static TextView getAboutReport() {
        return aboutReport;
    }

    public static TextView getAboutFAQ() {
        return aboutFAQ;
    }

    /**
     * An instance method that still writes the static field, so the new view is what every caller
     * of getAboutFAQ sees afterwards.
     */
    public void setAboutFAQ(TextView aboutFAQ) {
        AboutHomeFragment.aboutFAQ = aboutFAQ;
    }

    public static TextView getAboutContinueRead() {
        return aboutContinueRead;
    }

    public static ImageView getAboutNext() {
        return aboutNext;
    }

    public static RelativeLayout getRel_about() {
        return rel_about;
    }

    /**
     * Replaces the shared layout reference for all readers of getRel_about until the next
     * onCreateView overwrites it again.
     */
    public static void setRel_about(RelativeLayout rel_about) {
        AboutHomeFragment.rel_about = rel_about;
    }

    public static TextView getAboutPrivacyPolicy() {
        return aboutPrivacyPolicy;
    }

    public static TextView getAboutDisclaimer() {
        return aboutDisclaimer;
    }

    public static TextView getAboutTermsofuse() {
        return aboutTermsofuse;
    }

    public static TextView getAboutEditorPublishing() {
        return aboutEditorPublishing;
    }

    public static TextView getAboutContributors() {
        return aboutContributors;
    }

    public static TextView getAboutEditorialBoard() {
        return aboutEditorialBoard;
    }

    /**
     * Inflates the layout, looks up every view, paints all labels in the inactive colour, points
     * every clickable view at this fragment's onClick and finally configures the web view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every step shares one try block: a missing view id, a missing argument bundle or a
        // failed package lookup prints a stack trace and returns the inflated root with only the
        // listeners wired up to that point.
        try {
            aboutRootView = inflater.inflate(R.layout.fragment_about_home, container, false);
            if (aboutRootView != null) {
                // Makes the whole screen reachable by accessibility services; onResume and onPause
                // repeat this, while the click branches hide single labels.
                aboutRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            // Needs the fragment to be attached, since getActivity() supplies the context for the
            // storage helper.
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            Button error_ok, error_wifi_setting;
            error_ok = (Button) aboutRootView.findViewById(R.id.button2);
            error_wifi_setting = (Button) aboutRootView.findViewById(R.id.button1);
            aboutErrorPage = (LinearLayout) aboutRootView.findViewById(R.id.mErrorPage);
            aboutErrtext = (TextView) aboutRootView.findViewById(R.id.errtextview2);
            rel_about = (RelativeLayout) aboutRootView.findViewById(R.id.rel_about);
            aboutPrivacyPolicy = (TextView) aboutRootView.findViewById(R.id.tvFaPrivacyPolicy);
            aboutDisclaimer = (TextView) aboutRootView.findViewById(R.id.tvFaDisclaimer);
            aboutTermsofuse = (TextView) aboutRootView.findViewById(R.id.tvFaTermsofuse);
            aboutEditorPublishing = (TextView) aboutRootView.findViewById(R.id.tvFaEditorPublishing);
            aboutContributors = (TextView) aboutRootView.findViewById(R.id.tvFaContributors);
            aboutEditorialBoard = (TextView) aboutRootView.findViewById(R.id.tvFaEditorialBoard);
            aboutReport = (TextView) aboutRootView.findViewById(R.id.tvFaReport);
            aboutFAQ = (TextView) aboutRootView.findViewById(R.id.tvFaFAQ);
            aboutContinueRead = (TextView) aboutRootView.findViewById(R.id.tvFaContinueRead);
            aboutOverview = (TextView) aboutRootView.findViewById(R.id.tvFaOverview);
            aboutHistory = (TextView) aboutRootView.findViewById(R.id.tvFaHistory);
            aboutGloabalKnowledge = (TextView) aboutRootView.findViewById(R.id.tvFaGlobalMedical);
            TextView Visit = (TextView) aboutRootView.findViewById(R.id.mLLFaVisit);
            aboutContentProv = (TextView) aboutRootView.findViewById(R.id.mLLFaContentProv);
            aboutNext = (ImageView) aboutRootView.findViewById(R.id.mIvBmbNext);
            ImageView previous = (ImageView) aboutRootView.findViewById(R.id.mIvBmbPrevious);
            // Requires an argument bundle; without one getArguments() is null, the exception lands
            // in the catch and the remaining listeners and the web view are never set up.
            aboutNextFragment = getArguments().getString("nextFragment");
            TextView versionNumber = (TextView) aboutRootView.findViewById(R.id.tvAboutVersion);
            // The toolbar lives in the activity layout, so it is found through getActivity()
            // rather than through this fragment's root view.
            aboutTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Reads the installed version name from the package manager; for a versionName of 4.2
            // the label reads "Version: 4.2". A failed lookup throws into the catch below.
            versionNumber.setText(String.format("Version: %s", getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).versionName));

            webAboutContent = aboutRootView.findViewById(R.id.webAboutContent);
            // All labels begin in the inactive colour so no section looks selected before the
            // first click.
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));

            // A single listener instance for all views; onClick tells them apart by view id.
            error_ok.setOnClickListener(this);
            error_wifi_setting.setOnClickListener(this);
            aboutNext.setOnClickListener(this);
            previous.setOnClickListener(this);

            aboutContentProv.setOnClickListener(this);
            Visit.setOnClickListener(this);
            aboutPrivacyPolicy.setOnClickListener(this);
            aboutDisclaimer.setOnClickListener(this);
            aboutTermsofuse.setOnClickListener(this);
            aboutEditorPublishing.setOnClickListener(this);
            aboutEditorialBoard.setOnClickListener(this);
            aboutReport.setOnClickListener(this);
            aboutFAQ.setOnClickListener(this);
            aboutContinueRead.setOnClickListener(this);
            aboutContributors.setOnClickListener(this);
            aboutOverview.setOnClickListener(this);
            aboutHistory.setOnClickListener(this);
            aboutGloabalKnowledge.setOnClickListener(this);

            // Runs last because it uses webAboutContent, which must already have been looked up
            // above.
            setWebView();
        } catch (Exception e) {
            // Errors are only printed; the method still returns the root view, which may be null
            // if inflation itself failed.
            e.printStackTrace();
        }
        return aboutRootView;
    }

    /**
     * Configures the embedded web view, loads about.html from the app's files directory and
     * installs a client that intercepts every link and shows the page shortly after loading
     * finishes.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "CheckResult"})
    private void setWebView() {
        // A minimal initial scale, used together with overview mode and wide viewport below, makes
        // the page open zoomed out to fit the screen width.
        this.webAboutContent.setInitialScale(1);
        // The web view stays invisible until onPageFinished shows it, so the page only appears
        // once it has loaded.
        setVisibilityForWebView(false);
        // Force dark is applied only when the WebView build supports it; it then follows the
        // system night mode, and an undefined night mode leaves the setting as it was.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) {
                case android.content.res.Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;

                case android.content.res.Configuration.UI_MODE_NIGHT_NO:
                    WebSettingsCompat.setForceDark(webAboutContent.getSettings(),WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        this.webAboutContent.getSettings().setJavaScriptEnabled(true);
        this.webAboutContent.getSettings().setAllowFileAccess(true);
        this.webAboutContent.getSettings().setAllowContentAccess(true);
        this.webAboutContent.getSettings().setDomStorageEnabled(true);
        this.webAboutContent.getSettings().setLoadsImagesAutomatically(true);
        this.webAboutContent.getSettings().setBuiltInZoomControls(true);
        this.webAboutContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webAboutContent.getSettings().setDisplayZoomControls(false);
        this.webAboutContent.getSettings().setSupportZoom(true);
        this.webAboutContent.setWebChromeClient(new WebChromeClient());
        // Pre-KitKat devices get the single-column layout algorithm, later ones overview mode plus
        // wide viewport; each setter is only called when the current value differs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (!this.webAboutContent.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)) {
                this.webAboutContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        } else {
            if (!this.webAboutContent.getSettings().getLoadWithOverviewMode()) {
                this.webAboutContent.getSettings().setLoadWithOverviewMode(true);
            }
            if (!this.webAboutContent.getSettings().getUseWideViewPort()) {
                this.webAboutContent.getSettings().setUseWideViewPort(true);
            }
        }

        // Forces software rendering for this view on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webAboutContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The page path is filesDirectory, then the Configuration.VERSION2 folder, then
        // about.html; the file must already exist there or the web view shows its own load error.
        File internalStorage = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        String aboutFileName = new File(internalStorage.getAbsolutePath(), "about.html").getAbsolutePath();
        try {
            File about = aboutFileName != null ? new File(aboutFileName) : null;
            String filePath = about != null ? about.getAbsolutePath() : null;
            this.webAboutContent.loadUrl("file://" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client intercepts every navigation and delays showing the page after each load.
        this.webAboutContent.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Always returns true, so the web view never follows a link on its own. Any URL
            // containing "http" is therefore ignored, a URL containing "Contributors" is loaded
            // into this same web view, and other URLs containing "html" open a topic screen.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("https") && !url.contains("http")) {
                    if (url.contains("Contributors")) {
                        AboutHomeFragment.this.webAboutContent.loadUrl(url);
                    } else if (url.contains("html")) {
                        // Local topic links: the file name without ".html" is the topic id.
                        // A link outside the content folder throws into the catch below.
                        try {
                        String des = url.split("professional_folder2/")[1];
                        // Worked case: for a link ending in professional_folder2/abc123.html the
                        // split yields "abc123.html" and dropping the last five characters gives
                        // the topic id "abc123"; the last five characters are dropped whatever
                        // they are.
                        final String topicId = des.substring(0, des.length() - 5);
                            TopicsFragment topicsFragment = new TopicsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("topicId", topicId);
                            topicsFragment.setArguments(bundle);
                            // The topic screen is added on top rather than replacing this one,
                            // under the back-stack name "chapterFragment", which internalBackpress
                            // matches in its chapter branch.
                            AboutHomeFragment.this.getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("chapterFragment").commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Returning true for every URL, including the ones handled above, keeps the web
                // view from loading the link itself.
                return true;
            }

            // Fires for every finished load, including the Contributors links reloaded above.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The handler is created on the calling thread, so the runnable later runs on the
                // UI thread where view changes are allowed.
                final Handler handler = new Handler();
                // After a 200 ms delay the web view is made visible; each finished load posts its
                // own runnable, and removeCallbacks drops any queued copy of that same runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(this);
                        AboutHomeFragment.this.setVisibilityForWebView(true);
                    }
                }, 200L);
            }
        });
    }

    /**
     * Captures the toolbar title before onResume replaces it, so onDetach can choose what to
     * restore, and makes the title unclickable while this screen is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // getActivity() is already set once super.onAttach has run; a missing toolbar throws
            // into the catch and leaves aboutParentTitle empty.
            aboutTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            aboutParentTitle = aboutTextView.getText().toString();
            aboutTextView.setClickable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the toolbar title when the fragment leaves: the stored "Home" value picks a fixed
     * title and matching spoken description, and only an unknown value falls back to a computed
     * title.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // First branch: the title captured on attach was non-empty and differs from the about
            // title (ignoring case), as when this screen was opened over another titled screen;
            // its fallback restores that captured title.
            if (!aboutParentTitle.equalsIgnoreCase("") && !(aboutParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals)))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    // For every known "Home" value the content description is the title text plus
                    // the header string, so screen readers announce the title as a header.
                    aboutTextView.setText(R.string.videos);
                    aboutTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    aboutTextView.setText(R.string.resources);
                    aboutTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    aboutTextView.setText(R.string.news);
                    // For News the spoken description uses a different string resource than the
                    // visible text.
                    aboutTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    aboutTextView.setText(R.string.favourites);
                    aboutTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    aboutTextView.setText(R.string.other_languages);
                    aboutTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    aboutTextView.setText(R.string.calculators);
                    aboutTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    aboutTextView.setText(R.string.medical_topics);
                    aboutTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    // For "About" this branch uses a different About string resource than the one
                    // the else branch below sets.
                    aboutTextView.setText(R.string.about_the_merck_manuals);
                    aboutTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    aboutTextView.setText(R.string.faq);
                    aboutTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    aboutTextView.setText(R.string.settings);
                    aboutTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    aboutTextView.setText(R.string.sync_now);
                    aboutTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Unknown "Home" value: put back exactly the title captured in onAttach.
                    aboutTextView.setText(aboutParentTitle);
                    aboutTextView.setContentDescription(aboutParentTitle + getString(R.string.header));
                }
            } else {
                // Second branch: the captured title was empty or already the about title, so there
                // is nothing else to return to and the fallback is the about title.
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    aboutTextView.setText(R.string.videos);
                    aboutTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    aboutTextView.setText(R.string.resources);
                    aboutTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    aboutTextView.setText(R.string.news);
                    aboutTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    aboutTextView.setText(R.string.favourites);
                    aboutTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    aboutTextView.setText(R.string.calculators);
                    aboutTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    aboutTextView.setText(R.string.other_languages);
                    aboutTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    aboutTextView.setText(R.string.medical_topics);
                    aboutTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("Setting")) {
                    aboutTextView.setText(R.string.settings);
                    aboutTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    aboutTextView.setText(R.string.about_merck_manuals);
                    aboutTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    aboutTextView.setText(R.string.faq);
                    aboutTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    aboutTextView.setText(R.string.sync_now);
                    aboutTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                } else {
                    // Unknown "Home" value here falls back to the about title.
                    aboutTextView.setText(getString(R.string.about_merck_manuals));
                    aboutTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
                }
            }
        } catch (Exception e) {
            // A failing lookup, such as a null toolbar from an onAttach that threw, leaves the
            // toolbar unchanged.
            e.printStackTrace();
        }
        // Checked outside the try block and after the title was restored; with three or more
        // back-stack entries the static flag on HomeActivity is set, and this class never clears
        // it.
        if (getFragmentManager().getBackStackEntryCount() > 2) {
            HomeActivity.homeAbout_stop = true;

        }
    }

    /**
     * Each time the screen resumes, including after a child fragment is popped, the toolbar is
     * reset to the about title and spoken description.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            aboutTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            aboutTextView.setText(R.string.about_merck_manuals);
            aboutTextView.setContentDescription(getString(R.string.about_merck_manuals) + getString(R.string.header));
            if (aboutRootView != null) {
                aboutRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the root view reachable by accessibility services while paused, matching the setting
     * in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (aboutRootView != null) {
            aboutRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Dispatches on view id. Label branches reset every label to the inactive colour, highlight
     * the chosen one, hide it and the arrow from accessibility, record the section key and open
     * the section; the other branches drive navigation and the error overlay.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Folder holding the bundled local pages; only the about and disclaimer branches use it.
        File internalStorage = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        // Next arrow: replays the section stored in aboutNextFragment; a key that matches no case
        // below only resets the colours.
        if (id == R.id.mIvBmbNext) {
            if (aboutNextFragment != null && !aboutNextFragment.equals("")) {
                aboutContinueRead.setTextColor(Color.parseColor("#727577"));
                aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
                aboutReport.setTextColor(Color.parseColor("#727577"));
                aboutFAQ.setTextColor(Color.parseColor("#727577"));
                aboutContentProv.setTextColor(Color.parseColor("#727577"));
                aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
                aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
                aboutContributors.setTextColor(Color.parseColor("#727577"));
                aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
                aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                aboutOverview.setTextColor(Color.parseColor("#727577"));
                aboutHistory.setTextColor(Color.parseColor("#727577"));
                aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
                // String switch on the stored key; each case repeats the highlighting of its label
                // branch and then opens the same section.
                switch (aboutNextFragment) {
                    case "Overview":
                        aboutOverview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutOverview.setTextColor(Color.parseColor("#0076a3"));
                        addOverview();
                        break;
                    case "ContentProvider":
                        aboutContentProv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutContentProv.setTextColor(Color.parseColor("#0076a3"));
                        addContentProvider();
                        break;
                    case "AboutDetail":
                        aboutContinueRead.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutContinueRead.setTextColor(Color.parseColor("#0076a3"));

                        // The about page opens again, this time in a ContributorsWebView child
                        // with dark mode allowed.
                        commonLoad(new File(internalStorage.getAbsolutePath(), "about.html").getAbsolutePath(), getString(R.string.about_merck_manuals), true);
                        break;
                    case "Disclaimer":
                        aboutDisclaimer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutDisclaimer.setTextColor(Color.parseColor("#0076a3"));

                        commonLoad(new File(internalStorage.getAbsolutePath(), "disclaimer.html").getAbsolutePath(), getString(R.string.disclaimer), true);
                        break;

                    case "History":
                        aboutHistory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutHistory.setTextColor(Color.parseColor("#0076a3"));

                        addHistory();
                        break;
                    // Both spellings lead to the same section, and addGlobalKnowledge stores
                    // "GlobalMedical" as the new key.
                    case "GlobalMedical":
                    case "GlobalKnowledge":
                        aboutGloabalKnowledge.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutGloabalKnowledge.setTextColor(Color.parseColor("#0076a3"));

                        addGlobalKnowledge();
                        break;
                    case "Publishing":
                        aboutEditorPublishing.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutEditorPublishing.setTextColor(Color.parseColor("#0076a3"));

                        addManualStaff();
                        break;
                    case "Contributors":
                        aboutContributors.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutContributors.setTextColor(Color.parseColor("#0076a3"));

                        addContributors();
                        break;
                    case "Editorial":
                        aboutEditorialBoard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                        aboutEditorialBoard.setTextColor(Color.parseColor("#0076a3"));

                        addEditorialBoard();
                        break;
                    case "Terms":
                        aboutTermsofuse.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutTermsofuse.setTextColor(Color.parseColor("#0076a3"));

                        // The Terms, Report and FAQ cases add their fragments directly, all under
                        // the back-stack name "AboutHome1".
                        TermsFragment termsFragment = new TermsFragment();
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, termsFragment, "Terms").addToBackStack("AboutHome1").commit();
                        break;
                    case "Privacy":
                        aboutPrivacyPolicy.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutPrivacyPolicy.setTextColor(Color.parseColor("#0076a3"));

                        // Only this case wraps its helper in a try block; a failure in the other
                        // helpers reaches the caller of onClick.
                        try {
                            addPrivacyPolicy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "Report":
                        aboutReport.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutReport.setTextColor(Color.parseColor("#0076a3"));

                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report").addToBackStack("AboutHome1").commit();
                        break;
                    case "FAQ":

                        aboutFAQ.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        aboutFAQ.setTextColor(Color.parseColor("#0076a3"));

                        FAQFragment faqFragment = new FAQFragment();
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, faqFragment, "FAQ").addToBackStack("AboutHome1").commit();
                        break;
                }
            }
        } else if (id == R.id.mIvBmbPrevious) {
            // Previous arrow: acts only when the back stack is not empty and hands the back action
            // to the host activity.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.button2) {
            // Dismisses the error overlay without retrying anything.
            aboutErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.button1) {
            ProfessionalApplication.openWifiSettings();
        } else if (id == R.id.tvFaPrivacyPolicy) {
            aboutPrivacyPolicy.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#0076a3"));
            addPrivacyPolicy();
        } else if (id == R.id.mLLFaContentProv) {

            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#0076a3"));
            try {
                addContentProvider();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.mLLFaVisit) {
            try {
                ConnectionDetector connectionDetector = new ConnectionDetector(getActivity().getApplicationContext());
                Boolean isInternetPresent = connectionDetector.isConnectingToInternet();
                if (isInternetPresent) {
                    // Not cancelable, so the dialog closes only through its two buttons; "proceed"
                    // hands a fixed web address to whichever app handles ACTION_VIEW.
                    new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(getActivity().getString(R.string.proceed_outside)).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.reference-site.example/professional"));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    aboutErrorPage.setVisibility(View.VISIBLE);
                    aboutErrorPage.bringToFront();
                    aboutErrtext.setText(R.string.not_connected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tvFaContinueRead) {
            aboutContinueRead.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutNextFragment = "AboutDetail";
            aboutContinueRead.setTextColor(Color.parseColor("#0076a3"));
            commonLoad(new File(internalStorage.getAbsolutePath(), "about.html").getAbsolutePath(), getString(R.string.about_merck_manuals), true);
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaDisclaimer) {
            aboutDisclaimer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutNextFragment = "Disclaimer";
            aboutDisclaimer.setTextColor(Color.parseColor("#0076a3"));
            commonLoad(new File(internalStorage.getAbsolutePath(), "disclaimer.html").getAbsolutePath(), getString(R.string.disclaimer), true);
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaReport) {
            aboutReport.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));
            aboutNextFragment = "Report";
            aboutReport.setTextColor(Color.parseColor("#0076a3"));
            getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report").addToBackStack("AboutHome1").commit();
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaFAQ) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));

            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutNextFragment = "FAQ";
            aboutFAQ.setTextColor(Color.parseColor("#0076a3"));
            rel_about.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutFAQ.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            FAQFragment faqFragment = new FAQFragment();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, faqFragment, "FAQ").addToBackStack("AboutHome1").commit();
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaEditorialBoard) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutEditorialBoard.setTextColor(Color.parseColor("#0076a3"));
            aboutEditorialBoard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            addEditorialBoard();
        } else if (id == R.id.tvFaEditorPublishing) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));

            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutEditorPublishing.setTextColor(Color.parseColor("#0076a3"));
            aboutEditorPublishing.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            addManualStaff();
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaOverview) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutOverview.setTextColor(Color.parseColor("#0076a3"));
            aboutOverview.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            addOverview();
        } else if (id == R.id.tvFaHistory) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutHistory.setTextColor(Color.parseColor("#0076a3"));
            aboutHistory.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            addHistory();
        } else if (id == R.id.tvFaGlobalMedical) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutGloabalKnowledge.setTextColor(Color.parseColor("#0076a3"));
            aboutGloabalKnowledge.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            addGlobalKnowledge();
        } else if (id == R.id.tvFaTermsofuse) {
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutNextFragment = "Terms";
            aboutTermsofuse.setTextColor(Color.parseColor("#0076a3"));
            aboutTermsofuse.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            TermsFragment termsFragment = new TermsFragment();
            getFragmentManager().beginTransaction().add(R.id.container_fragment, termsFragment, "Terms").addToBackStack("AboutHome1").commit();
            aboutNext.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvFaContributors) {
            aboutContributors.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            aboutContinueRead.setTextColor(Color.parseColor("#727577"));
            aboutDisclaimer.setTextColor(Color.parseColor("#727577"));
            aboutReport.setTextColor(Color.parseColor("#727577"));
            aboutFAQ.setTextColor(Color.parseColor("#727577"));
            aboutEditorialBoard.setTextColor(Color.parseColor("#727577"));
            aboutTermsofuse.setTextColor(Color.parseColor("#727577"));
            aboutContributors.setTextColor(Color.parseColor("#727577"));
            aboutEditorPublishing.setTextColor(Color.parseColor("#727577"));
            aboutPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
            aboutOverview.setTextColor(Color.parseColor("#727577"));
            aboutContentProv.setTextColor(Color.parseColor("#727577"));
            aboutHistory.setTextColor(Color.parseColor("#727577"));
            aboutGloabalKnowledge.setTextColor(Color.parseColor("#727577"));

            aboutContributors.setTextColor(Color.parseColor("#0076a3"));
            addContributors();
        }
    }
    /**
     * Each add helper records its section key, builds the page URL from Configuration.BASE_URL
     * plus a fixed path, opens it through commonWebView and shows the next arrow.
     */
    private void addContentProvider() {
        aboutNextFragment = "ContentProvider";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/content-providers";
        commonWebView(urlNavigation, getString(R.string.contentProvider), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    /**
     * The only remote page opened with dark mode off, and its path has no locale prefix.
     */
    private void addPrivacyPolicy() {
        aboutNextFragment = "Privacy";
         urlNavigation = Configuration.BASE_URL + "privacy-policy";
        commonWebView(urlNavigation, getString(R.string.privacy_policy), false);
        aboutNext.setVisibility(View.VISIBLE);
    }

    private void addOverview() {
        aboutNextFragment = "Overview";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/about-us";
        commonWebView(urlNavigation, getString(R.string.overview), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    private void addManualStaff() {
        aboutNextFragment = "Publishing";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/the-manuals-staff";
        commonWebView(urlNavigation, getString(R.string.manuals_staff), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    private void addHistory() {
        aboutNextFragment = "History";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/history";
        commonWebView(urlNavigation, getString(R.string.history), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    private void addGlobalKnowledge() {

        aboutNextFragment = "GlobalMedical";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/global-medical-knowledge";
        commonWebView(urlNavigation, getString(R.string.global_medical), true);
        aboutNext.setVisibility(View.VISIBLE);
    }


    /**
     * Points at an authors path rather than a resource page; all other steps match the sibling
     * helpers.
     */
    private void addContributors() {
        aboutNextFragment = "Contributors";
         urlNavigation = Configuration.BASE_URL + "en-in/professional/authors";
        commonWebView(urlNavigation, getString(R.string.contributors), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    private void addEditorialBoard() {
        aboutNextFragment = "Editorial";
        urlNavigation = Configuration.BASE_URL + "en-in/professional/resourcespages/editorial-board-and-reviewers";
        commonWebView(urlNavigation, getString(R.string.editorial_board), true);
        aboutNext.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a local file: the path is passed unchanged as "commonUrl", together with the toolbar
     * title as "parent" and the dark-mode flag as "DarkEnable", for the ContributorsWebView child.
     */
    private void commonLoad(String s, String parent, boolean night_mode) {
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", s);
        ContributorsWebView contributorsWebView = new ContributorsWebView();
        bundle.putString("parent", parent);
        bundle.putBoolean("DarkEnable", night_mode);
        contributorsWebView.setArguments(bundle);
        try {
            // Added on top of this screen under "AboutHome1" without a tag; a commit rejected by
            // the fragment manager, such as one after the state was saved, is caught and printed.
            getActivity().getFragmentManager().beginTransaction().addToBackStack("AboutHome1").add(R.id.container_fragment, contributorsWebView).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as commonLoad but for remote pages: a fixed query is appended, so a path such as
     * privacy-policy becomes privacy-policy?media=hybrid&client=vin. The base paths used here
     * carry no query of their own.
     */
    private void commonWebView(String s, String parent, boolean night_mode) {
        Bundle bundle = new Bundle();
        bundle.putString("commonUrl", s+"?media=hybrid&client=vin");
        ContributorsWebView contributorsWebView = new ContributorsWebView();
        bundle.putString("parent", parent);
        bundle.putBoolean("DarkEnable", night_mode);
        contributorsWebView.setArguments(bundle);
        try {
            getActivity().getFragmentManager().beginTransaction().addToBackStack("AboutHome1").add(R.id.container_fragment, contributorsWebView).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the screen below this one from the name of the top back-stack entry: for a known
     * name it pops two entries, then pushes a fresh instance of that screen, built from this
     * fragment's own arguments.
     */
    public void internalBackpress() {
        try {
            int stack_count = getFragmentManager().getBackStackEntryCount();
            String backStackName = "";
            // With an empty stack the name stays "", no branch matches and the final fallback is
            // skipped because the count is zero.
            if (stack_count >= 1) {
                FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(stack_count - 1);
                // The entry name may be null; the constant-first equals calls then return false
                // and only the plain pop at the end runs.
                backStackName = backStackEntry.getName();
            }
            if ("VideoPlayAbout".equals(backStackName)) {
                VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TopicVideo", "TopicVideo");
                // The video payload must have been passed into this fragment's arguments by
                // whoever opened it; without it the rebuilt player gets null.
                bundle.putSerializable("videoResponse", getArguments().getSerializable("videoResponse"));

                videoPlayFragment.setArguments(bundle);
                // Both pops are queued before the new transaction and run in order, so the new
                // screen lands on the stack left after removing two entries.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                // This branch is the only one that never sets the "AboutClicked" flag, and it
                // records the entry as "videoResponse" rather than the name it matched.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("videoResponse").commit();

            }else if ("videoFragment".equals(backStackName)) {
                // The stored flag marks that the previous screen is being rebuilt after leaving
                // the about screen; it is set before the pops in this branch.
                mStore.setBoolean("AboutClicked", true);

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                VideoFragment videoFragment = new VideoFragment();
                // The video, section, chapter, topic, calculator and news branches replace the
                // container's content and keep the matched name for the new entry.
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoFragment, "VideoFragment").addToBackStack("videoFragment").commit();
            } else if ("sectionFragment".equals(backStackName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                SectionFragment sectionFragment = new SectionFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, sectionFragment).addToBackStack("sectionFragment").commit();
            } else if ("chapterFragment".equals(backStackName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Bundle chapterBundle = new Bundle();
                // The chapter screen is rebuilt only from the three strings this fragment
                // received; missing keys arrive as null.
                chapterBundle.putString("chapterListResponse", getArguments().getString("chapterListResponse"));
                chapterBundle.putString("sectionName", getArguments().getString("sectionName"));
                chapterBundle.putString("chapterName", getArguments().getString("chapterName"));
                ChaptersFragment chapterFragment = new ChaptersFragment();
                chapterFragment.setArguments(chapterBundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, chapterFragment).addToBackStack("chapterFragment").commit();
            } else if ("topicFragment".equals(backStackName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Bundle topicBundle = new Bundle();
                topicBundle.putString("topicName", getArguments().getString("topicName"));
                // The topic screen is rebuilt from the topic name, id and search origin stored in
                // this fragment's arguments.
                topicBundle.putString("topicId", getArguments().getString("topicId"));
                topicBundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                TopicsFragment fragment = new TopicsFragment();
                fragment.setArguments(topicBundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, fragment).addToBackStack("topicFragment").commit();
            }else if ("calculatorsWebViewFragment".equals(backStackName)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                CalculatorWebViewFragment nextFrag = new CalculatorWebViewFragment();
                Bundle homeCalculatorsWebViewFragmentBundle = new Bundle();
                homeCalculatorsWebViewFragmentBundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                homeCalculatorsWebViewFragmentBundle.putString("TopicName", getArguments().getString("TopicName"));
                homeCalculatorsWebViewFragmentBundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                nextFrag.setArguments(homeCalculatorsWebViewFragmentBundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    // This branch and the news-detail branch add on top rather than replace, use
                    // the activity's fragment manager and name the entry "resourceFragment", while
                    // the tag keeps the matched name.
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, nextFrag, "calculatorsWebViewFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("calculator".equals(backStackName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, calculatorsFragment).addToBackStack("calculator").commit();
            } else if ("newsFragment".equals(backStackName)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                NewsFragment newsFragment = new NewsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsFragment).addToBackStack("newsFragment").commit();
            } else if ("newsDetailFrag".equals(backStackName)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                NewsDetail newsDetail = new NewsDetail();
                Bundle newsDetailFragBundle = new Bundle();
                newsDetailFragBundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                newsDetailFragBundle.putString("mediaName", getArguments().getString("mediaName"));
                newsDetail.setArguments(newsDetailFragBundle);
                // The flag is set after the bundle is built but before the commit, as in the
                // calculator web-view branch.
                mStore.setBoolean("AboutClicked", true);

                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, newsDetail, "newsDetailFrag").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the web view's layout space, so the screen does not shift
     * when the page appears after loading.
     */
    private void setVisibilityForWebView(boolean show) {
        if (webAboutContent != null) {
            webAboutContent.setVisibility((show) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Same confirm-then-open flow as the Visit branch, but for a URL passed in by the caller and
     * with a different message string; offline it shows the error overlay instead.
     */
    private void callAlertDialog(final String url) {
        try {
            ConnectionDetector connectionDetector = new ConnectionDetector(getActivity().getApplicationContext());
            Boolean isInternetPresent = connectionDetector.isConnectingToInternet();
            if (isInternetPresent) {
                new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is opened by whichever app handles ACTION_VIEW for it, outside
                        // this app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
            } else {
                aboutErrorPage.setVisibility(View.VISIBLE);
                aboutErrorPage.bringToFront();
                aboutErrtext.setText(R.string.not_connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
