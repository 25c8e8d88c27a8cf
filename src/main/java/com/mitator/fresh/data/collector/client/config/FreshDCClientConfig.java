package com.mitator.fresh.data.collector.client.config;

import lombok.Data;

/**
 * Settings of the data collector client.
 */
@Data
public class FreshDCClientConfig {
    private String serverUrl;
    private String appAuth;
    private String sessionName;
    private int connectTimeOutInSeconds;
}
