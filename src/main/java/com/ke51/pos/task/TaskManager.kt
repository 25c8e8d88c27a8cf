/*
 * Sends work to one of several shared runners: Task objects run as coroutines on the IO
 * dispatcher, plain Runnables go to an eight-thread pool or to a single-thread executor, and post
 * and delay run code on the main thread. The scopes and executors are created once with the object
 * and shared by every caller.
 */
package com.ke51.pos.task

import android.os.Looper
import com.ke51.base.itfc.Act
import com.ke51.pos.base.other.Callback
import com.ke51.pos.task.runnable.VoidTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TaskManager {
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val asyncScope = CoroutineScope(Dispatchers.IO)

    // 线程池最大线程数
    private const val POOL_MAX_SIZE = 8
    private val asyncExecutor = Executors.newFixedThreadPool(POOL_MAX_SIZE)
    private val syncScope = Executors.newSingleThreadExecutor()

    @JvmOverloads
    fun <T> addTask(task: Task<T>, cb: Callback<TaskResult<T>>? = null) {
        // The callback is attached before the coroutine starts, so it is in place when run begins;
        // null means no callback.
        task.setDoneAc(cb)
        asyncScope.launch {
            task.run()
        }
    }

    fun addTask(act: Act) {
        // Wraps the action in a VoidTask with empty login and offline hooks, so it takes the same
        // coroutine path as other tasks.
        addTask(object : VoidTask() {
            override fun go() {
                act.invoke()
            }

            override fun onLoginSucceed() {
            }

            override fun onOffline() {
            }
        })
    }

    fun async(runnable: Runnable) {
        asyncExecutor.execute(runnable)
    }

    fun addSyncTask(task: Runnable) {
        // With a single thread, tasks submitted here never overlap and run in submission order.
        syncScope.execute(task)
    }

    fun removeTask(task: Task<*>?) {
        if (task != null) {
            task.cancel()
        }
    }

    fun post(runnable: Runnable) {
        // On the main thread the runnable runs at once, before post returns; from any other thread
        // it is queued to the main dispatcher.
        if (isMainThread) {
            runnable.run()
        } else {
            mainScope.launch {
                runnable.run()
            }
        }
    }

    /**
     * Always queues to the main thread after l milliseconds (200 by default), even when called
     * from the main thread.
     */
    fun delay(runnable: Runnable, l: Long = 200) {
        mainScope.launch {
            delay(l)
            runnable.run()
        }
    }

    val isMainThread: Boolean
        get() = Looper.getMainLooper().thread == Thread.currentThread()

    @JvmStatic
    fun get(): TaskManager {
        return this
    }
}
