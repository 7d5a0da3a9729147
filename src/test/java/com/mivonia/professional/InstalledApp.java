package com.mivonia.professional;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;
import com.mivonia.professional.ui.home.HomeActivity;
import com.mivonia.professional.ui.model.SearchContentResponse;
import com.mivonia.professional.utils.StorageUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The state a finished first run leaves (FirstRunTest walks that run itself; it takes 20 s, so the other tests
 * start from here): the bundled content unpacked, the search index filled, the setup keys stored, the content
 * server stand-in up, and the home screen started.
 */
public final class InstalledApp {

    private InstalledApp() {
    }

    public static HomeActivity home() throws Exception {
        FirstRun.startContentServer();
        File root = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("MSDProfessionalMinTopics.zip");
             ZipInputStream zip = new ZipInputStream(asset)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File out = new File(root, e.getName());
                if (e.isDirectory()) continue;
                out.getParentFile().mkdirs();
                Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<SearchContentResponse> index = new Gson().fromJson(
                HomeActivity.readFile(new File(root, "Json/" + Configuration.SEARCHCONTENT + ".json").getPath()),
                new TypeToken<List<SearchContentResponse>>() {}.getType());
        new DbHelper(RuntimeEnvironment.getApplication()).insertSearchContent(index, Collections.<String>emptyList());
        StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());
        store.setBoolean("FirstTime", false);
        store.setString("PreVersion", "1.0");
        store.setString("LastUpdatedDate", "20231102");
        store.setString("ImageDefault", "ImagesOnline");
        store.setString("appDetailText", "\"Min\"");
        store.setBoolean("unzipcompleted", true);
        store.setBoolean("SpaceCheck", true);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens a screen in the home screen's frame as the app's own menus do, and lets it settle. */
    public static <T extends Fragment> T open(Activity home, T screen, String tag) {
        home.getFragmentManager().beginTransaction().replace(R.id.container_fragment, screen, tag)
                .addToBackStack(tag).commit();
        settle();
        return screen;
    }

    /** Runs the main looper, and lets background work (file reads, the server stand-in) finish. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
