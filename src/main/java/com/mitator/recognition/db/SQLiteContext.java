/*
 * Redirects where database files are looked up and opened to the directory from
 * SFConstant.getModelDir, so an SQLiteOpenHelper built on this wrapper, as ProductDatabase is,
 * keeps its file there.
 */
package com.mitator.recognition.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.mitator.recognition.config.KeepPublic;
import com.mitator.recognition.config.SFConstant;

import java.io.File;
import java.io.IOException;

final class SQLiteContext extends ContextWrapper implements KeepPublic {

    public SQLiteContext(Context base) {
        super(base);
    }

    // Keeps database files in the model directory instead of the app's default location.
    @Override
    public File getDatabasePath(String name) {
      // mkdir creates just one directory level. The empty file is made ahead of time; if that
      // fails the stack trace is only printed and the path is returned anyway.
      File dir = new File(SFConstant.getModelDir());
      if (!dir.exists()) {
          dir.mkdir();
      }

      File dbFile = new File(SFConstant.getModelDir(), name);

      if (!dbFile.exists()) {
          try {
              dbFile.createNewFile();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }

      return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Opens the resolved file directly; mode and factory are not passed on.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Behaves like the overload above; the error handler is not passed on either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
