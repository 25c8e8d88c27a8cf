package com.ke51.pos.module.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key and its text value; KvDao stores plain values as text and others as JSON.
 */
@DatabaseTable(tableName = "kv_table")
public class KvTable {

  /**
   * key is the primary key, so each key has at most one row.
   */
  @DatabaseField(id = true)
  public String key;

  @DatabaseField
  public String value;

  public KvTable() {

  }
}
