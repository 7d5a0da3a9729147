package com.mivonia.professional.ui;

import static com.mivonia.professional.ui.video.VideoJobsTest.favouriteOnAndOff;
import static com.mivonia.professional.ui.video.VideoJobsTest.row;
import static com.mivonia.professional.ui.video.VideoJobsTest.text;
import static com.mivonia.professional.ui.video.VideoJobsTest.title;
import static com.mivonia.professional.ui.video.VideoJobsTest.until;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The news and calculator jobs from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndCalculatorsJobsTest {

    private static final String FIRST_NEWS = "http://127.0.0.1:8089/api/content/pagecontent?version=professional&language=en-in&itemid=N1&itemtype=news";

    @Test
    public void theNewsListComesFromTheServerPageByPageByTypeAndByTime() throws Exception {
        Activity home = InstalledApp.home();
        ListView list = news(home);
        assertEquals("News and Commentary", title(home));
        assertEquals(10, list.getCount());
        assertEquals("Home Blood Pressure Checks Gain Ground", titleAt(list, 0));

        list.setSelection(9);
        InstalledApp.settle();
        AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> list.getCount() == 12);
        assertEquals(12, list.getCount());

        ((Spinner) home.findViewById(R.id.tvTitle)).setSelection(2);
        until(() -> list.getCount() < 12);
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("Commentary", ((NewsMediaResponse) list.getItemAtPosition(i)).getType());
        }
        int commentaries = list.getCount();
        home.findViewById(R.id.ivNlFilter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvNsrPastWeek).performClick();
        until(() -> list.getCount() < commentaries);
        assertEquals(Arrays.asList("Why Slow Sodium Correction Still Matters"), titles(list));
    }

    @Test
    public void aNewsRowOpensItsPageWhoseFavouriteIconStoresItAndTakesItOutAgain() throws Exception {
        Activity home = InstalledApp.home();
        shadowOf(news(home)).performItemClick(0);
        InstalledApp.settle();
        assertEquals("Home Blood Pressure Checks Gain Ground", title(home));
        assertEquals(FIRST_NEWS, shadowOf((WebView) home.findViewById(R.id.wvFcwWebVw)).getLastLoadedUrl());
        favouriteOnAndOff(home, R.id.mIvBmbFavorite, "news", "News & Commentary", "Home Blood Pressure Checks Gain Ground", FIRST_NEWS);
    }

    @Test
    public void aNewsPageOpensCalculatorLinksInPlaceAsksBeforeLeavingAndTellsWhenOffline() throws Exception {
        Activity home = InstalledApp.home();
        shadowOf(news(home)).performItemClick(0);
        InstalledApp.settle();
        WebView page = home.findViewById(R.id.wvFcwWebVw);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8089/calculators/MeanArterialPressure.htm");
        assertEquals("file:///android_asset/MeanArterialPressure-en.html", shadowOf(page).getLastLoadedUrl());
        leaveForTheWeb(page, "https://www.example.org/study");

        offline(home);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/study");
        View detail = home.getFragmentManager().findFragmentById(R.id.container_fragment).getView();
        assertTrue(detail.findViewById(R.id.mErrorPage).isShown());
        assertEquals(home.getString(R.string.not_connected), ((TextView) detail.findViewById(R.id.errtextview2)).getText().toString());
        home.onBackPressed();
        home.onBackPressed();
        InstalledApp.settle();
        news(home);
        assertEquals(home.getString(R.string.not_connected), text(home, R.id.errtextview2));
    }

    @Test
    public void theCalculatorsListOpensACalculatorPageWithItsRelatedTopics() throws Exception {
        Activity home = InstalledApp.home();
        ExpandableListView list = calculator(home, "Heart and Vessels", "Mean Arterial Pressure");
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
        favouriteOnAndOff(home, R.id.mIvLcFavorite, "calculators", "Clinical Calculators", "Body Mass Index", "BodyMassIndex");

        WebView page = home.findViewById(R.id.calculator_page);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/MeanArterialPressure.htm#rows");
        assertEquals("file:///android_asset/MeanArterialPressure-en.html", shadowOf(page).getLastLoadedUrl());
        leaveForTheWeb(page, "https://www.example.org/score");
    }

    private static ListView news(Activity home) {
        home.findViewById(R.id.mTvCmNews).performClick();
        InstalledApp.settle();
        until(() -> ((ListView) home.findViewById(R.id.mNlListView)).getCount() > 0 || home.findViewById(R.id.mErrorPage).isShown());
        return home.findViewById(R.id.mNlListView);
    }

    /** Opens the calculator from the list on the home screen's menu; returns the list. */
    private static ExpandableListView calculator(Activity home, String section, String title) {
        home.findViewById(R.id.mTvCmCalculator).performClick();
        InstalledApp.settle();
        ExpandableListView list = home.findViewById(R.id.calculators_list);
        for (String name : new String[]{section, title}) {
            View row = row(list, name);
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        InstalledApp.settle();
        return list;
    }

    private static String titleAt(ListView list, int position) {
        return ((NewsMediaResponse) list.getItemAtPosition(position)).getTitle();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(titleAt(list, i));
        }
        return titles;
    }

    private static void offline(Activity home) {
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** An outside link asks first and, once allowed, goes to the browser. */
    private static void leaveForTheWeb(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstalledApp.settle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
