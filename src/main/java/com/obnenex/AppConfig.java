/*
 * Holds application-wide settings as public mutable static fields: preference key prefixes,
 * display and state flags, in-memory lists of followed and blacklisted ids, and file locations. Nothing here is
 * persisted, so every value returns to its initializer when the process restarts.
 */
package com.obnenex;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class AppConfig {
    public static String xmlUserPrefix = "obnenex_xml_user_";
    public static String xmlUserPrefixBase = "obnenex_xml_user_";

    public static String neverTipsHomeKey = "is_never_tips_home";

    /**
     * Starts as null until some code assigns the current user's tail.
     */
    public static String tails;
    public static String tailUrl = "http://lkong.cn/thread/2105657";

    public static boolean loadPictures = true;
    public static boolean showAdHeader = true;
    public static boolean shieldBlacklist;
    public static boolean hdMode;
    public static boolean sectionMode;

    public static String skinMode = "default";

    public static ArrayList<String> followedForums = new ArrayList<>();
    public static ArrayList<String> followedUsers = new ArrayList<>();
    public static ArrayList<String> followedThreads = new ArrayList<>();
    public static ArrayList<String> blackList = new ArrayList<>();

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
