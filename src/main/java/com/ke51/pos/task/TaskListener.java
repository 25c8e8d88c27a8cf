/*
 * Callback reporting a task's outcome: onSucceed, or onFailed with a message.
 */
package com.ke51.pos.task;

public interface TaskListener {

    void onSucceed();

    void onFailed(String msg);

}
