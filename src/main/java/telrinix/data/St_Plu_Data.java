/*
 * Carries one PLU as public fields, each preset so a new instance is complete before anything is
 * set: number 99999, price 1, package weight 1.0, tare 0, each day and hour count 1, and empty
 * strings. Unit, barcode type, label, department and date rules are single bytes.
 */
package telrinix.data;

import java.util.Date;

/**
 * One PLU record as the Telrinix SDK reads and writes it.
 */
public class St_Plu_Data {
    public int iPluNo = 99999;
    public String strName = "";
    public float dPrice = 1;
    public byte ucUnit = 4;
    public byte ucBarcodeType = -106;
    public byte ucLabelNo = 1;
    public byte ucDepart = 1;
    public byte ucPkgRange = 0;
    public byte ucPkgType = 0;
    public float dPkgWeight = 1.0f;
    public String strPluCode = "";
    public int iPluCode = 123456;
    public int iFreshDays = 1;
    /**
     * Set when the instance is built, not when it is sent.
     */
    public Date dateProduced = new Date();
    public int iPackageDays = 1;
    public int iPackageHours = 1;
    public int iValidDays = 1;
    public byte ucProducedDateRule = 0;
    public byte ucPackageDateFrom = 0;
    public byte ucFreshnessDateFrom = 0;
    public byte ucValidDateFrom = 0;
    public int ucFlag1 = 0x7c;
    public int ucFlag2 = -1;
    public int ucFlag3 = -16;
    public float dTare = 0;
    public String strSupplier = "";
    public String strRegion = "";
    public String strComponent = "";
    public String strExtension = "";
    public String unitPrintName = "";
}
