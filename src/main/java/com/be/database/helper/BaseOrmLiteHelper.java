/*
 * OrmLite open helper configured from a DBProperty. On create and on upgrade it first creates each
 * listed entity table that is missing, then calls the optional DatabaseEventAction. hasTable lets
 * DBCreator find which helper owns an entity, and close also empties the DAO map.
 */
package com.be.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.be.database.DatabaseEventAction;
import com.be.database.bean.DBProperty;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseOrmLiteHelper extends OrmLiteSqliteOpenHelper {

    protected Map<String, Dao>  daoMap = new HashMap<>();
    private final String dbName;
    private final int dbVersion;
    private final DatabaseEventAction eventAction;
    private final DBProperty property;
    protected final Context context;

    public BaseOrmLiteHelper(Context context,SQLiteDatabase.CursorFactory cursorFactory, DBProperty property){
        // The property's name becomes the database file name, and its version is the target schema
        // version.
        super(context,property.getName(),cursorFactory,property.getVersion());
        this.dbName=property.getName();
        this.dbVersion=property.getVersion();
        this.eventAction=property.getDbAction();
        this.context=context;
        this.property=property;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Exceptions are rethrown, so a failed create aborts the open and is retried on the next open.
        try {
            createTableIfNotExists(connectionSource);
            if (eventAction != null){
                eventAction.onCreate(this,connectionSource);
            }
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * This is idempotent, so upgrades run it too, and entities added to the list in a new version
     * get their tables; existing tables are left unaltered.
     */
    private void createTableIfNotExists(ConnectionSource connectionSource) throws Exception {
        List<Class<?>> clsList = property.getTableClassList();
        for (Class<?> cls : clsList) {
            TableUtils.createTableIfNotExists( connectionSource, cls);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            createTableIfNotExists(connectionSource);
            if(eventAction!=null){
                eventAction.onUpgrade(this,connectionSource,oldVersion,newVersion);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void close() {
        super.close();
        daoMap.clear();
    }

    public String getDbName(){
        return dbName;
    };

    public int getDbVersion(){
        return dbVersion;
    };

    /**
     * Matches by Class equality through List.contains on the property's table list.
     */
    public boolean hasTable(Class<?> tableCls) {
        return  property.getTableClassList().contains(tableCls);
    }
}
