// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the log client; it sends nothing over the network and keeps
// every posted request, which received() hands out.

package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.List;

public class LOGClient {
    private static final List<PostLogRequest> sReceived = new ArrayList<>();

    private final String mEndpoint;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration config) {
        mEndpoint = endpoint;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        if (request.mProject == null || request.mLogStoreName == null || request.mlogGroup == null) {
            callback.onFailure(request, new LogException("project, log store and log group are required"));
            return;
        }
        synchronized (sReceived) {
            sReceived.add(request);
        }
        callback.onSuccess(request, new PostLogResult(request.mlogGroup.getLogs().size()));
    }

    public static List<PostLogRequest> received() {
        synchronized (sReceived) {
            return new ArrayList<>(sReceived);
        }
    }
}
