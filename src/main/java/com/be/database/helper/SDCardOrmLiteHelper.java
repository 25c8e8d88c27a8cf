/*
 * Keeps the database file on external storage, or in the cache directory, instead of the app's
 * default location. It replaces the platform's readable and writable getters with ones that open
 * an explicit file path. Subclasses supply the parent directory through getDbParent. Both getters
 * share one cached database handle, and isInitializing stops re-entrant opens while create or
 * upgrade runs.
 */
package com.be.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.be.database.bean.DBProperty;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.IOException;

public abstract class SDCardOrmLiteHelper extends BaseOrmLiteHelper {

    /**
     * True only while an open is running, so a callback that re-enters either getter fails at once
     * instead of recursing.
     */
    private boolean isInitializing=false;
    /**
     * The directory, resolved on first use and then reused.
     */
    private String dbPath;
    private SQLiteDatabase database;


    private static final String TAG = SDCardOrmLiteHelper.class.getName();

    public SDCardOrmLiteHelper(Context context, DBProperty property) {
        super(context, null, property);
        // the first open resolves the path via dbPath(), and later reopens keep that path
        database=getReadableDatabase();
    }

    public abstract String getDbParent();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
    }


    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        if ((database != null) && (database.isOpen())) {
            return database;
        }

        if (isInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        // The writable open is tried first, and the direct open below is used only after it throws
        // SQLiteException.
        try
        {
            return getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            if (getDbName() == null) {
                throw e;
            }
           Log.e(TAG, "Couldn't open " + getDbName() + " for writing (will try read-only):", e);
        }

        // Direct fallback open. A version mismatch or any other error is caught, so the method
        // returns null.
        SQLiteDatabase db = null;
        try
        {
            isInitializing = true;
            String path = getPath(context);
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // For example, a file at version 1 with version 2 configured is rejected here, because
            // no create or upgrade runs on this path.
            if (db.getVersion() != getDbVersion()) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + getDbVersion() + ": " + path);
            }
            onOpen(db);
            this.database = db;
            return db;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            isInitializing = false;
            // Closes the new handle on every path where it did not become the cached one.
            if ((db != null) && (db != this.database)) {
                db.close();
            }
        }
        return null;
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        // Reuses the cached handle only if it is open and writable. A read-only handle is
        // replaced.
        if ((this.database != null) && (this.database.isOpen()) && (!this.database.isReadOnly())) {
            return this.database;
        }

        if (isInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean succeeded = false;
        SQLiteDatabase db = null;
        try
        {
            this.isInitializing = true;
            db = SQLiteDatabase.openOrCreateDatabase(getPath(this.context), null);

            int version = db.getVersion();
            int newVersion = getDbVersion();

            // Compares stored and configured versions. A fresh file (0) with 3 configured runs
            // onCreate, and stored 2 runs onUpgrade(2, 3). Stored 4 also runs onUpgrade(4, 3),
            // since only inequality is checked. Equal versions go straight to onOpen.
            if (newVersion != version)
            {
                db.beginTransaction();
                try
                {
                    if (version == 0)
                    {
                        // OrmLiteSqliteOpenHelper routes these one-argument callbacks to the
                        // two-argument overrides above.
                        onCreate(db);
                    }
                    else
                    {
                        onUpgrade(db, version, newVersion);
                    }
                    // Set inside the same transaction, so a callback that throws leaves the stored
                    // version unchanged.
                    db.setVersion(newVersion);
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
            }

            onOpen(db);
            succeeded = true;
        }
        finally
        {
            this.isInitializing = false;
            // On failure the new handle is closed and the exception propagates, and the cached
            // handle stays as it was.
            if ((!succeeded) && (db != null)) {
                db.close();
            }
        }
        // After a successful open, the previous handle, for example a read-only one, is closed
        // before being replaced.
        if (this.database != null) {
            try
            {
                this.database.close();
                this.database = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        this.database = db;
        return db;
    }


    /**
     * Get the file path of DB
     */
    public String getPath(Context context)
    {
        // Resolved once, so later changes to storage state don't move the database.
        if(TextUtils.isEmpty(dbPath)){
            dbPath=dbPath();
        }
        File file = new File(dbPath);
        // Creates the directory, including missing parents, when nothing exists at that path.
        if(!file.exists()){
            file.mkdirs();
        }
        // With parent "mydir" and name "app.db" this is the storage root, then "mydir", then
        // "app.db".
        File dbFile = new File(dbPath+File.separator+getDbName());
        if(!dbFile.exists()){
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!dbFile.exists()){
            return dbPath();
        }
        return dbFile.getAbsolutePath();
    }

    public String dbPath()
    {
        // Uses the external storage root when it is mounted or not removable, and otherwise the
        // app's cache directory.
        String dbPath=Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())||!Environment.isExternalStorageRemovable()
                ?Environment.getExternalStorageDirectory().getPath():context.getCacheDir().getPath();
        dbPath+=File.separator+getDbParent();
        File dbDir = new File(dbPath);
        // mkdir creates only the last level; getPath's mkdirs covers missing parents.
        if(!dbDir.exists()){
            dbDir.mkdir();
        }
        return dbPath;
    };
}
