/*
 * Small file helpers for deleting a file or a tree, moving a file, writing UTF-8 text and hashing
 * a string to hex MD5. Problems are reported as false or an empty string.
 */
package com.mitator.auth.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * File helpers of the licence and recognition code.
 */
public class SFUtils {
    /** Asked before an existing file is replaced. */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    public static boolean deleteFile(File file) {
        // A null file gives false. A file that is already absent counts as deleted.
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // Children are removed depth first and their own results are ignored. The result is only
        // that of deleting dir itself, which fails if anything was left inside.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        // The existing destination is deleted before the rename. If it cannot be deleted, nothing
        // is moved.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        return src.renameTo(dest);
    }

    public static boolean write2File(Context context, String content, String path) {
        if (content == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Overwrites rather than appends; errors are logged and give false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            LogUtils.print("write file failed:" + e.getMessage());
            return false;
        }
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // 16 digest bytes become 32 lowercase hex characters. A null string throws inside the
            // try and gives "".
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
