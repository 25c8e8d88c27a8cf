/*
 * Turns a go() action that may throw into a Task with no result value.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.task.Task

/**
 * Void后台任务
 */
abstract class VoidTask : Task<Void>() {

    @Throws(Exception::class)
    abstract fun go()

    /**
     * Marked final so subclasses override only go; exec returns null once go finishes.
     */
    final override fun exec(): Void? {
        go()
        return null
    }
}
