/*
 * Redirects SQLite database files into UploadPaths.hiddenUploadDirPath on external storage. The
 * upload helpers wrap the application context in it and hand it to SQLiteOpenHelper, so a name
 * such as up_img.db resolves through getDatabasePath here and opens through the overrides below.
 */
package com.mitator.recognition.online.upload.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.mitator.recognition.online.upload.paths.UploadPaths;

import java.io.File;
import java.io.IOException;

/**
 * SQLite数据库为创建DB文件的path context.<br/>
 *
 */
final class DbPathContext extends ContextWrapper {

    public DbPathContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {

        File uploadParentFile = new File(UploadPaths.hiddenUploadDirPath);
        if (!uploadParentFile.exists()) {
            // mkdir creates only the last directory level, so the hidden root directory must
            // already exist.
            uploadParentFile.mkdir();
        }

        File targetFile = new File(UploadPaths.hiddenUploadDirPath, name);
        if (!targetFile.exists()) {
            try {
                // The file is left empty, and SQLite opens a zero-length file as a new database.
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }


    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Mode, factory and error handler are not passed on; only the path from getDatabasePath is
        // used.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
