/*
 * Stores product-recognition data in one SQLite database: a 128-float feature vector and a
 * 384-float mid feature vector per feature id, a single JSON row of recent SKUs, two label-to-SKU
 * tables and a list of ignored products. Callers get the one helper through getInstance, while the
 * static insert and save helpers take an SQLiteDatabase handle so they can run against any open
 * database. Float vectors go through floatsToBytes on write and bytesToFloats on read. Static
 * synchronized methods lock the class object and instance synchronized methods lock the helper, so
 * the two groups use different monitors. Failures are logged through FileLogger and turned into
 * false, null, zero or partial results rather than thrown.
 */
package com.mitator.recognition.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.bean.jni.NativeLabel2Sku;
import com.mitator.recognition.config.SFConstant;
import com.mitator.recognition.db.bean.ProductFeature;
import com.mitator.recognition.util.FileLogger;
import com.mitator.recognition.util.GsonUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schema version is fixed at 1, so SQLiteOpenHelper calls onCreate when the database file is first
 * created, and onUpgrade is not reached by this helper.
 */
public class ProductFeatureDbHelper extends SQLiteOpenHelper {
    /**
     * Built from the application context and passed to SQLiteOpenHelper as its Context, so opening
     * the database file goes through this object.
     */
    private static SQLiteContext sqLiteContext;
    /**
     * Created once per process on the first getInstance call, and the database file name is read
     * only at that moment.
     */
    private static ProductFeatureDbHelper instance;

