/*
 * Robolectric tests that drive the search screen from home's search box, and the A-Z index. Each
 * search test first calls openSearch, which fills the controller and search fields that every
 * other helper reads: type sets the query, count and results read what the result fragment shows,
 * filter picks a popup option, and tapResult turns a tapped row into a new home screen.
 * Robolectric only records the intent that a tap starts, so each test builds the next activity
 * itself from started(...) and checks the fragment on top. The row, text, title and page helpers
 * come from TopicJobsTest.
 */
package com.mivonia.professional.ui.search;

import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.answer;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.pageOf;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.rows;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.started;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.text;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.title;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.about.FAQFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.index.IndexerScrollerView;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Area B: the search screen (text, filters, result taps, recent topics, FAQ) and the A-Z index. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Kept so a test can pause and resume the search screen as if it were left and reentered; it
     * is unset until openSearch runs.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    /** Home's search box starts the search screen. */
    private void openSearch() throws Exception {
        HomeActivity home = InstalledApp.home();
        // The click only records the start request; the search activity is then built by hand from
        // that recorded intent.
        home.findViewById(R.id.mSearch).performClick();
        controller = Robolectric.buildActivity(SearchActivity.class, started(home)).setup();
        search = controller.get();
        InstalledApp.settle();
    }

    private View screen() {
        // The results and filters live in the framework fragment tagged "SearchFragment", so this
        // fails if the screen has not been opened first.
        return search.getFragmentManager().findFragmentByTag("SearchFragment").getView();
    }

    private void type(String query) {
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, false);
        InstalledApp.settle();
    }

    private String count() {
        TextView count = screen().findViewById(R.id.mTvNoofResults);
        // A hidden count yields an empty string, which keeps a hidden count apart from a shown "0
        // Results ..." text.
        return count.isShown() ? count.getText().toString() : "";
    }

    /** Each result as "name / type"; none when the not-found text shows. */
    private List<String> results() {
        List<String> results = new ArrayList<>();
        // Rows are read only while the not-found layout is hidden, so an empty list also stands
        // for the not-found state.
        if (!screen().findViewById(R.id.mLLResultNotFound).isShown()) {
            for (View row : rows(screen().findViewById(R.id.recyclerView))) {
                // For example, a topic row yields "Hypertension / Medical Topics".
                results.add(text(row, R.id.tvSearchName) + " / " + text(row, R.id.tvSearchType));
            }
        }
        return results;
    }

    private void filter(int row) {
        screen().findViewById(R.id.mLLFilter).performClick();
        // The filter button opens a popup window; the application shadow's latest popup is that
        // one, and the given id picks its option.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        InstalledApp.settle();
    }

    /** Taps the result row and opens the home screen the tap starts. */
    private HomeActivity tapResult(int row) {
        rows(screen().findViewById(R.id.recyclerView)).get(row).performClick();
        // The tap only records an intent on the search activity; a new home activity is built and
        // fully set up from it.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, started(search)).setup().get();
        InstalledApp.settle();
        return opened;
    }

    @Test
    public void typedTextListsMatchesAndATapOpensTheTopic() throws Exception {
        openSearch();
        type("hypertension");
        assertEquals("1 Results in all sections", count());
        assertEquals("[Hypertension / Medical Topics]", results().toString());

        HomeActivity opened = tapResult(0);
        assertTrue(top(opened) instanceof TopicsFragment);
        assertEquals("Hypertension", title(opened));
        assertTrue(pageOf(top(opened)).endsWith("T121.html"));
        top(opened).getView().findViewById(R.id.mIvBmbPrevious).performClick();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void keywordsApostrophesAndMisspellingsAreSearched() throws Exception {
        openSearch();
        type("potassium");
        assertEquals("[Hyperkalemia / Medical Topics]", results().toString());
        type("conn's");
        assertEquals("[Hypertension / Medical Topics]", results().toString());

        type("hypertensoin");
        assertTrue(results().isEmpty());
        TextView suggestion = screen().findViewById(R.id.suggestion1);
        assertTrue(suggestion.isShown());
        suggestion.performClick();
        InstalledApp.settle();
        assertEquals("[Hypertension / Medical Topics]", results().toString());
    }

    @Test
    public void aFilterKeepsOnlyItsTypeForEachNewQuery() throws Exception {
        openSearch();
        type("blood");
        assertEquals("3 Results in all sections", count());
        filter(R.id.tvSfrTables);
        assertEquals("[Blood Pressure Categories in Adults / Tables]", results().toString());
        assertEquals("1 Results in Tables", count());

        type("heart");
        assertTrue(results().isEmpty());
        assertEquals("0 Results in Tables", count());
        filter(R.id.tvSfrCalculators);
        assertEquals("0 Results in Clinical Calculator", count());
        filter(R.id.tvSfrAll);
        assertEquals("4 Results in all sections", count());
    }

    @Test
    public void eachKindOfResultOpensItsScreen() throws Exception {
        openSearch();
        type("heart");
        assertTrue(top(tapResult(0)) instanceof ResourceImageDetail);
        assertTrue(top(tapResult(2)) instanceof Resource3DModelDetail);
        rows(screen().findViewById(R.id.recyclerView)).get(1).performClick();
        // Built without setup, so this home screen stops after start.
        HomeActivity video = Robolectric.buildActivity(HomeActivity.class, started(search)).create().start().get();
        assertTrue(top(video) instanceof VideoPlayFragment);
        type("blood");
        assertTrue(top(tapResult(0)) instanceof ResourceTableDetail);
        type("mass index");
        HomeActivity calculator = tapResult(0);
        assertTrue(top(calculator) instanceof CalculatorWebViewFragment);
        assertEquals("Body Mass Index", title(calculator));
    }

    @Test
    public void recentTopicsShowOnReturnAndReopen() throws Exception {
        openSearch();
        View overlay = screen().findViewById(R.id.overlayLayout);
        assertEquals(View.GONE, overlay.getVisibility());
        type("hypertension");
        HomeActivity opened = tapResult(0);
        // a section list opened meanwhile in that home screen, and left, must not take the taps
        ((NavigationView) opened.findViewById(R.id.navViewReader)).getMenu().performIdentifierAction(R.id.nav_medical_topics, 0);
        InstalledApp.settle();
        opened.onBackPressed();
        InstalledApp.settle();
        // Pausing and resuming the search screen stands in for returning to it from the opened
        // home screen.
        controller.pause().resume();
        type("");

        assertTrue(overlay.isShown());
        List<View> recent = rows(overlay.findViewById(R.id.overlayRecyclerView));
        assertEquals("Hypertension", text(recent.get(0), R.id.tvRecyclerText));
        recent.get(0).performClick();
        // The tap on a recent row records this intent on the search activity, and its extras carry
        // the topic to reopen.
        Intent reopen = started(search);
        assertEquals("topics", reopen.getStringExtra("SearchActivity"));
        assertEquals("T121", reopen.getStringExtra("topicId"));
        assertEquals("Blood Pressure", reopen.getStringExtra("chapterName"));
        overlay.findViewById(R.id.overlayTextView).performClick();
        answer(Dialog.BUTTON_NEGATIVE);
        assertFalse(overlay.isShown());
        assertTrue(new DbHelper(search).getRecentTopicData().isEmpty());
    }

    @Test
    public void theFaqLinkAndTheAzButtonOpenOnTheHomeScreen() throws Exception {
        openSearch();
        type("zzzz");
        TextView faq = screen().findViewById(R.id.tvfaq1);
        assertTrue(faq.isShown());
        ((Spanned) faq.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(faq);
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, started(search)).setup().get();
        InstalledApp.settle();
        assertTrue(top(opened) instanceof FAQFragment);

        type("");
        search.findViewById(R.id.alphabet_button).performClick();
        ActivityController<HomeActivity> az = Robolectric.buildActivity(HomeActivity.class, started(search)).create().start();
        InstalledApp.settle(); // the A-Z list is read before the screen is first laid out
        opened = az.postCreate(null).resume().visible().get();
        InstalledApp.settle();
        assertTrue(top(opened) instanceof AlphabetFragment);
        IndexerScrollerView index = top(opened).getView().findViewById(R.id.recycler_view);
        ((ViewGroup) index.getChildAt(2)).getChildAt(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        InstalledApp.settle();
        assertEquals(10, ((LinearLayoutManager) ((RecyclerView) index.getChildAt(0)).getLayoutManager()).findFirstVisibleItemPosition());
        opened.onBackPressed();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void theAzIndexScrollsToALetterAndOpensTopicsAndChapters() throws Exception {
        HomeActivity home = InstalledApp.home();
        home.findViewById(R.id.alphabet_button).performClick();
        InstalledApp.settle();
        IndexerScrollerView index = top(home).getView().findViewById(R.id.recycler_view);
        RecyclerView list = (RecyclerView) index.getChildAt(0);
        ViewGroup letters = (ViewGroup) index.getChildAt(2);
        // The list fills later, so up to 50 settles run until the adapter has items; the extra
        // settle afterwards lets it lay out.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) InstalledApp.settle();
        InstalledApp.settle();
        assertEquals("A-Z Index", title(home));
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(7, letters.getChildCount());

        View h = letters.getChildAt(4);
        assertEquals("H", ((TextView) h).getText().toString());
        h.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        InstalledApp.settle();
        assertEquals(10, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // After the scroll, shown child 1 is adapter entry 11, because entry 10 is the first
        // visible one.
        assertEquals("Heart Rhythm", text(list.getChildAt(1), R.id.topic_title));

        list.getChildAt(1).performClick();
        InstalledApp.settle();
        assertTrue(pageOf(top(home)).endsWith("C110.html"));
        home.onBackPressed();
        InstalledApp.settle();
        // After back, the list is still scrolled to the same place, so shown child 3 is the
        // Hypertension topic.
        list.getChildAt(3).performClick();
        InstalledApp.settle();
        assertEquals("Hypertension", title(home));
        assertTrue(pageOf(top(home)).endsWith("T121.html"));
        top(home).getView().findViewById(R.id.favoriteButton).performClick();
        // The first entry of the chapter favourites list holds the chapter name, not the topic
        // name.
        assertEquals("Blood Pressure", StorageUtil.getInstance(home)
                .getListString("medicalChapterName_fav").get(0));
    }
}
