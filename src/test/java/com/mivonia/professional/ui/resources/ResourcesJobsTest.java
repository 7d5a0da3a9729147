/*
 * Drives the Resources hub in Robolectric. @Before opens the hub from home, and each test taps
 * tiles, expands list groups, follows page links or stars favourites. It then checks the fragment
 * class on top, the toolbar title, the WebView's last URL, dialogs, started intents or stored
 * values. The instance helpers share home, store and root, which are set only in openResources, so
 * they rely on it having run. Each interaction ends in InstalledApp.settle(), so fragment changes
 * are done before an assertion reads them. Favourites are looked up by name in three parallel
 * StorageUtil lists.
 */
package com.mivonia.professional.ui.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.common.CommonWebView;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.SyncNowFragment;
import com.mivonia.professional.ui.about.AboutHomeFragment;
import com.mivonia.professional.ui.calculator.CalculatorsFragment;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.video.VideoFragment;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The Resources hub and its tables, images, figures and 3D models, from the home screen's Resources tile. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesJobsTest {

    /**
     * Activity under test. Every helper finds the current screen through its fragment manager.
     */
    private Activity home;
    private StorageUtil store;
    private String root;

    @Before
    public void openResources() throws Exception {
        home = InstalledApp.home();
        store = StorageUtil.getInstance(home);
        root = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2).getPath();
        // Every test therefore starts on the hub, whose toolbar reads Resources.
        home.findViewById(R.id.mTvCmResource).performClick();
        InstalledApp.settle();
    }

    private Fragment top() {
        return home.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbartext)).getText().toString();
    }

    private <T extends View> T view(int id) {
        // Looks only inside the top fragment's view, so ids that also exist on screens underneath
        // are not confused.
        return top().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        InstalledApp.settle();
    }

    private void back() {
        home.onBackPressed();
        InstalledApp.settle();
    }

    private String loaded(int webViewId) {
        // The last URL the shadow WebView was asked to load, whether or not it loaded.
        return shadowOf((WebView) view(webViewId)).getLastLoadedUrl();
    }

    /** The group titles of the screen's expandable list, each with its number of rows. */
    private String groups(int listId) {
        // Reads straight from the adapter, so the counts don't depend on which groups are expanded
        // or laid out.
        ExpandableListAdapter adapter = ((ExpandableListView) view(listId)).getExpandableListAdapter();
        StringBuilder groups = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Two groups of two rows each give "Heart and Vessels 2, Kidneys and Fluids 2", with
            // no separator before the first.
            groups.append(g == 0 ? "" : ", ").append(adapter.getGroup(g)).append(" ").append(adapter.getChildrenCount(g));
        }
        return groups.toString();
    }

    private void open(int listId, int group, int child) {
        ExpandableListView list = view(listId);
        // The group is expanded so its child has a flat position. With only group 1 expanded,
        // child 1 is flat position 3: two headers, then child 0.
        list.expandGroup(group);
        // No row view is passed, so the click is dispatched by position and id 0 only.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        InstalledApp.settle();
    }

    /** Lays out the screen's recycler list (such as "where it appears") and taps the row's view with that id. */
    private void openRow(int listId, int row, int viewId) {
        RecyclerView list = view(listId);
        // The recycler has no view holders before measure and layout, and the 1000 by 1000 bounds
        // leave room for the requested row. A row that isn't bound would throw here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
        InstalledApp.settle();
    }

    /** From the hub: opens the first row of a group of the tile's list and taps the star; gives the stored favourite. */
    private String starred(int tile, int listId, int group, String name) {
        // Always takes child 0 of the group, then settles after the star, so the stored lists are
        // read after the toggle.
        tap(tile);
        open(listId, group, 0);
        tap(R.id.mIvBmbFavorite);
        return favourite(name);
    }

    /** "category url" of a stored resource favourite, null when there is none. */
    private String favourite(String name) {
        // indexOf finds the first entry with this name, and its index picks the category and URL
        // from the parallel lists. The result reads "Tables T121.html?...", for example.
        int i = store.getListString("resourceTopicName_fav").indexOf(name);
        return i < 0 ? null : store.getListString("resourceCategoryName_fav").get(i) + " " + store.getListString("resourceTopicUrl_fav").get(i);
    }

    private void offline() {
        // With no active network info the app treats the device as offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void everyTileOpensItsScreen() {
        assertEquals("Resources", title());
        Object[][] tiles = {{R.id.mTvFrAbbreviations, CommonWebView.class}, {R.id.mTvFrConversion, CommonWebView.class},
                {R.id.mTvFrQuizzes, ResourceQuizFragment.class}, {R.id.mTvFrNormalLabValues, LabValuesFragment.class},
                {R.id.mTvFrSymptoms, SymptomsFragment.class}, {R.id.mTvFrImages, ResourceImageFragment.class},
                {R.id.mTvFrFigures, ResourceFigureFragment.class}, {R.id.mTvFrLabtest, ResourceLabTestFragment.class},
                {R.id.mTvFrAudio, ResourceAudioFragment.class}, {R.id.mTvFrCaseStudies, ResourceCaseStudiesFragment.class},
                {R.id.mTvFrTables, ResourceTablesFragment.class}, {R.id.mTvFrVideo, VideoFragment.class},
                {R.id.mTvFrCalculator, CalculatorsFragment.class}, {R.id.mTvFr3DModel, Resource3DModelFragment.class}};
        // Each tile is tapped from the hub and its fragment class checked. Back must land on
        // ResourceFragment again before the next tile is tapped.
        for (Object[] tile : tiles) {
            tap((int) tile[0]);
            assertEquals(tile[1], top().getClass());
            // Conversion is the only tile whose title and page are checked as well.
            if (tile[0].equals(R.id.mTvFrConversion)) {
                assertEquals("Conversion Tables", title());
                assertEquals("file://" + root + "/ctable.html", loaded(R.id.wvFcwWebVw));
            }
            back();
            assertTrue(top() instanceof ResourceFragment);
        }
    }

    @Test
    public void nextReopensTheLastChosenResource() {
        tap(R.id.mTvFrAbbreviations);
        back();
        // Next on the hub reopens the tile last opened, here Abbreviations with its page.
        tap(R.id.mIvBmbNext);
        assertEquals("Abbreviations", title());
        assertEquals("file://" + root + "/abbreviations.html", loaded(R.id.wvFcwWebVw));
        back();
        tap(R.id.mTvFrFigures);
        back();
        tap(R.id.mIvBmbNext);
        assertTrue(top() instanceof ResourceFigureFragment);
        Object[][] tiles = {{R.id.mTvFr3DModel, Resource3DModelFragment.class}, {R.id.mTvFrLabtest, ResourceLabTestFragment.class},
                {R.id.mTvFrVideo, VideoFragment.class}, {R.id.mTvFrCalculator, CalculatorsFragment.class}};
        // For each tile, open it, go back, and tap Next; the fragment on top must be that tile's
        // class.
        for (Object[] tile : tiles) {
            back();
            tap((int) tile[0]);
            back();
            tap(R.id.mIvBmbNext);
            assertEquals(tile[1], top().getClass());
        }
    }

    @Test
    public void aSymptomOpensItsPage() {
        tap(R.id.mTvFrSymptoms);
        // Group 1, child 1 is the second symptom of the second group. It opens a topic page at its
        // s2 anchor.
        open(R.id.symptomsList, 1, 1);
        assertTrue(top() instanceof SymtomsSubTopicFragment);
        assertEquals("Swollen ankles", title());
        assertEquals("file://" + root + "/T212.html#T212-s2", loaded(R.id.topicWebView));
    }

    @Test
    public void tablesGroupBySectionOrRawSectionName() {
        tap(R.id.mTvFrTables);
        // Selection 0 groups tables by section, each table under each of its sections.
        assertEquals("Heart and Vessels 2, Kidneys and Fluids 2", groups(R.id.ElRtlTables));
        ((Spinner) view(R.id.tvTitle)).setSelection(1);
        // Settles after the spinner change so the adapter has been rebuilt before groups() reads
        // it.
        InstalledApp.settle();
        // Under selection 1, a table tagged with both sections gets its own group named by the raw
        // tag text, joined by a pipe.
        assertEquals("Heart and Vessels 1, Kidneys and Fluids 1, Kidneys and Fluids|Heart and Vessels 1", groups(R.id.ElRtlTables));
        ExpandableListView list = view(R.id.ElRtlTables);
        // Clicking the header of group 1 is expected to open a table, not just expand the group,
        // as the title change shows.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        InstalledApp.settle();
        assertEquals("Treating Hyperkalemia", title());
    }

    @Test
    public void aTableOpensAtItsAnchorAndTheTitlesComeBackOnTheWayOut() {
        tap(R.id.mTvFrTables);
        assertEquals("Tables", title());
        open(R.id.ElRtlTables, 0, 0);
        assertTrue(top() instanceof ResourceTableDetail);
        assertEquals("Blood Pressure Categories in Adults", title());
        // A table opens with a src=tables query and its table anchor.
        assertEquals("file://" + root + "/T121.html?src=tables#T121-tab1", loaded(R.id.wvFcwWebVw));
        tap(R.id.mIvLcAbout);
        assertTrue(top() instanceof AboutHomeFragment);
        // Each back restores the previous screen's title, down to home, whose toolbar text is
        // empty.
        back();
        assertEquals("Blood Pressure Categories in Adults", title());
        back();
        assertEquals("Tables", title());
        back();
        assertEquals("Resources", title());
        back();
        assertEquals("", title());
    }

    @Test
    public void tablePageLinksOpenTopicsOrAskBeforeLeavingTheApp() {
        tap(R.id.mTvFrTables);
        open(R.id.ElRtlTables, 0, 0);
        WebView web = view(R.id.wvFcwWebVw);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to an anchor in another page is loaded in place, in the file: form.
        client.shouldOverrideUrlLoading(web, "file://" + root + "/T221.html#T221-tab1");
        assertEquals("file:" + root + "/T221.html#T221-tab1", shadowOf(web).getLastLoadedUrl());
        // A link to a whole topic page opens TopicsFragment and stores its id under topicId in
        // StorageUtil.
        client.shouldOverrideUrlLoading(web, "file://" + root + "/T122.html");
        InstalledApp.settle();
        assertTrue(top() instanceof TopicsFragment);
        assertEquals("T122", store.getString("topicId"));
        back();
        // An external link opens a confirmation dialog, and its positive button starts a VIEW
        // intent for that URL.
        client.shouldOverrideUrlLoading(web, "https://www.nhlbi.nih.gov/");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstalledApp.settle();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.nhlbi.nih.gov/", view.getDataString());
        offline();
        // Offline, the same external link opens no dialog, so the number of shown dialogs is
        // unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        client.shouldOverrideUrlLoading(web, "https://www.nhlbi.nih.gov/");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void anImageShowsFromTheServerWithItsTexts() {
        tap(R.id.mTvFrImages);
        assertEquals("Images", title());
        assertEquals("Heart and Vessels 1, Kidneys and Fluids 1", groups(R.id.mIrlListView));
        open(R.id.mIrlListView, 0, 0);
        assertTrue(top() instanceof ResourceImageDetail);
        assertEquals("Chambers of the Heart", title());
        assertEquals("The two atria receive blood and the two ventricles pump it out.",
                ((TextView) view(R.id.ivDescription)).getText().toString().trim());
        ImageView image = view(R.id.ivRidImage);
        // The image arrives asynchronously, so up to 20 settle rounds run until a BitmapDrawable
        // is set.
        for (int i = 0; i < 20 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            InstalledApp.settle();
        }
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The drawer's navigation view is hidden on the image detail. After back it is no longer
        // GONE, and it shows once the drawer opens.
        assertFalse(home.findViewById(R.id.navViewReader).isShown());
        back();
        assertNotEquals(View.GONE, home.findViewById(R.id.navViewReader).getVisibility());
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        InstalledApp.settle();
        assertTrue(home.findViewById(R.id.navViewReader).isShown());
    }

    @Test
    public void aFigureShowsItsTextsAndPrints() throws Exception {
        // a figure without a tag is left out of the groups by name
        Path figures = new File(root, "Json/figures.json").toPath();
        // Rewrites the figures JSON before the tile is tapped, so the list is built from the
        // edited file.
        Files.write(figures, new String(Files.readAllBytes(figures), StandardCharsets.UTF_8)
                .replace("\"Tag\": \"Kidneys and Fluids\", ", "").getBytes(StandardCharsets.UTF_8));
        tap(R.id.mTvFrFigures);
        ((Spinner) view(R.id.tvTitle)).setSelection(1, false);
        // Selection 1 without animation, followed by a settle so the list is regrouped.
        InstalledApp.settle();
        assertEquals("Heart and Vessels 1", groups(R.id.mIflListView));
        assertEquals("Figures", title());
        open(R.id.mIflListView, 0, 0);
        assertEquals("Conduction Pathway", title());
        assertEquals("Sample figure made for this app.", ((TextView) view(R.id.mLCitationText)).getText().toString().trim());
        // No PrintManager log before the tap, so the log checked next comes from this print.
        assertTrue(ShadowLog.getLogsForTag("PrintManager").isEmpty());
        tap(R.id.mIvLcPrint);
        // PrintHelper hands only a drawn bitmap on to the system's print manager, which has no print service here
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        // The location panel of the figure detail stays visible after printing.
        assertEquals(View.VISIBLE, view(R.id.mLLLocation).getVisibility());
    }

    @Test
    public void aThreeDModelOpensItsPageAndTheListsNextReopensIt() {
        tap(R.id.mTvFr3DModel);
        tap(R.id.mIvLcAbout);
        // Visiting About from the 3D list and coming back must leave the list's groups intact.
        back();
        assertEquals("Heart and Vessels 1, Kidneys and Fluids 1", groups(R.id.mIRqlListView));
        open(R.id.mIRqlListView, 1, 0);
        assertTrue(top() instanceof Resource3DModelDetail);
        assertEquals("Kidney in 3D", title());
        // The model page URL comes from the server address and loads into the lab_detail_page
        // WebView.
        assertEquals("http://127.0.0.1:8089/3dmodels/kidney", loaded(R.id.lab_detail_page));
        back();
        // Next on the list reopens the model just viewed.
        tap(R.id.mIvBmbNext);
        assertTrue(top() instanceof Resource3DModelDetail);
        assertEquals("Kidney in 3D", title());
    }

    @Test
    public void aTopicWhereAResourceAppearsOpens() {
        tap(R.id.mTvFrTables);
        open(R.id.ElRtlTables, 1, 0);
        assertEquals("Hyponatremia by Volume Status", title());
        // Row 1 of the where-it-appears list is tapped through its lblListItem view and opens
        // Acute Kidney Injury.
        openRow(R.id.location_listview, 1, R.id.lblListItem);
        assertTrue(top() instanceof TopicsFragment);
        assertEquals("Acute Kidney Injury", title());
        assertEquals("T211", store.getString("topicId"));
        assertEquals("file://" + root + "/T211.html", loaded(R.id.topicWebView));
    }

    @Test
    public void favouritesAreAddedAndRemovedFromTheDetailScreens() {
        String table = "Blood Pressure Categories in Adults";
        // Starring the first table stores the Tables category and a URL starting with its page
        // name and query.
        assertTrue(starred(R.id.mTvFrTables, R.id.ElRtlTables, 0, table).startsWith("Tables T121.html?"));
        Favorite1Items slot = new Favorite1Items();
        slot.setName(table);
        // A Favorite2 slot named like the table must have its name cleared when the favourite is
        // removed.
        store.putObject("Favorite2", slot);
        tap(R.id.mIvBmbFavorite);
        assertNull(favourite(table));
        assertNull(store.getObject("Favorite2", Favorite1Items.class).getName());
        // Tapping again re-adds the favourite with the same category.
        tap(R.id.mIvBmbFavorite);
        assertTrue(favourite(table).startsWith("Tables "));
        // Two backs lead from the table detail to the list and then to the hub, where the next
        // starred() begins.
        back();
        back();
        // A figure favourite stores the full image URL with the Figures category.
        assertEquals("Figures http://127.0.0.1:8089/~/media/manual/professional/images/fluid-compartments.png",
                starred(R.id.mTvFrFigures, R.id.mIflListView, 1, "Body Fluid Compartments"));
        tap(R.id.mIvBmbFavorite);
        assertNull(favourite("Body Fluid Compartments"));
        back();
        back();
        assertEquals("3D Models http://127.0.0.1:8089/3dmodels/heart", starred(R.id.mTvFr3DModel, R.id.mIRqlListView, 0, "Heart in 3D"));
    }

    @Test
    public void anImageFavouriteOpenedFromTheFavouritesKeepsItsCategory() {
        String nephron = "Images http://127.0.0.1:8089/~/media/manual/professional/images/kidney-nephron.png";
        // The image favourite stores the Images category and the full image URL.
        assertEquals(nephron, starred(R.id.mTvFrImages, R.id.mIrlListView, 1, "The Nephron"));
        ((NavigationView) home.findViewById(R.id.navViewReader)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        InstalledApp.settle();
        // Opens the favourites' resources section, and row 0, tapped through mLlTopic, reopens the
        // starred image.
        tap(R.id.mRlresources);
        openRow(R.id.listview, 0, R.id.mLlTopic);
        assertEquals("The Nephron", title());
        tap(R.id.mIvBmbFavorite);
        assertNull(favourite("The Nephron"));
        // Removing and re-adding from this detail must restore the same category and URL, not the
        // favourites screen's.
        tap(R.id.mIvBmbFavorite);
        assertEquals(nephron, favourite("The Nephron"));
    }

    @Test
    public void offlineTheNetworkResourcesShowTheErrorPanel() {
        // The network is cut before any tile is tapped.
        offline();
        tap(R.id.mTvFr3DModel);
        // Offline, the 3D tile doesn't leave the hub; the hub shows its error panel instead.
        assertTrue(top() instanceof ResourceFragment);
        assertEquals(View.VISIBLE, view(R.id.mErrorPage).getVisibility());
        // button1 starts the Wi-Fi settings through the application context, and button2 hides the
        // panel.
        tap(R.id.button1);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home.getApplication()).getNextStartedActivity().getAction());
        tap(R.id.button2);
        assertEquals(View.GONE, view(R.id.mErrorPage).getVisibility());
        tap(R.id.mTvFrImages);
        // The images list still opens offline, but its detail shows the error panel and hides the
        // scroll view.
        open(R.id.mIrlListView, 0, 0);
        assertEquals(View.VISIBLE, view(R.id.mErrorPage).getVisibility());
        assertEquals(View.GONE, view(R.id.fullscreen_scrollview).getVisibility());
    }

    @Test
    public void withoutThreeDModelContentTheTileOffersSyncNow() {
        // Without the 3D model JSON the tile shows an AppCompat dialog asking for a sync.
        assertTrue(new File(root, "Json/threedmodels.json").delete());
        tap(R.id.mTvFr3DModel);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To download the new 3D Model content,\n go to Sync Now and update.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens Sync Now and sets the From3Dmodelresource flag in StorageUtil.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstalledApp.settle();
        assertTrue(top() instanceof SyncNowFragment);
        assertTrue(store.getBoolean("From3Dmodelresource"));
    }
}