    private ProductFeatureDbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    /**
     * Synchronized so that two threads calling first cannot build two helpers on the same file;
     * the context argument is unused once the instance exists.
     */
    public static synchronized ProductFeatureDbHelper getInstance(Context context) {
        if (instance == null) {
            sqLiteContext = new SQLiteContext(context.getApplicationContext());
            // The database file name comes from SFConstant, so which feature database is opened
            // depends on what that call returns the first time.
            instance = new ProductFeatureDbHelper(sqLiteContext, SFConstant.readCurrentFeatureFileName(true));
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Delegates to the public static createTables so the same schema can also be created on a
        // database handle this helper did not open.
        createTables(db);
    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this again on an existing database changes
     * nothing. The feature and mid_feature tables have identical columns apart from the blob, and
     * rows with the same feature_id pair a full vector with its mid vector.
     */
    public static void createTables(SQLiteDatabase db) {
        String sqlFeature = "CREATE TABLE if not exists feature (" + "feature_id long primary key, " + "product_code varchar(30) , " + "product_name varchar(30) , " + "feature blob, " + "model_version varchar(30), " + "timestamp long, " + "extra_info varchar" + ")";
        db.execSQL(sqlFeature);
        String mFeature = "CREATE TABLE if not exists mid_feature (" + "feature_id long primary key, " + "product_code varchar(30) , " + "product_name varchar(30) , " + "mid_feature blob, " + "model_version varchar(30), " + "timestamp long, " + "extra_info varchar" + ")";
        db.execSQL(mFeature);

        // Holds at most one row in practice, because saveRecentSkuList always writes key 1001 with
        // replace-on-conflict.
        String recentSku = "CREATE TABLE if not exists recent_sku (" + "recent_id int primary key, " + "recent_sku varchar " + ")";
        db.execSQL(recentSku);

        String basicLabel2Sku = "CREATE TABLE if not exists basic_label_sku (" + "basic_label int primary key, " + "basic_sku varchar(20) " + ")";
        db.execSQL(basicLabel2Sku);

        String snacksLabel2Sku = "CREATE TABLE if not exists snacks_label_sku (" + "snacks_label int primary key, " + "snacks_sku varchar(20) " + ")";
        db.execSQL(snacksLabel2Sku);

        // p_code is the key, so saving the same product code twice keeps only the last row.
        String ignoreProduct = "CREATE TABLE if not exists ignore_product (" + "p_code varchar(20) PRIMARY KEY, " + "p_name varchar(30), " + "p_price double " + ")";
        db.execSQL(ignoreProduct);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the versions; no table is altered or migrated here.
        FileLogger.log("product feature db csm update old:" + oldVersion + ", new:" + newVersion);

    }

    @Override
    public String toString() {
        return "csm" + super.toString();
    }

    /**
     * Returns without writing when the feature is null, has an empty product code or has a vector
     * whose length is not 128. INSERT OR REPLACE on the feature_id key means saving an existing id
     * overwrites the whole row. Exceptions from execSQL are not caught here and reach the caller.
     */
    public static synchronized void insertFeature(SQLiteDatabase db, ProductFeature productFeature) {
        if (productFeature == null || TextUtils.isEmpty(productFeature.getProductCode())) {
            return;
        }
        float[] feature = productFeature.getFeature();
        // only feature vectors of length 128 are stored
        if (feature == null || feature.length != 128) {
            return;
        }
        String sql = "INSERT OR REPLACE INTO feature (feature_id, product_code, product_name, feature, model_version, timestamp, extra_info ) values(?,?,?,?,?,?,?)";
        // Order must match the column list in the statement. The 128-float vector becomes a
        // 512-byte blob, and extra_info is always written as an empty string.
        Object[] bindArgs = new Object[]{
                productFeature.getFeatureId(),
                productFeature.getProductCode(),
                productFeature.getName(),
                floatsToBytes(feature),
                productFeature.getModelVersion(),
                productFeature.getTimeStamp(),
                ""
        };
        db.execSQL(sql, bindArgs);
    }

    /**
     * Writes the feature row and then the mid feature row on the same handle with no transaction.
     * If insertFeature throws, the mid row is not written. If a vector fails its length check,
     * that write is skipped silently and true is still returned.
     */
    public synchronized boolean saveFeature(ProductFeature productFeature) {
        if (productFeature == null) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            insertFeature(db, productFeature);
            saveMidFeature(db, productFeature);
            return true;
        } catch (Exception e) {
            FileLogger.log("save feature failed productFeature:" + productFeature + ", exception:" + Log.getStackTraceString(e));

        }
        // False is returned when the catch above ran or the argument was null.
        return false;
    }

    /**
     * Each item has its own try block, so one failing insert is logged and the loop continues.
     * With no surrounding transaction, each row is committed on its own.
     */
    public static synchronized void insertFeatures(SQLiteDatabase db, List<ProductFeature> productFeatures) {
        if (productFeatures == null || productFeatures.isEmpty()) {
            return;
        }
        for (ProductFeature product : productFeatures) {
            try {
                insertFeature(db, product);
            } catch (Exception e) {
                FileLogger.log("exec insert product for exception:" + e.getMessage());
            }
        }
    }

    /**
     * Returns null for a null database or an empty code; otherwise a list that may be empty. A row
     * that throws while being read is logged and left out.
     */
    public static List<ProductFeature> getFeaturesByCode(SQLiteDatabase db, String productCode) {
        if (db == null || TextUtils.isEmpty(productCode)) {
            return null;
        }
        List<ProductFeature> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from feature where product_code = ?", new String[]{productCode});
            while (cursor != null && cursor.moveToNext()) {
                try {
                    ProductFeature feature = new ProductFeature();
                    readFeature(cursor, feature);
                    list.add(feature);
                } catch (Exception innerExp) {
                    FileLogger.log("find all by code inner exception:" + Log.getStackTraceString(innerExp));
                }
            }
        } catch (Exception e) {
            FileLogger.log("find all by code exception " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns null for a null database or a null or empty code list. One placeholder is generated
     * per code, so codes are bound as arguments instead of being pasted into the SQL.
     */
    public static List<ProductFeature> getFeaturesByCodes(SQLiteDatabase db, List<String> productCodes) {
        if (db == null || productCodes == null || productCodes.isEmpty()) {
            return null;
        }
        List<ProductFeature> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder paramBld = new StringBuilder();
            paramBld.append("(");
            // Example: three codes give "(?,?,?)". The comma is appended after every placeholder
            // except the last.
            for (int i = 0; i < productCodes.size(); i++) {
                paramBld.append("?");
                if (i < productCodes.size() - 1) {
                    paramBld.append(",");
                }
            }
            paramBld.append(")");
            String sql = "select * from feature where product_code in " + paramBld;
            String[] args = productCodes.toArray(new String[0]);
            cursor = db.rawQuery(sql, args);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    ProductFeature feature = new ProductFeature();
                    readFeature(cursor, feature);
                    list.add(feature);
                } catch (Exception innerExp) {
                    FileLogger.log("find all by code list inner exception:" + Log.getStackTraceString(innerExp));
                }
            }
        } catch (Exception e) {
            FileLogger.log("find all by code list exception " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Loads the whole feature table into memory and groups rows by product_code, in cursor order
     * within each group. found counts rows visited while the map size counts distinct codes. For
     * example, five rows for two products log total:5, load:2. Not synchronized, so it can run
     * alongside writes on another thread.
     */
    public HashMap<String, List<ProductFeature>> getFeaturesGroupedByCode() {
        String sql = "select * from feature";
        Cursor cursor = null;
        int found = 0;
        HashMap<String, List<ProductFeature>> featureMap = new HashMap<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                found++;
                try {
                    ProductFeature feature = new ProductFeature();
                    readFeature(cursor, feature);
                    String code = feature.getProductCode();
                    // The first row for a code creates that code's list, and later rows for the
                    // same code append to it.
                    if (featureMap.containsKey(code)) {
                        featureMap.get(code).add(feature);
                    } else {
                        List<ProductFeature> features = new ArrayList<>();
                        features.add(feature);
                        featureMap.put(code, features);
                    }
                } catch (Exception innerExp) {
                    FileLogger.log("get all group by code inner exception:" + Log.getStackTraceString(innerExp));
                }
            }
        } catch (Exception e) {
            FileLogger.log("get all group by code exception " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FileLogger.log("get all group by code product total:" + found + ", load:" + featureMap.size());
        return featureMap;
    }


    /**
     * Reads every feature row. The logged total can exceed the loaded size only when some rows
     * threw in readFeature and were skipped.
     */
    public ArrayList<ProductFeature> getAllFeatures() {
        String sql = "select * from feature";
        Cursor cursor = null;
        int found = 0;
        ArrayList<ProductFeature> featureList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                found++;
                try {
                    ProductFeature feature = new ProductFeature();
                    readFeature(cursor, feature);
                    featureList.add(feature);
                } catch (Exception innerExp) {
                    FileLogger.log("get all inner exception:" + Log.getStackTraceString(innerExp));
                }
            }
        } catch (Exception e) {
            FileLogger.log("get all exception " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FileLogger.log("get all product total:" + found + ", load:" + featureList.size());
        return featureList;
    }

    /**
     * Returns 0 both for an empty table and when the query fails, so the two cases look the same
     * to a caller.
     */
    public int getProductFeatureCount() {
        String sql = "select count(*) from feature";
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            FileLogger.log("getProductFeatureCount " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Ids of zero or below are dropped before deleting. Example: [5, 0, -1, 7] binds "5" and "7"
     * against "?,?". Matching rows are deleted from both feature and mid_feature. False means no
     * positive id was given or an exception occurred; with no transaction, the feature delete may
     * already have happened when the mid delete fails.
     */
    public synchronized boolean removeFeaturesByIds(long[] productIds) {
        if (productIds == null || productIds.length < 1) {
            return false;
        }
        List<Long> wrapperIdList = new ArrayList<>();
        for (long id : productIds) {
            if (id > 0) {
                wrapperIdList.add(id);
            }
        }
        if (wrapperIdList.isEmpty()) {
            return false;
        }
        StringBuilder marks = new StringBuilder();
        String[] ids = new String[wrapperIdList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(wrapperIdList.get(i));
            // Builds one placeholder per kept id, with the comma added after every one except the
            // last.
            if (i < ids.length - 1) {
                marks.append("?").append(",");
            } else {
                marks.append("?");
            }
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("feature", "feature_id IN (" + marks + ")", ids);
            db.delete("mid_feature", "feature_id IN (" + marks + ")", ids);
        } catch (Exception e) {
            FileLogger.log("remove feature by ids, ids:" + GsonUtils.toJson(productIds) + ", exception:" + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Deletes every vector row and mid vector row for one code. True only says both statements
     * ran, not that any row matched.
     */
    public synchronized boolean removeFeaturesByCode(String code) {
        Object[] params = new Object[]{code};
        FileLogger.log("remove all feature by code:" + code);
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The code is bound as a parameter rather than concatenated, so any characters in it
            // are matched literally.
            db.execSQL("delete from feature where product_code = ?", params);
            db.execSQL("delete from mid_feature where product_code = ?", params);
            return true;
        } catch (Exception e) {
            FileLogger.log("remove feature by code, code:" + code + ", exception:" + Log.getStackTraceString(e));
        }
        return false;
    }


    /**
     * Uses the same placeholder construction as removeFeaturesByIds, with the codes bound as
     * strings. True is returned even when no row matched any of the codes.
     */
    public synchronized boolean removeFeaturesByCodes(List<String> removeCodeList) {
        if (removeCodeList == null || removeCodeList.size() < 1) {
            return false;
        }
        StringBuilder marks = new StringBuilder();
        String[] codes = new String[removeCodeList.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = removeCodeList.get(i);
            if (i < codes.length - 1) {
                marks.append("?").append(",");
            } else {
                marks.append("?");
            }
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("feature", "product_code IN (" + marks + ")", codes);
            db.delete("mid_feature", "product_code IN (" + marks + ")", codes);
            return true;
        } catch (Exception e) {
            FileLogger.log("remove feature by code list, removeCodeList:" + GsonUtils.toJson(removeCodeList) + ", exception:" + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * True when at least one feature row has this code. The query selects full rows, blobs
     * included, only to test for existence. A query failure also yields false.
     */
    public boolean haveFeature(String code) {
        String sql = "select * from feature where product_code = ?";
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{code});
            result = cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            FileLogger.log("haveFeature exception:" + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Columns are looked up by name, so it works with select * regardless of column order.
     * Cursor.getColumnIndex returns -1 for a missing column, and the following get call then
     * throws, which the calling loops catch per row. extra_info is not read, and an empty blob
     * becomes a null feature.
     */
    private static void readFeature(Cursor cursor, ProductFeature feature) {
        if (feature == null || cursor == null) {
            return;
        }
        feature.setFeatureId(cursor.getLong(cursor.getColumnIndex("feature_id")));
        feature.setProductCode(cursor.getString(cursor.getColumnIndex("product_code")));
        feature.setName(cursor.getString(cursor.getColumnIndex("product_name")));
        feature.setModelVersion(cursor.getString(cursor.getColumnIndex("model_version")));
        feature.setFeature(bytesToFloats(cursor.getBlob(cursor.getColumnIndex("feature"))));
        feature.setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    }

    /**
     * Mirrors readFeature but reads the mid_feature blob into the mid feature field, so it suits
     * only rows from the mid_feature table.
     */
    private static void readMidFeature(Cursor cursor, ProductFeature feature) {
        if (feature == null || cursor == null) {
            return;
        }
        feature.setFeatureId(cursor.getLong(cursor.getColumnIndex("feature_id")));
        feature.setProductCode(cursor.getString(cursor.getColumnIndex("product_code")));
        feature.setName(cursor.getString(cursor.getColumnIndex("product_name")));
        feature.setModelVersion(cursor.getString(cursor.getColumnIndex("model_version")));
        feature.setMidFeature(bytesToFloats(cursor.getBlob(cursor.getColumnIndex("mid_feature"))));
        feature.setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    }


    /**
     * Packs each float into 4 bytes in ByteBuffer's default big-endian order. For example, 1.0f
     * becomes 3F 80 00 00, and 128 floats become 512 bytes. A null or empty array returns null,
     * which is then stored as a NULL blob.
     */
    public static byte[] floatsToBytes(float[] floats) {
        if (floats == null || floats.length < 1) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4 * floats.length);
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(floats);
        return buffer.array();
    }

    /**
     * Must read in the same big-endian order that floatsToBytes writes. The float count is the
     * byte length divided by 4, rounded down, so 10 bytes give 2 floats and the 2 trailing bytes
     * are ignored. A null or empty input returns null.
     */
    public static float[] bytesToFloats(byte[] bytes) {
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        FloatBuffer floatBuffer = ByteBuffer.wrap(bytes).asFloatBuffer();
        float[] floats = new float[floatBuffer.limit()];
        floatBuffer.get(floats);
        return floats;
    }

    /**
     * Reads one page of mid_feature. limit and offset are ints concatenated into the SQL. With no
     * ORDER BY, pages follow SQLite's scan order. For example, limit 100 and offset 200 return
     * rows 201 to 300 of that order. Rows that fail to read are skipped, so a page can be shorter
     * than limit.
     */
    public ArrayList<ProductFeature> getMidFeatureBatch(int limit, int offset) {
        String sql = "select * from mid_feature limit " + limit + " offset " + offset;
        Cursor cursor = null;
        int found = 0;
        ArrayList<ProductFeature> featureList = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                found++;
                try {
                    ProductFeature feature = new ProductFeature();
                    readMidFeature(cursor, feature);
                    featureList.add(feature);
                } catch (Exception innerExp) {
                    FileLogger.log("get all mid batch inner exception:" + Log.getStackTraceString(innerExp));
                }
            }
        } catch (Exception e) {
            FileLogger.log("get all mid batch exception " + Log.getStackTraceString(e));
            FileLogger.log("get all mid batch product total:" + found + ", load:" + featureList.size());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return featureList;
    }

    /**
     * Same rules as insertFeature, but the vector must hold exactly 384 floats, giving a 1536-byte
     * blob, and it goes to mid_feature under the same feature_id. A replaced row loses its
     * previous contents.
     */
    public static synchronized void saveMidFeature(SQLiteDatabase db, ProductFeature feature) {
        if (feature == null || TextUtils.isEmpty(feature.getProductCode())) {
            return;
        }
        float[] mFeature = feature.getMidFeature();
        // only mid-feature vectors of length 384 are stored
        if (mFeature == null || mFeature.length != 384) {
            return;
        }
        String sql = "INSERT OR REPLACE INTO mid_feature (feature_id, product_code, product_name, mid_feature, model_version, timestamp, extra_info ) values(?,?,?,?,?,?,?)";

        // Slots follow the statement's column order, with extra_info always set to an empty
        // string.
        Object[] values = new Object[7];
        values[0] = feature.getFeatureId();
        values[1] = feature.getProductCode();
        values[2] = feature.getName();
        values[3] = floatsToBytes(mFeature);
        values[4] = feature.getModelVersion();
        values[5] = feature.getTimeStamp();
        values[6] = "";
        db.execSQL(sql, values);
    }

    /**
     * Each item is tried separately, so a failing mid vector is logged and the rest are still
     * written, each committed on its own.
     */
    public static synchronized void saveMidFeatures(SQLiteDatabase db, List<ProductFeature> productFeatures) {
        if (productFeatures == null || productFeatures.isEmpty()) {
            return;
        }
        for (ProductFeature product : productFeatures) {
            try {
                saveMidFeature(db, product);
            } catch (Exception e) {
                FileLogger.log("exec insert product mid for exception:" + e.getMessage());
            }
        }
    }

    /**
     * Empties ignore_product but keeps the table. False only when opening the database or the
     * delete throws.
     */
    public synchronized boolean removeAllIgnoreProducts() {
        try {
            FileLogger.log("remove all ig product");
            SQLiteDatabase db = getWritableDatabase();
            String igSql = "delete from ignore_product";
            db.execSQL(igSql);
        } catch (Exception e) {
            FileLogger.log("remove all ig product exception: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Empties basic_label_sku only, leaving snacks_label_sku untouched.
     */
    public synchronized boolean removeAllBasicLabelSkus() {
        try {
            FileLogger.log("remove all bls product");
            SQLiteDatabase db = getWritableDatabase();
            String blsSql = "delete from basic_label_sku";
            db.execSQL(blsSql);
        } catch (Exception e) {
            FileLogger.log("remove all bls product exception: " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }


    /**
     * Keeps the tables and removes the rows of all six, through deleteAllTables.
     */
    public synchronized boolean removeAll() {
        return deleteAllTables();
    }


    /**
     * Clears only mid_feature, so the feature rows remain. They can be re-paired later by saving
     * mid vectors under the same feature_id.
     */
    public synchronized boolean removeMidFeatures() {
        try {
            FileLogger.log("only remove mid feature");
            SQLiteDatabase db = getWritableDatabase();
            String midSql = "delete from mid_feature";
            db.execSQL(midSql);
        } catch (Exception e) {
            FileLogger.log("only remove mid feature" + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }


    /**
     * Deletes tables in a fixed order with no transaction. If one delete throws, the tables after
     * it keep their rows and false is returned.
     */
    public synchronized boolean deleteAllTables() {
        try {
            FileLogger.log("remove all data");
            SQLiteDatabase db = getWritableDatabase();
            db.delete("feature", null, null);
            db.delete("mid_feature", null, null);
            db.delete("recent_sku", null, null);
            db.delete("basic_label_sku", null, null);
            db.delete("snacks_label_sku", null, null);
            db.delete("ignore_product", null, null);
            return true;
        } catch (Exception e) {
            FileLogger.log("deleteAllTable exception:" + Log.getStackTraceString(e));
        }
        return false;
    }


    /**
     * Replaces the whole ignore list by clearing it and then inserting each product. An empty list
     * returns false and leaves the existing rows in place. A failure midway leaves only the
     * products inserted before it. Duplicate codes in the list keep the last one.
     */
    public synchronized boolean saveIgnoreProducts(List<SFProductInfo> igProducts) {
        if (igProducts == null || igProducts.isEmpty()) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("ignore_product", null, null);
            for (SFProductInfo product : igProducts) {
                ContentValues cv = new ContentValues();
                cv.put("p_code", product.getCode());
                cv.put("p_name", product.getName());
                cv.put("p_price", product.getPrice());
                db.insertWithOnConflict("ignore_product", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            FileLogger.log("update ig product " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Inserts all full vectors first and then all mid vectors.
     */
    public synchronized boolean saveFeatures(List<ProductFeature> modelFeatures) {
        if (modelFeatures == null || modelFeatures.isEmpty()) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            insertFeatures(db, modelFeatures);
            saveMidFeatures(db, modelFeatures);
        } catch (Exception e) {
            FileLogger.log("save feature list exception:" + Log.getStackTraceString(e));
            return false;
        }
        // Exceptions reaching the catch above are logged and false is returned; insertFeatures and
        // saveMidFeatures swallow per-item failures, so true does not mean every item was
        // stored.
        return true;
    }


    /**
     * The result of saveRecentSkuList is not checked, so true comes back even when that write was
     * caught and logged. getWritableDatabase is outside any try block, so a failure to open the
     * database throws to the caller.
     */
    public synchronized boolean saveRecentSkus(ArrayList<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        saveRecentSkuList(db, skus);
        return true;
    }


    /**
     * The list is serialised as one JSON array stored under the fixed key 1001.
     * Replace-on-conflict means each call overwrites the previous list completely instead of
     * merging with it.
     */
    public static synchronized boolean saveRecentSkuList(SQLiteDatabase db, ArrayList<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return false;
        }
        try {
            // the recent sku list is kept as a single JSON row
            ContentValues cv = new ContentValues();
            cv.put("recent_id", "1001");
            cv.put("recent_sku", GsonUtils.toJson(skus, new TypeToken<ArrayList<String>>() {
            }.getType()));
            db.insertWithOnConflict("recent_sku", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            FileLogger.log("updateRecentSku " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Reads only the first row and parses it back into a list. Returns null when the table is
     * empty, the stored text is empty, or parsing or the query throws.
     */
    public ArrayList<String> getRecentSkus() {
        Cursor cursor = null;
        ArrayList<String> skus = null;
        try {
            cursor = getReadableDatabase().query("recent_sku", new String[]{"recent_sku"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String str = cursor.getString(cursor.getColumnIndex("recent_sku"));
                if (!TextUtils.isEmpty(str)) {
                    skus = GsonUtils.fromJson(str, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
            FileLogger.log("get recent sku exception " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return skus;
    }

    /**
     * One label maps to one SKU, and saving an existing label replaces its SKU.
     */
    public synchronized boolean saveBasicLabelSku(NativeLabel2Sku labelSku) {
        if (labelSku == null) {
            return false;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("basic_label", labelSku.label);
            cv.put("basic_sku", labelSku.sku);
            getWritableDatabase().insertWithOnConflict("basic_label_sku", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            FileLogger.log("updateBasicLabel2Sku " + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }

    /**
     * Upserts each label in turn without clearing the table first, so labels missing from the new
     * array keep their old SKUs. A failure midway leaves the earlier entries written and returns
     * false.
     */
    public synchronized boolean saveSnacksLabelSkus(NativeLabel2Sku[] labelSkuArray) {
        if (labelSkuArray == null || labelSkuArray.length < 1) {
            return false;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            for (NativeLabel2Sku labelSku : labelSkuArray) {
                ContentValues cv = new ContentValues();
                cv.put("snacks_label", labelSku.label);
                cv.put("snacks_sku", labelSku.sku);
                db.insertWithOnConflict("snacks_label_sku", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            FileLogger.log("updateSnacksLabel2Sku array:" + Log.getStackTraceString(e));
            return false;
        }
        return true;
    }
}
