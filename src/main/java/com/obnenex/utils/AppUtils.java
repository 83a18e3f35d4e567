/*
 * Static helpers for the app's UI and storage: converting dp to pixels, building avatar image URLs
 * from user and forum ids, formatting timestamps, counts and byte sizes, showing one reused Toast,
 * sizing and clearing cache directories, saving bitmaps and files to external storage, launching
 * other installed apps, and appending accounts to a JSON list in shared preferences. The only
 * state the methods share is the toast fields. Relative time formatting calls isDifferentDay,
 * formatFullTime and formatHourMinute, all of which take timestamps in seconds as strings. The
 * cache methods pair calculateDirSize and deleteRecursively with formatFileSize.
 */
package com.obnenex.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.net.RetrofitClient;
import com.obnenex.service.bean.ACBean;
import com.tencent.mmkv.MMKV;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {
    /**
     * Toast state used only by showToast: the one Toast instance reused for every message, the
     * text last set on it, and the call times compared to decide whether a repeated message is
     * shown again.
     */
    private static Toast toast;
    private static String lastToastMessage;
    private static long lastToastTime;
    private static long toastTime;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {
        final float scale = MainApp.getInstance().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 递归计算文件缓存的大小
     *
     * @param dir 文件目录
     * @return 单位：字节
     */
    public static long calculateDirSize(File dir) {
        long size = 0;

        try {
            // listFiles returns null when dir is not a readable directory; the resulting
            // NullPointerException is caught below, so such input yields 0, and a failure inside a
            // subdirectory only drops that subtree's remaining sum.
            File[] files = dir.listFiles();//列出所有的目录和文件
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {//递归
                    size += calculateDirSize(files[i]);
                } else {//累加
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Builds the small avatar URL by splitting the id: all characters but the last six form a top
     * directory padded to three characters ("000" for ids of six or fewer), and the rest is cut
     * into two-character directories with the final piece used as the file prefix. E.g. "1234567"
     * gives /avatar/001/23/45/67_avatar_small.jpg and "12345" gives
     * /avatar/000/12/34/5_avatar_small.jpg.
     */
    public static String getAvatarSmallUrl(String userStringId) {
        StringBuilder url = new StringBuilder();
        String firstDir = "000";
        if (userStringId.length() > 6) {
            firstDir = userStringId.substring(0, userStringId.length() - 6);
            // firstDir is a prefix, so indexOf finds it at 0 and this keeps the last six
            // characters.
            userStringId = userStringId.substring(userStringId.indexOf(firstDir) + firstDir.length());

            if (firstDir.length() == 1) {
                firstDir = "00" + firstDir;
            } else if (firstDir.length() == 2) {
                firstDir = "0" + firstDir;
            }

            url.append(RetrofitClient.baseUrl("http://img.lkong.cn") + "/avatar/" + firstDir + "/");
        } else {
            url.append(RetrofitClient.baseUrl("http://img.lkong.cn") + "/avatar/" + firstDir + "/");
        }

        // Ceiling of length/2: the number of two-character pieces, counting a trailing odd
        // character as one piece.
        int times = (userStringId.length() % 2) == 0 ? (userStringId.length() / 2) : (userStringId.length() / 2) + 1;
        int segmentEnd = 0;

        for (int i = 0; i < times; ++i) {
            segmentEnd += 2;
            // The last piece takes everything left and gets no trailing slash, so it becomes the
            // file name prefix rather than a directory.
            if (segmentEnd >= userStringId.length()) {
                url.append(userStringId.substring(segmentEnd - 2));
            } else {
                url.append(userStringId.substring(segmentEnd - 2, segmentEnd));
                url.append("/");
            }
        }
        // The current time as a query value makes each returned URL different.
        url.append("_avatar_small.jpg"+"?s="+System.currentTimeMillis());
        return url.toString();
    }

    /**
     * Same path layout as getAvatarSmallUrl, ending in _avatar_middle.jpg instead.
     */
    public static String getAvatarMiddleUrl(String userStringId) {
        StringBuilder url = new StringBuilder();
        String firstDir = "000";
        if (userStringId.length() > 6) {
            firstDir = userStringId.substring(0, userStringId.length() - 6);
            userStringId = userStringId.substring(userStringId.indexOf(firstDir) + firstDir.length());

            if (firstDir.length() == 1) {
                firstDir = "00" + firstDir;
            } else if (firstDir.length() == 2) {
                firstDir = "0" + firstDir;
            }

            url.append(RetrofitClient.baseUrl("http://img.lkong.cn") + "/avatar/" + firstDir + "/");
        } else {
            url.append(RetrofitClient.baseUrl("http://img.lkong.cn") + "/avatar/" + firstDir + "/");
        }

        int times = (userStringId.length() % 2) == 0 ? (userStringId.length() / 2) : (userStringId.length() / 2) + 1;
        int segmentEnd = 0;

        for (int i = 0; i < times; ++i) {
            segmentEnd += 2;
            if (segmentEnd >= userStringId.length()) {
                url.append(userStringId.substring(segmentEnd - 2));
            } else {
                url.append(userStringId.substring(segmentEnd - 2, segmentEnd));
                url.append("/");
            }
        }
        url.append("_avatar_middle.jpg"+"?s="+System.currentTimeMillis());
        return url.toString();
    }

    /**
     * Places the forum id into the avatar path by length: "5" gives .../00/05, "123" gives
     * .../01/23, "1234" gives .../12/34; any other length, including 2 or 5 and more, is appended
     * whole after /00/, e.g. "12" gives .../00/12. Null gives an empty string.
     */
    public static String getForumAvatarUrl(String forumId) {
        if (forumId == null)
            return "";
        Log.d("IMG_URL", forumId + "--=" + forumId.length());
        StringBuilder url = new StringBuilder();

        url.append("http://img.lkong.cn/forumavatar/000/00");
        if (forumId.length() == 1) {
            url.append("/00/0");
            url.append(forumId);
        } else if (forumId.length() == 3) {
            url.append("/0");
            url.append(forumId.substring(0, 1));
            url.append("/");
            url.append(forumId.substring(1, 3));
        } else if (forumId.length() == 4) {
            url.append("/");
            url.append(forumId.substring(0, 2));
            url.append("/");
            url.append(forumId.substring(2, 4));
        } else {
            url.append("/00/");
            url.append(forumId);
        }

        url.append("_avatar_middle.jpg");
        return url.toString();
    }

    /**
     * 格式化相对时间
     *
     * @param timestamp 时间戳(单位:秒)
     */
    public static String formatRelativeTime(String timestamp) {
        // Parse failures and any other exception end in an empty string. Another calendar day
        // shows the full date and time; on the same day, more than one hour ago shows "今天" plus
        // HH:mm, exactly one whole hour shows "1小时前", under a minute shows "刚刚", else the minute
        // count. E.g. a 5400 s difference gives hours 1, minutes 30 and so "1小时前"; 150 s gives
        // "2分钟前".
        try {
            long now = System.currentTimeMillis() / 1000;
            long diff = now - Long.parseLong(timestamp);
            long days = diff / (60 * 60 * 24);
            // Seconds left after whole days are removed, then split into whole hours and leftover
            // minutes; integer division drops partial units.
            long diffHours = diff - days * (60 * 60 * 24);
            long hours = diffHours / (60 * 60);
            long minutes = (diffHours - hours * (60 * 60)) / (60);

            Log.d("POST_TIME", "days:" + days + "---hours:" + hours + "---minutes:" + minutes + "timeStr:" + timestamp);
            // now is in seconds here, so it is scaled back to milliseconds for isDifferentDay.
            if (isDifferentDay(timestamp, now * 1000)) {
                return formatFullTime(timestamp);
            } else if (hours > 1) {
                return "今天"+formatHourMinute(timestamp);
            } else if (hours > 0) {
                return hours + "小时前";
            } else if (minutes == 0) {
                return "刚刚";
            } else {
                return minutes + "分钟前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This and the three checks below test an id against the matching collection held in
     * AppConfig.
     */
    public static boolean isBlacklisted(String id) {
        if (AppConfig.blackList.contains(id))
            return true;
        return false;
    }

    public static boolean isFollowedForum(String id) {
        if (AppConfig.followedForums.contains(id))
            return true;
        return false;
    }

    public static boolean isFollowedThread(String id) {
        if (AppConfig.followedThreads.contains(id))
            return true;
        return false;
    }

    public static boolean isFollowedUser(String id) {
        if (AppConfig.followedUsers.contains(id))
            return true;
        return false;
    }

    /**
     * True when the millisecond time stored under id in the default MMKV instance falls on a
     * different yyyyMMdd date than now, in the default time zone. A missing key decodes to 0, the
     * epoch, so an id never stored counts as not saved today.
     */
    public static boolean isNotSavedToday(String id){
        long now = System.currentTimeMillis();
        long before = MMKV.defaultMMKV().decodeLong(id, 0l);

        String afterFormat = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
        String beforeFormat = new SimpleDateFormat("yyyyMMdd").format(new Date(before));

        if (!beforeFormat.equals(afterFormat))
            return true;
        return false;
    }

    /**
     * Blank, null or "\"\"" input gives 0. Decimal text is parsed as a double and truncated toward
     * zero, e.g. "3.7" gives 3 and "-2.5" gives -2; text that is not a number at all still throws
     * NumberFormatException from parseDouble.
     */
    public static int parseIntOrZero(String value) {
        if (!isValidString(value))
            return 0;

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(value);
        }
    }

    /**
     * Reuses one Toast so a new message replaces the text on screen instead of stacking toasts.
     * Toast.makeText needs a thread with a Looper, normally the main thread. A message equal to
     * the last recorded text is shown again only when toastTime exceeds lastToastTime; a different
     * message updates the text and is shown at once.
     */
    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_SHORT);
            toast.show();
            lastToastTime = System.currentTimeMillis();
        } else {
            toastTime = System.currentTimeMillis();
            if (message.equals(lastToastMessage)) {
                if (toastTime - lastToastTime > 0) {
                    toast.show();
                }
            } else {
                lastToastMessage = message;
                toast.setText(message);
                toast.show();
            }
        }
        // Runs after both branches, leaving lastToastTime equal to toastTime for the next
        // comparison.
        lastToastTime = toastTime;
    }

    /**
     * 获得全时间格式(yyyy-MM-dd HH:mm:ss)
     *
     * @param timeStr(单位:秒)
     */
    public static String formatFullTime(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Seconds to milliseconds; a non-numeric string throws NumberFormatException. The pattern
        // formats in the default time zone.
        long millis = new Long(timeStr) * 1000;

        return sdf.format(new Date(millis));
    }

    /**
     * Strips every double quote and splits on commas, e.g. "\"a\",\"b\"" gives [a, b]. The string
     * "\"\"" fails isValidString but starts with a quote, so it still goes through the split and
     * gives a list holding one empty string. Other invalid input gives a new empty ArrayList; the
     * split result comes from Arrays.asList, which is fixed-size, so callers cannot add to or
     * remove from it.
     */
    public static List<String> splitQuotedList(String quotedList) {
        if (isValidString(quotedList) || quotedList != null && quotedList.startsWith("\"")) {
            String stringResult = quotedList.replace("\"", "");
            String[] result = stringResult.split(",");
            List<String> resultList = Arrays.asList(result);
            return resultList;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * 获得时间格式(HH:mm)
     *
     * @param timeStr(单位:秒)
     */
    public static String formatHourMinute(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        // Parsed as an int of seconds, so values past Integer.MAX_VALUE throw; multiplying by
        // 1000L widens to long before the product could overflow.
        int time = Integer.parseInt(timeStr);

        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 判断是否不是同一天
     */
    public static boolean isDifferentDay(String timeStr, long now) {
        Date startTime = new Date(new Long(timeStr) * 1000);
        Date endTime = new Date(now);
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();

        startDay.setTime(startTime);
        endDay.setTime(endTime);

        return endDay.get(Calendar.YEAR) != startDay.get(Calendar.YEAR)
                || Math.abs(endDay.get(Calendar.DAY_OF_YEAR) - startDay.get(Calendar.DAY_OF_YEAR)) >= 1;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks; a missing file or read error is
     * printed and yields null.
     */
    private static byte[] readFileBytes(String strFile) {
        try {
            File file = new File(strFile);
            FileInputStream in = new FileInputStream(file);

            ByteArrayOutputStream streamBuilder = new ByteArrayOutputStream(1000);
            int bufSize = 1000;
            byte[] buffer = new byte[bufSize];

            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                streamBuilder.write(buffer, 0, len);
            }

            in.close();
            streamBuilder.close();

            return streamBuilder.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Counts from 10000 up are shown in units of 万, e.g. 12345 with two decimals gives "1.23万"; a
     * null decimals gives the plain double, "1.2345万".
     */
    public static String formatCount(int count, Integer decimals) {
        // Counts under 10000, negatives included, are returned as plain integers.
        if (count < 10000)
            return count + "";

        String formatCount = "";

        double newCount = 0.0D;
        newCount = (double) count / 10000;
        if (decimals != null)
            formatCount = String.format("%." + decimals + "f", newCount) + "万";
        else
            formatCount = newCount + "万";

        return formatCount;
    }

    /**
     * False for null, whitespace-only text, or exactly two double quotes.
     */
    public static boolean isValidString(String string) {
        if (string == null)
            return false;
        else if ("".equals(string.trim()))
            return false;

        if ("\"\"".equals(string))
            return false;

        return true;
    }

    /**
     * Deletes the internal cache directory and, when external storage is mounted, the external
     * one; deleteRecursively removes each directory itself along with its contents.
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found and the height stays 0.
        int resourceId = MainApp.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = MainApp.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        // Sums the same two directories that clearCache deletes and formats the total with
        // formatFileSize.
        long size = 0;
        try {
            size = calculateDirSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                size += calculateDirSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatFileSize(size);
    }

    /**
     * Deletes children depth-first, since File.delete only removes empty directories, and stops at
     * the first child that fails, returning false and leaving the rest in place. A null dir, such
     * as an absent external cache, returns false.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 打开微信APP
     */
    public static void openWeChat(Context context) {
        // Without the package installed only a toast is shown; otherwise its launcher activity is
        // started by explicit component, and FLAG_ACTIVITY_NEW_TASK lets a non-activity context
        // start it.
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            AppUtils.showToast("未安装微信");
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * 获取当前app version name
     */
    public static String getAppVersionName() {
        try {
            // Any lookup failure yields an empty string.
            return MainApp.getInstance().getPackageManager().getPackageInfo(MainApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(double size) {
        // Each unit step divides by 1024, and the first unit whose value is under 1024 is used,
        // rounded half up to two decimals; under 1024 bytes gives "0K". E.g. 1536 bytes is 1.5 KB
        // and gives "1.50K"; 5242880 bytes gives "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 保存方法
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        // Saves as PNG in the external storage root, named by the current time in milliseconds;
        // the File is returned even when writing fails, and the exception is only printed.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + (".png").trim());
        try {
            file.createNewFile();
            FileOutputStream canvasOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, canvasOut);
            canvasOut.flush();
            canvasOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /** Returns the file written, or null when the write failed. */
    public static File saveFileToObnenexDir(Context ctx, File originFile, String extension) {
        // Copies originFile's bytes into the obnenex folder under a millisecond-time name plus
        // extension, e.g. "<millis>.jpg" for ".jpg", so extension must carry its dot. If the read
        // fails, picToSave is null, bos.write throws inside the try, and the method returns null.
        byte[] picToSave = AppUtils.readFileBytes(originFile.getPath());

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "obnenex";
            File pathFile = new File(path.trim());
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }

            // 文件名
            String fileName = String.valueOf(System.currentTimeMillis());
            fileName = fileName + extension;
            File file = new File(path.trim(), fileName.trim());
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            bos.write(picToSave);
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it.
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing bos flushes any buffered bytes into fos before fos is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 打开支付宝APP
     */
    public static void openAlipay(Context context) {
        // When the package is missing, a toast is shown and its mobile web page is opened instead.
        // Otherwise its launch intent is started; if that throws, for example because
        // getLaunchIntentForPackage returned null, the same web page is tried and a second failure
        // is ignored.
        if (!isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
            AppUtils.showToast("未安装支付宝");
            //提供一个链接
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://ds.alipay.com/?from=mobileweb"));
            context.startActivity(intent);
            return;
        }
        try {
            Intent intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent alipaysIntent = new Intent();
                alipaysIntent.setAction(Intent.ACTION_VIEW);
                alipaysIntent.setData(Uri.parse("https://ds.alipay.com/?from=mobileweb"));
                context.startActivity(alipaysIntent);
            } catch (Exception e2) {

            }
        }
    }

    /**
     * Linear scan over every installed package, comparing names.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo pi = packageList.get(i);
                if (pi.packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates the obnenex folder on external storage if absent and returns its path with a
     * trailing slash.
     */
    public static String getAppDirectory() {
        String dirPath = Environment.getExternalStorageDirectory() + "/obnenex/";
        File dirFile = new File(dirPath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        return dirPath;
    }

    /**
     * Appends an account to the JSON list stored under ac_list_key in obnenex_xml_base, returning
     * early when the uid is already present. The login text stored with the uid as key, when it
     * contains LK_EANDP, is split at that marker into the user name before it and the password
     * after it.
     */
    public static void saveAccount(String uid,String name) {
        List<ACBean> accounts = new ArrayList<ACBean>();
        String storedAccounts = SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "ac_list_key", "");
        if (AppUtils.isValidString(storedAccounts)){
            // Gson needs a TypeToken here because the element type of List<ACBean> is erased at
            // runtime.
            accounts = new Gson().fromJson(storedAccounts, new TypeToken<List<ACBean>>() {}.getType());
        }
        for (int i = 0; i < accounts.size(); i++){
            if (uid.equals(accounts.get(i).getUid())){
                return;
            }
        }
        ACBean acBean = new ACBean();
        acBean.setUid(uid);
        acBean.setName(name);
        String storedLogin = SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", uid, "");
        if (storedLogin.contains("LK_EANDP")){
            String[]parts = storedLogin.split("LK_EANDP");
            acBean.setUserName(parts[0]);
            acBean.setPassWord(parts[1]);
        }
        accounts.add(acBean);
        // The whole list is reserialized and written back, replacing the stored value.
        String listToString = new Gson().toJson(accounts);
        SharedPrefsUtils.putString(MainApp.getInstance(),"obnenex_xml_base","ac_list_key",listToString);
    }

    public static String getCoinName(int extcredits){
        String coinName = "龙币";
        // Credit type 3 uses "龙晶"; every other type falls back to "龙币".
        switch (extcredits){
            case 3:
                coinName = "龙晶";
                break;
        }
        return coinName;
    }

}
