/*
 * Finds and caches the name of the current process so code can tell the app's main process from
 * its secondary ones. getProcessName first matches this pid among the running processes reported
 * by ActivityManager, then falls back to reading /proc; isMainProcess builds on it. The result is
 * kept in a static field shared by all callers.
 */
package com.obnenex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

    private static String processName;

    /**
     * A null or empty cached name counts as unknown, so a failed lookup is retried on the next
     * call. An exception from ActivityManager, including a null process list, falls through to the
     * /proc fallback.
     */
    public static String getProcessName(Context context) {
        String processName = ProcessUtils.processName;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    ProcessUtils.processName = processInfo.processName;
                    return ProcessUtils.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProcessUtils.processName = readProcessNameFromCmdline();
        return ProcessUtils.processName;
    }


    public static boolean isMainProcess(Context context){
        String processName = getProcessName(context);
        // A name with a colon belongs to a process declared with a suffix on the package name, so
        // it is never main; otherwise the name must equal the package name.
        if (processName != null && processName.contains(":")) return false;

        return processName != null && processName.equals(context.getPackageName());
    }


    /**
     * cmdline holds NUL-separated arguments; reading stops at the first NUL (read returns 0) or at
     * end of stream, so only the process name is kept. Any error yields null.
     */
    private static String readProcessNameFromCmdline() {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();
            int c;
            while ((c = cmdlineReader.read()) > 0) {
                builder.append((char) c);
            }
            return builder.toString();
        } catch (Throwable e) {
            // ignored
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return null;
    }

}
