/*
 * Mutable settings bean for the edge client: server URL and auth value start null until set, and
 * the connect timeout in seconds starts at 4.
 */
package com.mitator.saas.fresh.config;

/**
 * @Description saas客户端配置
 */
public class FreshEdgeClientConfig {
    private String serverUrl;
    private String appAuth;
    /**
     * The setter stores any int as given, so zero or negative values pass through unchecked.
     */
    private int connectTimeOutInSeconds = 4;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppAuth() {
        return appAuth;
    }

    public void setAppAuth(String appAuth) {
        this.appAuth = appAuth;
    }

    public int getConnectTimeOutInSeconds() {
        return connectTimeOutInSeconds;
    }

    public void setConnectTimeOutInSeconds(int connectTimeOutInSeconds) {
        this.connectTimeOutInSeconds = connectTimeOutInSeconds;
    }
}
