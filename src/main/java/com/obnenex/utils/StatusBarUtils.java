/*
 * Configures the status bar through StatusBarTool. Below Android 6.0, unless isSmartBarDevice or
 * isMiuiRom detects the device, the bar is made translucent with the value 80. Otherwise the bar
 * is made transparent, or translucent with 0, and light or dark mode is chosen. Device detection
 * reads the system build.prop file and inspects Build through reflection.
 */
package com.obnenex.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.obnenex.R;

import lib.statusbar.core.StatusBarTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtils {
    public static void setStatusBarStyle(Activity activity, boolean needInsetTopView) {
        // API 23 is the level at which the platform gained light status bar icons. Detected
        // devices take the transparent path even below that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isSmartBarDevice() && !isMiuiRom()) {
            StatusBarTool.setTranslucent(activity, 80);
        } else {
            StatusBarTool.setTransparent(activity);
            if (needInsetTopView) {
                StatusBarTool.setLightMode(activity);
                // With an inset view, the bar is also coloured with base_bg_color after switching
                // to light mode.
                StatusBarTool.setColor(activity, activity.getResources().getColor(R.color.base_bg_color),0);
            } else {
                StatusBarTool.setDarkMode(activity);
            }
        }
    }

    /**
     * Any one of the three build properties being present is enough. An unreadable build.prop
     * gives false.
     */
    public static boolean isMiuiRom() {
        boolean result = false;
        try {
            BuildPropReader propReader = BuildPropReader.create();
            if (propReader.getProperty("ro.miui.ui.version.code", null) != null || propReader.getProperty("ro.miui.ui.version.name", null) != null || propReader.getProperty("ro.miui.internal.storage", null) != null) {
                result = true;
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    public static class BuildPropReader {

        private final Properties properties;

        /**
         * Reads build.prop from the system root directory. An IOException propagates through
         * create to the caller.
         */
        private BuildPropReader() throws IOException {
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }

        public String getProperty(String name, String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

        public static BuildPropReader create() throws IOException {
            return new BuildPropReader();
        }

    }

    public static void setStatusBarStyleWithView(final Activity activity, boolean lightMode, View statusBarView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isSmartBarDevice() && !isMiuiRom()) {
            StatusBarTool.setTranslucentForView(activity, 80,statusBarView);
        } else {
            StatusBarTool.setTranslucentForView(activity, 0,statusBarView);
            if (lightMode) {
                StatusBarTool.setLightMode(activity);
            } else {
                StatusBarTool.setDarkMode(activity);
            }
        }
    }

    /**
     * True only when Build declares a public hasSmartBar method. The method is looked up but never
     * invoked, and any reflection failure gives false.
     */
    public static boolean isSmartBarDevice() {
        boolean hasSmartBar = false;
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null)
                hasSmartBar = true;
        } catch (Exception e) {
        }
        return hasSmartBar;
    }

}
