/*
 * Turns a plain go() action into a Task that yields true once go returns.
 */
package com.ke51.pos.task.runnable

import com.ke51.pos.task.Task

/**
 * 简单后台任务
 */
abstract class SimpleTask : Task<Boolean>() {

    abstract fun go()

    override fun exec(): Boolean {
        go()
        return true
    }
}
