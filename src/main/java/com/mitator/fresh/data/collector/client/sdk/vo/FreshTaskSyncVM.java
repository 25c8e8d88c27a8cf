/*
 * Carries a list of FreshTaskVM records, plus whatever fields FreshSyncBaseEntity supplies.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import lombok.Data;

import java.util.List;

@Data
public class FreshTaskSyncVM extends FreshSyncBaseEntity {

    private List<FreshTaskVM> tasks;
}
