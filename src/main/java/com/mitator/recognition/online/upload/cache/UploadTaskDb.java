/*
 * Keeps upload task records in one SQLite table keyed by request id, with each row storing its
 * insert time and the task bean serialized to JSON. A single shared helper, built over a
 * DbPathContext, places the file in the hidden upload directory. Every data method is synchronized
 * and opens the database, works and closes it in finally. Tasks are written by insert, loaded by
 * queryAll, and removed singly, in batches by bean, or by age.
 */
package com.mitator.recognition.online.upload.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mitator.recognition.config.AppContextHolder;
import com.mitator.recognition.online.upload.bean.UploadTaskBean;
import com.mitator.recognition.util.FileLogger;
import com.mitator.recognition.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadTaskDb extends SQLiteOpenHelper {

    private static UploadTaskDb instance;
    private static DbPathContext dbPathContext;

    private UploadTaskDb(Context context) {
        super(context, "up_tsk.db", null, 1);
    }

    /**
     * Only the first call builds the helper, and it wraps the application context. Contexts passed
     * to later calls are ignored.
     */
    public static synchronized UploadTaskDb getInstance(Context context) {
        Log.i("sf_upload", "upload tsk getInstance :");
        if (instance == null) {
            dbPathContext = new DbPathContext(context.getApplicationContext());
            instance = new UploadTaskDb(dbPathContext);
        }
        return instance;
    }

    //根据请求id删除数据
    public synchronized void  deleteByRequestId(String requestId) {
        SQLiteDatabase db = null;
        try {
            db = instance.getWritableDatabase();
            // Deleting an id with no row has no effect, and exceptions are printed rather than
            // thrown.
            db.delete("upload_task", "up_tsk_req_id=?", new String[]{requestId});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because up_tsk_req_id is UNIQUE, the replace in insertRow keeps at most one row per
        // request.
        db.execSQL("CREATE TABLE if not exists upload_task (up_tsk_id integer PRIMARY KEY AUTOINCREMENT, up_tsk_req_id varchar(30) NOT NULL UNIQUE, up_tsk_date integer, up_tsk_bean text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a log line is written, since the schema is still version 1.
        FileLogger.log("upload tsk db update old:" + oldVersion + ", new:" + newVersion);
    }

    @Override
    public String toString() {
        return "U_I" + super.toString();
    }



    /**
     * 单条数据插入
     *
     */

    public synchronized boolean insert(UploadTaskBean bean){
        // This is false for a null bean or any exception while opening or writing. It is true once
        // insertRow returns.
        boolean isOK=false;
        if (bean == null) {
            return isOK;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            insertRow(db, bean);
            isOK=true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isOK;
    }




    private synchronized  void insertRow(SQLiteDatabase db, UploadTaskBean bean) {
        ContentValues values = new ContentValues();
        values.put("up_tsk_req_id", bean.getRequestId());
        // The timestamp is taken at each insert, so a replaced task counts as new for
        // deleteExpired.
        values.put("up_tsk_date", AppContextHolder.nowMillis());
        values.put("up_tsk_bean", GsonUtils.toJson(bean));
        // On a duplicate request id the old row is deleted and a new one inserted, giving it a new
        // up_tsk_id.
        db.insertWithOnConflict("upload_task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * 查詢數據
     *
     */
    public synchronized ArrayList<UploadTaskBean> queryAll(){
        // This returns an empty list rather than null when nothing is stored or the query throws.
        ArrayList<UploadTaskBean> beanList =new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db= instance.getReadableDatabase();
            cursor = db.rawQuery("select * from upload_task", null);

            while (cursor != null && cursor.moveToNext()) {
                try {
                    // An unparsable or null bean is dropped and the loop moves on to the next row.
                    // There is no ORDER BY, so the order is not defined.
                    UploadTaskBean  bean = GsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("up_tsk_bean")), UploadTaskBean.class);
                    if (bean != null) {
                        beanList.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }

        }
        return  beanList;
    }




    //根据请求id删除数据
    public synchronized void deleteBeans(List<UploadTaskBean> beans) {

        // A null or empty list returns before the database is opened.
        if(beans ==null || beans.isEmpty()){
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = instance.getWritableDatabase();
            // All deletes share one connection but no transaction, so deletes that already ran
            // stay done if a later one fails.
            for(UploadTaskBean bean: beans){
                try{
                    // The per-item catch lets the loop go on past a failing entry, such as a null
                    // bean whose getRequestId throws.
                    db.delete("upload_task", "up_tsk_req_id=?", new String[]{bean.getRequestId()});
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }



    /**
     * 删除该时间点之前的所有数据
     *
     */
    public synchronized void deleteExpired(String overtime) {
        // The cutoff is parsed as a long. A value that cannot be parsed becomes -1, and any value
        // of zero or less deletes nothing.
        long ovTime;
        try {
            ovTime = Long.parseLong(overtime);
        } catch (NumberFormatException e) {
            ovTime = -1;
        }

        if (ovTime <= 0) {
            return;
        }
        SQLiteDatabase db = null;

        try {
            db= instance.getWritableDatabase();
            // The text cutoff meets an integer column, so the comparison is numeric: with cutoff
            // 5000, rows stamped 4999 or earlier are deleted, and a row stamped 5000 is kept.
            db.delete("upload_task", "up_tsk_date<?", new String[]{String.valueOf(ovTime)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
