/*
 * Tests the Medical Topics flow from home: sections, a section's chapters, a topic page, links
 * inside the page, the favourite button, and the recent-topics overlay with its clear dialog.
 * openTopic walks home, section 0, chapter 0, then one of its child rows, settling after each tap.
 * readAndGoBack reads a topic and returns with two back presses, so it gives back a fresh section
 * screen each time. The public static helpers read the toolbar title, a topic's last loaded URL,
 * laid-out RecyclerView rows, the next started intent and the latest dialog's message.
 */
package com.mivonia.professional.ui.medicaltopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Area B: medical topics by section and chapter, a topic's page, its favourite and the recent topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    /** The screen in the activity's fragment frame. */
    public static Fragment top(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    public static String title(Activity activity) {
        // The toolbar text serves as the title of the current screen, for example "Medical Topics"
        // or a topic's name.
        return ((TextView) activity.findViewById(R.id.toolbartext)).getText().toString();
    }

    /** Lays the list out on a tall screen and returns its row views. */
    public static List<View> rows(RecyclerView list) {
        // At 4000 px tall, every row of these short lists is created as a child. Off-screen rows
        // would be missing from getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the dialog on screen and returns the dialog's message. */
    public static String answer(int button) {
        // Only the most recent dialog is used. Its message is read before the click, because
        // clicking may dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both AlertDialog kinds are handled because getButton is not declared on Dialog itself.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        (dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        InstalledApp.settle();
        return message;
    }

    public static Intent started(Activity activity) {
        // Robolectric hands out each started intent once and returns null when none is left. This
        // is why a declined external link gives null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String pageOf(Fragment topic) {
        // The URL most recently loaded into the topic's WebView, including any #anchor.
        return shadowOf((WebView) topic.getView().findViewById(R.id.topicWebView)).getLastLoadedUrl();
    }

    private static ListView sections(HomeActivity home) {
        home.findViewById(R.id.mTvCmTopics).performClick();
        InstalledApp.settle();
        return top(home).getView().findViewById(R.id.medical_list);
    }

    /** From home: Medical Topics, the first section, its first chapter, that chapter's topic at childRow. */
    private static Fragment openTopic(HomeActivity home, int childRow) {
        return openTopic(home, sections(home), childRow);
    }

    private static Fragment openTopic(HomeActivity home, ListView sections, int childRow) {
        // The section list may not be laid out, so a row view is built from the adapter for the
        // click.
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        InstalledApp.settle();
        ExpandableListView chapters = top(home).getView().findViewById(R.id.expand_list);
        // The chapter list is laid out before each click because the first click expands group 0
        // and adds its children as new rows. Child row 1 is the chapter's first topic (T111,
        // Atrial Fibrillation) and row 2 is the second (T112, Bradycardia).
        chapters.layout(0, 0, 480, 800);
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        InstalledApp.settle();
        chapters.layout(0, 0, 480, 800);
        chapters.performItemClick(chapters.getChildAt(childRow), childRow, 0);
        InstalledApp.settle();
        return top(home);
    }

    /** Reads the topic, then goes back to the section list and returns that screen. */
    private static View readAndGoBack(HomeActivity home, ListView sections, int childRow) {
        openTopic(home, sections, childRow);
        // Two back presses go from the topic to the chapter list and then to the section list.
        home.onBackPressed();
        home.onBackPressed();
        InstalledApp.settle();
        // Callers look up medical_list again from this view, because the section screen is drawn
        // anew after going back.
        return top(home).getView();
    }

    @Test
    public void medicalTopicsListsTheSections() throws Exception {
        HomeActivity home = InstalledApp.home();
        ListView sections = sections(home);

        assertTrue(top(home) instanceof SectionFragment);
        assertEquals("Medical Topics", title(home));
        // The test content has two sections: Heart and Vessels at row 0 and Kidneys and Fluids at
        // row 1.
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("Kidneys and Fluids", ((TextView) sections.getAdapter().getView(1, null, sections)
                .findViewById(R.id.mTvOrderNumber)).getText().toString());
    }

    @Test
    public void aSectionsChapterOpensItsTopicPage() throws Exception {
        HomeActivity home = InstalledApp.home();
        Fragment topic = openTopic(home, 2);

        assertTrue(topic instanceof TopicsFragment);
        assertEquals("Bradycardia", title(home));
        assertTrue(pageOf(topic).endsWith("/professional_folder2/T112.html"));
        // The previous button returns to the chapter screen, whose title is the section name.
        topic.getView().findViewById(R.id.mIvBmbPrevious).performClick();
        InstalledApp.settle();
        assertEquals("Heart and Vessels", title(home));
    }

    @Test
    public void topicLinksOpenATopicAVideoOrAskBeforeLeaving() throws Exception {
        HomeActivity home = InstalledApp.home();
        Fragment topic = openTopic(home, 1);
        WebView page = topic.getView().findViewById(R.id.topicWebView);
        // The folder holding the topic pages, so other topics can be linked by file name.
        String root = pageOf(topic).replace("T111.html", "");

        // A link to an anchor in the same topic loads into the same WebView and opens no new
        // screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, root + "T111.html#T111-s2");
        assertEquals(root + "T111.html#T111-s2", shadowOf(page).getLastLoadedUrl());
        // A link to another topic opens that topic's screen, with its title and its anchor kept.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, root + "T121.html#T121-s2");
        InstalledApp.settle();
        assertTrue(pageOf(top(home)).endsWith("T121.html#T121-s2"));
        assertEquals("Hypertension", title(home));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, root + "T112.html");
        InstalledApp.settle();
        assertTrue(pageOf(top(home)).endsWith("T112.html"));
        assertEquals("Bradycardia", title(home));

        // A video: link starts an activity and passes the %20-decoded name as the videoName extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "video:Measuring%20Blood%20Pressure");
        assertEquals("Measuring Blood Pressure", started(home).getStringExtra("videoName"));
        // An outside address first asks with a dialog. The negative answer starts nothing, and the
        // positive answer starts an ACTION_VIEW intent for the same address.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.nhlbi.nih.gov/");
        InstalledApp.settle();
        assertEquals(home.getString(R.string.proceed_outside_app), answer(Dialog.BUTTON_NEGATIVE));
        assertNull(started(home));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.nhlbi.nih.gov/");
        InstalledApp.settle();
        answer(Dialog.BUTTON_POSITIVE);
        Intent browser = started(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.nhlbi.nih.gov/", browser.getDataString());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheTopic() throws Exception {
        HomeActivity home = InstalledApp.home();
        View favourite = openTopic(home, 1).getView().findViewById(R.id.favoriteButton);
        StorageUtil store = StorageUtil.getInstance(home);

        // The first tap appends the topic to four parallel lists (name, URL id, section, chapter),
        // and the second tap removes it from each of them.
        favourite.performClick();
        assertEquals(Arrays.asList("Atrial Fibrillation", "T111", "Heart and Vessels", "Heart Rhythm"),
                Arrays.asList(store.getListString("medicalTopicName_fav").get(0), store.getListString("medicalTopicUrl_fav").get(0),
                        store.getListString("medicalSectionName_fav").get(0), store.getListString("medicalChapterName_fav").get(0)));
        favourite.performClick();
        assertTrue(store.getListString("medicalTopicName_fav").isEmpty());
        assertTrue(store.getListString("medicalChapterName_fav").isEmpty());
    }

    @Test
    public void aReadTopicIsListedFirstAmongRecentTopicsAndReopens() throws Exception {
        HomeActivity home = InstalledApp.home();
        ListView sections = sections(home);
        // a topic opened from the list's About page shows in the overlay on return
        top(home).getView().findViewById(R.id.mIvLcAbout).performClick();
        InstalledApp.settle();
        WebView about = top(home).getView().findViewById(R.id.webAboutContent);
        shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, shadowOf(about).getLastLoadedUrl().replace("about.html", "T121.html"));
        InstalledApp.settle();
        home.onBackPressed();
        InstalledApp.settle();
        home.onBackPressed();
        InstalledApp.settle();
        assertEquals("Hypertension", text(rows(top(home).getView().findViewById(R.id.overlayRecyclerView)).get(0), R.id.tvRecyclerText));

        // Reads T111 and then T112. The newest is listed first, so Bradycardia is at row 0 and
        // Atrial Fibrillation at row 1.
        View sectionList = readAndGoBack(home, sections, 1);
        View overlay = readAndGoBack(home, sectionList.findViewById(R.id.medical_list), 2).findViewById(R.id.overlayLayout);
        List<View> recent = rows(overlay.findViewById(R.id.overlayRecyclerView));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Bradycardia", text(recent.get(0), R.id.tvRecyclerText));
        assertEquals("Atrial Fibrillation", text(recent.get(1), R.id.tvRecyclerText));
        // Tapping a recent row reopens that topic directly, with its page and title.
        recent.get(1).performClick();
        InstalledApp.settle();
        assertTrue(pageOf(top(home)).endsWith("T111.html"));
        assertEquals("Atrial Fibrillation", title(home));
    }

    @Test
    public void clearingRecentTopicsAsksFirst() throws Exception {
        HomeActivity home = InstalledApp.home();
        View overlay = readAndGoBack(home, sections(home), 1).findViewById(R.id.overlayLayout);

        overlay.findViewById(R.id.overlayTextView).performClick();
        // The positive answer keeps the list and the overlay. Only the negative answer at 572
        // clears the database and hides the overlay.
        assertEquals(home.getString(R.string.clear_recentTopics), answer(Dialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1, new DbHelper(home).getRecentTopicData().size());
        overlay.findViewById(R.id.overlayTextView).performClick();
        answer(Dialog.BUTTON_NEGATIVE);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(new DbHelper(home).getRecentTopicData().isEmpty());
    }
}
