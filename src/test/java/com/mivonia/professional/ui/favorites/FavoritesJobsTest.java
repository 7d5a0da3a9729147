/*
 * Robolectric tests that drive the favourites screens from the home activity: they seed favourites
 * and shortcuts into StorageUtil as parallel string lists keyed by kind, or add them through each
 * content screen's own star, then open the Favorites home and tap, drag and swipe its rows. They
 * then check counts, toolbar titles, which fragment sits in the container, the URL its WebView
 * last loaded, and the stored lists afterwards. The helpers share the home activity and store set
 * up before each test. Each interaction is followed by InstalledApp.settle(), so top() and find()
 * always read the fragment that is showing once the transaction has run.
 */
package com.mivonia.professional.ui.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The favourites screens, driven from the home screen's Favorites entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FavoritesJobsTest {

    /**
     * NEWS is stored as the news item's name. NEWS_URL is both its stored URL and the exact URL
     * NewsDetail is expected to load.
     */
    private static final String NEWS = "Home Blood Pressure Checks Gain Ground";
    private static final String NEWS_URL = "http://127.0.0.1:8089/api/content/pagecontent?version=professional&language=en-in&itemid=N1&itemtype=news";
    private static final String TABLE = "Blood Pressure Categories in Adults";
    /**
     * Keys of the four parallel medical-favourite lists in name, URL, section, chapter order;
     * index i of every list describes the same entry.
     */
    private static final String[] MEDICAL = {"medicalTopicName_fav", "medicalTopicUrl_fav", "medicalSectionName_fav", "medicalChapterName_fav"};
    /**
     * Same four-list layout for shortcuts. The pin tests check that reordering and deleting keep
     * all four lists aligned.
     */
    private static final String[] SHORTCUT = {"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
            "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"};

    /**
     * Set per test in start(); every helper opens screens in, reads views from and presses back on
     * this one activity.
     */
    private Activity home;
    private StorageUtil store;

    @Before
    public void start() throws Exception {
        // A device's MediaPlayer answers start() before any source with an error callback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Each player created during a test gets a data source at once, and the info provider
        // above answers for it with default media info, so video screens can start playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));
        home = InstalledApp.home();
        store = StorageUtil.getInstance(home);
    }

    /** Appends one entry to parallel lists (MEDICAL, SHORTCUT, or a kind such as "news"), as the screens store them. */
    private void save(String[] keys, String... values) {
        // Each key gets the value at the same index, so values needs at least keys.length entries;
        // fewer throws ArrayIndexOutOfBoundsException. Read, append and write back grows every
        // list by exactly one, which keeps them aligned.
        for (int i = 0; i < keys.length; i++) {
            List<String> list = store.getListString(keys[i]);
            list.add(values[i]);
            store.putListString(keys[i], list);
        }
    }

    /**
     * Derives the three list keys of a non-medical kind; for example "news" gives
     * newsTopicName_fav, newsTopicUrl_fav and newsCategoryName_fav. These kinds have no chapter
     * list.
     */
    private void save(String kind, String name, String url, String category) {
        save(new String[]{kind + "TopicName_fav", kind + "TopicUrl_fav", kind + "CategoryName_fav"}, name, url, category);
    }

    /** The favourites the app's own screens store for a topic, a symptom, a table, a calculator, a news item and a video. */
    private void saveFavourites() {
        // Two medical entries and one of each other kind, so the medical category has two rows
        // (topic, then symptom) and every other category has one.
        save(MEDICAL, "Atrial Fibrillation", "T111", "Heart and Vessels", "Heart Rhythm");
        save(MEDICAL, "Palpitations", "T111.html#T111-s1", "Symptoms", "Chest");
        save("resource", TABLE, "T121.html?src=tables#T121-tab1", "Tables");
        save("calculators", "Body Mass Index", "BodyMassIndex", "Clinical Calculators");
        save("news", NEWS, NEWS_URL, "News & Commentary");
        save("videos", "Measuring Blood Pressure", "6001001", "Videos");
    }

    /** Touches the row at x and moves the finger by (dx, dy) in ten steps, as a drag or a swipe does. */
    private static void gesture(View row, float x, float dx, float dy) {
        // Events go to the list rather than the row, so whatever the list does with touches sees
        // the whole gesture. The row must be a direct child of a RecyclerView or the cast fails.
        RecyclerView list = (RecyclerView) row.getParent();
        // getTop() is relative to the list, so y is the row's vertical centre in the list's own
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i lands at fraction i/10 of the move, 20 ms apart; with dx = 300 the x values
            // run x+30, x+60 … x+300, so the move is gradual rather than a jump.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // The release comes 20 ms after the last move, at the final point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        InstalledApp.settle();
    }

    /** Answers the open dialog with its button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE); returns its message. */
    private static String answer(int button) {
        // Uses the most recently shown AlertDialog; with no dialog open this fails with a
        // NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is captured before the button is pressed.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        InstalledApp.settle();
        return message;
    }

    /**
     * Requires the top fragment's class to be exactly screen, not a subclass. The loaded URL is
     * the assertion's message, so a failure shows what was actually loaded. Pressing back at the
     * end returns to the list, so the caller can open the next row.
     */
    private void assertOpens(View tapped, Class<?> screen, String page) {
        tap(tapped);
        assertEquals(screen, top().getClass());
        assertTrue(loaded(), loaded().endsWith(page));
        back();
    }

    /** Marks one favourite of each kind with the star of its own screen. */
    private void addFavourites() {
        // Each call opens the real screen with the argument keys that screen reads and presses its
        // own star, so the stored lists come from the app's code rather than from save().
        favourite(new TopicsFragment(), R.id.favoriteButton, "topicId", "T111");
        favourite(new SymtomsSubTopicFragment(), R.id.favoriteButton, "symptoms_name", "Palpitations",
                "symptomsGroup_name", "Chest", "symptoms_id", "T111.html#T111-s1");
        favourite(new ResourceTableDetail(), R.id.mIvBmbFavorite, "mediaResponse", TABLE, "topicId", "T121.html#T121-tab1");
        favourite(new CalculatorWebViewFragment(), R.id.mIvLcFavorite, "calculatorUrl", "BodyMassIndex", "TopicName", "Body Mass Index");
        favourite(new NewsDetail(), R.id.mIvBmbFavorite, "mediaResponse", NEWS_URL, "mediaName", NEWS);
        favourite(new VideoPlayFragment(), R.id.mIvBmbFavorite, "path", "6001001", "mVideoURL", "6001001",
                "videoResponse", "Measuring Blood Pressure");
    }

    /**
     * args are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException. The star id is
     * looked up in the whole activity, so it must be unique among the views that are showing.
     */
    private void favourite(Fragment screen, int star, String... args) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) bundle.putString(args[i], args[i + 1]);
        screen.setArguments(bundle);
        InstalledApp.open(home, screen, "favourite");
        home.findViewById(star).performClick();
        back();
    }

    private void back() {
        // Settling after the back press lets the pop finish before top() is read again.
        home.onBackPressed();
        InstalledApp.settle();
    }

    private Fragment top() {
        // The fragment now in the main container, or null if none is attached there.
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private View find(int id) {
        // Searches only the top fragment's view, so ids that many screens share, such as
        // mIvBmbPrevious, resolve to the current screen.
        return top().getView().findViewById(id);
    }

    private void tap(View view) {
        view.performClick();
        InstalledApp.settle();
    }

    private void openFavorites() {
        // The Favorites entry is on the home screen, so callers must be back there first.
        tap(home.findViewById(R.id.mTvCmFavorite));
    }

    /** Row i of the top screen's list (R.id.content on the Favorites home, R.id.listview in a category). */
    private View row(int list, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // then fails here with a NullPointerException.
        return ((RecyclerView) find(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String title() {
        // The toolbar is looked up in the whole window, not in the top fragment.
        return text(home.getWindow().getDecorView(), R.id.toolbartext);
    }

    private String loaded() {
        // Reads the first WebView found in the top fragment; a screen without one fails inside
        // shadowOf.
        return shadowOf(webView(top().getView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // Depth-first in child order, returning the first match. The instanceof test in the loop
        // condition stops it at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void favoritesHomeCountsEachKindAndListsTheShortcuts() {
        // With an empty store, the shortcut list is still visible and the video counter reads 0.
        openFavorites();
        assertEquals(home.getString(R.string.favourites), title());
        assertEquals("0", text(find(R.id.mVideosCounter), R.id.mVideosCounter));
        assertEquals(View.VISIBLE, find(R.id.mLShortcutlist).getVisibility());
        back();

        addFavourites();
        save(SHORTCUT, "Body Mass Index", "BodyMassIndex", "Clinical Calculators", "Clinical Calculators");
        openFavorites();
        View screen = top().getView();
        // Order is medical, resources, calculators, news, videos; medical counts 2 because both
        // the topic and the symptom star write to the MEDICAL lists.
        assertEquals("2 1 1 1 1", text(screen, R.id.medicaltopic_count) + " " + text(screen, R.id.mResourceCounter) + " "
                + text(screen, R.id.mCalculatorscounter) + " " + text(screen, R.id.mNewsCounter) + " " + text(screen, R.id.mVideosCounter));
        View shortcut = row(R.id.content, 0);
        assertEquals("Body Mass Index", text(shortcut, R.id.mFavoriteTopicName));
        assertEquals("Clinical Calculators", text(shortcut, R.id.mFavouriteSectionName));
        // This shortcut's section and chapter are both "Clinical Calculators", and the chapter
        // line is hidden.
        assertEquals(View.GONE, shortcut.findViewById(R.id.mFavouriteChapterName).getVisibility());
    }

    @Test
    public void eachCategoryListsItsFavourites() {
        saveFavourites();
        openFavorites();
        // rows, titles and firsts are parallel arrays: entry i is a category's row, its expected
        // toolbar title and its expected first row text.
        int[] rows = {R.id.relativelayout1, R.id.mRlresources, R.id.mRlCalculators, R.id.mRlnews, R.id.mRlVideos};
        int[] titles = {R.string.medicaltopicsfavorites, R.string.resources_fav, R.string.calculators_fav, R.string.newsfavorites, R.string.videofavorites};
        String[] firsts = {"Atrial Fibrillation Heart and Vessels", TABLE + " Tables", "Body Mass Index Clinical Calculators",
                NEWS + " " + home.getString(R.string.newsAndCommentry), "Measuring Blood Pressure Videos"};
        for (int i = 0; i < rows.length; i++) {
            tap(find(rows[i]));
            assertEquals(home.getString(titles[i]), title());
            View first = row(R.id.listview, 0);
            // The label comes from a different view per category: the section for medical, the
            // category for resources, and mResources for the rest. For news it shows the string
            // resource rather than the stored "News & Commentary".
            String label = i == 0 ? text(first, R.id.mFavouriteSectionName) : i == 1 ? text(first, R.id.mFavouriteCategoryName) : text(first, R.id.mResources);
            assertEquals(firsts[i], text(first, R.id.mFavoriteTopicName) + " " + label);
            // Previous leads back to the Favorites home, so the next category row can be found.
            tap(find(R.id.mIvBmbPrevious));
        }
        // About, opened after a category, is what Next then reopens
        tap(find(R.id.mIvLcAbout));
        back();
        tap(find(R.id.mIvBmbNext));
        assertTrue(top() instanceof AboutHomeFragment);
    }

    @Test
    public void aFavouriteOpensInItsOwnScreen() {
        saveFavourites();
        // A second video, so that one can be unfavourited from its screen while the first stays.
        save("videos", "Catheter Care (Female)", "6001004", "Videos");
        openFavorites();
        tap(find(R.id.relativelayout1));
        // The stored "T111" is loaded as a page ending in "/T111.html".
        assertOpens(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts), TopicsFragment.class, "/T111.html");
        assertEquals(home.getString(R.string.medicaltopicsfavorites), title());
        assertOpens(row(R.id.listview, 1).findViewById(R.id.mLlShortCuts), SymtomsSubTopicFragment.class, "/T111.html#T111-s1");
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlresources));
        // Resource rows open through mLlTopic; the other categories open through mLlShortCuts.
        assertOpens(row(R.id.listview, 0).findViewById(R.id.mLlTopic), ResourceTableDetail.class, "/T121.html?src=tables#T121-tab1");
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlCalculators));
        // The stored "BodyMassIndex" becomes a bundled asset page with an "-en" suffix.
        assertOpens(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts), CalculatorWebViewFragment.class, "file:///android_asset/BodyMassIndex-en.html");
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlnews));
        assertOpens(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts), NewsDetail.class, NEWS_URL);
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlVideos));
        // Videos have no WebView to inspect, so only the screen class and the title are checked.
        tap(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts));
        assertEquals(VideoPlayFragment.class, top().getClass());
        assertEquals("Measuring Blood Pressure", title());
        back();
        tap(row(R.id.listview, 1).findViewById(R.id.mLlShortCuts));
        assertEquals("Catheter Care (Female)", title());
        // The star on the second video's screen removes that video alone; the first favourite
        // stays stored.
        tap(find(R.id.mIvBmbFavorite));
        assertEquals(Arrays.asList("Measuring Blood Pressure"), store.getListString("videosTopicName_fav"));
    }

    @Test
    public void aShortcutOpensInItsOwnScreen() {
        save(SHORTCUT, "Atrial Fibrillation", "T111", "Heart and Vessels", "Heart Rhythm");
        save(SHORTCUT, "Palpitations", "T111.html#T111-s1", "Symptoms", "Chest");
        save(SHORTCUT, TABLE, "T121.html?src=tables#T121-tab1", "Resources", "Tables");
        save(SHORTCUT, "Body Mass Index", "BodyMassIndex", "Clinical Calculators", "Clinical Calculators");
        save(SHORTCUT, NEWS, NEWS_URL, "News & Commentary", "News & Commentary");
        openFavorites();
        // The shortcut rows show the save order, and a symptom row shows section and chapter
        // separately.
        assertEquals("Symptoms - Chest", text(row(R.id.content, 1), R.id.mFavouriteSectionName) + " - " + text(row(R.id.content, 1), R.id.mFavouriteChapterName));
        assertOpens(row(R.id.content, 0).findViewById(R.id.mLlTopic), TopicsFragment.class, "/T111.html");
        assertEquals(home.getString(R.string.favourites), title());
        assertOpens(row(R.id.content, 1).findViewById(R.id.mLlTopic), SymtomsSubTopicFragment.class, "/T111.html#T111-s1");
        // Only the fragment part of the table URL is checked at the end of the loaded URL.
        assertOpens(row(R.id.content, 2).findViewById(R.id.mLlTopic), ResourceTableDetail.class, "#T121-tab1");
        assertOpens(row(R.id.content, 3).findViewById(R.id.mLlTopic), CalculatorWebViewFragment.class, "file:///android_asset/BodyMassIndex-en.html");
        assertOpens(row(R.id.content, 4).findViewById(R.id.mLlTopic), NewsDetail.class, NEWS_URL);
    }

    @Test
    public void theShortcutIconAddsAndRemovesTheShortcut() {
        saveFavourites();
        openFavorites();
        tap(find(R.id.relativelayout1));
        // Row 1 of the medical category is Palpitations, the second MEDICAL entry.
        ImageView icon = row(R.id.listview, 1).findViewById(R.id.mFavorite_icon);
        tap(icon);
        assertEquals(R.drawable.shortcut_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlresources));
        tap(row(R.id.listview, 0).findViewById(R.id.mFavorite_icon));
        // Adding from the icon appends to all four shortcut lists. A resource takes "Resources" as
        // its section and its category "Tables" as its chapter.
        assertEquals(Arrays.asList("Palpitations", TABLE), store.getListString(SHORTCUT[0]));
        assertEquals(Arrays.asList("T111.html#T111-s1", "T121.html?src=tables#T121-tab1"), store.getListString(SHORTCUT[1]));
        assertEquals(Arrays.asList("Symptoms", "Resources"), store.getListString(SHORTCUT[2]));
        assertEquals(Arrays.asList("Chest", "Tables"), store.getListString(SHORTCUT[3]));

        // Claims two pinned shortcuts, so the removal below must also lower the count; it goes
        // from 2 to 1.
        store.setInt("pinnedCount", 2);
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.relativelayout1));
        icon = row(R.id.listview, 1).findViewById(R.id.mFavorite_icon);
        tap(icon);
        assertEquals(R.drawable.shortcut_inactive, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Removing Palpitations drops its entry from every list, leaving only the table's chapter.
        assertEquals(Arrays.asList("Tables"), store.getListString(SHORTCUT[3]));
        assertEquals(1, store.getInt("pinnedCount"));
    }

    private void saveShortcuts(String... names) {
        // Each value is derived from the name; for example "B" gives "url B", "section B" and
        // "chapter B".
        for (String name : names) save(SHORTCUT, name, "url " + name, "section " + name, "chapter " + name);
    }

    private List<String> shortcutsShown() {
        List<String> shown = new ArrayList<>();
        // Reads every adapter item through row(), so all of them must be laid out.
        for (int i = 0; i < ((RecyclerView) find(R.id.content)).getAdapter().getItemCount(); i++) {
            shown.add(text(row(R.id.content, i), R.id.mFavoriteTopicName));
        }
        return shown;
    }

    @Test
    public void aPinMovesTheShortcutToTheTopAndAnUnpinToTheEnd() {
        saveShortcuts("A", "B", "C");
        openFavorites();
        // Trace with A, B, C and nothing pinned: pinning C puts it first (C, A, B) and sets the
        // count to 1.
        tap(row(R.id.content, 2).findViewById(R.id.mpin));
        assertEquals(Arrays.asList("C", "A", "B"), shortcutsShown());
        assertEquals(1, store.getInt("pinnedCount"));
        ImageView pin = row(R.id.content, 0).findViewById(R.id.mpin);
        assertEquals(R.drawable.pin_active, shadowOf(pin.getDrawable()).getCreatedFromResId());
        // Row 2 is now B, which is unpinned; pinning it moves it to the top (B, C, A).
        tap(row(R.id.content, 2).findViewById(R.id.mpin));
        assertEquals(Arrays.asList("B", "C", "A"), shortcutsShown());
        // Row 1 is C, which is pinned; unpinning moves it to the end (B, A, C).
        tap(row(R.id.content, 1).findViewById(R.id.mpin));
        assertEquals(Arrays.asList("B", "A", "C"), shortcutsShown());
        // Unpinning B moves it to the end (A, C, B), and the count returns to 0.
        tap(row(R.id.content, 0).findViewById(R.id.mpin));
        assertEquals(Arrays.asList("A", "C", "B"), shortcutsShown());
        assertEquals(0, store.getInt("pinnedCount"));
        // The stored name, URL and chapter lists follow the on-screen order.
        assertEquals(Arrays.asList("A", "C", "B"), store.getListString(SHORTCUT[0]));
        assertEquals(Arrays.asList("url A", "url C", "url B"), store.getListString(SHORTCUT[1]));
        assertEquals(Arrays.asList("chapter A", "chapter C", "chapter B"), store.getListString(SHORTCUT[3]));
    }

    @Test
    public void pinnedShortcutsReorderByDragAndOthersStay() {
        saveShortcuts("A", "B", "C");
        // With two pinned, A and B form the pinned block and C is not pinned.
        store.setInt("pinnedCount", 2);
        openFavorites();
        View second = row(R.id.content, 1);
        // Dragging B up by one and a half rows swaps it above A, and the stored URL list follows.
        gesture(second, 20, 0, -1.5f * second.getHeight());
        assertEquals(Arrays.asList("B", "A", "C"), shortcutsShown());
        assertEquals(Arrays.asList("url B", "url A", "url C"), store.getListString(SHORTCUT[1]));
        View third = row(R.id.content, 2);
        // Dragging the unpinned C upward leaves the stored order as it was.
        gesture(third, 20, 0, -2.5f * third.getHeight());
        assertEquals(Arrays.asList("B", "A", "C"), store.getListString(SHORTCUT[0]));
    }

    @Test
    public void aSwipeAsksBeforeDeletingAFavouriteOrAShortcut() {
        saveFavourites();
        saveShortcuts("A");
        save(SHORTCUT, "Body Mass Index", "BodyMassIndex", "Clinical Calculators", "Clinical Calculators");
        // Both shortcuts, A and Body Mass Index, count as pinned, and the Favorite1 slot names the
        // calculator, so deleting it must update all three.
        store.setInt("pinnedCount", 2);
        Favorite1Items slot = new Favorite1Items();
        slot.setName("Body Mass Index");
        store.putObject("Favorite1", slot);
        openFavorites();
        tap(find(R.id.mRlCalculators));
        View calculator = row(R.id.listview, 0);
        // A swipe to the right across the full row width asks first; the negative answer keeps the
        // favourite.
        gesture(calculator, 20, calculator.getWidth(), 0);
        assertEquals(home.getString(R.string.wouldYouLikeToDeleteFav), answer(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, store.getListString("calculatorsTopicName_fav").size());
        // The row is fetched again after the first swipe, and its width is taken from the earlier
        // view.
        gesture(row(R.id.listview, 0), 20, calculator.getWidth(), 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A confirmed delete removes the favourite and its matching shortcut, lowers the pinned
        // count from 2 to 1, and clears the Favorite1 slot's name.
        assertTrue(store.getListString("calculatorsTopicName_fav").isEmpty());
        assertEquals(Arrays.asList("A"), store.getListString(SHORTCUT[0]));
        assertEquals(1, store.getInt("pinnedCount"));
        assertNull(store.getObject("Favorite1", Favorite1Items.class).getName());
        assertEquals(View.VISIBLE, find(R.id.listview).getVisibility());
        tap(find(R.id.mIvBmbPrevious));
        back();

        // The shortcuts are now A and the table; the slot object is reused under Favorite2 with
        // the table's name.
        save(SHORTCUT, TABLE, "T121.html?src=tables#T121-tab1", "Resources", "Tables");
        slot.setName(TABLE);
        store.putObject("Favorite2", slot);
        // Reset because the first half left the count at 1; the pin tap below makes A the only
        // pinned shortcut.
        store.setInt("pinnedCount", 0);
        openFavorites();
        tap(row(R.id.content, 0).findViewById(R.id.mpin));
        View table = row(R.id.content, 1);
        // A swipe that starts on the pin icon: the row's own touch listener sees nothing.
        gesture(table, table.getWidth() - 30, -0.6f * table.getWidth(), 0);
        // The confirmed shortcut delete leaves the resource favourite stored and keeps the count
        // at 1, since the table was not pinned.
        assertEquals(home.getString(R.string.wouldYouLikeToDeleteShortcut), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("A"), shortcutsShown());
        assertEquals(Arrays.asList(TABLE), store.getListString("resourceTopicName_fav"));
        assertEquals(1, store.getInt("pinnedCount"));
        assertNull(store.getObject("Favorite2", Favorite1Items.class).getName());
    }

    @Test
    public void aResourceFavouriteOpensTheScreenOfItsKind() {
        // The stored category picks the screen: Images, Normal Lab Values, Abbreviations, Audios
        // with text after a slash, and Res3DModel each open the matching entry in screens.
        save("resource", "Chambers of the Heart", "http://127.0.0.1:8089/~/media/manual/professional/images/heart-chambers.png", "Images");
        save("resource", "Blood Chemistry", "LV1", "Normal Lab Values");
        save("resource", "Abbreviations", home.getFilesDir() + "/professional_folder2/abbreviations.html", "Abbreviations");
        save("resource", "Normal Heart Sounds", "http://127.0.0.1:8089/~/media/manual/professional/audio/heart-sounds.mp3",
                "Audios/<p>The first and second heart sounds heard at the apex.</p>");
        save("resource", "Heart in 3D", "http://127.0.0.1:8089/3dmodels/heart", "Res3DModel");
        openFavorites();
        tap(find(R.id.mRlresources));
        Class<?>[] screens = {ResourceImageDetail.class, LabValuesDetailFragment.class, CommonWebView.class,
                ResourceAudioDetailFragment.class, FavoriteMedicalWebViewFragment.class};
        for (int i = 0; i < screens.length; i++) {
            View favourite = row(R.id.listview, i);
            String name = text(favourite, R.id.mFavoriteTopicName);
            tap(favourite.findViewById(R.id.mLlTopic));
            assertEquals(screens[i], top().getClass());
            assertEquals(name, title());
            back();
        }
        // Only the part of the category before the slash is shown.
        assertEquals("Audios", text(row(R.id.listview, 3), R.id.mFavouriteCategoryName));
    }

    @Test
    public void nextReopensTheLastCategoryOrFavouriteAndAboutOpensAbout() {
        saveFavourites();
        // Row 1 of resources, after the table; its category "3D Models" opens
        // Resource3DModelDetail.
        save("resource", "Heart in 3D", "http://127.0.0.1:8089/3dmodels/heart", "3D Models");
        openFavorites();
        tap(find(R.id.mRlresources));
        tap(row(R.id.listview, 1).findViewById(R.id.mLlTopic));
        back();
        // Next inside a category reopens the favourite opened there last.
        tap(find(R.id.mIvBmbNext));
        assertEquals(Resource3DModelDetail.class, top().getClass());
        back();
        tap(find(R.id.mIvBmbPrevious));
        // From the Favorites home, Next reopens the category visited last.
        tap(find(R.id.mIvBmbNext));
        assertEquals(FavResourcesFragment.class, top().getClass());
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mIvLcAbout));
        assertEquals(AboutHomeFragment.class, top().getClass());
        back();

        tap(find(R.id.relativelayout1));
        // Opening row 1 and then row 0 leaves Atrial Fibrillation as the last one opened, which
        // Next must reopen.
        tap(row(R.id.listview, 1).findViewById(R.id.mLlShortCuts));
        back();
        tap(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts));
        back();
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.relativelayout1));
        tap(find(R.id.mIvBmbNext));
        assertEquals(TopicsFragment.class, top().getClass());
        assertEquals("Atrial Fibrillation", title());
    }

    @Test
    public void nextReplaysAShortcutInTheScreenItOpenedAndAnOfflineVideoWaits() {
        save(SHORTCUT, "Palpitations", "T111.html#T111-s1", "Symptoms", "Chest");
        save(SHORTCUT, "A Runner Who Collapsed", "http://127.0.0.1:8089/manual/case/runner", "Resources", "Case Studies");
        openFavorites();
        // About is opened first, so each Next below must replay the shortcut rather than About.
        tap(find(R.id.mIvLcAbout));
        back();
        for (int i = 0; i < 2; i++) {
            tap(row(R.id.content, i).findViewById(R.id.mLlTopic));
            Class<?> opened = top().getClass();
            back();
            // Next must push exactly one back-stack entry, reopening the same screen class the
            // shortcut opened.
            int entries = home.getFragmentManager().getBackStackEntryCount();
            tap(find(R.id.mIvBmbNext));
            assertEquals(opened, top().getClass());
            assertEquals(entries + 1, home.getFragmentManager().getBackStackEntryCount());
            back();
        }

        save("videos", "Measuring Blood Pressure", "6001001", "Videos");
        tap(find(R.id.mRlVideos));
        // Opening the video once makes it the favourite that Next would replay.
        tap(row(R.id.listview, 0).findViewById(R.id.mLlShortCuts));
        back();
        tap(find(R.id.mIvBmbPrevious));
        tap(find(R.id.mRlVideos));
        // With no active network, Next on the videos category shows a toast, stays on the list and
        // hides its Next button.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(find(R.id.mIvBmbNext));
        assertEquals(home.getString(R.string.turnOnInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(FavVideosFragment.class, top().getClass());
        assertEquals(View.GONE, find(R.id.mIvBmbNext).getVisibility());
    }
}
