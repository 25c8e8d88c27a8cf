/*
 * Connects Android callers to a label scale through the SDK: it converts PLU and hotkey records
 * between its own classes and the SDK's, reads them from tab-separated files, and runs the device
 * lookup, reads, sends and clear each on a new thread that reports back through
 * TelrinixLsToolListener. Init stores the listener and hooks download progress. Its worker then
 * looks up the scale at the given address, fills m_devInfo, sets the string code and
 * m_bFlagVersionOld, and only after that calls sdk.Init. m_bFlagVersionOld is shared state:
 * clearPlu, readAllPluNoteData and the PLU send path all read it. The header rows built in the
 * static blocks use the same column order as the record classes' toString output, so exported
 * lines can be parsed back by sendPluTxtPri and sendHotKeyFile.
 */
package ElbeRio;

import telrinix.data.St_DeviceInfo;
import telrinix.sdk.TelrinixLSSDK;
import telrinix.sdk.LSScaleManager;
import telrinix.util.TelrinixTool;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TelrinixLSTool {
    /**
     * Log tag used by log and loge; sendPluTxtPriPC writes under the same literal directly and
     * ignores the log switch.
     */
    public final String tag = "TelrinixLSTool";
    /**
     * This tool's own version string, returned by getVersion; the scale's version read during Init
     * is kept separately in m_devInfo.strVer.
     */
    public final String strVer = "V2.108";
    /**
     * The single SDK instance behind every call; each worker thread started below uses this same
     * object.
     */
    public TelrinixLSSDK sdk = new TelrinixLSSDK();
    /**
     * Set only by Init; receives the results of the background reads, sends, clears and the device
     * lookup.
     */
    public TelrinixLsToolListener m_listener = null;
    /**
     * Consulted on each progress event, so it can be set or replaced at any time, before or during
     * a label download.
     */
    public TelrinixDownloadListener m_listenerDownload = null;

    /**
     * Gates only log and loge; printStackTrace output and the Log calls in sendPluTxtPriPC are
     * written regardless.
     */
    public boolean m_bLog = false;

    /**
     * Reset to null by Init and set by its worker only when the address lookup returns at least
     * one scale, so getDeviceInfo returns null until then or when no scale answers.
     */
    public TelrinixLSInfo m_devInfo = null;

    /**
     * Reused by sendPluArray: each call clears and refills it, then hands this same list to the
     * send thread.
     */
    public ArrayList<telrinix.data.St_Plu_Data> m_plus = new ArrayList<>();
    /**
     * Registered with the SDK in Init; it forwards each progress event to m_listenerDownload and
     * drops the event when no download listener is set.
     */
    public TelrinixLSSDK.TelrinixDeviceListener m_listenerDev = new TelrinixLSSDK.TelrinixDeviceListener() {
        @Override
        public void onDownLoadProgressChanged(int iCurrent, int iTotal, boolean bFinish) {
            if (m_listenerDownload != null)
                m_listenerDownload.onDownloadLabel(iCurrent, iTotal, bFinish);
        }
    };

    /**
     * Column names match the header checks in sendPluTxtPri, which compare them
     * case-insensitively, and their order matches St_Plu_Data.toString, so getPluHeader() followed
     * by toString lines gives a file that reads back field for field.
     */
    public static StringBuffer buffer = new StringBuffer();

    static {
        buffer.append("ID").append("\t");
        buffer.append("ItemCode").append("\t");
        buffer.append("DepartmentID").append("\t");
        buffer.append("Name1").append("\t");
        buffer.append("Price").append("\t");
        buffer.append("UnitID").append("\t");
        buffer.append("BarcodeType1").append("\t");
        buffer.append("Label1ID").append("\t");
        buffer.append("ProducedDate").append("\t");
        buffer.append("FreshnessDate").append("\t");
        buffer.append("ValidDate").append("\t");
        buffer.append("PackageType").append("\t");
        buffer.append("PackageWeight").append("\t");
        buffer.append("PackageRange").append("\t");
        buffer.append("PackageDays").append("\t");
        buffer.append("PackageHours").append("\t");
        buffer.append("TareValue").append("\t");
        buffer.append("Flag1").append("\t");
        buffer.append("Flag2").append("\t");
        buffer.append("Flag3").append("\t");
        buffer.append("ProducedDateRule").append("\t");
        buffer.append("FreshnessDateFrom").append("\t");
        buffer.append("ValidDateFrom").append("\t");
        buffer.append("PackageDateFrom").append("\t");
        buffer.append("strSupplier").append("\t");
        buffer.append("strRegion").append("\t");
        buffer.append("strComponent").append("\t");
        buffer.append("strExtension").append("\t");
        buffer.append("UnitPrintName");
    }

    /**
     * Header for hotkey files; its two names are the ones sendHotKeyFile searches for, in the
     * order St_HotKey.toString writes.
     */
    public static StringBuffer hotkeyBuffer = new StringBuffer();

    static {
        hotkeyBuffer.append("ButtonIndex").append("\t").append("ButtonValue");
    }

    /**
     * Holds one PLU record for callers. It mirrors telrinix.data.St_Plu_Data field by field, and
     * getPriPlu and the copy constructor convert between the two.
     */
    public class St_Plu_Data {

        /**
         * These defaults apply only to records callers build with the no-argument constructor;
         * rows parsed from files start from the SDK record's own defaults instead. ucBarcodeType's
         * -106 is written as 150 by toString through bytToInt.
         */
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
        public Date dateProduced = new Date();
        public int iPackageDays = 1;
        public int iPackageHours = 1;
        public int iValidDays = 1;
        public byte ucProducedDateRule = 0;
        public byte ucPackageDateFrom = 0;
        public byte ucFreshnessDateFrom = 0;
        public byte ucValidDateFrom = 0;
        /**
         * The three flag fields are ints and toString writes them without bytToInt, so a value
         * such as -1 appears as -1 in the exported line.
         */
        public int ucFlag1 = 0x7c;
        public int ucFlag2 = -1;
        public int ucFlag3 = -16;
        public float dTare = 0;
        public String strSupplier = "";
        public String strRegion = "";
        public String strComponent = "";
        public String strExtension = "";
        public String unitPrintName = "";

        /**
         * Per-record scratch buffer that toString clears and rebuilds on each call; the returned
         * String is a separate copy.
         */
        public StringBuffer buffer = new StringBuffer();

        /**
         * A new SimpleDateFormat is built for each call. With a four-digit year the result is at
         * least 18 characters, more than 13, so strToDate reads it back with the same full
         * pattern.
         */
        private String getDateString() {
            String strDate;
            SimpleDateFormat date_format = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
            strDate = date_format.format(dateProduced);
            return strDate;
        }

        /**
         * Byte fields go through bytToInt, giving 0..255, except ucUnit, which is written signed.
         * Both read back through the (byte) cast in sendPluTxtPri: 150 becomes -106 again. A tab
         * inside a string field would shift every later column when the line is parsed.
         */
        public String toString() {
            buffer.setLength(0);
            buffer.append(iPluNo).append(TAB);
            buffer.append(strPluCode).append(TAB);
            buffer.append(bytToInt(ucDepart)).append(TAB);
            buffer.append(strName).append(TAB);
            buffer.append(dPrice).append(TAB);
            buffer.append(ucUnit).append(TAB);
            buffer.append(bytToInt(ucBarcodeType)).append(TAB);
            buffer.append(bytToInt(ucLabelNo)).append(TAB);
            buffer.append(getDateString()).append(TAB);
            buffer.append(iFreshDays).append(TAB);
            buffer.append(iValidDays).append(TAB);
            buffer.append(bytToInt(ucPkgType)).append(TAB);
            buffer.append(dPkgWeight).append(TAB);
            buffer.append(bytToInt(ucPkgRange)).append(TAB);
            buffer.append(iPackageDays).append(TAB);
            buffer.append(iPackageHours).append(TAB);
            buffer.append(dTare).append(TAB);
            buffer.append(ucFlag1).append(TAB);
            buffer.append(ucFlag2).append(TAB);
            buffer.append(ucFlag3).append(TAB);
            buffer.append(bytToInt(ucProducedDateRule)).append(TAB);
            buffer.append(bytToInt(ucFreshnessDateFrom)).append(TAB);
            buffer.append(bytToInt(ucValidDateFrom)).append(TAB);
            buffer.append(bytToInt(ucPackageDateFrom)).append(TAB);
            buffer.append(strSupplier).append(TAB);
            buffer.append(strRegion).append(TAB);
            buffer.append(strComponent).append(TAB);
            buffer.append(strExtension).append(TAB);
            buffer.append(unitPrintName);
            return buffer.toString();
        }

        /**
         * Keeps every field at its default. Because this is an inner class, an instance needs an
         * enclosing tool, as in tool.new St_Plu_Data().
         */
        public St_Plu_Data() {

        }

        /**
         * Field-by-field copy from the SDK record; dateProduced is assigned by reference, so both
         * records share the same Date object.
         */
        public St_Plu_Data(telrinix.data.St_Plu_Data data) {
            iPluNo = data.iPluNo;
            strName = data.strName;
            dPrice = data.dPrice;
            ucUnit = data.ucUnit;
            ucBarcodeType = data.ucBarcodeType;
            ucLabelNo = data.ucLabelNo;
            ucDepart = data.ucDepart;
            ucPkgRange = data.ucPkgRange;
            ucPkgType = data.ucPkgType;
            dPkgWeight = data.dPkgWeight;
            strPluCode = data.strPluCode;
            iPluCode = data.iPluCode;
            iFreshDays = data.iFreshDays;
            dateProduced = data.dateProduced;
            iPackageDays = data.iPackageDays;
            iPackageHours = data.iPackageHours;
            iValidDays = data.iValidDays;
            ucProducedDateRule = data.ucProducedDateRule;
            ucPackageDateFrom = data.ucPackageDateFrom;
            ucFreshnessDateFrom = data.ucFreshnessDateFrom;
            ucValidDateFrom = data.ucValidDateFrom;
            ucFlag1 = data.ucFlag1;
            ucFlag2 = data.ucFlag2;
            ucFlag3 = data.ucFlag3;
            dTare = data.dTare;
            strSupplier = data.strSupplier;
            strRegion = data.strRegion;
            strComponent = data.strComponent;
            strExtension = data.strExtension;
            unitPrintName = data.unitPrintName;
        }

    }

    /**
     * Pairs a button index with a PLU number; it is an inner class like St_Plu_Data, so instances
     * need an enclosing tool.
     */
    public class St_HotKey {
        public int iIndex;
        public int iPluNo;

        /**
         * Both fields start at 1; sendHotKeyFile relies on this, so a column missing from a hotkey
         * file leaves the value at 1.
         */
        public St_HotKey() {
            iIndex = 1;
            iPluNo = 1;
        }

        public St_HotKey(int i, int p) {
            iIndex = i;
            iPluNo = p;
        }

        public StringBuffer buffer = new StringBuffer();

        /**
         * Writes index then PLU number, the same order as getHotKeyHeader, so exported lines read
         * back through sendHotKeyFile.
         */
        public String toString() {
            buffer.setLength(0);
            buffer.append(iIndex).append(TAB);
            buffer.append(iPluNo);
            return buffer.toString();
        }
    }


    /**
     * Used both to join exported fields and as the split pattern; a tab has no special meaning as
     * a regular expression, so split breaks on literal tabs.
     */
    public static final String TAB = "\t";


    /**
     * Filled by readAllHotKeys and handed as this same list to onRecvHotKeyData; the next
     * readAllHotKeys clears it.
     */
    public ArrayList<St_HotKey> keys = new ArrayList<>();


    public void setDownloadListener(TelrinixDownloadListener listener) {
        m_listenerDownload = listener;
    }

    public static String getHotKeyHeader() {
        return hotkeyBuffer.toString();
    }

    public static String getPluHeader() {
        return buffer.toString();
    }

    public void setLogSwitch(boolean isLog) {
        m_bLog = isLog;
    }

    /**
     * Returns the unsigned value of a byte, 0..255. For -106 the sign bit 0x80 is set, so the
     * result is (-106 & 0x7F) + 128 = 22 + 128 = 150. For 5 the else branch returns 5.
     */
    public static int bytToInt(byte unByte) {
        int bt = 0;
        bt = bt & 0xff;
        int bytVal = unByte;
        if ((bytVal & 0x80) != 0) {
            bytVal = (bytVal & 0x7F) + 128;
            bt += bytVal;
        } else {
            bt += (bytVal & 0x7F);
        }
        return bt;
    }

    /**
     * Converts a caller record to the SDK type and returns null for null input. strPluCode is
     * copied along with the other fields.
     */
    private telrinix.data.St_Plu_Data getPriPlu(St_Plu_Data data) {
        telrinix.data.St_Plu_Data pd = null;
        if (data != null) {
            pd = new telrinix.data.St_Plu_Data();
            pd.iPluNo = data.iPluNo;
            pd.strName = data.strName;
            pd.dPrice = data.dPrice;
            pd.ucUnit = data.ucUnit;
            pd.ucBarcodeType = data.ucBarcodeType;
            pd.ucLabelNo = data.ucLabelNo;
            pd.ucDepart = data.ucDepart;
            pd.ucPkgRange = data.ucPkgRange;
            pd.ucPkgType = data.ucPkgType;
            pd.dPkgWeight = data.dPkgWeight;
            pd.strPluCode = data.strPluCode;
            pd.iPluCode = data.iPluCode;
            pd.iFreshDays = data.iFreshDays;
            // The Date is passed by reference, so the SDK record and the caller's record share one
            // object.
            pd.dateProduced = data.dateProduced;
            pd.iPackageDays = data.iPackageDays;
            pd.iPackageHours = data.iPackageHours;
            pd.iValidDays = data.iValidDays;
            pd.ucProducedDateRule = data.ucProducedDateRule;
            pd.ucPackageDateFrom = data.ucPackageDateFrom;
            pd.ucFreshnessDateFrom = data.ucFreshnessDateFrom;
            pd.ucValidDateFrom = data.ucValidDateFrom;
            pd.ucFlag1 = data.ucFlag1;
            pd.ucFlag2 = data.ucFlag2;
            pd.ucFlag3 = data.ucFlag3;
            pd.dTare = data.dTare;
            pd.strSupplier = data.strSupplier;
            pd.strRegion = data.strRegion;
            pd.strComponent = data.strComponent;
            pd.strExtension = data.strExtension;
            pd.unitPrintName = data.unitPrintName;
        }
        return pd;
    }

    /**
     * Sends on a new thread and always reports once through onSendData, with an empty error on
     * success and the exception message on failure; that message can itself be null.
     */
    private void sendPluData(ArrayList<telrinix.data.St_Plu_Data> list) {
        new Thread() {
            @Override
            public void run() {
                boolean bRet = true;
                String strErr = "";
                try {
                    boolean haveNotNote = checkHaveNotNoteString(list);
                    // The second argument is true when the device was flagged old in Init or when
                    // no record has text in strComponent, strExtension, strRegion or strSupplier.
                    sdk.sendPluArray(list, m_bFlagVersionOld || haveNotNote);
                } catch (Exception e) {
                    strErr = e.getMessage();
                    bRet = false;
                    e.printStackTrace();
                }
                if (m_listener != null) {
                    // The first argument true marks a result of the send itself; the file readers
                    // pass false when they fail before anything is sent.
                    m_listener.onSendData(true, bRet, strErr);
                }
            }
        }.start();
    }

    /**
     * Parses a tab-separated PLU file whose first line is a header naming the columns, so the
     * columns can come in any order and any can be left out. Missing columns keep the defaults of
     * telrinix.data.St_Plu_Data. A line shorter than 6 characters, including an empty one, ends the
     * read, and later lines are ignored.
     */
    private void sendPluTxtPri(String strFile) {
        try {
            // An invalid file is reported with the first two arguments false, and the file is
            // never opened.
            if (!TelrinixTool.getInstance().isValidFile(strFile)) {
                if (m_listener != null) {
                    m_listener.onSendData(false, false, "file is invalid");
                }
                return;
            }
            // strLinkCode is "Unicode", a name Java resolves as an alias of UTF-16, so the file is
            // decoded as UTF-16.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFile), strLinkCode));
            try {
                final ArrayList<telrinix.data.St_Plu_Data> list = new ArrayList<>();
                String line = null;
                String[] arr = null;
                // Counts the lines read; 0 is the header line, which only fills the column indexes
                // below.
                int index = 0;
                // Each column index stays -1 when the header lacks that name. If a name appears
                // twice, the later column wins, because the loop goes left to right and
                // overwrites.
                int lindex = -1;
                int pindex = -1;
                int deptIndex = -1;
                int nameIndex = -1;
                int priceIndex = -1;
                int unitIndex = -1;
                int barcodeIndex = -1;
                int labelIndex = -1;
                int freshIndex = -1;
                int validIndex = -1;
                int pkgTypeIndex = -1;
                int codeIndex = -1;
                int pkgWeightIndex = -1;
                int pkgRangeIndex = -1;
                int pkgDaysIndex = -1;
                int pkgHoursIndex = -1;
                int tareIndex = -1;
                int flag1Index = -1;
                int flag2Index = -1;
                int flag3Index = -1;
                int dateRuleIndex = -1;
                int freshFromIndex = -1;
                int validFromIndex = -1;
                int pkgFromIndex = -1;
                int supplierIndex = -1;
                int regionIndex = -1;
                int componentIndex = -1;
                int extensionIndex = -1;
                int unitNameIndex = -1;
                do {
                    line = reader.readLine();
                    // The loop ends only through this break; the while condition below is never
                    // false here. A header line shorter than 6 characters means no row is parsed
                    // and the empty-list report follows.
                    if (line == null || line.length() < 6) {
                        break;
                    }
                    log("sendTxt read line:" + line);
                    // String.split drops trailing empty fields, so a row can have fewer entries
                    // than the header. The index < size checks below leave those fields at their
                    // defaults instead of throwing.
                    arr = line.split(TAB);
                    // A fresh SDK record per line, so fields whose column is absent keep the SDK's
                    // defaults.
                    telrinix.data.St_Plu_Data tmp = new telrinix.data.St_Plu_Data();
                    int size = arr.length;
                    for (int i = 0; i < size; i++) {
                        String item = arr[i];
                        // the first line is the header: remember the column of each field
                        if (index == 0) {
                            if ("ID".equalsIgnoreCase(item)) {
                                lindex = i;
                            }
                            if ("ItemCode".equalsIgnoreCase(item)) {
                                codeIndex = i;
                            }
                            if ("DepartmentID".equalsIgnoreCase(item)) {
                                deptIndex = i;
                            }
                            if ("Name1".equalsIgnoreCase(item)) {
                                nameIndex = i;
                            }
                            if ("Price".equalsIgnoreCase(item)) {
                                priceIndex = i;
                            }
                            if ("UnitID".equalsIgnoreCase(item)) {
                                unitIndex = i;
                            }
                            if ("BarcodeType1".equalsIgnoreCase(item)) {
                                barcodeIndex = i;
                            }
                            if ("Label1ID".equalsIgnoreCase(item)) {
                                labelIndex = i;
                            }
                            if ("ProducedDate".equalsIgnoreCase(item)) {
                                pindex = i;
                            }
                            if ("FreshnessDate".equalsIgnoreCase(item)) {
                                freshIndex = i;
                            }
                            if ("ValidDate".equalsIgnoreCase(item)) {
                                validIndex = i;
                            }
                            if ("PackageType".equalsIgnoreCase(item)) {
                                pkgTypeIndex = i;
                            }
                            if ("PackageWeight".equalsIgnoreCase(item)) {
                                pkgWeightIndex = i;
                            }
                            if ("PackageRange".equalsIgnoreCase(item)) {
                                pkgRangeIndex = i;
                            }
                            if ("PackageDays".equalsIgnoreCase(item)) {
                                pkgDaysIndex = i;
                            }
                            if ("PackageHours".equalsIgnoreCase(item)) {
                                pkgHoursIndex = i;
                            }
                            if ("TareValue".equalsIgnoreCase(item)) {
                                tareIndex = i;
                            }
                            if ("Flag1".equalsIgnoreCase(item)) {
                                flag1Index = i;
                            }
                            if ("Flag2".equalsIgnoreCase(item)) {
                                flag2Index = i;
                            }
                            if ("Flag3".equalsIgnoreCase(item)) {
                                flag3Index = i;
                            }
                            if ("ProducedDateRule".equalsIgnoreCase(item)) {
                                dateRuleIndex = i;
                            }
                            if ("FreshnessDateFrom".equalsIgnoreCase(item)) {
                                freshFromIndex = i;
                            }
                            if ("ValidDateFrom".equalsIgnoreCase(item)) {
                                validFromIndex = i;
                            }
                            if ("PackageDateFrom".equalsIgnoreCase(item)) {
                                pkgFromIndex = i;
                            }
                            if ("strSupplier".equalsIgnoreCase(item)) {
                                supplierIndex = i;
                            }
                            if ("strRegion".equalsIgnoreCase(item)) {
                                regionIndex = i;
                            }
                            if ("strComponent".equalsIgnoreCase(item)) {
                                componentIndex = i;
                            }
                            if ("strExtension".equalsIgnoreCase(item)) {
                                extensionIndex = i;
                            }
                            if ("UnitPrintName".equalsIgnoreCase(item)) {
                                unitNameIndex = i;
                            }
                        } else {
                            if (lindex != -1 && lindex < size) {
                                // A non-numeric value throws NumberFormatException, which leaves
                                // the loop. The outer catch reports the whole file as a parse
                                // error, and none of its rows are sent.
                                tmp.iPluNo = Integer.parseInt(arr[lindex].trim());
                            }
                            if (nameIndex != -1 && nameIndex < size) {
                                tmp.strName = arr[nameIndex].trim();
                            }
                            if (priceIndex != -1 && priceIndex < size) {
                                tmp.dPrice = Float.parseFloat(arr[priceIndex].trim());
                            }
                            if (unitIndex != -1 && unitIndex < size) {
                                // The (byte) cast keeps the low 8 bits, so "150" becomes -106 and
                                // "256" becomes 0; values outside 0..255 wrap the same way.
                                tmp.ucUnit = (byte) Integer.parseInt(arr[unitIndex].trim());
                            }
                            if (barcodeIndex != -1 && barcodeIndex < size) {
                                tmp.ucBarcodeType = (byte) Integer.parseInt(arr[barcodeIndex].trim());
                            }
                            if (labelIndex != -1 && labelIndex < size) {
                                tmp.ucLabelNo = (byte) Integer.parseInt(arr[labelIndex].trim());
                            }
                            if (deptIndex != -1 && deptIndex < size) {
                                tmp.ucDepart = (byte) Integer.parseInt(arr[deptIndex].trim());
                            }
                            if (pkgRangeIndex != -1 && pkgRangeIndex < size) {
                                tmp.ucPkgRange = (byte) Integer.parseInt(arr[pkgRangeIndex].trim());
                            }
                            if (pkgTypeIndex != -1 && pkgTypeIndex < size) {
                                tmp.ucPkgType = (byte) Integer.parseInt(arr[pkgTypeIndex].trim());
                            }
                            if (pkgWeightIndex != -1 && pkgWeightIndex < size) {
                                tmp.dPkgWeight = Float.parseFloat(arr[pkgWeightIndex].trim());
                            }
                            if (freshIndex != -1 && freshIndex < size) {
                                tmp.iFreshDays = Integer.parseInt(arr[freshIndex].trim());
                            }
                            if (pindex != -1 && pindex < size) {
                                // strToDate returns null for a date it cannot parse and throws no
                                // exception, so such a row is still accepted with dateProduced
                                // null.
                                tmp.dateProduced = strToDate(arr[pindex].trim());
                            }
                            if (pkgDaysIndex != -1 && pkgDaysIndex < size) {
                                tmp.iPackageDays = Integer.parseInt(arr[pkgDaysIndex].trim());
                            }
                            if (pkgHoursIndex != -1 && pkgHoursIndex < size) {
                                tmp.iPackageHours = Integer.parseInt(arr[pkgHoursIndex].trim());
                            }
                            if (validIndex != -1 && validIndex < size) {
                                tmp.iValidDays = Integer.parseInt(arr[validIndex].trim());
                            }
                            if (dateRuleIndex != -1 && dateRuleIndex < size) {
                                tmp.ucProducedDateRule = (byte) Integer.parseInt(arr[dateRuleIndex].trim());
                            }
                            if (pkgFromIndex != -1 && pkgFromIndex < size) {
                                tmp.ucPackageDateFrom = (byte) Integer.parseInt(arr[pkgFromIndex].trim());
                            }
                            if (freshFromIndex != -1 && freshFromIndex < size) {
                                tmp.ucFreshnessDateFrom = (byte) Integer.parseInt(arr[freshFromIndex].trim());
                            }
                            if (validFromIndex != -1 && validFromIndex < size) {
                                tmp.ucValidDateFrom = (byte) Integer.parseInt(arr[validFromIndex].trim());
                            }
                            if (flag1Index != -1 && flag1Index < size) {
                                tmp.ucFlag1 = Integer.parseInt(arr[flag1Index].trim());
                            }
                            if (flag2Index != -1 && flag2Index < size) {
                                tmp.ucFlag2 = Integer.parseInt(arr[flag2Index].trim());
                            }
                            if (flag3Index != -1 && flag3Index < size) {
                                tmp.ucFlag3 = Integer.parseInt(arr[flag3Index].trim());
                            }
                            if (codeIndex != -1 && codeIndex < size) {
                                tmp.strPluCode = arr[codeIndex].trim();
                            }
                            if (tareIndex != -1 && tareIndex < size) {
                                tmp.dTare = Float.parseFloat(arr[tareIndex].trim());
                            }
                            if (supplierIndex != -1 && supplierIndex < size) {
                                tmp.strSupplier = arr[supplierIndex].trim();
                            }
                            if (regionIndex != -1 && regionIndex < size) {
                                tmp.strRegion = arr[regionIndex].trim();
                            }
                            if (componentIndex != -1 && componentIndex < size) {
                                tmp.strComponent = arr[componentIndex].trim();
                            }
                            if (extensionIndex != -1 && extensionIndex < size) {
                                tmp.strExtension = arr[extensionIndex].trim();
                            }
                            if (unitNameIndex != -1 && unitNameIndex < size) {
                                tmp.unitPrintName = arr[unitNameIndex].trim();
                            }
                        }

                    }
                    // Only data rows are kept; the header line builds a record that is thrown
                    // away.
                    if (index != 0) {
                        list.add(tmp);
                    }
                    index++;

                } while (line != null);

                if (list.size() > 0) {
                    log("plu txt size:" + list.size());
                    // The send itself runs on another thread; this method returns and closes the
                    // reader while that send is still going on.
                    sendPluData(list);
                } else {
                    m_listener.onSendData(false, false, "plu size is empty");
                }
            } catch (Throwable throwable) {
                try {
                    reader.close();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }
            reader.close();
        } catch (Exception exception) {
            loge("parse file error," + exception.getMessage());
            m_listener.onSendData(false, false, "parse file error " + exception.getMessage());
        }
    }

    /**
     * Public and static, so changing it affects every tool instance and both sendPluTxtPri and
     * sendHotKeyFile; sendPluTxtPriPC uses the same name as a literal and ignores this field.
     */
    public static String strLinkCode = "Unicode";

    /**
     * Parses a fixed-position format with no header: fields are taken by column number, and a bad
     * row is logged and skipped while the other rows are still sent.
     */
    private void sendPluTxtPriPC(String strFile) {
        BufferedReader reader = null;
        try {
            File f = new File(strFile);
            if (f.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "Unicode"));
                final ArrayList<telrinix.data.St_Plu_Data> mData = new ArrayList<>();
                String line = null;
                String[] arr = null;
                int iLineIndex = 0;
                while (true) {
                    line = reader.readLine();
                    // 1-based number of the line just read, used only in the log messages.
                    iLineIndex++;
                    if (line == null || line.length() < 6) {
                        break;
                    }
                    arr = line.split(TAB);
                    // Rows need at least 12 columns and a third column shorter than 3 characters.
                    // A header row such as getPluHeader's fails here because "DepartmentID" is
                    // longer, so it is logged as an error and skipped.
                    if (arr.length >= 12 && arr[2].length() < 3) {
                        telrinix.data.St_Plu_Data tmp = new telrinix.data.St_Plu_Data();
                        try {
                            // Columns 3, 5, 6, 10, 12, 18 and 22 to 44 are never read.
                            tmp.iPluNo = Integer.parseInt(arr[0]);
                            tmp.strPluCode = arr[1];
                            tmp.ucDepart = Byte.parseByte(arr[2]);
                            tmp.strName = arr[4];
                            tmp.dPrice = Float.parseFloat(arr[7]);
                            tmp.ucUnit = Byte.parseByte(arr[8]);
                            // The barcode column is parsed as an int and then cast, so "150" is
                            // accepted and stored as -106, while the Byte.parseByte columns throw
                            // for anything outside -128..127.
                            tmp.ucBarcodeType = (byte) Integer.parseInt(arr[9]);
                            tmp.ucLabelNo = Byte.parseByte(arr[11]);
                            tmp.dateProduced = strToDate(arr[13]);
                            tmp.iFreshDays = Integer.parseInt(arr[14]);
                            tmp.iValidDays = Integer.parseInt(arr[15]);
                            tmp.ucPkgType = Byte.parseByte(arr[16]);
                            tmp.dPkgWeight = Float.parseFloat(arr[17]);
                            tmp.ucPkgRange = Byte.parseByte(arr[19]);
                            tmp.iPackageDays = Integer.parseInt(arr[20]);
                            tmp.iPackageHours = Integer.parseInt(arr[21]);
                            // Reading up to index 51 needs 52 columns. A row that passes the
                            // 12-column check but is shorter throws
                            // ArrayIndexOutOfBoundsException, which the catch below logs before
                            // skipping the row.
                            tmp.ucFlag1 = Integer.parseInt(arr[45]);
                            tmp.ucFlag2 = Integer.parseInt(arr[46]);
                            tmp.ucFlag3 = Integer.parseInt(arr[47]);
                            tmp.ucProducedDateRule = Byte.parseByte(arr[48]);
                            tmp.ucFreshnessDateFrom = Byte.parseByte(arr[49]);
                            tmp.ucValidDateFrom = Byte.parseByte(arr[50]);
                            tmp.ucPackageDateFrom = Byte.parseByte(arr[51]);
                            // Tare and the four text fields are set explicitly, and unitPrintName
                            // keeps the SDK record's default. The text being empty makes
                            // checkHaveNotNoteString return true for this batch.
                            tmp.dTare = 0;
                            tmp.strSupplier = "";
                            tmp.strRegion = "";
                            tmp.strComponent = "";
                            tmp.strExtension = "";
                            mData.add(tmp);
                        } catch (Exception e) {
                            Log.e("TelrinixLSTool", "sendPluFile parse date exception iLineIndex:" + iLineIndex + " :" + e.toString());
                        }
                    } else if (arr.length > 2) {
                        Log.e("TelrinixLSTool", "plu error size:" + arr.length + " iLineIndex:" + iLineIndex + " list[2:" + arr[2] + " line:" + line);
                    }
                }
                // When no row parsed, nothing is sent and no listener is called; only the log
                // shows the outcome.
                if (mData.size() > 0) {
                    Log.d("TelrinixLSTool", "plu txt size:" + mData.size());
                    sendPluData(mData);
                }
            } else {
                Log.e("TelrinixLSTool", "sendTxt not exist file:" + strFile);
            }
        } catch (Exception exception) {
            Log.e("TelrinixLSTool", "sendPluTxtPri Exception:" + exception.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Parses and sends off the caller's thread; every outcome, including an invalid file, arrives
     * through onSendData.
     */
    public void sendPluFile(final String strFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPluTxtPri(strFile);
            }
        }).start();
    }

    /**
     * Reads records one index at a time from the given start index until the SDK returns null.
     * Each record goes to onRecvPluData with 0, and a final call with null and 1 marks the end. On
     * an exception the loop ends because data is set to null. onError is raised and the final call
     * is not made. Assumes m_listener is not null.
     */
    private void readPluData(int index) {
        boolean bRet = true;
        telrinix.data.St_Plu_Data data = null;
        do {
            try {
                data = sdk.readPluData(index);
                if (data != null) {
                    m_listener.onRecvPluData(new St_Plu_Data(data), 0);
                    // The index advances only after a record arrives, so the next request asks for
                    // the following slot.
                    index++;
                }

            } catch (Exception e) {
                e.printStackTrace();
                bRet = false;
                // Setting data to null is what ends the loop after an error; without it the last
                // record would be read again indefinitely.
                data = null;
                m_listener.onError("read plu error index:" + index);
            }
        } while (data != null);
        if (bRet) {
            m_listener.onRecvPluData(null, 1);
        }
    }

    /**
     * Callbacks from the worker threads started in this class arrive off the caller's thread, so
     * an Android UI has to move back to the main thread before touching views.
     */
    public interface TelrinixLsToolListener {
        /**
         * strErr is always an empty string here; bRet is false when the lookup or sdk.Init threw.
         */
        void onInit(boolean bRet, String strErr);

        /**
         * bFrame is true when the result comes from the send itself and false for a failure while
         * preparing the data.
         */
        void onSendData(boolean bFrame, boolean bRet, String err);

        /**
         * iFinish is 0 with each record and 1 with a null record once the read ends without error.
         */
        void onRecvPluData(St_Plu_Data data, int iFinish);

        /**
         * false both when the device is flagged old, in which case the clear is not attempted, and
         * when the SDK call throws.
         */
        void onDataClearCompleted(boolean bRet);

        void onSendHotKey(boolean bRet, String err);

        void onRecvHotKeyData(ArrayList<St_HotKey> keys);

        /**
         * The list is null when the SDK returned null and empty when it returned no records.
         */
        void onRecvPluNoteData(ArrayList<St_Plu_Data> list);

        void onError(String err);
    }

    public interface TelrinixDownloadListener {
        void onDownloadLabel(int iCurrent, int iTotal, boolean bFinish);
    }

    /**
     * Runs the fixed-position parser on the caller's thread; only the send itself moves to another
     * thread.
     */
    private void sendPluPCFile(String strFile) {
        sendPluTxtPriPC(strFile);
    }

    /**
     * Looks up the device at ip on a new thread, configures the tool from the first device found,
     * then initialises the SDK and reports through onInit.
     */
    private void InitPri(final String ip) {
        new Thread() {
            @Override
            public void run() {

                boolean bRet = true;
                try {
                    // Only the first scale in the result is used; with a null or empty list the
                    // device fields below stay unchanged.
                    ArrayList<St_DeviceInfo> devices = new LSScaleManager(null).getScaleList(ip);
                    if (devices != null) {
                        if(devices.size() > 0 ) {
                            St_DeviceInfo info = devices.get(0);
                            boolean bLangType = false;
                            int iCountry = info.iCountry;
                            // Country codes 11 and 12 select string code 1; every other code
                            // selects 0.
                            if (iCountry == 12 || iCountry == 11) {
                                bLangType = true;
                            }
                            log("read ls info icountry:" + iCountry + " name:" + info.strDeviceId +
                                    " ver:" + info.strVerScale + " langType:" + (bLangType ? 1 : 0));
                            setStringCode(bLangType ? 1 : 0);
                            m_devInfo = new TelrinixLSInfo();
                            m_devInfo.strName = info.strDeviceId;
                            m_devInfo.strVer = info.strVerScale;
                            m_devInfo.keyboardId = info.keyboardId;
                            // A version string that is not a plain integer throws here. The catch
                            // then reports onInit false, and sdk.Init is never called.
                            m_bFlagVersionOld = checkDeviceOldVersion(info.strVerScale);
                        }
                    }
                    // Called even when the lookup returned no scale; in that case
                    // m_bFlagVersionOld keeps its earlier value, which starts as true.
                    sdk.Init(ip);
                } catch (Exception e) {
                    bRet = false;
                    e.printStackTrace();
                }
                if (m_listener != null) {
                    m_listener.onInit(bRet, "");
                }
            }
        }.start();
    }

    /**
     * Starts true and becomes false only when Init reads a device version of 7378 or above.
     */
    public boolean m_bFlagVersionOld = true;

    /**
     * Compares the version as a whole number: "7400" gives false and "7000" gives true.
     */
    private boolean checkDeviceOldVersion(String strVer){
        int ver = Integer.valueOf(strVer);
        if(ver < 7378){
            return true;
        }
        return false;
    }

    /**
     * Resets m_devInfo and registers the progress hook before the worker starts, so both are in
     * place when onInit arrives.
     */
    public void Init(String ip, TelrinixLsToolListener l) {
        m_devInfo = null;
        m_listener = l;
        sdk.setDownLoadListener(m_listenerDev);
        InitPri(ip);
    }

    /**
     * Returns true when no record has text in any of the four fields, stopping at the first record
     * that does. An empty list returns true.
     */
    private boolean checkHaveNotNoteString(ArrayList<telrinix.data.St_Plu_Data> list) {
        boolean bFlagHave = false;
        for (telrinix.data.St_Plu_Data s : list) {
            if (!s.strComponent.isEmpty() || !s.strExtension.isEmpty() || !s.strRegion.isEmpty() || !s.strSupplier.isEmpty()) {
                bFlagHave = true;
                break;
            }
        }
        return !bFlagHave;
    }

    /**
     * Passes straight to the SDK on the caller's thread, with no callback.
     */
    public void UnInit() {
        sdk.UnInit();
    }

    /**
     * keys is cleared on the caller's thread before the worker starts, and the worker then fills
     * that same list.
     */
    public void readAllHotKeys() {
        keys.clear();
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<telrinix.data.St_HotKey> list = sdk.readAllHotkey();
                    if (list != null && list.size() > 0) {
                        for (telrinix.data.St_HotKey st : list) {
                            keys.add(new St_HotKey(st.iIndex, st.iPluNo));
                        }
                    }
                } catch (Exception e) {
                    // After an error onRecvHotKeyData is still called, with whatever keys were
                    // added before the failure, possibly none.
                    e.printStackTrace();

                }
                if (m_listener != null) {
                    m_listener.onRecvHotKeyData(keys);
                }
            }
        }.start();

    }

    /**
     * Clears only when the device was not flagged old; for an old device it reports false without
     * calling the SDK.
     */
    public void clearPlu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bRet = false;
                try {
                    if(!m_bFlagVersionOld) {
                        sdk.cleanPlu();
                        bRet = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (m_listener != null) {
                    m_listener.onDataClearCompleted(bRet);
                }
            }
        }).start();
    }


    /**
     * Sends on a new thread; the error text passed to onSendHotKey is always empty, even when
     * bFlag is false.
     */
    private void sendHKPri(final ArrayList<telrinix.data.St_HotKey> keys) {
        new Thread() {
            @Override
            public void run() {
                boolean bFlag = true;
                try {
                    sdk.sendHotKeys(keys);
                } catch (Exception e) {

                    e.printStackTrace();
                    bFlag = false;
                }
                if (m_listener != null) {
                    m_listener.onSendHotKey(bFlag, "");
                }
            }
        }.start();

    }


    /**
     * Null until Init's worker finds a scale.
     */
    public TelrinixLSInfo getDeviceInfo(){
        return m_devInfo;
    }

    /**
     * Reads record by record from index 0 on a new thread; see readPluData for how the end and
     * errors are reported.
     */
    public void readAllPluData() {
        new Thread() {
            @Override
            public void run() {
                readPluData(0);
            }
        }.start();

    }

    /**
     * Reads up to 20000 records starting at index 0 in one call. A null result from the SDK
     * reaches the listener as null, not as an empty list. Exceptions are printed and reported
     * through onError.
     */
    public void readAllPluNoteData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One bulk call for indexes 0 up to 20000, passing the old-version flag read
                    // from the device in Init.
                    ArrayList<telrinix.data.St_Plu_Data> list = sdk.readPluArray(0, 20000, m_bFlagVersionOld);
                    ArrayList<St_Plu_Data> l = null;
                    if (list != null) {
                        l = new ArrayList<St_Plu_Data>();
                        for (telrinix.data.St_Plu_Data d : list) {
                            St_Plu_Data dp = new St_Plu_Data(d);
                            l.add(dp);
                        }
                    }
                    if (m_listener != null) {
                        m_listener.onRecvPluNoteData(l);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (m_listener != null) {
                        m_listener.onError("read plu note error:" + e.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * A null or empty list returns without sending and without any callback. A null element
     * becomes a null SDK record through getPriPlu.
     */
    public void sendPluArray(ArrayList<St_Plu_Data> list) {
        if (list != null && list.size() > 0) {
            m_plus.clear();
            for (St_Plu_Data p : list) {
                telrinix.data.St_Plu_Data d = getPriPlu(p);
                m_plus.add(d);
            }
            sendPluData(m_plus);
        }
    }

    /**
     * Unlike sendPluFile, the file is read on the caller's thread; only the send in sendHKPri runs
     * on another thread.
     */
    public void sendHotKeyFile(String strFile) {
        if(!TelrinixTool.getInstance().isValidHkFile(strFile)){
            if(m_listener != null){
                m_listener.onSendHotKey(false,"file is invalid");
            }
            return;
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFile), strLinkCode));
            try {
                final ArrayList<St_HotKey> list = new ArrayList<>();
                String line = null;
                String[] arr = null;
                int index = 0;
                int valueIndex = -1;
                int buttonIndex = -1;
                do {
                    line = reader.readLine();
                    // Stops at the end of the file or at the first empty line; unlike the PLU
                    // reader, any non-empty line is accepted.
                    if (line == null || line.length() == 0) {
                        break;
                    }
                    log("sendTxt read line:" + line);
                    arr = line.split(TAB);
                    St_HotKey tmp = new St_HotKey();
                    int size = arr.length;
                    for (int i = 0; i < size; i++) {
                        String item = arr[i];
                        if (index == 0) {
                            if ("ButtonIndex".equalsIgnoreCase(item)) {
                                buttonIndex = i;
                            }
                            if ("ButtonValue".equalsIgnoreCase(item)) {
                                valueIndex = i;
                            }
                        } else {
                            if (valueIndex != -1 && valueIndex < size) {
                                // A non-numeric value throws, so the whole file is reported
                                // through onSendHotKey as a parse error and nothing is sent.
                                tmp.iPluNo = Integer.parseInt(arr[valueIndex].trim());
                            }

                            if (buttonIndex != -1 && buttonIndex < size) {
                                tmp.iIndex = Integer.parseInt(arr[buttonIndex].trim());
                            }

                        }

                    }
                    // Header line skipped; each data row adds one key, with 1 for any column that
                    // is missing.
                    if (index != 0) list.add(tmp);
                    index++;
                } while (line != null);

                if (list.size() > 0) {
                    log("hotkey txt size:" + list.size());
                    sendHotKeys(list);
                } else {
                    m_listener.onSendHotKey(false, "hotkey size is empty");
                }
            } catch (Throwable throwable) {
                try {
                    reader.close();
                } catch (Throwable throwable2) {
                    throwable.addSuppressed(throwable2);
                }
                throw throwable;
            }
            reader.close();
        } catch (Exception exception) {

            loge("parse file error," + exception.getMessage());
            m_listener.onSendHotKey(false, "parse file error " + exception.getMessage());
        }
    }

    /**
     * Copies each key into an SDK hotkey and sends them in list order. A null or empty list
     * returns without any callback.
     */
    public void sendHotKeys(ArrayList<St_HotKey> list) {
        if (list != null && list.size() > 0) {
            ArrayList<telrinix.data.St_HotKey> m_keys = new ArrayList<>();
            for (St_HotKey key : list) {
                telrinix.data.St_HotKey k = new telrinix.data.St_HotKey();
                k.iIndex = key.iIndex;
                k.iPluNo = key.iPluNo;
                m_keys.add(k);
            }
            sendHKPri(m_keys);
        }
    }

    /**
     * Init calls this with 0 or 1 depending on the device's country code.
     */
    public void setStringCode(int n) {
        if(sdk != null)sdk.setStringCode(n);
    }


    /**
     * Parses a produced date. An empty value is replaced by a fixed default timestamp written in
     * the full pattern. Anything that fails to parse returns null after a stack trace.
     */
    public static Date strToDate(String time) {
        SimpleDateFormat format = null;
        Date d = null;
        if (time.isEmpty()) {
            time = "2000/01/01 1:23:45";
        }
        // Longer than 13 characters selects the full pattern: an 18-character "yyyy/MM/dd H:mm:ss"
        // value does, and a 10-character "yyyy/MM/dd" value gets the date-only pattern.
        if (time.length() > 13) {
            format = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy/MM/dd");
        }
        try {
            d = format.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Calls the SDK on the caller's thread; progress reaches the download listener through
     * m_listenerDev, which only Init registers with the SDK.
     */
    public void downloadLabel(String file) {
        sdk.downloadLabel(file);
    }


    /**
     * Writes at info level only when setLogSwitch(true) was called.
     */
    public void log(String s) {
        if (m_bLog) {
            Log.i(tag, s);
        }
    }

    /**
     * Error-level counterpart of log, under the same switch.
     */
    public void loge(String s) {
        if (m_bLog) {
            Log.e(tag, s);
        }
    }

    public String getVersion() {
        return strVer;
    }

    /**
     * Filled in Init from the first scale the lookup returns: its device id, its version string
     * and its keyboard id.
     */
    public class TelrinixLSInfo{
        public String strVer;
        public String strName;

        public int keyboardId;
    }
}
