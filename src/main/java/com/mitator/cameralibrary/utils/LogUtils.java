/*
 * Sends each message to Android logcat under the tag camera_lib and appends it, with a timestamp,
 * to a log file named by day of month. print checks OpenLog, creates the parent directories when
 * the file is absent or deletes the file once it passes 2 MB, then hands the line to
 * writeFileFromString.
 */
package com.mitator.cameralibrary.utils;

import android.util.Log;

import com.mitator.cameralibrary.config.SFCameraConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static boolean OpenLog = true;
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Only the day of month names the file, so the file for the 3rd is reused on the 3rd of later
     * months.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static final File logFile;
    static {
        final String dir = SFCameraConstants.DIR_OUTER_ROOT + "logs/camera_lib/";
        final String dayStr = dayFormat.format(new Date());
        String fileName = "cl" + "-" + dayStr + ".log";
        logFile = new File(dir, fileName);
    }
    public static void print(String msg)
    {
        if(!OpenLog)
            return;
        try {
            Log.i("camera_lib",msg);
            File file = logFile;
            if(!file.exists()){
                file.getParentFile().mkdirs();
            }else{
                long size = file.length();
                // The limit is 2 * 1024 * 1024 = 2,097,152 bytes; after deletion, the append write
                // starts a new file.
                if (size > 1024 * 1024 * 2) {
                    file.delete();
                }
            }
            LogUtils.writeFileFromString(file, timestampFormat.format(new Date()) + "  " + msg, true);
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static boolean writeFileFromString(final File file, final String content, final boolean append) {
        if (file == null || content == null) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            // The separator is written before the content, so each entry starts on its own line.
            bw.newLine();
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
