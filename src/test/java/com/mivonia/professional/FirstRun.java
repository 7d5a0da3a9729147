package com.mivonia.professional;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.mivonia.professional.ui.Splashscreenactivity;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.ContentServer;

/**
 * The host's part of a first run: the content server stand-in on this machine, the disk's real free space,
 * then the launcher activity and each screen it starts, with the user's taps (terms accepted, tour skipped),
 * until the home screen is up.
 */
public final class FirstRun {

    private FirstRun() {
    }

    /** Starts the content server stand-in at the port Configuration names, unless one already listens there. */
    public static void startContentServer() throws IOException {
        try {
            ContentServer.start(URI.create(com.mivonia.professional.config.Configuration.BASE_URL).getPort(),
                    Paths.get("src/main/content"));
        } catch (BindException alreadyRunning) {
            // a server started by hand serves the same content
        }
    }

    /** Follows the first run from the splash screen and returns the home activity. */
    public static Activity toHome() throws Exception {
        File data = Environment.getDataDirectory();
        long free = new File(".").getUsableSpace();
        ShadowStatFs.registerStats(data, (int) (free / 4096), (int) (free / 4096), (int) (free / 4096));

        Activity screen = Robolectric.buildActivity(Splashscreenactivity.class).setup().get();
        screen = next(screen, "ui.helpGuide.DownloadGuideActivity", 5);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = next(screen, "ui.DownloadActivity", 5);
        screen = next(screen, "ui.helpGuide.FeatureGuideActivity", 90);
        screen.findViewById(R.id.btn_skip).performClick();
        return next(screen, "ui.home.HomeActivity", 5);
    }

    /** Runs the main looper (and the real clock for background work) until the screen starts the named one. */
    public static Activity next(Activity from, String name, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().endsWith(name)) {
                return Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                        .setup().get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + name);
    }
}
