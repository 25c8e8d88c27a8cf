/*
 * ORMLite entity for table kv_hangup_order: each row stores one staff number and a text payload in
 * content_json.
 */
package com.ke51.pos.module.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "kv_hangup_order")
public class HangupOrderTableModel {

  @DatabaseField(generatedId = true)
  public int id;

  @DatabaseField
  public String staff_no;

  @DatabaseField
  public String content_json;

  public HangupOrderTableModel(String staff_no, String content_json) {
    this.staff_no = staff_no;
    this.content_json = content_json;
  }

  /**
   * ORMLite uses this no-argument constructor to build objects for rows it reads back.
   */
  public HangupOrderTableModel() {

  }
}
