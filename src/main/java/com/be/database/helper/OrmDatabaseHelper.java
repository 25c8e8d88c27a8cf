/*
 * Helper for databases kept in the app's default database location. It passes a null cursor
 * factory, and its create and upgrade overrides only call the base class.
 */
package com.be.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.be.database.bean.DBProperty;
import com.j256.ormlite.support.ConnectionSource;

public class OrmDatabaseHelper extends BaseOrmLiteHelper {



    public OrmDatabaseHelper(Context context, DBProperty property){
        // A null cursor factory means SQLite's default cursors are used.
        super(context, null, property);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database,connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
    }
}
