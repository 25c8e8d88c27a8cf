// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: the settings of a log client.

package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy {
        WWAN_OR_WIFI, WIFI_ONLY
    }

    private int connectionTimeout;
    private int socketTimeout;
    private int maxConcurrentRequest;
    private int maxErrorRetry;
    private boolean cachable;
    private NetworkPolicy connectType = NetworkPolicy.WWAN_OR_WIFI;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public boolean isCachable() {
        return cachable;
    }

    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    public NetworkPolicy getConnectType() {
        return connectType;
    }

    public void setConnectType(NetworkPolicy connectType) {
        this.connectType = connectType;
    }
}
