/*
 * Logs each message at info level and, once the app context is known, appends it with a local
 * timestamp to a file in the app's files folder.
 */
package com.mitator.recognition.util;

import android.util.Log;

import com.mitator.recognition.config.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Recognition log: to logcat and appended to files/sf_log.txt of the app.
 */
public class FileLogger {
    private static final String TAG = "SFRecognition";

    /**
     * synchronized keeps lines from concurrent callers whole in the file.
     */
    public static synchronized void log(String msg) {
        Log.i(TAG, msg);
        // Before the context is set, messages reach logcat only.
        if (AppContextHolder.appContext == null) {
            return;
        }
        File file = new File(AppContextHolder.appContext.getFilesDir(), "sf_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
            Log.w(TAG, "log file: " + e.getMessage());
        }
    }
}
