// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: credentials of a log client.

package com.aliyun.sls.android.sdk.core.auth;

public abstract class CredentialProvider {
}
