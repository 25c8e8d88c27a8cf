/*
 * Caches database helpers by directory plus file name, and DAO wrappers by wrapper class name, for
 * the whole process. Call createDBHelper before getDaoByCls, because the DAO lookup only searches
 * helpers already cached. A wrapper's entity class comes from its superclass's first generic
 * argument and is matched against each helper's table list. The matching helper's ORM DAO is then
 * injected into a new wrapper instance.
 */
package com.be.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.be.database.bean.DBProperty;
import com.be.database.dao.BaseDao;
import com.be.database.helper.BaseOrmLiteHelper;
import com.be.database.helper.OrmDatabaseHelper;
import com.be.database.helper.SDCardOrmLiteHelper;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DBCreator {
    public static final String TAG = "DBCreator";
    /**
     * The key joins path and name with no separator, so path "data/" and name "app.db" give
     * "data/app.db".
     */
    private static Map<String, BaseOrmLiteHelper> mapHelper = new HashMap<>();
    private static Map<String, BaseDao> mapDao = new HashMap<>();


    public static BaseOrmLiteHelper createDBHelper(Context context, DBProperty property) {
        String dbName = property.getName();
        if (TextUtils.isEmpty(dbName)) {
            throw new RuntimeException("db name cannot be null");
        }
        String path = property.getPath();
        String dbPath = path + dbName;
        if (!mapHelper.containsKey(dbPath)) {
            // An empty path picks the default-location helper. Any other path picks the
            // external-storage helper, which opens its file while being constructed.
            BaseOrmLiteHelper helper = TextUtils.isEmpty(path)
                    ? new OrmDatabaseHelper(context, property)
                    : new SDCardOrmLiteHelper(context, property) {
                @Override
                public String getDbParent() {
                    return property.getPath();
                }
            };
            // A later call with the same path and name gets this cached helper, and its own
            // property is ignored.
            mapHelper.put(dbPath, helper);
        }
        return mapHelper.get(dbPath);
    }

    public static <T, P, D extends BaseDao<T, P>> D getDaoByCls(Class<D> cls) throws Exception {
        String clsName = cls.getName();
        if (!mapDao.containsKey(clsName)) {
            Log.i(TAG, "clsName = " + clsName + " is not Contain in mapDao");
            Class<?> tableCls = getTableClsByDaoCls(cls);
            Log.i(TAG, "clsName tableCls = " + tableCls.getName());
            // Each helper that lists the entity overwrites the same key, so with several matches
            // the last one in the map's iteration order is kept.
            for (BaseOrmLiteHelper helper : mapHelper.values()) {
                Log.i(TAG, "helper  "+ helper.getDbName()+ " version = " + helper.getDbVersion());
                if (!helper.hasTable(tableCls)) {
                    continue;
                }

                Log.i(TAG, "helper.hasTable(tableCls)  " + tableCls.getName());
                Dao dao = helper.getDao(tableCls);
                Log.i(TAG, "helper  000 dao = " + dao.getTableName() );
                // The wrapper needs a public no-argument constructor, or NoSuchMethodException
                // reaches the caller.
                Constructor<D> constructor = cls.getConstructor();
                constructor.setAccessible(true);
                Log.i(TAG, "helper  001 constructor = " + constructor.getName() );
                D wrapper = constructor.newInstance();
                Log.i(TAG, "helper  002  ");
                wrapper.setDao(dao);
                Log.i(TAG, "helper  003 wrapper = " + wrapper.getDao().getTableName() );
                mapDao.put(clsName, wrapper);
            }
            if (mapDao.get(clsName) == null) {
                Log.i(TAG, "helper  wrapper is null ");
            } else {
                Log.i(TAG, "helper  wrapper was registered ");
            }
        } else {
            Log.i(TAG, "clsName = " + clsName + " is Contain in mapDao");
        }
        @SuppressWarnings("unchecked")
        D result = (D) mapDao.get(clsName);
        // Reached when no cached helper lists the entity, for example when its database never went
        // through createDBHelper.
        if (result == null) {
            throw new RuntimeException(
                    String.format("wrapper is null, please make sure table [%s] was registered",
                            clsName));
        }
        return result;
    }

    /**
     * For UserDao extends BaseDao<User, Integer> this returns User. A superclass that isn't
     * parameterized causes a ClassCastException.
     */
    public static Class<?> getTableClsByDaoCls(Class<?> cls) {
        ParameterizedType superClass = (ParameterizedType) cls.getGenericSuperclass();
        Type[] actualTypeArguments = superClass.getActualTypeArguments();
        return (Class<?>) actualTypeArguments[0];
    }


    /**
     * Clears both caches without closing any helper, so later calls build new helpers and
     * wrappers.
     */
    public static void setEmpty() {
        mapDao.clear();
        mapHelper.clear();
    }

}
