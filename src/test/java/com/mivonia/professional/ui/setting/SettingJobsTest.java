/*
 * Robolectric tests of the settings screen and the other-languages screen, each opened on the home
 * screen through the drawer menu helper. The image tests follow the real hand-over: the settings
 * dialog finishes home, DownloadActivity is built from the recorded intent and polled until it
 * starts a new home screen. The image state is checked through the image folder, the StorageUtil
 * keys and the appdetail.js script under the installed content folder. offline clears the active
 * network so that the connectivity checks fail.
 */
package com.mivonia.professional.ui.setting;

import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.answer;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.rows;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.started;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.text;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.title;
import static com.mivonia.professional.ui.medicaltopics.TopicJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;
import com.mivonia.professional.InstalledApp;
import com.mivonia.professional.ProfessionalApplication;
import com.mivonia.professional.R;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.ui.DownloadActivity;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Area B: Settings (images, dark mode, pearl of the day) and the other languages and related apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * The installed content folder; images and appDetail both resolve paths under it.
     */
    private final File content = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
    private final File images = new File(content, "~/media/manual/professional/images");

    /** Opens a screen from the drawer menu and returns its view. */
    private static View menu(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.navViewReader)).getMenu().performIdentifierAction(item, 0);
        InstalledApp.settle();
        // The view of whichever fragment the menu item put on top of the back stack.
        return top(home).getView();
    }

    private String appDetail() throws Exception {
        // Reads the whole script; the tests expect its single line to say "Full" when images are
        // on the device and "Min" when they are online.
        return new String(Files.readAllBytes(new File(content, "customscript/appdetail.js").toPath()), StandardCharsets.UTF_8);
    }

    private static void offline() {
        // With no active network info, the app's connectivity lookups find no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void imagesMoveOntoTheDeviceAndBackOnline() throws Exception {
        // The working folder's free space in 4096-byte blocks is registered as the data folder's
        // total, free and available blocks, so the app's free-space check sees room for the
        // images.
        long free = new File(".").getUsableSpace() / 4096;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) free, (int) free, (int) free);
        HomeActivity home = InstalledApp.home();
        StorageUtil store = StorageUtil.getInstance(home);
        menu(home, R.id.nav_settings).findViewById(R.id.set_image_download).performClick();
        // The dialog text must be the on-device notice; after the positive button, home finishes
        // and hands over to the download screen.
        assertEquals(home.getString(R.string.image_on_device_info_txt), answer(Dialog.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());

        Activity download = Robolectric.buildActivity(DownloadActivity.class, started(home)).setup().get();
        Intent next = null;
        // The download screen starts the next home screen only after its work finishes, so up to
        // 300 settles run until an intent is recorded.
        for (int i = 0; i < 300 && next == null; i++) {
            InstalledApp.settle();
            next = started(download);
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(images, "heart-chambers.png").isFile());
        assertEquals("var appDetail = \"Full\";", appDetail());

        // The new home screen is built from the intent the download screen recorded, as the device
        // would start it.
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        menu(home, R.id.nav_settings).findViewById(R.id.set_image_download).performClick();
        assertEquals(home.getString(R.string.image_online_Info_txt), answer(Dialog.BUTTON_POSITIVE));
        // The image folder is removed later, so up to 50 settles run until it is gone.
        for (int i = 0; i < 50 && images.exists(); i++) InstalledApp.settle();
        assertFalse(images.exists());
        assertEquals("ImagesOnline", store.getString("ImageDefault"));
        assertEquals("var appDetail = \"Min\";", appDetail());
        assertFalse(store.getBoolean("images_downloaded_setting"));
    }

    @Test
    public void offlineTheImagesDownloadWaitsForAConnection() throws Exception {
        HomeActivity home = InstalledApp.home();
        View settings = menu(home, R.id.nav_settings);
        offline();

        settings.findViewById(R.id.set_image_download).performClick();
        answer(Dialog.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.turnOnInternet), ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        assertEquals("ImagesOnline", StorageUtil.getInstance(home).getString("ImageDefault"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void theDarkModeSwitchTurnsTheAppDarkAndBack() throws Exception {
        HomeActivity home = InstalledApp.home();
        List<Activity> created = new ArrayList<>();
        // A dynamic proxy implements the lifecycle callbacks, so only onActivityCreated needs
        // handling; each created activity is recorded in order.
        home.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityCreated")) created.add((Activity) args[0]);
                    // Every callback in this interface returns void, so null is a valid answer for
                    // all of them.
                    return null;
                }));
        try {
            menu(home, R.id.nav_settings).findViewById(R.id.switch_darkmode_setting).performClick();
            InstalledApp.settle();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(StorageUtil.getInstance(home).getBoolean("dark_mode"));
            // The switch recreates the activities; the new settings screen shows the switch on.
            Activity recreated = created.stream().filter(a -> top(a) instanceof SettingFragment).reduce((a, b) -> b).get();
            CompoundButton darkMode = top(recreated).getView().findViewById(R.id.switch_darkmode_setting);
            assertTrue(darkMode.isChecked());
            assertEquals("Settings", title(recreated));

            darkMode.performClick();
            InstalledApp.settle();
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
            assertFalse(StorageUtil.getInstance(home).getBoolean("dark_mode"));
        } finally {
            // The default night mode is static, process-wide state, so it is reset here even when
            // an assertion fails; otherwise later tests in the same process would run dark.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void thePearlOfTheDayShowsOnHomeUntilSwitchedOff() throws Exception {
        HomeActivity home = InstalledApp.home();
        CompoundButton pearl = menu(home, R.id.nav_settings).findViewById(R.id.switch_pearl_setting);
        assertFalse(pearl.isChecked());

        pearl.performClick();
        // A new home screen is created only for its start-up work; the dialog it shows is read
        // through ShadowDialog.
        Robolectric.buildActivity(HomeActivity.class).setup();
        InstalledApp.settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.pearl_of_the_day),
                ((TextView) shown.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        pearl.performClick();
        assertEquals(home.getString(R.string.pearl_of_the_day_settings), answer(Dialog.BUTTON_POSITIVE));
        assertTrue(pearl.isChecked());
        assertTrue(StorageUtil.getInstance(home).getBoolean("show_pearl_of_the_day"));
        pearl.performClick();
        answer(Dialog.BUTTON_NEGATIVE);
        assertFalse(pearl.isChecked());
        // The shown counter is reset to 0, so only the switch can account for the missing dialog
        // below.
        StorageUtil.getInstance(home).setInt("PearlOfTheDayShown", 0);
        Dialog latest = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(HomeActivity.class).setup();
        InstalledApp.settle();
        // No new dialog was shown if the latest one is the same dialog as before the new home
        // screen.
        assertEquals(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherLanguagesAndRelatedAppsOpenInThePlayStore() throws Exception {
        HomeActivity home = InstalledApp.home();
        View apps = menu(home, R.id.nav_apps);
        assertEquals("Other Languages", title(home));
        List<View> languages = rows(apps.findViewById(R.id.otherlanguages_recyclerview));
        List<View> related = rows(apps.findViewById(R.id.relatedapps_recyclerview));
        assertEquals(7, languages.size());
        assertEquals(8, related.size());

        languages.get(1).performClick();
        InstalledApp.settle();
        assertEquals(home.getString(R.string.proceed_outside_app), answer(Dialog.BUTTON_POSITIVE));
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 1 opens the store page for the French edition, with the language and country query
        // parameters included.
        assertEquals("https://play.google.com/store/apps/details?id=com.mivonia.professionalFrench&hl=en&gl=US", store.getDataString());
        assertEquals("MSD Vet Manual", text(related.get(7), R.id.myAppsName));
        related.get(7).performClick();
        InstalledApp.settle();
        answer(Dialog.BUTTON_NEGATIVE);
        assertNull(started(home));

        offline();
        Dialog latest = ShadowDialog.getLatestDialog();
        related.get(7).performClick();
        assertEquals(home.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // The same latest dialog means the offline tap opened no new dialog.
        assertEquals(latest, ShadowDialog.getLatestDialog());

        // leaving puts back the title found on opening (its spoken form stays; home clears the text)
        home.onBackPressed();
        InstalledApp.settle();
        // The content description is set back to the screen title with the header string appended,
        // as the comment above explains.
        assertEquals("Other Languages" + home.getString(R.string.header), home.findViewById(R.id.toolbartext).getContentDescription());
    }
}
