/*
 * Drives the app's setup and update flows under Robolectric: the launch from the splash screen,
 * the terms dialog, the feature tour, content and image downloads, an upgrade launch, the Sync Now
 * screen and push notifications. Most tests start from InstalledApp.home(), then change
 * StorageUtil values, the shadowed network or the shadowed disk stats. They then build a screen
 * and follow the activities it starts with FirstRun.next. The public static helpers do the shared
 * work: online() swaps the active network, click() and until() run queued main-thread work before
 * checks, and content() locates downloaded files.
 */
package com.mivonia.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.mivonia.professional.FirstRun;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.gcm.MyHandler;
import com.mivonia.professional.gcm.MyInstanceIDService;
import com.mivonia.professional.ui.helpGuide.DownloadGuideActivity;
import com.mivonia.professional.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.home.HomeFragment;
import com.mivonia.professional.utils.StorageUtil;
import com.mivonia.professional.utils.TextViewLinkHandler;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Area A: launch, terms, tour, content setup and download, app upgrade, Sync Now and push messages. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

    /**
     * Captured once when the class loads, so online(true) can put back the network the environment
     * reported before any test set it to null.
     */
    private static final NetworkInfo ONLINE = ((ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

    /**
     * Reads and writes the app's stored flags and strings; tests set these before building a
     * screen because the screens below choose their path from them.
     */
    public static StorageUtil store() {
        return StorageUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Switching off sets the active network to null, which the app's screens treat as no
     * connection; switching on restores ONLINE.
     */
    public static void online(boolean on) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(on ? ONLINE : null);
    }

    /**
     * Casts without checking, so the id must name a TextView in the activity's current layout.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the latest dialog is the AndroidX AlertDialog; button() is the helper for dialogs
     * that may be the platform class.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A button of the dialog shown last (AndroidX or platform). */
    public static View button(int which) {
        // The flows show both kinds of dialog, and the two AlertDialog classes share no getButton,
        // so each is cast separately; any other dialog type throws ClassCastException.
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown instanceof AlertDialog ? ((AlertDialog) shown).getButton(which) : ((android.app.AlertDialog) shown).getButton(which);
    }

    /**
     * Reads the message view of the dialog's standard layout.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, such as dismissing a dialog or
        // changing fragments, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, for at most about 20 s. */
    public static void until(BooleanSupplier condition) {
        // Checks the condition before each settle and gives up after 80 settles; a condition that
        // becomes true after the third settle ends the loop at i = 3. If it never holds, the
        // assertTrue below fails the test.
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            InstalledApp.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static File content(String path) {
        // Downloaded content lives under filesDirectory in the folder named by
        // Configuration.VERSION2; tests delete or check files there to see what a download
        // restored.
        return new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2), path);
    }

    private static Activity downloadScreen() {
        // Registers 1 << 20, that is 1,048,576 blocks, as total, free and available on the data
        // directory, so the download screen sees ample room; the low-space test registers 1024
        // instead.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    @Test
    public void laterLaunchGoesStraightToHome() throws Exception {
        InstalledApp.home();
        Activity splash = Robolectric.buildActivity(Splashscreenactivity.class).setup().get();
        Activity guide = FirstRun.next(splash, "ui.helpGuide.DownloadGuideActivity", 5);
        assertNull(ShadowDialog.getLatestDialog());
        FirstRun.next(FirstRun.next(guide, "ui.DownloadActivity", 5), "ui.home.HomeActivity", 5);
    }

    @Test
    public void aLaunchWithDownloadNowDownloadsTheChosenContentThenOpensHome() throws Exception {
        // A deleted topic file plus the DownloadNow flag makes the download screen fetch content
        // before moving on to home; the file must be back and the flag cleared afterwards.
        InstalledApp.home();
        assertTrue(content("T111.html").delete());
        store().setBoolean("DownloadNow", true);
        FirstRun.next(downloadScreen(), "ui.home.HomeActivity", 60);
        assertTrue(content("T111.html").isFile());
        assertFalse(store().getBoolean("DownloadNow"));
    }

    @Test
    public void aRotatedSplashOpensTheNextScreenOnce() {
        // recreate() tears the splash down and builds it again as a rotation does, so two
        // instances have each had the chance to schedule the next screen.
        Robolectric.buildActivity(Splashscreenactivity.class).setup().recreate();
        // Three seconds of main-looper time lets delayed starts posted within that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int started = 0;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) started++;
        assertEquals(1, started);
    }

    @Test
    public void termsLinksAskBeforeLeavingOrShowOfflinePageAndDisagreeCloses() {
        // Without InstalledApp.home(), the guide opens with the terms dialog, whose body text
        // carries links handled by TextViewLinkHandler.
        Activity guide = Robolectric.buildActivity(DownloadGuideActivity.class).setup().get();
        AlertDialog terms = dialog();
        TextView body = terms.findViewById(R.id.tvFaAboutContent3);
        String url = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0].getURL();
        TextViewLinkHandler link = (TextViewLinkHandler) body.getMovementMethod();

        // Online, a link first asks before leaving the app; Proceed then starts an ACTION_VIEW
        // intent with the same URL.
        link.onLinkClick(url);
        AlertDialog leave = dialog();
        assertEquals(guide.getString(R.string.proceed_outside_app), message(leave));
        click(leave.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // Offline, the same link shows the error page inside the terms dialog instead, and button2
        // hides that page again.
        online(false);
        link.onLinkClick(url);
        assertTrue(terms.findViewById(R.id.mErrorPage).isShown());
        assertEquals(guide.getString(R.string.not_connected), ((TextView) terms.findViewById(R.id.errtextview2)).getText().toString());
        terms.findViewById(R.id.button2).performClick();
        assertFalse(terms.findViewById(R.id.mErrorPage).isShown());

        // Disagreeing finishes the guide without starting any activity, and nothing is stored in
        // PreVersion.
        click(terms.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals("", store().getString("PreVersion"));
    }

    @Test
    public void tourPagesOnToStartAndOpensHomeOrGoesBackToFaq() {
        FeatureGuideActivity tour = Robolectric.buildActivity(FeatureGuideActivity.class).setup().get();
        // Pages 1 to 5 each show Next; after five taps the sixth page shows Start and hides Skip,
        // and Start opens HomeActivity.
        for (int page = 1; page < 6; page++) {
            assertEquals(tour.getString(R.string.next), text(tour, R.id.btn_next));
            tour.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(tour.getString(R.string.start), text(tour, R.id.btn_next));
        assertFalse(tour.findViewById(R.id.btn_skip).isShown());
        tour.findViewById(R.id.btn_next).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());

        // Opened with FromPage set to FAQ, Skip only finishes the tour and starts no activity.
        Activity fromFaq = Robolectric.buildActivity(FeatureGuideActivity.class,
                new Intent().putExtra("FromPage", "FAQ")).setup().get();
        fromFaq.findViewById(R.id.btn_skip).performClick();
        assertTrue(fromFaq.isFinishing());
        assertNull(shadowOf(fromFaq).getNextStartedActivity());
    }

    @Test
    public void upgradeWithNewBundledContentCanBePostponedThenUpdatedFromHome() throws Exception {
        InstalledApp.home();
        // These stored versions make the launch pass the download guide to the download screen,
        // which asks about updating.
        store().setString("PreVersion", "0.9");
        store().setString("InitializedContentVersion", "10.0");
        store().setString("LastUpdatedDate", "20240304");
        Activity splash = Robolectric.buildActivity(Splashscreenactivity.class).setup().get();
        Activity download = FirstRun.next(FirstRun.next(splash, "ui.helpGuide.DownloadGuideActivity", 5), "ui.DownloadActivity", 5);
        // Declining brings a second dialog that points to Sync Now; its positive button continues
        // to home.
        click(button(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(message(dialog()).contains("Sync Now"));
        click(button(DialogInterface.BUTTON_POSITIVE));

        Activity home = FirstRun.next(download, "ui.home.HomeActivity", 5);
        // Home then shows that new content is available, and tapping the update text sets
        // UpdateNow and starts DownloadActivity.
        assertEquals(home.getString(R.string.new_content_available), text(home, R.id.content_text));
        click(home.findViewById(R.id.content_update_txt));
        assertEquals(DownloadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store().getBoolean("UpdateNow"));
    }

    @Test
    public void fullSyncOffersBothImageOptionsAndInstallsTheChosenArchive() throws Exception {
        InstalledApp.home();
        // Counts topic index rows before the update so the check at the end can show the full sync
        // left the index the same size.
        int indexRows = new DbHelper(RuntimeEnvironment.getApplication()).getTopicNames().size();
        store().setBoolean("syncfullupdate", true);
        Activity download = downloadScreen();
        // The image choice appears only after background work, so the test waits for it instead of
        // asserting at once.
        until(() -> download.findViewById(R.id.linear_content_option).isShown());
        // The online-images button label ends with the size text the screen appends, here 1 mb.
        assertEquals(download.getString(R.string.image_online_txt) + " 1 mb", text(download, R.id.btn_image_online));

        // Choosing images on device downloads the archive with images; a figure from it must exist
        // afterwards.
        click(download.findViewById(R.id.btn_image_on_device));
        Activity home = FirstRun.next(download, "ui.home.HomeActivity", 60);
        assertTrue(content("~/media/manual/professional/images/conduction-pathway.png").isFile());
        // The stored detail text keeps its quote characters, so the expected value includes them.
        assertEquals("\"Full\"", store().getString("appDetailText"));
        assertEquals(indexRows, new DbHelper(home).getTopicNames().size());
    }

    @Test
    public void imagesDownloadFailedOfflineIsRetriedWithTheImagesArchive() throws Exception {
        InstalledApp.home();
        store().setBoolean("ContentSettings", true);
        store().setString("ImageDefault", "ImagesFigureOnly");
        online(false);
        // With images on device chosen in settings and no network, the download screen stops at
        // its Try again button.
        Activity download = downloadScreen();
        assertTrue(download.findViewById(R.id.btnSsTryAgain).isShown());

        online(true);
        // Back online, Try again fetches the images archive, reaches home and confirms with the
        // images_on_device_ready toast.
        click(download.findViewById(R.id.btnSsTryAgain));
        Activity home = FirstRun.next(download, "ui.home.HomeActivity", 60);
        assertEquals(home.getString(R.string.images_on_device_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(content("~/media/manual/professional/images/conduction-pathway.png").isFile());
    }

    @Test
    public void imagesDownloadWithoutRoomShowsTheShortfall() throws Exception {
        InstalledApp.home();
        store().setBoolean("ContentSettings", true);
        store().setString("ImageDefault", "ImagesFigureOnly");
        // With imgfigOnlyContentSize at 10 and only 1024 blocks registered, the screen finds too
        // little room and its dialog reports the shortfall, 6.0 here, between the two
        // low_disk_space strings.
        store().setInt("imgfigOnlyContentSize", 10);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        // Built directly rather than through downloadScreen(), which would register ample room
        // over these stats.
        Activity download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        until(() -> download.findViewById(R.id.btnSsTryAgain).isShown());
        assertEquals(download.getString(R.string.low_disk_space_info) + " 6.0 " + download.getString(R.string.low_disk_space_info1),
                message(dialog()));
    }

    /**
     * Opens Sync Now from the drawer as a user does, then waits until the progress layout is
     * hidden before the caller reads the result.
     */
    private static void openSyncNow(Activity home) {
        ((NavigationView) home.findViewById(R.id.navViewReader)).getMenu().performIdentifierAction(R.id.nav_sync, 0);
        InstalledApp.settle();
        until(() -> !home.findViewById(R.id.pBarLayout).isShown());
    }

    @Test
    public void syncNowFromTheMenuRunsTheIncrementalUpdate() throws Exception {
        HomeActivity home = InstalledApp.home();
        openSyncNow(home);
        // Here Sync Now reports updated content, and Proceed opens NotificationActivity to apply
        // it.
        assertEquals(home.getString(R.string.content_updated_sync_now), text(home, R.id.txtTitle));
        click(home.findViewById(R.id.txtProceed));

        Activity update = FirstRun.next(home, "gcm.NotificationActivity", 5);
        // The default passed is true, so this holds only if the intent explicitly carries false:
        // no topic file is missing in this run.
        assertFalse(update.getIntent().getBooleanExtra("isMissingTopicAvailable", true));
        FirstRun.next(update, "ui.home.HomeActivity", 30);
        // The update records this LastUpdatedDate; the next test stores the same value beforehand,
        // and its second Sync Now reports up to date.
        assertEquals("20240304", store().getString("LastUpdatedDate"));

        // Settings' images on device then reaches its own download (offline: its retry), not straight home
        store().setBoolean("ContentSettings", true);
        store().setString("ImageDefault", "ImagesFigureOnly");
        online(false);
        assertTrue(downloadScreen().findViewById(R.id.btnSsTryAgain).isShown());
    }

    @Test
    public void syncNowRestoresMissingTopicsThenReportsUpToDateOrOffline() throws Exception {
        HomeActivity home = InstalledApp.home();
        store().setString("LastUpdatedDate", "20240304");
        // LastUpdatedDate is already at that value, so the update reported here comes from the
        // deleted T111.html, which is back afterwards.
        assertTrue(content("T111.html").delete());
        openSyncNow(home);
        assertEquals(home.getString(R.string.content_updated_sync_now), text(home, R.id.txtTitle));
        click(home.findViewById(R.id.txtProceed));
        Activity update = FirstRun.next(home, "gcm.NotificationActivity", 5);
        Activity again = FirstRun.next(update, "ui.home.HomeActivity", 30);
        assertTrue(content("T111.html").isFile());

        // A second Sync Now with nothing missing reports up to date and shows the stored yyyyMMdd
        // value as month/day/year.
        openSyncNow(again);
        assertEquals(again.getString(R.string.your_contents_are_up_to_date), text(again, R.id.txtTitle));
        assertEquals(again.getString(R.string.last_updated_on) + " 03/04/2024", text(again, R.id.txtLastUpdatedOn));
        again.onBackPressed();

        // Offline, Sync Now shows not_connected, and Back returns the container to HomeFragment.
        online(false);
        openSyncNow(again);
        assertEquals(again.getString(R.string.not_connected), text(again, R.id.errtextview2));
        click(again.findViewById(R.id.txtBack));
        assertTrue(again.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof HomeFragment);
    }

    @Test
    public void pushMessagesNotifyForEachActionAndContentUpdateOpensSyncNow() throws Exception {
        HomeActivity home = InstalledApp.home();
        // a finished setup has handed MyHandler to the notification manager
        NotificationsManager.handleNotifications(home, "YOUR_GCM_SENDER_ID", MyHandler.class);
        // An AppUpdate push opens the app-store URL; a push with no action opens the app with
        // CLEAR_TOP and SINGLE_TOP, so an existing instance of the target activity is brought
        // forward instead of a new one stacked on top.
        assertEquals(Configuration.appstoreURL, push("AppUpdate").getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, push(null).getFlags());

        // The intent from a ContentUpdate push, used to launch HomeActivity, opens the Sync Now
        // fragment first.
        Activity opened = Robolectric.buildActivity(HomeActivity.class, push("ContentUpdate")).setup().get();
        InstalledApp.settle();
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof SyncNowFragment);
        click(opened.findViewById(R.id.txtLater));
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof HomeFragment);
        // Later on a drawer-opened Sync Now must also return to home, leaving one child view in
        // the container rather than one home view stacked over another.
        openSyncNow(opened);
        click(opened.findViewById(R.id.txtLater));
        InstalledApp.settle();
        assertEquals(1, ((ViewGroup) opened.findViewById(R.id.container_fragment)).getChildCount());
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container_fragment) instanceof HomeFragment);

        // A token refresh must start the registration service, checked by its class name.
        Robolectric.buildService(MyInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals("com.mivonia.professional.gcm.RegistrationIntentService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Delivers a push message and returns the Intent its notification opens. */
    private static Intent push(String action) {
        Bundle message = new Bundle();
        // The action is part of the text, so a null action gives the text Message null.
        message.putString("message", "Message " + action);
        message.putString("action", action);
        NotificationsManager.deliver(RuntimeEnvironment.getApplication(), message);
        // Each push is read back under notification id 1, so each new push replaces the one before
        // and the last one delivered is the one checked.
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Message " + action, shadowOf(shown).getContentText().toString());
        // targeting Android 12+, a PendingIntent must say whether it is mutable
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        // The saved Intent is the one the notification's PendingIntent starts when tapped.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }
}
