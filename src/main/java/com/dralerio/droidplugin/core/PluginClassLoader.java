/*
 * Loads plugin APK classes through DexClassLoader, but on devices whose upper-cased manufacturer
 * is in a fixed list it looks in the plugin's own dex first, and falls back to the usual
 * parent-first lookup only when that misses.
 */
package com.dralerio.droidplugin.core;

import android.os.Build;

import com.dralerio.helper.LogHelper;

import dalvik.system.DexClassLoader;

import java.util.ArrayList;
import java.util.List;

public class PluginClassLoader extends DexClassLoader {

    private static final List<String> manufacturers = new ArrayList<String>();

    static {
        // On these manufacturers' devices, classes are looked up in the plugin dex first
        manufacturers.add("QIKU");
    }

    public PluginClassLoader(String apkfile, String optimizedDirectory, String libraryPath, ClassLoader system) {
        super(apkfile, optimizedDirectory, libraryPath, system);

    }

    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class<?> c = null;
        // The manufacturer is upper-cased before matching, so "qiku" and "Qiku" both match the
        // list entry.
        if (Build.MANUFACTURER != null && manufacturers.contains(Build.MANUFACTURER.toUpperCase())) {
            try {
                c = findClass(className);
            } catch (ClassNotFoundException e) {
                // The miss is logged and swallowed, so control goes on to the normal lookup below.
                LogHelper.error("PluginClassLoader", "UCK QIKU:error", e);
            }
            if (c != null) {
                return c;
            }
        }

        // Also reached when the child-first attempt failed; any ClassNotFoundException from here
        // goes to the caller.
        c = super.loadClass(className, resolve);

        return c;
    }
}
