/*
 * Sends each message to Android's log under one tag and also appends it, with a millisecond
 * timestamp in front, to a file under the external storage root. print checks the global switch
 * and swallows any Throwable, so a logging failure never reaches the caller. writeFileFromString
 * does the append and reports success as a boolean.
 */
package com.mitator.fresh.data.collector.client.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    public static final String TAG = "mitator_dc";

    public static final String DIR_OUTER_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mitator/";

    // ============================= 全局开关 ====================================
    public static boolean OpenLog = true;
    private final static SimpleDateFormat simpleDateFormatMessage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private final static SimpleDateFormat simpleDateFormatFile = new SimpleDateFormat("dd");
    /**
     * Built once at class load, so the day of month in the name is fixed for the whole process:
     * loaded on the 7th, every message goes to dc-07.log until restart.
     */
    private final static File logFile = new File(DIR_OUTER_ROOT + "logs/fresh-dc/", "dc-" + simpleDateFormatFile.format(new Date()) + ".log");

    public static void print(String logInfo) {
        if (!OpenLog) {
            return;
        }
        try {
            Log.i(TAG, logInfo);
            if (!logFile.exists()) {
                logFile.getParentFile().mkdirs();
            } else {
                // Above 1 MiB (1048576 bytes) the file is deleted, and the append that follows
                // recreates it empty.
                if (logFile.length() > 1024 * 1024) {
                    logFile.delete();
                }
            }
            writeFileFromString(logFile, simpleDateFormatMessage.format(new Date()) + "  " + logInfo, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean writeFileFromString(File file, String content, boolean append) {
        if (file == null || content == null) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            // The newline is written before the content, so each entry starts on its own line and
            // a new file begins with a blank line.
            bw.newLine();
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
