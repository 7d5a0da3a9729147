/*
 * Robolectric tests of StorageUtil through the singleton that getInstance returns for the test
 * application. They check what absent keys give back, and that string lists and stored objects
 * read back as they were written.
 */
package com.mivonia.professional.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivonia.professional.ui.model.Favorite1Items;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The defaults the screens rely on: "" strings, never-null lists, empty favourite slots. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    private final StorageUtil store = StorageUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void missingValuesHaveUsableDefaults() {
        assertEquals("", store.getString("PreVersion"));
        assertTrue(store.getListString("medicalTopicName_fav").isEmpty());
        // Adding to the empty default must not throw, so getListString has to return a modifiable
        // list.
        store.getListString("medicalTopicName_fav").add("changeable");
        // An absent object key gives back an instance whose name is null, not a null reference.
        assertNull(store.getObject("Favorite1", Favorite1Items.class).getName());
        assertTrue(store.getBoolean("FirstTime", true));
        assertEquals(0, store.getInt("pinnedCount"));
    }

    @Test
    public void listsAndFavouriteSlotsRoundTrip() {
        // The list holds commas, markup, an empty string, a null and a duplicate. The equality
        // check requires each to come back in order, so the stored encoding can't split on commas
        // or drop nulls and repeats.
        List<String> titles = Arrays.asList("A, b & <i>c</i>", "", null, "A, b & <i>c</i>");
        store.putListString("newsTopicName_fav", titles);
        // Reads back through a second getInstance call, so the value must be reachable from there
        // and not only through the store field.
        assertEquals(titles, StorageUtil.getInstance(RuntimeEnvironment.getApplication()).getListString("newsTopicName_fav"));

        Favorite1Items slot = new Favorite1Items();
        slot.setName("Asthma");
        slot.setType("Medical Topics");
        slot.setUrl("t2");
        store.putObject("Favorite2", slot);
        assertEquals("Medical Topics", store.getObject("Favorite2", Favorite1Items.class).getType());
        // Storing null keeps the key present, and reading it gives back an instance with a null
        // name.
        store.putObject("Favorite2", null);
        assertNull(store.getObject("Favorite2", Favorite1Items.class).getName());
        assertTrue(store.isKeyAvailable("Favorite2"));
    }
}
