/*
 * Holds one set of temporary credentials, with Lombok-made accessors: key id, secret, security
 * token and an expiry string.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import lombok.Data;

/**
 * Temporary storage credentials for image upload.
 */
@Data
public class AssumeRoleResponseVM {
    private Credentials credentials;

    @Data
    public static class Credentials {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String expiration;
    }
}
