/*
 * Holds application-wide settings as public mutable static fields: preference key prefixes,
 * display and state flags, in-memory lists of cached entries, and file locations. Nothing here is
 * persisted, so every value returns to its initializer when the process restarts.
 */
package com.obnenex;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class AppConfig {
    public static String xmlUserPrefix = "obnenex_xml_user_";
    public static String xmlUserPrefixBackup = "obnenex_xml_user_";

    public static String neverTipsHomeKey = "is_never_tips_home";

    /**
     * Starts as null until some code assigns the current user's key.
     */
    public static String currentUserKey;
    public static String threadUrl = "http://lkong.cn/thread/2105657";

    public static boolean showStartupPic = true;
    public static boolean showBackground = true;
    public static boolean isUpdating;
    public static boolean isSyncing;
    public static boolean isOffline;

    public static String defaultTheme = "default";

    public static ArrayList<String> cachedThreads = new ArrayList<>();
    public static ArrayList<String> cachedUsers = new ArrayList<>();
    public static ArrayList<String> cachedTopics = new ArrayList<>();
    public static ArrayList<String> cachedDrafts = new ArrayList<>();

    /**
     * Computed once when the class loads, as the external storage root path plus the separator and
     * the app folder name; later storage changes are not picked up.
     */
    public static String appDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "obnenex";
    public static String startupPicName = "startpic.png";
    public static String backgroundPicName = "bg.png";

    public static int launchCount = 0;
}
