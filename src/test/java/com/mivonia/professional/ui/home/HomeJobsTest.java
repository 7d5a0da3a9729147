/*
 * Tests the home screen's menu tiles, search entry, status card, favourite slots, recent topics
 * and offline analytics. Each test starts from InstalledApp.home() and acts through the static
 * helpers imported from SetupJobsTest. It calls InstalledApp.settle() after each tap or back press
 * before it reads the fragment on top of R.id.container_fragment. The card and the slots are
 * checked only after revisit, because the home screen reads the store again only when it is drawn
 * again.
 */
package com.mivonia.professional.ui.home;

import static com.mivonia.professional.ui.SetupJobsTest.click;
import static com.mivonia.professional.ui.SetupJobsTest.content;
import static com.mivonia.professional.ui.SetupJobsTest.button;
import static com.mivonia.professional.ui.SetupJobsTest.online;
import static com.mivonia.professional.ui.SetupJobsTest.store;
import static com.mivonia.professional.ui.SetupJobsTest.text;
import static com.mivonia.professional.ui.SetupJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.favorites.FavoritesFragment;
import com.mivonia.professional.ui.medicaltopics.SectionFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.news.NewsDetail;
import com.mivonia.professional.ui.news.NewsFragment;
import com.mivonia.professional.ui.resources.LabValuesDetailFragment;
import com.mivonia.professional.ui.resources.QuizzesQuestionFragment;
import com.mivonia.professional.ui.resources.Resource3DModelDetail;
import com.mivonia.professional.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.professional.ui.resources.ResourceFragment;
import com.mivonia.professional.ui.resources.ResourceImageDetail;
import com.mivonia.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.professional.ui.resources.ResourceTableDetail;
import com.mivonia.professional.ui.resources.SymtomsSubTopicFragment;
import com.mivonia.professional.ui.search.AlphabetFragment;
import com.mivonia.professional.ui.search.SearchActivity;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.ui.video.VideoPlayFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Area A: the home screen's menu, search entry, status card and favourite slots; recent topics; analytics. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static Fragment top(Activity home) {
        // Uses the framework FragmentManager, so this is the screen currently shown in the
        // activity's fragment frame.
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** Taps a view, lets the screen it opens settle and checks its kind. */
    private static void opens(Activity home, int id, Class<?> screen) {
        click(home.findViewById(id));
        InstalledApp.settle();
        // The check compares classes exactly, so a subclass of the expected screen would fail it.
        assertEquals(screen, top(home).getClass());
    }

    /** Leaves home and comes back, so the home screen is drawn anew. */
    private static void revisit(Activity home) {
        // Goes out through the Favourites tile and comes back with one back press, so it relies on
        // Favourites returning straight to home.
        opens(home, R.id.mTvCmFavorite, FavoritesFragment.class);
        home.onBackPressed();
        InstalledApp.settle();
    }

    private static Favorite1Items item(String name, String type, String url) {
        // Builds a favourite as it is stored in the "Favorite1".."Favorite3" slots. The type
        // string selects which screen the slot opens.
        Favorite1Items item = new Favorite1Items();
        item.setName(name);
        item.setType(type);
        item.setUrl(url);
        return item;
    }

    @Test
    public void menuTilesOpenTheirScreensAndSearchOpensTheSearchScreen() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Each pair holds a menu view id and the screen class it should open.
        Object[][] tiles = {{R.id.mTvCmTopics, SectionFragment.class}, {R.id.mTvCmVideos, VideoFragment.class},
                {R.id.mTvCmCalculator, CalculatorsFragment.class}, {R.id.mTvCmResource, ResourceFragment.class},
                {R.id.mTvCmNews, NewsFragment.class}, {R.id.mTvCmAbout, AboutHomeFragment.class},
                {R.id.mTvCmFavorite, FavoritesFragment.class}, {R.id.alphabet_button, AlphabetFragment.class}};
        // Each tile is checked from home: after back and settle, HomeFragment must be on top again
        // before the next tile.
        for (Object[] tile : tiles) {
            opens(home, (Integer) tile[0], (Class<?>) tile[1]);
            home.onBackPressed();
            InstalledApp.settle();
            assertEquals(HomeFragment.class, top(home).getClass());
        }
        click(home.findViewById(R.id.mSearch));
        // Search starts an activity rather than a fragment, so it is checked through the shadow's
        // next started intent.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // assertTrue makes sure the file existed and was removed. Without that content, the
        // alphabet button shows a toast and opens no screen.
        assertTrue(content("Json/allchapterstopics.json").delete());
        click(home.findViewById(R.id.alphabet_button));
        assertEquals(home.getString(R.string.atoz_update_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusCardOffersSyncNowWhenTheServerHasNewerContent() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Waits until the store marks new content, then redraws home so the card can show it.
        until(() -> "true".equals(store().getString("contentUpdateStr")));
        revisit(home);
        assertEquals(home.getString(R.string.new_content_available), text(home, R.id.sync_text));
        click(home.findViewById(R.id.sync_update_txt));
        assertEquals(SyncNowFragment.class, top(home).getClass());
    }

    @Test
    public void statusCardOffersTheNewerAppVersionAndTellsWhenOffline() throws Exception {
        // Cleared in finally so the value never leaks into other tests, even when an assertion
        // fails.
        System.setProperty("appversion", "1.1");
        try {
            HomeActivity home = InstalledApp.home();
            store().setString("LastUpdatedDate", "20240304");
            revisit(home);
            // The wait holds until the stored playStoreAppVersion equals the "1.1" set above and
            // content is marked as not new. The second revisit then redraws the card from those
            // values.
            until(() -> "1.1".equals(store().getString("playStoreAppVersion")) && "false".equals(store().getString("contentUpdateStr")));
            revisit(home);
            assertEquals(home.getString(R.string.app_update_available), text(home, R.id.app_text));
            click(home.findViewById(R.id.app_update_txt));
            Intent playStore = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, playStore.getAction());
            // The view intent's data must end with the app's package id.
            assertTrue(playStore.getDataString().endsWith("id=com.mivonia.professional"));

            // While offline, a fresh home draw shows the offline message in sync_text and hides
            // the app update text.
            online(false);
            revisit(home);
            assertEquals(home.getString(R.string.offline_check_app_status), text(home, R.id.sync_text));
            assertFalse(home.findViewById(R.id.app_text).isShown());
        } finally {
            System.clearProperty("appversion");
        }
    }

    @Test
    public void favouriteSlotsArePickedFromTheFavouritesOpenedAndCleared() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Favourites are stored as parallel lists, and index 0 of each medical list together forms
        // one topic entry. The calculator lists work the same way.
        store().putListString("medicalTopicName_fav", Arrays.asList("Atrial Fibrillation"));
        store().putListString("medicalTopicUrl_fav", Arrays.asList("T111"));
        store().putListString("medicalSectionName_fav", Arrays.asList("Heart and Vessels"));
        store().putListString("medicalChapterName_fav", Arrays.asList("Heart Rhythm"));
        store().putListString("calculatorsTopicName_fav", Arrays.asList("Body Mass Index"));
        store().putListString("calculatorsTopicUrl_fav", Arrays.asList("BodyMassIndex"));
        store().putListString("calculatorsCategoryName_fav", Arrays.asList("General"));

        opens(home, R.id.mFavoriteItem1, HomeFavoriteFragment.class);
        // In the picker the medical topic comes first at row 0 and the calculator second at row 1.
        // Picking row 1 puts Body Mass Index in slot 1.
        pick(home, 1);
        assertEquals("Body Mass Index", text(home, R.id.mFavoriteItem1));
        // An empty slot opens its own picker screen, HomeFavoriteFragment3 for slot 3. Once
        // filled, the same slot opens the topic screen at 263.
        opens(home, R.id.mFavoriteItem3, HomeFavoriteFragment3.class);
        pick(home, 0);
        assertEquals("Atrial Fibrillation", text(home, R.id.mFavoriteItem3));
        opens(home, R.id.mFavoriteItem3, TopicsFragment.class);
        home.onBackPressed();
        InstalledApp.settle();

        // Clearing a slot takes three steps: a long press, a tap on its remove icon, and
        // confirmation with the positive button. The slot then shows the add label, and the stored
        // Favorite1 keeps no name.
        home.findViewById(R.id.mFavoriteItem1).performLongClick();
        click(home.findViewById(R.id.mIvFavoriteItem1));
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals(home.getString(R.string.addFavorite), text(home, R.id.mFavoriteItem1));
        assertNull(store().getObject("Favorite1", Favorite1Items.class).getName());
    }

    /** Taps a row of the favourite picker. */
    private static void pick(Activity home, int row) {
        ListView list = home.findViewById(R.id.homeFavList);
        // getChildAt only sees rows that have been laid out, so row must be one of the rows drawn
        // on screen.
        click(list.getChildAt(row).findViewById(R.id.mLLFavItem));
        InstalledApp.settle();
        // After a pick the picker closes itself and home is on top again.
        assertEquals(HomeFragment.class, top(home).getClass());
    }

    @Test
    public void favouriteSlotOpensTheScreenOfEachKindOfItem() throws Exception {
        HomeActivity home = InstalledApp.home();
        // as on a device, starting a player before its source is set reports an error
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        String image = Configuration.BASE_URL + "~/media/manual/professional/images/";
        // Each pair holds a stored favourite and the screen class slot 1 must open for it. The
        // type string must match exactly, for example "Audios/Heart Sounds" or "News &
        // Commentary".
        Object[][] kinds = {
                {item("Atrial Fibrillation", "Medical Topics", "T111"), TopicsFragment.class},
                {item("Palpitations", "Symptoms", "T111.html#T111-s1"), SymtomsSubTopicFragment.class},
                {item("Chambers of the Heart", "Images", image + "heart-chambers.png"), ResourceImageDetail.class},
                {item("Conduction Pathway", "Figures", image + "conduction-pathway.png"), ResourceImageDetail.class},
                {item("Body Mass Index", "Clinical Calculators", "BodyMassIndex"), CalculatorWebViewFragment.class},
                {item("Measuring Blood Pressure", "Videos", "6001001"), VideoPlayFragment.class},
                {item("Home Blood Pressure Checks Gain Ground", "News & Commentary", "N1"), NewsDetail.class},
                {item("Heart Rhythm Quiz", "Quizzes", Configuration.BASE_URL + "manualquiz/heart-rhythm"), QuizzesQuestionFragment.class},
                {item("Blood Chemistry", "Normal Lab Values", "LV1"), LabValuesDetailFragment.class},
                {item("Blood Pressure Categories in Adults", "Tables", "T121"), ResourceTableDetail.class},
                {item("Heart in 3D", "3D Models", Configuration.BASE_URL + "3dmodels/heart"), Resource3DModelDetail.class},
                {item("Serum Sodium", "LabTests", "SerumSodium.html"), ResourceLabTestDetailFragment.class},
                {item("Abbreviations", "Abbreviations", ""), CommonWebView.class},
                {item("Normal Heart Sounds", "Audios/Heart Sounds", Configuration.BASE_URL + "~/media/manual/professional/audio/heart-sounds.mp3"),
                        ResourceAudioDetailFragment.class},
                {item("Conversion Tables", "Conversion Tables", ""), CommonWebView.class},
                {item("About", "Other", content("about.html").getPath()), CommonWebView.class}};
        // Stores a first item and redraws home so slot 1 is drawn before the loop.
        store().putObject("Favorite1", kinds[0][0]);
        revisit(home);
        for (Object[] kind : kinds) {
            // back on home, the slot shows what is stored now
            store().putObject("Favorite1", kind[0]);
            // Removes the screen opened in the previous round so the slot is tapped from home.
            // Home then shows the item stored just above.
            home.getFragmentManager().popBackStackImmediate();
            opens(home, R.id.mFavoriteItem1, (Class<?>) kind[1]);
        }
    }

    @Test
    public void anOpenedTopicIsListedAmongRecentTopicsUntilTheListIsCleared() throws Exception {
        HomeActivity home = InstalledApp.home();
        // Opening a topic through slot 2 should record it as a recent topic.
        store().putObject("Favorite2", item("Hyperkalemia", "Medical Topics", "T222"));
        revisit(home);
        opens(home, R.id.mFavoriteItem2, TopicsFragment.class);
        home.onBackPressed();
        InstalledApp.settle();

        opens(home, R.id.mTvCmTopics, SectionFragment.class);
        RecyclerView recent = home.findViewById(R.id.overlayRecyclerView);
        // The single recent topic is shown in the overlay of the Medical Topics screen.
        assertEquals(1, recent.getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.overlayLayout).isShown());
        click(home.findViewById(R.id.overlayTextView));
        // Here the negative button is the one that clears the list, and the database then holds no
        // recent topics.
        click(button(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(new DbHelper(home).getRecentTopicData().isEmpty());
    }

    @Test
    public void analyticsStoredOfflineAreHandedOnWhenTheNetworkReturns() throws Exception {
        HomeActivity home = InstalledApp.home();
        // The calculator is opened while offline, so its analytics event stays in the database and
        // "Resources_View" is the first row.
        online(false);
        store().putObject("Favorite1", item("Body Mass Index", "Clinical Calculators", "BodyMassIndex"));
        revisit(home);
        opens(home, R.id.mFavoriteItem1, CalculatorWebViewFragment.class);
        assertEquals("Resources_View", new DbHelper(home).getAnalyticDatas().get(0).getEventName());

        online(true);
        // Returning online alone is not enough. The connectivity broadcast is what makes the
        // stored rows get sent, and after settle none remain.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        InstalledApp.settle();
        assertTrue(new DbHelper(home).getAnalyticDatas().isEmpty());
    }
}
