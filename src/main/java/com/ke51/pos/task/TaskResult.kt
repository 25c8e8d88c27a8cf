/*
 * Carries a task's data and error state; any non-zero errCode counts as failure.
 */
package com.ke51.pos.task

open class TaskResult<T>(
    var data: T? = null,
    var errCode: Int = 0,
    var exception: Exception? = null,
) {

    val isSucceed: Boolean
        get() = 0 == errCode

    val errMsg: String?
        get() = exception?.message

    /**
     * Sets code -1 and returns the same object for chaining.
     */
    fun error(errMsg: String): TaskResult<T> {
        errCode = -1
        exception = Exception(errMsg)
        return this
    }
}
