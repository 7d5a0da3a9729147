/*
 * Fills the search table from a two-topic JSON index before each test, then queries it by title,
 * keyword and synonym and lists the stored topic names.
 */
package com.mivonia.professional.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.professional.ui.model.SearchContentResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search index as DownloadActivity fills it and SearchFragment reads it. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Each search term below appears in only one of the two rows, for example "wheeze" only in
     * t2's Keywords and "cardiac insufficiency" only in t1's synonyms, so every query expects
     * exactly one id.
     */
    private static final String INDEX = "["
            + "{\"TopicTitle\":\"Heart Failure\",\"TopicId\":\"t1\",\"ContentType\":\"Medical Topics\",\"SortIndex\":\"2\","
            + "\"synonyms\":\"cardiac insufficiency\",\"Keywords\":\"edema\",\"SectionTitle\":\"Cardiology\",\"ChapterTitle\":\"Heart\"},"
            + "{\"TopicTitle\":\"Asthma\",\"TopicId\":\"t2\",\"ContentType\":\"Medical Topics\",\"SortIndex\":\"2\","
            + "\"synonyms\":\"reactive airway\",\"Keywords\":\"wheeze\",\"SectionTitle\":\"Lungs\",\"ChapterTitle\":\"Airways\"}]";

    private DbHelper db;

    @Before
    public void fill() {
        List<SearchContentResponse> rows = new Gson().fromJson(INDEX, new TypeToken<List<SearchContentResponse>>() {}.getType());
        db = new DbHelper(RuntimeEnvironment.getApplication());
        // insertSearchContent returns false on success, so a true result fails the setup with this
        // message.
        assertFalse("insertSearchContent reports a problem", db.insertSearchContent(rows, Collections.<String>emptyList()));
    }

    private static List<String> ids(List<DbData> found) {
        List<String> ids = new ArrayList<>();
        for (DbData d : found) ids.add(d.getTopicId());
        return ids;
    }

    @Test
    public void findsTopicsByTitleKeywordAndSynonym() {
        assertEquals(Collections.singletonList("t1"), ids(db.getSearchedData("heart")));
        assertEquals(Collections.singletonList("t2"), ids(db.getSearchedData("wheeze")));
        assertEquals(Collections.singletonList("t1"), ids(db.getSearchedData("cardiac insufficiency")));
        // "fracture" appears in no field, so the result is expected to be an empty list rather
        // than null.
        assertTrue(db.getSearchedData("fracture").isEmpty());
        // Lower-case "asthma" must find the title "Asthma", so matching is expected to ignore
        // case.
        assertEquals("Medical Topics", db.getSearchedData("asthma").get(0).getType());
    }

    @Test
    public void listsTopicNames() {
        List<String> names = db.getTopicNames();
        // One name per inserted row.
        assertEquals(2, names.size());
        assertTrue(names.contains("Heart Failure") && names.contains("Asthma"));
    }
}
