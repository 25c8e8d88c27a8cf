/*
 * Hook that receives each SLS Log in Logger.commit before it is posted.
 */
package com.ke51.base.log

import com.aliyun.sls.android.sdk.model.Log

interface SLSLogInterceptor {
    fun intercept(log: Log)
}
