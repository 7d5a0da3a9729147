package com.mivonia.professional.ui;

import static com.mivonia.professional.ui.video.VideoJobsTest.favouriteOnAndOff;
import static com.mivonia.professional.ui.video.VideoJobsTest.row;
import static com.mivonia.professional.ui.video.VideoJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.ui.model.NewsMediaResponse;
import com.mivonia.professional.ui.news.NewsDetail;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The news story and calculator jobs from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndCalculatorsJobsTest {

    /**
     * The page address the news detail loads for item N1 from the local server on port 8089.
     */
    private static final String FIRST_NEWS = "http://127.0.0.1:8089/api/content/pagecontent?version=professional&language=en-in&itemid=N1&itemtype=news";

    @Test
    public void aStoryFromTheNewsListIsStarredAndOpensAgainFromFavorites() throws Exception {
        Activity home = InstalledApp.home();
        ListView list = news(home);
        View first = row(list, "Home Blood Pressure Checks Gain Ground");
        // Taps the row by its title rather than a fixed position, so the test does not depend on
        // list order.
        list.performItemClick(first, list.getPositionForView(first), 0);
        InstalledApp.settle();
        assertEquals("Home Blood Pressure Checks Gain Ground", title(home));
        assertEquals(FIRST_NEWS, shadowOf((WebView) home.findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl());
        home.findViewById(R.id.mIvBmbFavorite).performClick();

        // Two backs leave the story and the news list before the favourites menu is opened.
        home.onBackPressed();
        home.onBackPressed();
        InstalledApp.settle();
        home.findViewById(R.id.mTvCmFavorite).performClick();
        InstalledApp.settle();
        home.findViewById(R.id.mRlnews).performClick();
        InstalledApp.settle();
        // The starred story is expected as the first favourite, and tapping its row reopens the
        // same detail page and URL.
        View favourite = ((RecyclerView) home.findViewById(R.id.listview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Home Blood Pressure Checks Gain Ground", ((TextView) favourite.findViewById(R.id.mFavoriteTopicName)).getText().toString());
        favourite.findViewById(R.id.mLlShortCuts).performClick();
        InstalledApp.settle();
        assertEquals(NewsDetail.class, home.getFragmentManager().findFragmentById(R.id.container_fragment).getClass());
        assertEquals(FIRST_NEWS, shadowOf((WebView) home.findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl());
    }

    @Test
    public void theNewsListLoadsTheNextPageAtItsEndAndFiltersByType() throws Exception {
        Activity home = InstalledApp.home();
        ListView list = news(home);
        // The first page holds 10 stories; selecting the last and firing an idle scroll state by
        // hand triggers the next page, which adds 2 for 12.
        assertEquals(10, list.getCount());
        list.setSelection(9);
        InstalledApp.settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        InstalledApp.settle();
        assertEquals(12, list.getCount());

        // Robolectric's setSelection(int) tells the listener at once and again at layout, which loads
        // page 1 twice when the answers overlap; setSelection(int, boolean) tells it once, as a tap does.
        ((Spinner) home.findViewById(R.id.tvTitle)).setSelection(2, false);
        InstalledApp.settle();
        // Spinner position 2 is expected to filter the list to 4 stories, each of type Commentary.
        assertEquals(4, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("Commentary", ((NewsMediaResponse) list.getItemAtPosition(i)).getType());
        }
    }

    @Test
    public void aNewsPageOpensCalculatorLinksInPlaceAsksBeforeLeavingAndTellsWhenOffline() throws Exception {
        Activity home = InstalledApp.home();
        story(home);
        WebView page = home.findViewById(R.id.wvFcwWebVw);
        // A calculator link on the server is redirected to the bundled English asset page instead
        // of leaving the app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8089/calculators/MeanArterialPressure.htm");
        assertEquals("file:///android_asset/MeanArterialPressure-en.html", shadowOf(page).getLastLoadedUrl());
        leaveForTheWeb(page, "https://www.example.org/study");

        offline(home);
        // With no active network, the same outside link is expected to show the error page with
        // the not-connected text.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/study");
        View detail = home.getFragmentManager().findFragmentById(R.id.container_fragment).getView();
        assertTrue(detail.findViewById(R.id.mErrorPage).isShown());
        assertEquals(home.getString(R.string.not_connected), ((TextView) detail.findViewById(R.id.errtextview2)).getText().toString());
    }

    @Test
    public void theCalculatorsListOpensACalculatorPageWithItsRelatedTopics() throws Exception {
        Activity home = InstalledApp.home();
        ExpandableListView list = calculator(home, "Heart and Vessels", "Mean Arterial Pressure");
        // The calculators list is expected to have two groups with General first; the chosen
        // calculator then shows its title, its bundled page and a related-topics panel listing
        // Orthostatic Hypotension.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("General", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Mean Arterial Pressure", title(home));
        assertEquals("file:///android_asset/MeanArterialPressure-en.html", shadowOf((WebView) home.findViewById(R.id.calculator_page)).getLastLoadedUrl());
        assertTrue(home.findViewById(R.id.mLLLocation).isShown());
        assertNotNull(row(home.findViewById(R.id.location_listview), "Orthostatic Hypotension"));
    }

    @Test
    public void theCalculatorFavouriteIconStoresTheCalculatorAndTakesItOutAgain() throws Exception {
        Activity home = InstalledApp.home();
        calculator(home, "General", "Body Mass Index");
        // Checks that the calculator's favourite icon adds and removes it, using the helper shared
        // with the video tests.
        favouriteOnAndOff(home, R.id.mIvLcFavorite, "calculators", "Clinical Calculators", "Body Mass Index", "BodyMassIndex");

        WebView page = home.findViewById(R.id.calculator_page);
        // An in-page anchor keeps its fragment when mapped to the English asset, and both a plain
        // and an .html outside address still ask before leaving.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/MeanArterialPressure.htm#rows");
        assertEquals("file:///android_asset/MeanArterialPressure-en.html#rows", shadowOf(page).getLastLoadedUrl());
        leaveForTheWeb(page, "https://www.example.org/score");
        leaveForTheWeb(page, "https://www.example.org/score.html");
    }

    /** Opens the first story as the news favourites do, by its page address and title. */
    private static void story(Activity home) {
        Bundle story = new Bundle();
        story.putSerializable("mediaResponse", FIRST_NEWS);
        story.putSerializable("mediaName", "Home Blood Pressure Checks Gain Ground");
        NewsDetail detail = new NewsDetail();
        detail.setArguments(story);
        InstalledApp.open(home, detail, "NewsDetail");
    }

    /** Opens News from the home screen's menu; returns its list once the stand-in's stories are in. */
    private static ListView news(Activity home) {
        home.findViewById(R.id.mTvCmNews).performClick();
        InstalledApp.settle();
        return home.findViewById(R.id.mNlListView);
    }

    /** Opens the calculator from the list on the home screen's menu; returns the list. */
    private static ExpandableListView calculator(Activity home, String section, String title) {
        home.findViewById(R.id.mTvCmCalculator).performClick();
        InstalledApp.settle();
        ExpandableListView list = home.findViewById(R.id.calculators_list);
        // The section row is tapped first to expand its group, then the calculator row inside it;
        // one settle covers both taps.
        for (String name : new String[]{section, title}) {
            View row = row(list, name);
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        InstalledApp.settle();
        return list;
    }

    private static void offline(Activity home) {
        // Clearing the active network info makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** An outside link asks first and, once allowed, goes to the browser. */
    private static void leaveForTheWeb(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        // Taps the positive button of the latest dialog, then expects the next started activity to
        // be an ACTION_VIEW intent for the same URL.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstalledApp.settle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
