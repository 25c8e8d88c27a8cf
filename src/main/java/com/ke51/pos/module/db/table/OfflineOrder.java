package com.ke51.pos.module.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order kept while offline; content holds its JSON until it is sent.
 */
@DatabaseTable(tableName = "offline_order")
public class OfflineOrder {

  /**
   * Generated row id; order_no is not unique, so one order number can be in several rows.
   */
  @DatabaseField(generatedId = true)
  public int id;

  @DatabaseField
  public String order_no;

  @DatabaseField
  public String content;

  public OfflineOrder() {

  }
}
