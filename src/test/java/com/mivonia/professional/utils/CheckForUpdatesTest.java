package com.mivonia.professional.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** HomeFragment offers an app update only when the server's version compares as exactly 1. */
public class CheckForUpdatesTest {

    private static int compare(String a, String b) {
        return new CheckForUpdates.Version(a).compareTo(new CheckForUpdates.Version(b));
    }

    @Test
    public void comparesDottedVersionsNumerically() {
        assertEquals(1, compare("1.10", "1.9"));
        assertEquals(1, compare("2.0.1", "2.0"));
        assertEquals(-1, compare("1.0", "1.0.3"));
        assertEquals(0, compare("1.0.0", "1.0"));
    }
}
