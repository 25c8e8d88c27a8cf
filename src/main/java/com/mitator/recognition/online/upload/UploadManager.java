/*
 * Offers one process-wide access point to two upload caches, an image store and a task store, each
 * taken from its own singleton. The update helpers turn any Throwable into a logged false, while
 * the query and remove helpers call straight through and let failures propagate. clearOlderThan
 * derives a day cutoff and prunes both stores with it.
 */
package com.mitator.recognition.online.upload;

import android.content.Context;
import android.util.Log;

import com.mitator.recognition.config.AppContextHolder;
import com.mitator.recognition.online.upload.bean.UploadImageBean;
import com.mitator.recognition.online.upload.bean.UploadTaskBean;
import com.mitator.recognition.online.upload.cache.UploadImageDb;
import com.mitator.recognition.online.upload.cache.UploadTaskDb;
import com.mitator.recognition.util.FileLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UploadManager {

    private static UploadManager instance;
    private Context context;
    private UploadImageDb imageDb;
    private UploadTaskDb taskDb;

    private static final Object lock = new Object();

    /**
     * Creation is guarded by lock so concurrent first calls build a single instance; the context
     * of later calls is ignored.
     */
    public static UploadManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new UploadManager(context);
            }
        }

        return instance;
    }

    private UploadManager(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // shorter-lived context.
        this.context = context.getApplicationContext();

        imageDb = UploadImageDb.getInstance(this.context);
        taskDb = UploadTaskDb.getInstance(this.context);
    }

    public boolean updateImage(UploadImageBean bean) {
        boolean ret;

        try {
            // Any Throwable from the insert, errors included, is logged and reported as false.
            ret = imageDb.insert(bean);
        } catch (Throwable e) {
            FileLogger.log("upload manager update fresh imageDB exception:" + Log.getStackTraceString(e));
            ret = false;
        }

        return ret;
    }

    public ArrayList<UploadTaskBean> getTasks() {
        return taskDb.queryAll();
    }

    public boolean updateTask(UploadTaskBean bean) {
        boolean ret;

        try {
            ret = taskDb.insert(bean);
        } catch (Throwable e) {
            FileLogger.log("upload manager update fresh taskDB exception:" + Log.getStackTraceString(e));
            ret = false;
        }

        return ret;
    }

    public ArrayList<UploadImageBean> getImages() {
        return imageDb.queryAll();
    }

    public void removeTasksByDate(String date) {
        taskDb.deleteByRequestId(date);
    }

    public void clearOlderThan(int days) {
        // Nothing is deleted when the stored value, read with -1 as the second argument, is
        // negative.
        int state = AppContextHolder.getStoredValue(AppContextHolder.getContext(), -1);
        if (state < 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so days = 3 on the 2nd of a month gives a
        // cutoff in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);

        Date expiredDate = calendar.getTime();

        // The zero-padded eight-digit year-month-day form makes cutoff strings sort lexically in
        // date order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String expiredStr = sdf.format(expiredDate);

        imageDb.deleteExpired(expiredStr);
        taskDb.deleteExpired(expiredStr);
    }

    public void removeImage(UploadImageBean bean) {
        // bean must not be null; only its request ID selects what is removed.
        imageDb.deleteByRequestId(bean.getRequestId());
    }

    public void removeTasks(List<UploadTaskBean> tasks) {
        taskDb.deleteBeans(tasks);
    }

}
