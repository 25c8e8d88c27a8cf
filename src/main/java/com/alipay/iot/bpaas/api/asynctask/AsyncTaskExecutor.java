/*
 * Keeps one process-wide executor with a single worker thread, so submitted tasks run one at a
 * time in submission order. It also keeps a list of tag and Future pairs so that queued tasks can
 * be cancelled.
 */
package com.alipay.iot.bpaas.api.asynctask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs component transactions one after another; clearTransactions cancels the pending ones
 * whose tag starts with the given prefix ("" clears all).
 */
public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor sInstance = new AsyncTaskExecutor();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Each entry is {tag, Future}, and an entry stays until clearTransactions removes it.
     */
    private final List<Object[]> mTasks = new ArrayList<>();

    public static AsyncTaskExecutor getInstance() {
        return sInstance;
    }

    public synchronized void execute(String tag, Runnable task) {
        mTasks.add(new Object[]{tag, mExecutor.submit(task)});
    }

    public synchronized void clearTransactions(String tagPrefix) {
        for (Iterator<Object[]> it = mTasks.iterator(); it.hasNext(); ) {
            Object[] task = it.next();
            Future<?> future = (Future<?>) task[1];
            // Finished tasks are dropped whatever their tag, and an empty prefix matches every
            // tag. cancel(false) lets a task that is already running finish.
            if (future.isDone() || ((String) task[0]).startsWith(tagPrefix)) {
                future.cancel(false);
                it.remove();
            }
        }
    }
}
