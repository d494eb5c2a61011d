/*
 * Checks through Loader.play that the client yields this exact banner with the flag on and null
 * with it off.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fabric.Loader;

import org.junit.Test;

public class JLavaModTest {
    @Test
    public void bannerShowsOnlyWhileTheOptionIsOn() throws Exception {
        assertEquals("§b[JLava - Beta] §f42.9724.4 JR", Loader.play(true));
        // This second call reuses the class loader that the first call built.
        assertNull(Loader.play(false));
    }
}
