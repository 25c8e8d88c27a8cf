/*
 * Runs submitted work on one lazily created background thread, one task at a time in submission
 * order. getInstance creates the executor and the sole instance together, and the executeTask
 * overloads pass work to that executor, two of them returning a FutureTask to wait on or cancel;
 * decode is a standalone static helper.
 */
package com.example.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class FutureThreadPool {

    /**
     * Set only inside getInstance, so it is non-null by the time any instance method can run.
     */
    private static ExecutorService executor;
    private static volatile FutureThreadPool instance;

    public void executeTask(Runnable task) {
        executor.execute(task);
    }

    public <T> FutureTask<T> executeTask(Callable<T> task) {
        FutureTask<T> futureTask = new FutureTask<>(task);
        // The Future that submit returns is dropped; the returned FutureTask completes itself once
        // the executor runs it.
        executor.submit(futureTask);
        return futureTask;
    }

    public <T> FutureTask<T> executeTask(Runnable runnable, T value) {
        FutureTask<T> futureTask = new FutureTask<>(runnable, value);
        executor.submit(futureTask);
        return futureTask;
    }

    public static FutureThreadPool getInstance() {
        if (instance == null) {
            synchronized (FutureThreadPool.class) {
                if (instance == null) {
                    // The executor is written before the volatile instance, so a thread that reads
                    // a non-null instance also sees the executor.
                    executor = Executors.newSingleThreadExecutor();
                    instance = new FutureThreadPool();
                }
            }
        }
        return instance;
    }

    private FutureThreadPool() {
    }

    /**
     * Decodes a string by XOR-ing its characters from the end with alternating keys.
     */
    public static String decode(String string) {
        int strLength = string.length();
        char[] chars = new char[strLength];
        int index = strLength - 1;
        // Walks backwards in pairs: with length 3, indices 2 and 0 use 0x53 and index 1 uses 0x5E.
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ 0x53);
            int next = index - 1;
            if (next < 0) {
                break;
            }
            chars[next] = (char) (string.charAt(next) ^ 0x5E);
            index = next - 1;
        }
        return new String(chars);
    }

}
