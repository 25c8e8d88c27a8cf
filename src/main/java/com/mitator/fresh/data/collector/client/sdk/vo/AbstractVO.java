/*
 * Holds creator and modifier names and times for subclasses, with accessors generated by Lombok.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import lombok.Data;

@Data
public abstract class AbstractVO {
    protected String createdBy;

    protected Long createdDate;

    protected String lastModifiedBy;

    protected Long lastModifiedDate;
}
