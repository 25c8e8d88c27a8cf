/*
 * Options response with one Boolean flag per kind of data to sync; a flag may be null.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import lombok.Data;

@Data
public class FreshDataSyncOptionVM {
    private Boolean syncProduct;
    private Boolean syncTask;
    private Boolean syncImage;
    private Boolean syncSample;
}
