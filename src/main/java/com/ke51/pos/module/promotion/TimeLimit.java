/*
 * Time window of a promotion: bounds in epoch seconds, daily slots, a weekly or monthly cycle, and
 * excluded dates.
 */
package com.ke51.pos.module.promotion;

import java.util.ArrayList;

public class TimeLimit {

    public long start_time;
    public long end_time;
    public ArrayList<String> time_slot;
    public String cycle_type;
    public String cycle_detail;
    public String expect_date;
}
