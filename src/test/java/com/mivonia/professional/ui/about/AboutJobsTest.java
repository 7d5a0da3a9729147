/*
 * Exercises the About section inside a home activity that InstalledApp.home() builds before each
 * test. It covers entries that open local pages, entries that open remote pages, the terms, report
 * and FAQ screens, links that leave the app, and navigation back. The private helpers carry every
 * interaction: tap() clicks a view, settles queued work and returns the fragment now in the
 * container, and back() presses Back and settles. title() and url() read the toolbar text and the
 * last URL loaded by the page's WebView. followLink() and proceed() together follow a text link
 * through the leave-the-app dialog to the intent it starts.
 */
package com.mivonia.professional.ui.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.home.HomeFragment;
import com.mivonia.professional.ui.medicaltopics.ChaptersFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.news.NewsFragment;
import com.mivonia.professional.utils.TextViewLinkHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ContentServer;

/** The About screen's jobs, opened from the home screen as a user does, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    /**
     * The home activity every test acts on; About is reached from its views or its drawer.
     */
    private HomeActivity home;
    private String content;

    @Before
    public void setUp() throws Exception {
        home = InstalledApp.home();
        // Prefix for pages in the installed content folder, ending with a slash so a file name
        // such as about.html can be appended.
        content = "file://" + new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2).getAbsolutePath() + "/";
    }

    @Test
    public void aboutScreenShowsTheVersionAndTheLocalAboutPage() {
        // About shows the version and loads about.html from the content folder into its inline
        // WebView.
        Fragment about = openAbout();
        assertEquals(home.getString(R.string.about_merck_manuals), title());
        assertEquals("Version: 1.0", text(about, R.id.tvAboutVersion));
        assertEquals(content + "about.html", shadowOf((WebView) about.getView().findViewById(R.id.webAboutContent)).getLastLoadedUrl());
    }

    @Test
    public void continueReadingAndDisclaimerOpenTheirLocalPages() {
        Fragment about = openAbout();
        // Continue reading and Disclaimer each push a page fragment that loads its local file and
        // puts its own title in the toolbar; back() returns to About in between.
        assertEquals(content + "about.html", url(tap(about, R.id.tvFaContinueRead)));
        assertEquals(home.getString(R.string.about_merck_manuals), title());
        back();
        assertEquals(content + "disclaimer.html", url(tap(about, R.id.tvFaDisclaimer)));
        assertEquals(home.getString(R.string.disclaimer), title());
    }

    @Test
    public void topicLinksInLocalPagesOpenTheTopic() {
        Fragment about = openAbout();
        WebView inline = about.getView().findViewById(R.id.webAboutContent);
        // A local page that is not a topic loads in the same WebView.
        shadowOf(inline).getWebViewClient().shouldOverrideUrlLoading(inline, content + "Contributors.html");
        assertEquals(content + "Contributors.html", shadowOf(inline).getLastLoadedUrl());
        // a page outside the content folder is no topic: nothing opens
        shadowOf(inline).getWebViewClient().shouldOverrideUrlLoading(inline, "file:///android_asset/BodyMassIndex-en.html");
        InstalledApp.settle();
        assertEquals(about, top());
        // A file named like a topic, T121.html, opens the topic fragment with that id instead.
        shadowOf(inline).getWebViewClient().shouldOverrideUrlLoading(inline, content + "T121.html");
        InstalledApp.settle();
        assertEquals("T121", top().getArguments().getString("topicId"));
        back();

        // The pushed page fragment's WebView follows the same rules as the inline one.
        Fragment continued = tap(about, R.id.tvFaContinueRead);
        WebView page = continued.getView().findViewById(R.id.wvFcwWebVw);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/BodyMassIndex-en.html");
        InstalledApp.settle();
        assertEquals(continued, top());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, content + "T111.html");
        InstalledApp.settle();
        assertTrue(top() instanceof TopicsFragment);
        assertEquals("T111", top().getArguments().getString("topicId"));
    }

    @Test
    public void termsOfUseShowsTheTermsAndOpensTheirLinkOutside() {
        Fragment terms = tap(openAbout(), R.id.tvFaTermsofuse);
        assertEquals(home.getString(R.string.terms_of_use), title());
        // The first link in the terms text leads, through the leave dialog, to an intent with the
        // same URL.
        String link = followLink(terms.getView().findViewById(R.id.tvFaAboutContent2));
        assertEquals(link, proceed().getDataString());
    }

    @Test
    public void everyRemoteAboutEntryOpensAPageTheServerServes() throws Exception {
        Fragment about = openAbout();
        // Remote entries: each must load a URL on BASE_URL ending with the query the app appends,
        // and the page served for it must carry the entry's label as its heading.
        int[] entries = {R.id.tvFaOverview, R.id.tvFaHistory, R.id.tvFaGlobalMedical, R.id.mLLFaContentProv,
                R.id.tvFaEditorPublishing, R.id.tvFaContributors, R.id.tvFaEditorialBoard, R.id.tvFaPrivacyPolicy};
        // this checkout's server stand-in on a port of its own: BASE_URL's port may be held by another run's server
        HttpServer server = ContentServer.start(0, Paths.get("src/main/content"));
        try {
            for (int entry : entries) {
                String label = text(about, entry);
                String page = url(tap(about, entry));
                assertEquals(label, title());
                assertTrue(page, page.startsWith(Configuration.BASE_URL) && page.endsWith("?media=hybrid&client=vin"));
                // Swaps BASE_URL for the local server's address, keeping path and query, so the
                // page fetched is the one that URL names.
                assertTrue(page, get(page.replace(Configuration.BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/"))
                        .contains("<h1>" + label + "</h1>"));
                back();
            }
        } finally {
            // Stopped in finally so that a failed assertion still releases the port.
            server.stop(0);
        }
    }

    @Test
    public void visitTheWebsiteAsksThenOpensTheBrowser() {
        tap(openAbout(), R.id.mLLFaVisit);
        // Visit the website goes through the leave dialog to a view intent for the site.
        assertEquals("http://www.reference-site.example/professional", proceed().getDataString());
    }

    @Test
    public void reportAProblemMailsTheEditorsAndPointsToMedWatch() {
        Fragment report = tap(openAbout(), R.id.tvFaReport);
        assertEquals(home.getString(R.string.report), title());
        followLink(report.getView().findViewById(R.id.tvFaReportLink));
        // The first report link yields ACTION_SEND with a single address in EXTRA_EMAIL; the
        // adverse-events link then opens a web page.
        Intent mail = proceed();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        followLink(report.getView().findViewById(R.id.tvFaAdverse));
        assertEquals("http://www.fda.gov/Safety/MedWatch/default.htm", proceed().getDataString());
    }

    @Test
    public void faqListsTheQuestionsAndMailsTheEditors() {
        Fragment faq = tap(openAbout(), R.id.tvFaFAQ);
        assertEquals(home.getString(R.string.faq), title());
        ExpandableListView list = faq.getView().findViewById(R.id.ELVAboutTheManual);
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        // Seven questions; group 5 is the sixth, titled aTitle6.
        assertEquals(home.getString(R.string.aTitle6), list.getExpandableListAdapter().getGroup(5));
        // With every group collapsed, each flat position is a group, so position 5 is group 5,
        // which the click expands.
        list.performItemClick(null, 5, 5);
        InstalledApp.settle();
        assertTrue(list.isGroupExpanded(5));
        // Builds group 5's answer row from the adapter so its mail link can be followed.
        TextView answer = list.getExpandableListAdapter().getChildView(5, 0, true, null, list).findViewById(R.id.expandedListItem);
        followLink(answer);
        Intent mail = proceed();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void faqLinksOpenTheTermsAndTheAppTour() {
        Fragment faq = tap(openAbout(), R.id.tvFaFAQ);
        // The app-tour link starts FeatureGuideActivity with FromPage set to FAQ, which makes the
        // tour's Skip finish instead of opening home.
        followLink(faq.getView().findViewById(R.id.mTvAppTour));
        Intent tour = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(tour.getComponent().getClassName().endsWith("FeatureGuideActivity"));
        assertEquals("FAQ", tour.getStringExtra("FromPage"));
        ExpandableListView list = faq.getView().findViewById(R.id.ELVAboutTheManual);
        // The seventh answer's link opens the terms inside the app as TermsFragment.
        followLink(list.getExpandableListAdapter().getChildView(6, 0, true, null, list).findViewById(R.id.expandedListItem));
        InstalledApp.settle();
        assertTrue(top() instanceof TermsFragment);
    }

    @Test
    public void nextArrowReopensTheLastEntry() {
        Fragment about = openAbout();
        // The next arrow stays hidden until an entry has been opened; afterwards it reopens the
        // last one, here the disclaimer.
        assertEquals(View.GONE, about.getView().findViewById(R.id.mIvBmbNext).getVisibility());
        tap(about, R.id.tvFaDisclaimer);
        back();
        Fragment again = tap(about, R.id.mIvBmbNext);
        assertEquals(content + "disclaimer.html", url(again));
    }

    @Test
    public void backLeavesAboutForTheScreenThatOpenedIt() {
        openAbout();
        back();
        assertTrue(top() instanceof HomeFragment);

        // Reaches a chapters list through Topics and the first section, then opens About from its
        // icon; Back must rebuild ChaptersFragment as a new instance with the same S100 argument.
        tap(home.findViewById(R.id.mTvCmTopics));
        ListView sections = top().getView().findViewById(R.id.medical_list);
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        InstalledApp.settle();
        Fragment chapters = top();
        tap(chapters, R.id.mIvLcAbout);
        assertTrue(top() instanceof AboutHomeFragment);
        back();
        assertTrue(top() instanceof ChaptersFragment);
        assertNotSame(chapters, top());
        assertEquals("S100", top().getArguments().getString("chapterListResponse"));
    }

    @Test
    public void offlineEntriesShowTheErrorPage() {
        Fragment about = openAbout();
        // Removing the active network makes entries show the About error page instead of loading.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(about, R.id.mLLFaVisit);
        View error = about.getView().findViewById(R.id.mErrorPage);
        assertEquals(View.VISIBLE, error.getVisibility());
        // button1 opens the Wi-Fi settings, and button2 hides the error page again.
        about.getView().findViewById(R.id.button1).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        about.getView().findViewById(R.id.button2).performClick();
        assertEquals(View.GONE, error.getVisibility());

        // A remote page opened offline shows its own error page and loads nothing; its button2
        // goes back to About.
        Fragment page = tap(about, R.id.tvFaHistory);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertNull(url(page));
        page.getView().findViewById(R.id.button2).performClick();
        InstalledApp.settle();
        assertTrue(top() instanceof AboutHomeFragment);
    }

    @Test
    public void leavingAboutHandsTheToolbarBackToTheSection() {
        NavigationView drawer = home.findViewById(R.id.navViewReader);
        // About opened from Settings must hand the toolbar title back to Settings on Back.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        InstalledApp.settle();
        tap(top(), R.id.mIvLcAbout);
        assertEquals(home.getString(R.string.about_merck_manuals), title());
        back();
        assertEquals(home.getString(R.string.settings), title());
    }

    @Test
    public void onlyTheChosenEntryIsHighlighted() {
        Fragment about = openAbout();
        int[] labels = {R.id.tvFaContinueRead, R.id.tvFaOverview, R.id.tvFaHistory, R.id.tvFaGlobalMedical, R.id.mLLFaContentProv,
                R.id.tvFaEditorPublishing, R.id.tvFaContributors, R.id.tvFaEditorialBoard, R.id.tvFaDisclaimer,
                R.id.tvFaTermsofuse, R.id.tvFaPrivacyPolicy, R.id.tvFaReport, R.id.tvFaFAQ};
        // After each chosen entry and Back, only that label has the highlight colour and every
        // other label the plain one; the chosen ids mix local, remote and screen entries, so each
        // kind must reset the others.
        for (int chosen : new int[]{R.id.tvFaFAQ, R.id.tvFaTermsofuse, R.id.tvFaOverview, R.id.tvFaPrivacyPolicy,
                R.id.tvFaHistory, R.id.mLLFaContentProv}) {
            tap(about, chosen);
            back();
            for (int label : labels) {
                int colour = ((TextView) about.getView().findViewById(label)).getCurrentTextColor();
                assertEquals(label == chosen ? Color.parseColor("#0076a3") : Color.parseColor("#727577"), colour);
            }
        }
    }

    @Test
    public void drawerNewsOpensTheNewsListWhoseAboutIconOpensAbout() {
        NavigationView drawer = home.findViewById(R.id.navViewReader);
        // News from the drawer sets its own title, its About icon opens About, and Back returns to
        // News.
        drawer.getMenu().performIdentifierAction(R.id.nav_news, 0);
        InstalledApp.settle();
        Fragment news = top();
        assertTrue(news instanceof NewsFragment);
        assertEquals(home.getString(R.string.news_commentary), title());
        assertTrue(tap(news, R.id.mIvLcAbout) instanceof AboutHomeFragment);
        back();
        assertTrue(top() instanceof NewsFragment);
    }

    private Fragment openAbout() {
        // The About entry on the home screen.
        return tap(home.findViewById(R.id.mTvCmAbout));
    }

    private Fragment tap(Fragment screen, int id) {
        return tap(screen.getView().findViewById(id));
    }

    private Fragment tap(View view) {
        view.performClick();
        // Settling runs the fragment transaction the click started, so the fragment returned is
        // the new one in the container.
        InstalledApp.settle();
        return top();
    }

    private void back() {
        home.onBackPressed();
        InstalledApp.settle();
    }

    private Fragment top() {
        // The fragment in the main container, which is the screen the user now sees.
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private static String url(Fragment page) {
        // Remote and local entry pages share the wvFcwWebVw view; null means nothing was loaded.
        return shadowOf((WebView) page.getView().findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl();
    }

    /** Taps the text's first link as its link handler receives it; returns the link. */
    private static String followLink(TextView text) {
        // Reads the first URLSpan and hands its URL straight to the link handler, as a tap on the
        // link would.
        String link = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL();
        ((TextViewLinkHandler) text.getMovementMethod()).onLinkClick(link);
        InstalledApp.settle();
        return link;
    }

    /** Taps Proceed on the leave-the-app dialog; returns the Intent handed to the outside app. */
    private static Intent proceed() {
        // The leave dialog may be either AlertDialog class, so both are handled; the started
        // activity is read from the application shadow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        InstalledApp.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read; the body is decoded as
        // UTF-8.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
