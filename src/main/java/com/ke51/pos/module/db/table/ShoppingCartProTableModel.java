/*
 * ORMLite entity for table shopping_cart_pro, holding a staff number and a text payload per row,
 * with an id the database generates.
 */
package com.ke51.pos.module.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shopping_cart_pro")
public class ShoppingCartProTableModel {

  @DatabaseField(generatedId = true)
  public int id;

  @DatabaseField
  public String staff_no;

  @DatabaseField
  public String content_json;

  public ShoppingCartProTableModel(String staff_no, String content_json) {
    this.staff_no = staff_no;
    this.content_json = content_json;
  }

  /**
   * Needed by ORMLite to instantiate rows when querying.
   */
  public ShoppingCartProTableModel() {

  }
}
