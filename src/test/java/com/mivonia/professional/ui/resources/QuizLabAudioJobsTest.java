/*
 * Drives the installed app through Robolectric the way a user would. Each test starts from
 * InstalledApp.home(), goes through the Resources tile or the drawer into quizzes, case studies,
 * lab values, lab tests, audio or symptoms, and checks the results. It checks toolbar titles, list
 * rows, the WebView's last loaded URL, started intents and stored favourites. Every tap, row
 * click, followed link or back press ends in InstalledApp.settle(), so queued fragment
 * transactions and posted work have run before the next assertion. The current screen is always
 * the fragment in container_fragment, and lists filled from a network reply are read only after
 * awaitReply sees their loading overlay hidden.
 */
package com.mivonia.professional.ui.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quizzes, case studies, Normal Lab Values, Lab Tests, audio and symptoms, each reached from the home screen's
 * Resources tile (or the drawer) and its menu, as a user taps through them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizLabAudioJobsTest {

    /**
     * Prefix of every quiz and case-study page URL asserted below, taken from the app's own
     * configuration so the expected URLs follow the configured base address.
     */
    private static final String SERVER = Configuration.BASE_URL;

    @Test
    public void quizListShowsTheServersQuizzesByTag() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Returns only after the quiz fragment's loading overlay is gone, so its groups are
        // already filled when assertGrouped reads them.
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrQuizzes, R.id.mIRqlListView);

        // the Electrolyte Quiz is tagged with both sections, so it is in both groups
        assertGrouped(home, list, "Quizzes", Arrays.asList("Heart and Vessels", "Kidneys and Fluids"), Arrays.asList("Heart Rhythm Quiz", "Blood Pressure Quiz", "Electrolyte Quiz"));
        ((Spinner) top(home).getView().findViewById(R.id.tvTitle)).setSelection(1);
        // Spinner index 1 regroups the list, and the settle lets the adapter rebuild. The item
        // rows then hold four entries, with the twice-tagged Electrolyte Quiz counted once per
        // tag.
        InstalledApp.settle();
        assertEquals(Arrays.asList("Heart Rhythm Quiz", "Blood Pressure Quiz", "Electrolyte Quiz", "Electrolyte Quiz"), texts(list, R.id.lblListItem));
    }

    @Test
    public void leavingTheQuizListBeforeTheServerAnswersLeavesTheAnswerUnused() throws Exception {
        HomeActivity home = InstalledApp.home();
        tap(home, R.id.mTvCmResource);
        Fragment resources = top(home);
        // Clicked directly rather than through tap(), so no settle runs and the quiz list's
        // request is still unanswered.
        resources.getView().findViewById(R.id.mTvFrQuizzes).performClick();
        // Commits the quiz fragment's transaction without settling, so its view can be captured
        // while the reply is still pending.
        home.getFragmentManager().executePendingTransactions();
        View quizzes = top(home).getView();
        // Pops the quiz screen synchronously, before its reply has been handled.
        home.getFragmentManager().popBackStackImmediate();
        // The reply is now delivered to a view that is no longer shown. The overlay must end up
        // hidden, and the hub must still be on top, so a late reply neither reopens the list nor
        // keeps a spinner running.
        awaitReply(quizzes);
        assertEquals(View.GONE, quizzes.findViewById(R.id.pBarLayout).getVisibility());
        assertEquals(resources, top(home));
    }

    @Test
    public void aQuizOpensItsPageAndFollowsQuizLinksInPlace() throws Exception {
        HomeActivity home = InstalledApp.home();
        // openFirstQuiz expands group 0 and clicks flat row 1, its first child, leaving the quiz
        // page in mWvRqlWView.
        WebView page = openFirstQuiz(home);

        assertEquals(SERVER + "manualquiz/heart-rhythm", shadowOf(page).getLastLoadedUrl());
        assertEquals("Heart Rhythm Quiz", title(home));
        // A link to another manualquiz page is loaded in the same WebView instead of opening a new
        // screen, so the title and back stack stay as they were.
        follow(page, SERVER + "manualquiz/blood-pressure");
        assertEquals(SERVER + "manualquiz/blood-pressure", shadowOf(page).getLastLoadedUrl());
        // One back from the quiz page returns to the list and its Quizzes title.
        back(home);
        assertEquals("Quizzes", title(home));
    }

    @Test
    public void aTopicLinkInAQuizOpensThatTopic() throws Exception {
        HomeActivity home = InstalledApp.home();
        // A link under the professional path opens a topic only after a lookup answered by the
        // server, so the quiz screen's overlay is awaited before checking the result.
        follow(openFirstQuiz(home), SERVER + "professional/heart-and-vessels/heart-rhythm/atrial-fibrillation");
        awaitReply(home.getFragmentManager().findFragmentByTag("QuizzesQuestionFragment").getView());

        // The topic fragment is found by its tag, and it must receive the topic id T111 in its
        // arguments and show that topic's title.
        Fragment topic = home.getFragmentManager().findFragmentByTag("TopicFragment");
        assertTrue(topic instanceof TopicsFragment);
        assertEquals("T111", topic.getArguments().getString("topicId"));
        assertEquals("Atrial Fibrillation", title(home));
    }

    @Test
    public void quizLinksOfflineOrUnknownToTheServerOpenNoTopic() throws Exception {
        HomeActivity home = InstalledApp.home();
        WebView page = openFirstQuiz(home);
        Fragment quiz = top(home);

        // A professional path that the server doesn't know is answered without opening anything,
        // so the quiz stays on top once the reply is in.
        follow(page, SERVER + "professional/no-such-topic");
        awaitReply(quiz.getView());
        assertEquals(quiz, top(home));
        // With no active network the next link is checked at once, with no reply to wait for. The
        // quiz stays on top and its error panel shows the not-connected string.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        follow(page, SERVER + "professional/heart-and-vessels/heart-rhythm/atrial-fibrillation");
        assertEquals(quiz, top(home));
        assertEquals(View.VISIBLE, quiz.getView().findViewById(R.id.mErrorPage).getVisibility());
        assertEquals(home.getString(R.string.not_connected), ((TextView) quiz.getView().findViewById(R.id.errtextview2)).getText().toString());
    }

    @Test
    public void aQuizFavouriteIsStoredAndTogglesOffAndOnAgain() throws Exception {
        HomeActivity home = InstalledApp.home();
        StorageUtil store = StorageUtil.getInstance(home);
        // Seeds the Favorite1 slot with this quiz's name, so that removing the favourite is also
        // expected to clear that slot's name.
        Favorite1Items slot = new Favorite1Items();
        slot.setName("Heart Rhythm Quiz");
        store.putObject("Favorite1", slot);
        openFirstQuiz(home);
        View favourite = top(home).getView().findViewById(R.id.mIvBmbFavorite);

        // The first click adds the favourite. Index 0 of the three parallel lists then holds the
        // name, the page URL and the Quizzes category.
        favourite.performClick();
        assertEquals(Arrays.asList("Heart Rhythm Quiz", SERVER + "manualquiz/heart-rhythm", "Quizzes"), storedFavourite(store, 0));
        // The second click removes the entry from all three lists and nulls the name of the
        // matching Favorite1 slot.
        favourite.performClick();
        assertTrue(store.getListString("resourceTopicName_fav").isEmpty());
        assertNull(store.getObject("Favorite1", Favorite1Items.class).getName());
        // A third click must add the same values again, so the star keeps no one-way state.
        favourite.performClick();
        assertEquals(Arrays.asList("Heart Rhythm Quiz", SERVER + "manualquiz/heart-rhythm", "Quizzes"), storedFavourite(store, 0));
    }

    @Test
    public void caseStudiesFromTheDrawerOpenAndKeepTheirTitles() throws Exception {
        HomeActivity home = InstalledApp.home();
        ((NavigationView) home.findViewById(R.id.navViewReader)).getMenu().performIdentifierAction(R.id.nav_resources, 0);
        // Settles after the drawer action so the Resources hub is the top fragment before its Case
        // Studies tile is looked up.
        InstalledApp.settle();
        // tap() returns the case-studies fragment, whose overlay is awaited before its rows are
        // read.
        awaitReply(tap(home, R.id.mTvFrCaseStudies).getView());
        AbsListView list = top(home).getView().findViewById(R.id.mIrclListView);

        assertEquals("Case Studies", title(home));
        assertEquals(Arrays.asList("A Runner Who Collapsed", "Dizzy on Standing"), texts(list, R.id.mTvOrderNumber));
        // Row 1 is the second case. Its manual/case page loads into the same WebView id that
        // quizzes use.
        tapRow(list, 1);
        assertEquals(SERVER + "manual/case/dizzy-on-standing", shadowOf((WebView) home.findViewById(R.id.mWvRqlWView)).getLastLoadedUrl());
        // Going to About and back must restore the case's own title, and a second back restores
        // the list title.
        tap(home, R.id.mIvLcAbout);
        back(home);
        assertEquals("Dizzy on Standing", title(home));
        back(home);
        assertEquals("Case Studies", title(home));
    }

    @Test
    public void nextOnTheQuizListReopensTheLastQuizOrAbout() throws Exception {
        HomeActivity home = InstalledApp.home();
        openFirstQuiz(home);
        back(home);
        // After one quiz was opened and left, Next on the list reopens that quiz.
        tap(home, R.id.mIvBmbNext);

        assertEquals("Heart Rhythm Quiz", title(home));
        back(home);
        // Opening About from the list makes it the last destination, so the Next tapped below is
        // expected to open About rather than the quiz.
        assertTrue(tap(home, R.id.mIvLcAbout) instanceof AboutHomeFragment);
        back(home);
        assertEquals("Quizzes", title(home));
        assertTrue(tap(home, R.id.mIvBmbNext) instanceof AboutHomeFragment);
    }

    @Test
    public void normalLabValuesListTheContentsTitles() throws Exception {
        HomeActivity home = InstalledApp.home();
        AbsListView list = resourcesScreen(home, R.id.mTvFrNormalLabValues, R.id.mInvlListView);

        assertEquals("Normal Lab Values", title(home));
        // Only rows that have an mTvOrderNumber view are collected, so the two entries are the
        // lab-value sections.
        assertEquals(Arrays.asList("Blood Chemistry", "Urine Tests"), texts(list, R.id.mTvOrderNumber));
    }

    @Test
    public void aLabValuePageFollowsLocalLinksAndAsksBeforeLeavingTheApp() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Flat row 0 of this plain list is Blood Chemistry, whose page is LV1.html in the content
        // folder.
        tapRow(resourcesScreen(home, R.id.mTvFrNormalLabValues, R.id.mInvlListView), 0);
        WebView page = home.findViewById(R.id.lab_detail_page);
        // Absolute path of the versioned content folder, used to build every expected file URL in
        // this test.
        String root = content().getAbsolutePath();

        assertEquals("Blood Chemistry", title(home));
        // The first load is expected with three slashes after the scheme, while followed links are
        // loaded in the shorter file: form asserted below.
        assertEquals("file:///" + root + "/LV1.html", shadowOf(page).getLastLoadedUrl());
        // A link to another lab page with a section anchor is loaded in place, keeping the anchor.
        follow(page, "file://" + root + "/LV2.html#LV2-s1");
        assertEquals("file:" + root + "/LV2.html#LV2-s1", shadowOf(page).getLastLoadedUrl());
        // A link to LV9.html is not loaded, so the last URL is still the LV2 section.
        follow(page, "file://" + root + "/LV9.html");
        assertEquals("file:" + root + "/LV2.html#LV2-s1", shadowOf(page).getLastLoadedUrl());
        // An external link asks first. Pressing the dialog's positive button starts an activity
        // whose data is that URL.
        follow(page, "https://example.org/ranges");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstalledApp.settle();
        assertEquals("https://example.org/ranges", shadowOf(home).getNextStartedActivity().getDataString());
        // A lab-value favourite stores the page id LV1 as its URL and Normal Lab Values as its
        // category.
        tap(home, R.id.mIvBmbFavorite);
        assertEquals(Arrays.asList("Blood Chemistry", "LV1", "Normal Lab Values"), storedFavourite(StorageUtil.getInstance(home), 0));
    }

    @Test
    public void labTestsListByBodySample() throws Exception {
        HomeActivity home = InstalledApp.home();
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrLabtest, R.id.calculators_list);

        // Group 0, Blood, expands to its two serum tests.
        assertGrouped(home, list, "Lab Tests", Arrays.asList("Blood", "Urine"), Arrays.asList("Serum Sodium", "Serum Potassium"));
    }

    @Test
    public void aLabTestPageOpensAtItsSectionWithItsTopicLinks() throws Exception {
        HomeActivity home = InstalledApp.home();
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrLabtest, R.id.calculators_list);
        tapRow(list, 0);
        // Row 0 expands Blood, which makes flat row 2 its second child, Serum Potassium.
        tapRow(list, 2);
        String root = content().getAbsolutePath();

        assertEquals("Serum Potassium", title(home));
        // Potassium shares the sodium page and opens at its potassium anchor.
        assertEquals("file:///" + root + "/Content/LabTests/SerumSodium.html#potassium",
                shadowOf((WebView) home.findViewById(R.id.calculator_page)).getLastLoadedUrl());
        // The lab-test favourite stores the file name with its anchor as the URL and LabTests as
        // the category.
        tap(home, R.id.mIvLcFavorite);
        assertEquals(Arrays.asList("Serum Potassium", "SerumSodium.html#potassium", "LabTests"), storedFavourite(StorageUtil.getInstance(home), 0));
        RecyclerView locations = home.findViewById(R.id.location_listview);
        // The recycler has no child views until it is measured and laid out, so both are forced
        // before its first row is read.
        locations.measure(0, 0);
        locations.layout(0, 0, 480, 800);
        TextView link = locations.getChildAt(0).findViewById(R.id.lblListItem);
        assertEquals("Hyperkalemia", link.getText().toString());
        // The first related-topic link opens the topic whose arguments carry id T222.
        link.performClick();
        InstalledApp.settle();
        assertEquals("T222", top(home).getArguments().getString("topicId"));
    }

    @Test
    public void anAudioOpensAndIsHandedToAPlayer() throws Exception {
        HomeActivity home = InstalledApp.home();
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrAudio, R.id.mIalListView);

        assertGrouped(home, list, "Audios", Arrays.asList("Heart Sounds", "Lung Sounds"), Arrays.asList("Normal Heart Sounds"));
        // Flat row 1 is the first child of the expanded Heart Sounds group.
        tapRow(list, 1);
        assertEquals("Normal Heart Sounds", title(home));
        assertEquals("The first and second heart sounds heard at the apex.",
                ((TextView) home.findViewById(R.id.tvAudioDescription)).getText().toString().trim());
        // The audio icon hands the file to another app through a VIEW intent with the audio/mpeg
        // type.
        tap(home, R.id.ivRidAudio);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/mpeg", play.getType());
        // The flags must equal exactly the read-URI grant, with no other flag set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags());
        // The bytes read through the intent's content URI must match the mp3 in the content
        // folder, so the URI must resolve to that file.
        assertArrayEquals(FileUtils.readFileToByteArray(new File(content(), "~/media/manual/professional/audio/heart-sounds.mp3")),
                IOUtils.toByteArray(home.getContentResolver().openInputStream(play.getData())));
    }

    @Test
    public void symptomsListTheirGroupsAndSymptoms() throws Exception {
        HomeActivity home = InstalledApp.home();
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrSymptoms, R.id.symptomsList);

        assertGrouped(home, list, "Symptoms", Arrays.asList("Chest", "Urine and Kidneys"), Arrays.asList("Palpitations", "Fainting on standing"));
    }

    // ---- helpers

    /** Home's Resources tile, then the menu item; returns the view with this id of the screen it opens. */
    private static <T extends View> T resourcesScreen(Activity home, int menuItem, int view) {
        // Each tap settles, and the opened tile's overlay is awaited, so the returned view is
        // found on a screen whose list is already filled.
        tap(home, R.id.mTvCmResource);
        awaitReply(tap(home, menuItem).getView());
        return top(home).getView().findViewById(view);
    }

    /** Settles until the screen's loading overlay is gone, i.e. the server stand-in's reply has come. */
    private static void awaitReply(View screen) {
        // A screen with no pBarLayout returns at once. Otherwise up to 30 settle rounds run while
        // the overlay is visible, and running out ends the loop silently, leaving the later
        // assertions to fail.
        View loading = screen.findViewById(R.id.pBarLayout);
        for (int i = 0; i < 30 && loading != null && loading.getVisibility() == View.VISIBLE; i++) InstalledApp.settle();
    }

    /**
     * Checks the title and the group headers, then expands group 0. Because the other groups stay
     * collapsed, the only lblListItem rows are group 0's children.
     */
    private static void assertGrouped(Activity home, ExpandableListView list, String title, List<String> groups, List<String> firstGroup) {
        assertEquals(title, title(home));
        assertEquals(groups, texts(list, R.id.lblListHeader));
        tapRow(list, 0);
        assertEquals(firstGroup, texts(list, R.id.lblListItem));
    }

    /** Taps the view of the screen on top and returns the screen on top afterwards. */
    private static Fragment tap(Activity home, int id) {
        // The top fragment is read again after the tap, because the click may have replaced it.
        tap(top(home).getView(), id);
        return top(home);
    }

    private static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
        InstalledApp.settle();
    }

    private static void tapRow(AbsListView list, int position) {
        // The row view is built from the adapter because the list is never laid out. On an
        // expandable list the position is flat, so clicking a header row toggles that group.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        InstalledApp.settle();
    }

    private static WebView openFirstQuiz(HomeActivity home) {
        ExpandableListView list = resourcesScreen(home, R.id.mTvFrQuizzes, R.id.mIRqlListView);
        // Flat row 0 is the first group's header and row 1 its first child once it is expanded.
        tapRow(list, 0);
        tapRow(list, 1);
        return home.findViewById(R.id.mWvRqlWView);
    }

    /** A link tapped in the page, as the WebView hands it to the app's client. */
    private static void follow(WebView page, String url) {
        // Calls the app's WebViewClient directly, as a tapped link would reach it. The returned
        // flag is ignored and the effect is read from the WebView, the back stack or dialogs.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        InstalledApp.settle();
    }

    private static void back(Activity home) {
        // Goes through the activity's own back handling, so the toolbar title is restored the way
        // it is for a real back press.
        home.onBackPressed();
        InstalledApp.settle();
    }

    private static File content() {
        // The content folder is named by Configuration.VERSION2 inside the application's files
        // directory.
        return new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
    }

    private static Fragment top(Activity home) {
        // The current screen is the fragment in container_fragment, or null when none is attached.
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    /** The texts of the list's rows that hold a view with this id. */
    private static List<String> texts(AbsListView list, int id) {
        // Builds every adapter row afresh and skips rows that lack the id, such as group headers
        // when item texts are asked for.
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, list).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static List<String> storedFavourite(StorageUtil store, int index) {
        // The three lists are parallel, so the same index gives one favourite's name, URL and
        // category. An index past their size throws.
        return Arrays.asList(store.getListString("resourceTopicName_fav").get(index),
                store.getListString("resourceTopicUrl_fav").get(index), store.getListString("resourceCategoryName_fav").get(index));
    }
}
