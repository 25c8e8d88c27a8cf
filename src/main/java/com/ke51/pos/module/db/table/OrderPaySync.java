package com.ke51.pos.module.db.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pay or refund order waiting to be synced: state 0 pending, 1 synced, -1 failed.
 */
@DatabaseTable(tableName = "order_pay_sync")
public class OrderPaySync {

  @DatabaseField(generatedId = true)
  private int id;

  @DatabaseField
  private String order_no;

  @DatabaseField
  private String order_no_origin;

  @DatabaseField
  private String pay_no;

  /** 支付单 or 退货单 */
  @DatabaseField
  private String order_type;

  @DatabaseField
  private String create_time;

  /** yyyy-MM-dd */
  @DatabaseField(columnName = "date_time")
  private String date;

  /** seconds */
  @DatabaseField(columnName = "date_time_long")
  private long dateTimeLong;

  /** the sync request's order_list JSON */
  @DatabaseField
  private String content;

  @DatabaseField
  private String order_detail;

  @DatabaseField
  private String paymethodList;

  @DatabaseField
  private String proList;

  /**
   * 0 pending, 1 synced, -1 failed; a new row starts at 0 because int defaults to 0.
   */
  @DatabaseField
  private int state;

  @DatabaseField
  private String sync_time;

  /**
   * Flags kept as ints, 0 unless set.
   */
  @DatabaseField
  private int isRefund;

  @DatabaseField
  private int isRefundAll;

  /**
   * ORMLite needs this no-argument constructor to build rows it reads from the table.
   */
  public OrderPaySync() {

  }

  public int getId() { return id; }
  public String getOrder_no() { return order_no; }
  public void setOrder_no(String order_no) { this.order_no = order_no; }
  public String getOrder_no_origin() { return order_no_origin; }
  public void setOrder_no_origin(String order_no_origin) { this.order_no_origin = order_no_origin; }
  public String getPay_no() { return pay_no; }
  public void setPay_no(String pay_no) { this.pay_no = pay_no; }
  public String getOrder_type() { return order_type; }
  public void setOrder_type(String order_type) { this.order_type = order_type; }
  public String getCreate_time() { return create_time; }
  public void setCreate_time(String create_time) { this.create_time = create_time; }
  public String getDate() { return date; }
  public void setDate(String date) { this.date = date; }
  public long getDateTimeLong() { return dateTimeLong; }
  public void setDateTimeLong(long dateTimeLong) { this.dateTimeLong = dateTimeLong; }
  public String getContent() { return content; }
  public void setContent(String content) { this.content = content; }
  public String getOrder_detail() { return order_detail; }
  public void setOrder_detail(String order_detail) { this.order_detail = order_detail; }
  public String getPaymethodList() { return paymethodList; }
  public void setPaymethodList(String paymethodList) { this.paymethodList = paymethodList; }
  public String getProList() { return proList; }
  public void setProList(String proList) { this.proList = proList; }
  public int getState() { return state; }
  public void setState(int state) { this.state = state; }
  public String getSync_time() { return sync_time; }
  public void setSync_time(String sync_time) { this.sync_time = sync_time; }
  public int getIsRefund() { return isRefund; }
  public void setIsRefund(int isRefund) { this.isRefund = isRefund; }
  public int getIsRefundAll() { return isRefundAll; }
  public void setIsRefundAll(int isRefundAll) { this.isRefundAll = isRefundAll; }
}
