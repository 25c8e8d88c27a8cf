package com.ke51.pos.model.bean;

/**
 * The header of an order as the order list of online (server-side) orders shows it: number, type,
 * title, times, serial numbers, amount, status and remark.
 */
public class OnlineOrder {

    /**
     * Every value stays text as received, including price and the times, so nothing is parsed or
     * rounded here.
     */
    private String order_type;
    private String title;
    private String no;
    private String create_time;
    /**
     * day_serial_num and serial_no are separate fields; neither is derived from the other.
     */
    private String day_serial_num;
    private String price;
    private String serial_no;
    private String status;
    private String remark;
    private String type;

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDay_serial_num(String day_serial_num) {
        this.day_serial_num = day_serial_num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
