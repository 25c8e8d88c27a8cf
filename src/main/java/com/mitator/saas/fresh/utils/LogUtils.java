/*
 * Logs each message to Android logcat and appends it, with a timestamp, to a log file on external
 * storage. The file path is fixed once when the class loads. print checks the OpenLog switch, then
 * creates the directory or deletes an oversized file, then passes the formatted line to
 * writeFileFromString. Failures are printed and never reach the caller.
 */
package com.mitator.saas.fresh.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    private static final String DIR_OUTER_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mitator/";

    private static final String TAG = "saas_sdk";

    public static boolean OpenLog = true;

    private static final SimpleDateFormat simpleDateFormatMessage = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Holds only the day of month, so the 5th of every month maps to the same name, saas-05.log.
     */
    private static final SimpleDateFormat simpleDateFormatFile = new SimpleDateFormat("dd");

    private static final File logFile;

    static {
        String dir = DIR_OUTER_ROOT + "logs/" + "saas/";
        // Evaluated once at class load, so a process that runs past midnight keeps writing to the
        // earlier day's file.
        String fullName = "saas" + "-" + simpleDateFormatFile.format(new Date()) + ".log";

        logFile = new File(dir, fullName);
    }

    public static void print(String msg) {
        if(!OpenLog){
            return;
        }
        try{
            Log.i(TAG, msg);

            if (!logFile.exists()) {
                File parentFile = logFile.getParentFile();
                // Only the directories are created here; FileWriter creates the file itself on the
                // first write.
                parentFile.mkdirs();
            }
            else {
                // start the file over once it grows past 1 MB
                if(logFile.length()>1024*1024){
                    // The following append-mode write then starts a fresh file.
                    logFile.delete();
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append(simpleDateFormatMessage.format(new Date())).append("  ").append(msg);

            writeFileFromString(logFile, sb.toString(), true);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Writes a line break before the text, so entries end up on separate lines. Returns false if
     * either argument is null or the write fails.
     */
    public static boolean writeFileFromString(File file, String str, boolean append) {
        if (file == null || str == null)
            return false;

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.newLine();
            bw.write(str);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing flushes the buffer; without it the buffered text would not be written.
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
