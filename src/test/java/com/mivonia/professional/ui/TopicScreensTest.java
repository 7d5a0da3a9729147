/*
 * Checks reading screens inside an installed app's home activity: a topic opened by name, the
 * symptoms list and page, a search result row and the video list. Most tests start from
 * InstalledApp.home() and place a fragment with InstalledApp.open under a tag. They then act on
 * its views or its WebView client and check stored favourites, recent topics, started intents or
 * adapter state. Lists are measured and laid out by hand so their rows exist before they are
 * clicked.
 */
package com.mivonia.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.resources.SymptomsFragment;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.search.SearchActivity;
import com.mivonia.professional.ui.search.SearchAdapter;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.ui.video.VideoTopicActivity;
import com.mivonia.professional.ui.video.adapter.CustomExpandableListAdapter;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic found by its name, its recent-topic row, favourite and links; the symptoms list and page; a search row. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @Test
    public void topicByNameRecordsItselfTogglesItsFavouriteAndFollowsLinks() throws Exception {
        HomeActivity home = InstalledApp.home();
        TopicsFragment topic = new TopicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topicName", "Atrial Fibrillation");
        // The topic is chosen only by its name in the arguments; the fragment resolves it to T111,
        // shown by the loaded page and the recent-topics row.
        topic.setArguments(bundle);
        InstalledApp.open(home, topic, "TopicFragment");

        WebView page = topic.getView().findViewById(R.id.topicWebView);
        assertTrue(page.getUrl().endsWith("/professional_folder2/T111.html"));
        assertEquals("Atrial Fibrillation", ((TextView) home.findViewById(R.id.toolbartext)).getText().toString());
        assertEquals("T111", new DbHelper(home).getRecentTopicData().get(0).getTopicID());

        // One tap stores the topic in three parallel favourite lists, holding name, topic id and
        // section; a second tap removes it, leaving the name list empty.
        topic.getView().findViewById(R.id.favoriteButton).performClick();
        StorageUtil store = StorageUtil.getInstance(home);
        assertEquals(Arrays.asList("Atrial Fibrillation"), store.getListString("medicalTopicName_fav"));
        assertEquals(Arrays.asList("T111"), store.getListString("medicalTopicUrl_fav"));
        assertEquals(1, store.getListString("medicalSectionName_fav").size());
        topic.getView().findViewById(R.id.favoriteButton).performClick();
        assertTrue(store.getListString("medicalTopicName_fav").isEmpty());

        // A video: link is not loaded as a page but starts VideoTopicActivity with the name
        // URL-decoded, %20 becoming a space.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "video:Measuring%20Blood%20Pressure");
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoTopicActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Measuring Blood Pressure", video.getStringExtra("videoName"));

        // A link to another topic page replaces the fragment under the same TopicFragment tag with
        // one showing T112.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, page.getUrl().replace("T111", "T112"));
        InstalledApp.settle();
        TopicsFragment linked = (TopicsFragment) home.getFragmentManager().findFragmentByTag("TopicFragment");
        assertTrue(((WebView) linked.getView().findViewById(R.id.topicWebView)).getUrl().endsWith("/T112.html"));
    }

    @Test
    public void symptomOpensItsPageAndIsSavedUnderSymptoms() throws Exception {
        HomeActivity home = InstalledApp.home();
        SymptomsFragment symptoms = InstalledApp.open(home, new SymptomsFragment(), "SymptomsFragment");
        ExpandableListView list = symptoms.getView().findViewById(R.id.symptomsList);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // After group 0 is expanded, flat position 0 is that group's header and position 1 its
        // first child, the symptom clicked below.
        list.expandGroup(0);
        // Measuring and laying out the list means the click is made on a list with real rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(null, 1, 0);
        InstalledApp.settle();

        SymtomsSubTopicFragment page = (SymtomsSubTopicFragment) home.getFragmentManager().findFragmentByTag("SymptomsSubTopicFragment");
        // The symptom page opens the topic file at that symptom's section anchor.
        assertTrue(((WebView) page.getView().findViewById(R.id.topicWebView)).getUrl().endsWith("/T111.html#T111-s1"));
        page.getView().findViewById(R.id.favoriteButton).performClick();
        StorageUtil store = StorageUtil.getInstance(home);
        // A symptom favourite is filed under the section Symptoms and its chapter Chest.
        assertEquals(Arrays.asList("Symptoms"), store.getListString("medicalSectionName_fav"));
        assertEquals(Arrays.asList("Chest"), store.getListString("medicalChapterName_fav"));
    }

    @Test
    public void searchRowOpensTheTopicInHome() throws Exception {
        InstalledApp.home();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The adapter starts with an empty list and the query fib; animateTo then loads the
        // database matches for fibrillation.
        SearchAdapter adapter = new SearchAdapter(search, new ArrayList<>(), search, "fib");
        adapter.animateTo(new DbHelper(search).getSearchedData("fibrillation"));
        RecyclerView results = new RecyclerView(search);
        results.setLayoutManager(new LinearLayoutManager(search));
        results.setAdapter(adapter);
        // RecyclerView creates child views only on layout, so it is measured and laid out before
        // row 0 is clicked.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        results.getChildAt(0).performClick();
        // The row's intent names the topic by its id, T111, and marks where it came from as
        // topics.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("topics", intent.getStringExtra("SearchActivity"));
        assertEquals("T111", intent.getStringExtra("topicId"));
    }

    @Test
    public void videoListTapsAndLongPressesReachVideoFragment() throws Exception {
        HomeActivity home = InstalledApp.home();
        VideoFragment videos = InstalledApp.open(home, new VideoFragment(), "VideoFragment");
        ExpandableListView list = videos.getView().findViewById(R.id.mIVlListView);
        CustomExpandableListAdapter adapter = (CustomExpandableListAdapter) list.getExpandableListAdapter();
        list.expandGroup(0);
        // Builds the first child row of group 0 directly from the adapter, so its listeners are
        // the ones the adapter sets.
        View row = adapter.getChildView(0, 0, false, null, list);
        // A long press turns on selection mode and records child 0 under group 0 as the string 0;
        // a plain click afterwards clears the selection and leaves the mode.
        row.performLongClick();
        assertTrue(adapter.videoAdapterIsLongPress);
        assertEquals(Arrays.asList("0"), adapter.selectedIds.get(0));
        row.performClick();
        InstalledApp.settle();
        assertTrue(adapter.selectedIds.isEmpty());
        assertFalse(adapter.videoAdapterIsLongPress);
    }
}
