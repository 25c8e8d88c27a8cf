/*
 * Fields with setters only; PluManage sends them as one tab-separated line, and a null
 * pluWeightUnit makes writePluInfo fail.
 */
package com.rt.plu.bean;

import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.WeightUnitEnum;

/**
 * Stand-in for the Rongta PLU SDK's PLU record (com.rt.plu), not served by any registry.
 */
public class PluInfoBean {
    public String pluLlfcode = "";
    public String pluName = "";
    public String pluItemNum = "";
    public String pluDepartment = "";
    public String pluBarcodeType = "";
    public LabelIndexEnum pluLabelIndexEnum = LabelIndexEnum.DEFAULT;
    public String pluUnitPrice = "0.00";
    public WeightUnitEnum pluWeightUnit;
    public int pluShelfDays;

    public void setPluLlfcode(String v) {
        pluLlfcode = v;
    }

    public void setPluName(String v) {
        pluName = v;
    }

    public void setPluItemNum(String v) {
        pluItemNum = v;
    }

    public void setPluDepartment(String v) {
        pluDepartment = v;
    }

    public void setPluBarcodeType(String v) {
        pluBarcodeType = v;
    }

    public void setPluLabelIndexEnum(LabelIndexEnum v) {
        pluLabelIndexEnum = v;
    }

    public void setPluUnitPrice(String v) {
        pluUnitPrice = v;
    }

    public void setPluWeightUnit(WeightUnitEnum v) {
        pluWeightUnit = v;
    }

    public void setPluShelfDays(int v) {
        pluShelfDays = v;
    }
}
