package com.mitator.saas.fresh.domain.edge;

import lombok.Data;

/**
 * A newer app version offered by the edge server.
 */
@Data
public class EdgeProductVersionResponse {
    /**
     * Every field is a reference type, so each may be null when absent.
     */
    private Long id;
    private Integer majorVersion;
    private Integer minorVersion;
    private Integer buildNumber;
    private String downloadUrl;
    private String description;
}
