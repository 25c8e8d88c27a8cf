/*
 * Card-terminal settings stored under CF_MIS_POS_CONFIG: the main enable flag with mid and
 * term_id, plus separate cloud MIS and s70 switches with their own ids. Sales-slip printing
 * defaults to on, and every id defaults to an empty string.
 */
package com.ke51.pos.module.setting.setting;

public class PosConfig extends LocalConfig {
    public boolean enable;
    public boolean print_sales_slip; //是否打印交易小票
    public String mid;
    public String term_id;
    public boolean cloud_mis_enable;
    public boolean s70_enable;
    public String cloud_mis_mid;
    public String cloud_mis_uid;

    public PosConfig() {
        enable = false;
        print_sales_slip = true;
        mid = "";
        term_id = "";
        cloud_mis_enable = false;
        s70_enable = false;
        cloud_mis_mid = "";
        cloud_mis_uid = "";
    }

    @Override
    String getSPKey() {
        return "CF_MIS_POS_CONFIG";
    }

    @Override
    public void reset() {
        new PosConfig().save();
    }

}
