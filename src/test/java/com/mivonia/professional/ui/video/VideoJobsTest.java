/*
 * Robolectric tests of the video jobs, opened from the home screen's video menu, with two shadows
 * swapped in for the media player and the download manager. setUp resets the download shadow's
 * static state and records each media player as it is created, so that playing can read the newest
 * one. The helpers videos, video, row and find walk the shown list rows and views by text. until
 * runs settle repeatedly while the catalog answers and downloads finish on other threads; each
 * test asserts again afterwards, because until never fails.
 */
package com.mivonia.professional.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.medicaltopics.TopicsFragment;
import com.mivonia.professional.ui.model.Favorite1Items;
import com.mivonia.professional.ui.model.VideoResponse;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video jobs from the home screen: the list, playing, favourites, downloads and a topic's video link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoJobsTest.DeviceMediaPlayer.class, VideoJobsTest.DeviceDownloads.class})
public class VideoJobsTest {

    /** As on a device, a new MediaPlayer ignores start() and seekTo() until it has a source (Robolectric's would fail). */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            // In IDLE no data source has been set, so start is skipped silently; in any other
            // state the Robolectric behaviour applies.
            if (getState() != State.IDLE) {
                super.start();
            }
        }

        @Implementation
        @Override
        protected void seekTo(int position) {
            // The same IDLE guard as start: a seek before a source is set does nothing.
            if (getState() != State.IDLE) {
                super.seekTo(position);
            }
        }
    }

    /** A device that downloads at once: the file as the server serves it, or a failure; query reports every column. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        /**
         * Static, so it is shared by every shadow instance and across tests; setUp clears it, and
         * it is synchronized because requests can arrive from the app's worker threads.
         */
        static final List<DownloadManager.Request> requests = Collections.synchronizedList(new ArrayList<>());
        /**
         * When set, each enqueued download writes an empty file and reports failure; setUp clears
         * it before each test.
         */
        static boolean fail;

        @Implementation
        @Override
        protected synchronized long enqueue(DownloadManager.Request request) {
            ShadowRequest r = shadowOf(request);
            try {
                // The placeholder video is read from a path relative to the working folder; on
                // failure the destination gets zero bytes. The total size is always the full
                // length, while bytes so far is 0 on failure.
                byte[] video = Files.readAllBytes(Paths.get("stubs/server/data/placeholder.mp4"));
                Files.write(Paths.get(r.getDestination().getPath()), fail ? new byte[0] : video);
                r.setTotalSize(video.length);
                r.setBytesSoFar(fail ? 0 : video.length);
            } catch (java.io.IOException e) {
                // A read or write error fails the test instead of leaving a download half set up.
                throw new AssertionError(e);
            }
            r.setStatus(fail ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
            requests.add(request);
            // The parent stores the request and hands out its id, which query and the completion
            // broadcast use later.
            return super.enqueue(request);
        }

        @Implementation
        protected synchronized Cursor query(DownloadManager.Query query) {
            // Only these four columns exist, with one row per queried id in the query's id order;
            // the local URI is the request's destination.
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_STATUS});
            for (long id : shadowOf(query).getIds()) {
                ShadowRequest r = shadowOf(getRequest(id));
                cursor.addRow(new Object[]{r.getDestination(), r.getBytesSoFar(), r.getTotalSize(), r.getStatus()});
            }
            return cursor;
        }
    }

    // The players in creation order; the newest is last.
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        DeviceDownloads.requests.clear();
        DeviceDownloads.fail = false;
        // Every data source reports a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void theListGroupsVideosBySectionOrByTagsAndFiltersThemByType() throws Exception {
        Activity home = InstalledApp.home();
        ExpandableListView list = videos(home);
        assertEquals("Videos", title(home));
        String bySection = "Heart and Vessels: Measuring Blood Pressure, Walking After a Heart Event"
                + " | Kidneys and Fluids: Measuring Blood Pressure, Placing a Urinary Catheter, Catheter Care (Female)";
        assertEquals(bySection, shown(list));

        ((Spinner) home.findViewById(R.id.tvTitle)).setSelection(1);
        InstalledApp.settle();
        assertEquals("Heart and Vessels: Walking After a Heart Event | Heart and Vessels|Kidneys and Fluids: Measuring Blood Pressure"
                + " | Kidneys and Fluids: Placing a Urinary Catheter, Catheter Care (Female)", shown(list));

        home.findViewById(R.id.ivNlFilter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvvideosprocedure).performClick();
        InstalledApp.settle();
        assertEquals("Kidneys and Fluids: Placing a Urinary Catheter, Catheter Care (Female)", shown(list));
        home.findViewById(R.id.ivNlFilter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvvideosAll).performClick();
        ((Spinner) home.findViewById(R.id.tvTitle)).setSelection(0);
        InstalledApp.settle();
        assertEquals(bySection, shown(list));
    }

    @Test
    public void aTappedVideoStreamsFromTheCatalogWithItsDetailsControlsAndRelatedTopics() throws Exception {
        Activity home = InstalledApp.home();
        video(home, "Heart and Vessels", "Measuring Blood Pressure").performClick();
        until(() -> playing("http://127.0.0.1:8089/videos/6001001.mp4"));
        assertTrue(playing("http://127.0.0.1:8089/videos/6001001.mp4"));
        assertEquals("Measuring Blood Pressure", title(home));
        assertEquals("How to size the cuff and take a seated reading.", text(home, R.id.txt_description));

        home.findViewById(R.id.videoSurface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        InstalledApp.settle();
        ViewGroup controls = (ViewGroup) home.findViewById(R.id.videoSurfaceContainer);
        find(controls, "Pause").performClick();
        // The player checked is the newest one created, the one the fragment is playing.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(players.get(players.size() - 1)).getState());
        find(controls, "Full screen").performClick();
        assertEquals(View.GONE, home.findViewById(R.id.desc_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        // The back key goes to the root view, where the full-screen mode handles it.
        home.findViewById(R.id.desc_layout).getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, home.findViewById(R.id.desc_layout).getVisibility());

        ViewGroup related = home.findViewById(R.id.location_listview);
        row(related, "Orthostatic Hypotension");
        row(related, "Hypertension").performClick();
        InstalledApp.settle();
        assertNull(VideoPlayFragment.videoPlayMediaPlayer);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof TopicsFragment);
    }

    @Test
    public void theFavouriteIconStoresTheVideoAndATapAgainTakesItOutOfFavouritesAndTheHomeSlots() throws Exception {
        Activity home = InstalledApp.home();
        video(home, "Heart and Vessels", "Walking After a Heart Event").performClick();
        InstalledApp.settle();
        // Videos use the "videos" key prefix and the category "Videos"; the URL stored is the
        // catalog id.
        favouriteOnAndOff(home, R.id.mIvBmbFavorite, "videos", "Videos", "Walking After a Heart Event", "6001003");
    }

    @Test
    public void selectedVideosDownloadThroughTheCatalogAndThenPlayFromTheDeviceOffline() throws Exception {
        Activity home = InstalledApp.home();
        video(home, "Heart and Vessels", "Measuring Blood Pressure").performLongClick();
        ExpandableListView list = home.findViewById(R.id.mIVlListView);
        row(list, "Walking After a Heart Event").performClick();
        assertNotNull(find(home.getWindow().getDecorView(), "2 selected"));
        home.findViewById(R.id.action_download).performClick();

        File staging = new File(ProfessionalApplication.getExternalFileDirectory(), Configuration.VIDEO_VERSION + "/Videos");
        until(() -> dialogShows(home.getString(R.string.downloadComplete)));
        // the catalog answers each lookup on its own thread, so the downloads start in either order
        List<DownloadManager.Request> started = new ArrayList<>(DeviceDownloads.requests);
        // Sorting by URI gives a fixed order to compare, whatever order the threads enqueued in.
        started.sort(Comparator.comparing(request -> shadowOf(request).getUri().toString()));
        assertEquals(Arrays.asList("https://127.0.0.1:8089/videos/6001001.mp4", "https://127.0.0.1:8089/videos/6001003.mp4"),
                Arrays.asList(shadowOf(started.get(0)).getUri().toString(), shadowOf(started.get(1)).getUri().toString()));
        assertEquals(new File(staging, "Measuring Blood Pressure.mp4").getPath(), shadowOf(started.get(0)).getDestination().getPath());
        // The broadcast carries the id of the second request in arrival order, not in sorted
        // order.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                shadowOf(DeviceDownloads.requests.get(1)).getId()));
        InstalledApp.settle();

        assertTrue(dialogShows(home.getString(R.string.downloadComplete)));
        // The staging folder is gone once the completed files have been moved into place.
        assertFalse(staging.exists());
        String script = new String(Files.readAllBytes(new File(ProfessionalApplication.filesDirectory,
                Configuration.VERSION2 + "/customscript/videodetail.js").toPath()));
        assertTrue(script, script.startsWith("var downloadedVideos = [") && script.contains("\"Measuring Blood Pressure\"")
                && script.contains("\"Walking After a Heart Event\""));
        assertTrue(row(list, "Walking After a Heart Event").findViewById(R.id.tvVideoDownloaded).isShown());

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network, a tap must play the file on the device instead of streaming.
        row(list, "Walking After a Heart Event").performClick();
        until(() -> playing(new File(ProfessionalApplication.filesDirectory, "downloadvideos/Walking After a Heart Event.mp4").getPath()));
        assertTrue(playing(new File(ProfessionalApplication.filesDirectory, "downloadvideos/Walking After a Heart Event.mp4").getPath()));
    }

    @Test
    public void aDownloadedVideoIsDeletedFromTheDevice() throws Exception {
        File video = new File(ProfessionalApplication.filesDirectory, "downloadvideos/Placing a Urinary Catheter.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1});
        File script = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2 + "/customscript/videodetail.js");
        Activity home = InstalledApp.home();
        Files.write(script.toPath(), "var downloadedVideos = [\"Placing a Urinary Catheter\"]".getBytes());
        video(home, "Kidneys and Fluids", "Placing a Urinary Catheter").findViewById(R.id.tvVideoDelete).performClick();
        InstalledApp.settle();
        assertFalse(video.exists());
        assertFalse(script.exists());
        assertFalse(row(home.findViewById(R.id.mIVlListView), "Placing a Urinary Catheter").findViewById(R.id.tvVideoDownloaded).isShown());
    }

    @Test
    public void aVideoLinkInATopicPagePlaysTheVideoInItsOwnScreen() throws Exception {
        Activity home = InstalledApp.home();
        Bundle topic = new Bundle();
        topic.putString("topicId", "T121");
        TopicsFragment page = new TopicsFragment();
        page.setArguments(topic);
        InstalledApp.open(home, page, "TopicFragment");
        android.webkit.WebView web = home.findViewById(R.id.topicWebView);
        // The client is called directly, as the web view would call it when the link is tapped.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "video:Measuring%20Blood%20Pressure");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(VideoTopicActivity.class, started).setup().get();
        until(() -> playing("http://127.0.0.1:8089/videos/6001001.mp4"));
        assertTrue(playing("http://127.0.0.1:8089/videos/6001001.mp4"));
        assertEquals("Measuring Blood Pressure", text(screen, R.id.txt_title));
        assertEquals("How to size the cuff and take a seated reading.", text(screen, R.id.txt_description));
        assertEquals(0, ShadowToast.shownToastCount());
        screen.findViewById(R.id.txt_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutTheNetworkOrWithoutTheVideoInTheCatalogThePlayerSaysSo() throws Exception {
        Activity home = InstalledApp.home();
        Bundle favourite = new Bundle();
        favourite.putSerializable("videoResponse", "Retired Video");
        favourite.putString("path", "6009999");
        favourite.putString("mVideoURL", "6009999");
        VideoPlayFragment gone = new VideoPlayFragment();
        gone.setArguments(favourite);
        InstalledApp.open(home, gone, "videoResponse");
        // For example, the toast reads the video string, then " Retired Video ", then the
        // not-available string.
        String missing = home.getString(R.string.videoTxt) + " Retired Video " + home.getString(R.string.notAvailableInServer);
        until(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        InstalledApp.settle();
        assertFalse(gone.isAdded());

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Popping inclusively from null clears the whole back stack, so videos() opens a fresh
        // list.
        home.getFragmentManager().popBackStackImmediate(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        video(home, "Heart and Vessels", "Walking After a Heart Event").performClick();
        assertTrue(home.findViewById(R.id.mErrorPage).isShown());
        assertEquals(home.getString(R.string.not_connected), text(home, R.id.errtextview2));
    }

    @Test
    public void aFailedDownloadAsksToTryLaterAndLeavesTheVideoOnline() throws Exception {
        Activity home = InstalledApp.home();
        video(home, "Kidneys and Fluids", "Placing a Urinary Catheter").performLongClick();
        // Set after the long click but before the download button, so only this request fails.
        DeviceDownloads.fail = true;
        home.findViewById(R.id.action_download).performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(home.getString(R.string.tryAfterSometime), ShadowToast.getTextOfLatestToast());
        assertFalse(row(home.findViewById(R.id.mIVlListView), "Placing a Urinary Catheter").findViewById(R.id.tvVideoDownloaded).isShown());
    }

    /** Opens the video list from the home screen's menu. */
    private static ExpandableListView videos(Activity home) {
        // The same button opens the list each time; callers use the list it leaves on screen.
        home.findViewById(R.id.mTvCmVideos).performClick();
        InstalledApp.settle();
        return home.findViewById(R.id.mIVlListView);
    }

    /** The groups and their videos as the list's adapter hands them to the list. */
    private static String shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> names = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((VideoResponse) adapter.getChild(g, c)).getName());
            }
            // Each group reads as its label, a colon and its children's names joined by commas;
            // groups are joined by " | ".
            groups.add(adapter.getGroup(g) + ": " + String.join(", ", names));
        }
        return String.join(" | ", groups);
    }

    /** The video's row in the list opened from the home screen, its section opened. */
    private static View video(Activity home, String section, String name) {
        ExpandableListView list = videos(home);
        View header = row(list, section);
        // A click on a group header expands it, so its video rows are laid out before the search
        // for the name.
        list.performItemClick(header, list.getPositionForView(header), 0);
        return row(list, name);
    }

    /** The favourite icon stores the item in the three lists; a second tap takes it out of them and of a home slot. */
    public static void favouriteOnAndOff(Activity home, int icon, String lists, String category, String name, String url) {
        // lists is a key prefix: "videos" gives the keys "videosCategoryName_fav",
        // "videosTopicName_fav" and "videosTopicUrl_fav". After the first tap, each list must hold
        // exactly the one item. The home slot "Favorite3" is then pinned to the item, so the
        // second tap must clear both the favourite lists and that slot's name.
        StorageUtil store = StorageUtil.getInstance(home);
        home.findViewById(icon).performClick();
        assertEquals(Arrays.asList(category), store.getListString(lists + "CategoryName_fav"));
        assertEquals(Arrays.asList(name), store.getListString(lists + "TopicName_fav"));
        assertEquals(Arrays.asList(url), store.getListString(lists + "TopicUrl_fav"));
        Favorite1Items pinned = new Favorite1Items();
        pinned.setName(name);
        store.putObject("Favorite3", pinned);
        home.findViewById(icon).performClick();
        assertTrue(store.getListString(lists + "TopicName_fav").isEmpty());
        assertNull(store.getObject("Favorite3", Favorite1Items.class).getName());
    }

    /** The shown row of a list (or a view of a screen) that shows the text. */
    public static View row(ViewGroup list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found; a
        // settle runs first so that pending changes are laid out.
        InstalledApp.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The view that shows the text or is described by it, or null. */
    public static View find(View view, String text) {
        // && binds tighter than ||, so this matches a TextView with exactly this text, or any view
        // whose content description equals it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) || text.equals(view.getContentDescription())) {
            return view;
        }
        // Depth first, in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity screen, int id) {
        // Trimmed, so padding spaces in the layout text do not count.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    public static String title(Activity home) {
        return text(home, R.id.toolbartext);
    }

    /** Runs the app until the condition holds: server answers and downloads finish on other threads. */
    public static void until(BooleanSupplier done) {
        // At most 50 settles; the loop returns quietly if the condition never holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            InstalledApp.settle();
        }
    }

    /** Whether the newest player plays the source. */
    private boolean playing(String source) {
        // Only the newest player counts, and it must be started with exactly this source.
        ShadowMediaPlayer player = players.isEmpty() ? null : shadowOf(players.get(players.size() - 1));
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(source).equals(player.getDataSource());
    }

    /** Whether the newest dialog shows the text. */
    private static boolean dialogShows(String text) {
        // Only the latest dialog is searched, for any view showing the text or described by it.
        return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }
}
