/*
 * Runs the real first run through FirstRun, then checks what it leaves: the search JSON unpacked
 * under the content version folder, a search index that answers "heart", and a home screen with
 * its topics menu shown.
 */
package com.mivonia.professional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivonia.professional.config.Configuration;
import com.mivonia.professional.db.DbHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run, from the launcher's splash screen to the home screen, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunUnpacksTheBundledContentAndReachesHome() throws Exception {
        FirstRun.startContentServer();
        Activity home = FirstRun.toHome();

        File content = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        assertTrue(new File(content, "Json/" + Configuration.SEARCHCONTENT + ".json").isFile());
        assertFalse(new DbHelper(home).getSearchedData("heart").isEmpty());
        // The first favourite slot is expected to show the add-favourite label, as nothing has
        // been starred during the run.
        assertEquals(home.getString(R.string.addFavorite),
                ((TextView) home.findViewById(R.id.mFavoriteItem1)).getText().toString());
        assertTrue(home.findViewById(R.id.mTvCmTopics).isShown());
    }
}
