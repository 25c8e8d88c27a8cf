/*
 * Keeps a local table of products keyed by a unique product code and answers lookups by that code.
 * One helper is built by getInstance on a SQLiteContext, so the database file lives wherever that
 * wrapper points. Writes replace any row with the same code, lookups return the matching row as an
 * SFProductInfo, and deleteAll empties the table. Failures are logged through FileLogger and reach
 * callers as false, null or nothing rather than as exceptions.
 */
package com.mitator.recognition.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mitator.recognition.bean.SFProductInfo;
import com.mitator.recognition.util.FileLogger;

public class ProductDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "sf_product_v2.db";
    private static final int DB_VERSION = 1;

    /**
     * Both statics are set together on the first getInstance call and then reused, so the context
     * passed to any later call is ignored.
     */
    private static ProductDatabase instance;
    private static SQLiteContext sqliteContext;

    private ProductDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ProductDatabase getInstance(Context context) {
        Log.i("mitator_offline", "product db getInstance :");
        if (instance == null) {
            // The wrapper is built on the application context so the long-lived singleton keeps no
            // shorter-lived context alive.
            sqliteContext = new SQLiteContext(context.getApplicationContext());
            instance = new ProductDatabase(sqliteContext);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file holds no database yet. The NOT NULL UNIQUE constraint on p_code
        // is what makes the replacing insert overwrite a product instead of adding a second row
        // for the same code.
        String createTable = "CREATE TABLE if not exists sf_product" +
                " (p_id integer PRIMARY KEY AUTOINCREMENT, " +
                "p_code varchar(30) NOT NULL UNIQUE, " +
                "p_name varchar(50), " +
                "p_price double, " +
                "p_amount double, " +
                "p_priceUnit varchar(10), " +
                "p_weight double)";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; raising DB_VERSION leaves the existing table as it is.
        FileLogger.log("product info db update old:" + oldVersion + ", new:" + newVersion);
    }

    /**
     * Returns false for null input without opening the database, and true whenever the insert
     * throws nothing; the first open may create the file and run onCreate.
     */
    public synchronized boolean insertProduct(SFProductInfo productInfo) {
        if (productInfo == null) {
            return false;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            insertProductRow(db, productInfo);
        } catch (Exception e) {
            FileLogger.log("product info db insert exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    private synchronized void insertProductRow(SQLiteDatabase db, SFProductInfo product) {
        ContentValues cv = new ContentValues();
        cv.put("p_code", product.getCode());
        cv.put("p_name", product.getName());
        cv.put("p_price", product.getPrice());
        cv.put("p_weight", product.getWeight());
        cv.put("p_amount", product.getAmount());
        cv.put("p_priceUnit", product.getPriceUnit());

        // With CONFLICT_REPLACE an existing row with the same p_code is deleted and a new one
        // inserted, so it receives a fresh p_id. The returned row id is not checked.
        db.insertWithOnConflict("sf_product", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads the row the cursor is on by column name; note the constructor takes weight before
     * amount.
     */
    private SFProductInfo readProduct(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String code = cursor.getString(cursor.getColumnIndex("p_code"));
        String name = cursor.getString(cursor.getColumnIndex("p_name"));
        double price = cursor.getDouble(cursor.getColumnIndex("p_price"));
        double weight = cursor.getDouble(cursor.getColumnIndex("p_weight"));
        double amount = cursor.getDouble(cursor.getColumnIndex("p_amount"));
        String priceUnit = cursor.getString(cursor.getColumnIndex("p_priceUnit"));

        return new SFProductInfo(code, name, price, weight, amount, priceUnit);
    }

    private SFProductInfo queryByCode(SQLiteDatabase db, String code) {
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        SFProductInfo product = null;

        try {
            String sql = "select * from sf_product where p_code = ?";
            // The code is bound as a parameter; a null code makes the bind throw, which the catch
            // logs and turns into a null result.
            cursor = db.rawQuery(sql, new String[]{code});

            // Because p_code is unique at most one row matches; an empty result leaves product
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                product = readProduct(cursor);
            }
        } catch (Exception e) {
            FileLogger.log("findProductByCode 2 " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return product;
    }

    public SFProductInfo findProductByCode(String code) {
        SFProductInfo product;
        try {
            SQLiteDatabase db = getReadableDatabase();
            product = queryByCode(db, code);
        } catch (Exception e) {
            FileLogger.log("findProductByCode " + Log.getStackTraceString(e));
            product = null;
        }

        return product;
    }

    /**
     * Removes every row but keeps the table; since p_id is AUTOINCREMENT, new rows continue after
     * the highest id ever used instead of restarting at 1.
     */
    public synchronized void deleteAll() {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            String sql = "delete from sf_product";
            db.execSQL(sql);
        } catch (Exception e) {
            FileLogger.log("product info db remove all exception:" + e.getMessage());
        }
    }

}
