// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the end of an asynchronous request.

package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<R, S> {
    void onSuccess(R request, S result);

    void onFailure(R request, LogException exception);
}
