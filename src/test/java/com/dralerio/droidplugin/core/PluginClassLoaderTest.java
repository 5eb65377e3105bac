/*
 * Checks that a PluginClassLoader asks its own findClass first only when the device maker is the
 * listed one. The test swaps Build.MANUFACTURER through reflection and restores it after each
 * test.
 */
package com.dralerio.droidplugin.core;

import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PluginClassLoaderTest {

    /** A plugin whose dex holds one class, Plugin.class, under the name "java.util.Plugin". */
    static class Plugin extends PluginClassLoader {
        /**
         * Every name passed to findClass, so the test can count how often the plugin was asked.
         */
        final List<String> looked = new ArrayList<>();

        Plugin() {
            super("", null, null, PluginClassLoaderTest.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            looked.add(name);
            // Only String's name gets an answer, and the answer is Plugin.class, so getting
            // Plugin.class back proves the plugin was asked before the parent.
            if (name.equals(String.class.getName())) {
                return Plugin.class;
            }
            throw new ClassNotFoundException(name);
        }
    }

    /**
     * Saved when the test instance is built, so restore can put the real value back.
     */
    final String maker = Build.MANUFACTURER;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    @Test
    public void theListedMakerLoadsFromThePluginFirstOthersFromTheParent() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Qiku");
        Plugin plugin = new Plugin();
        // With the listed maker, String resolves to Plugin.class. List is not in the plugin, so
        // its lookup falls back to the parent. Both names are recorded.
        assertSame(Plugin.class, plugin.loadClass(String.class.getName()));
        assertSame(List.class, plugin.loadClass(List.class.getName()));
        assertEquals(2, plugin.looked.size());

        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "other");
        Plugin parentFirst = new Plugin();
        // For any other maker the parent answers first, so findClass is never reached.
        assertSame(String.class, parentFirst.loadClass(String.class.getName()));
        assertEquals(0, parentFirst.looked.size());
    }
}
