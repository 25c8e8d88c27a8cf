/*
 * Persists one printer's settings as an ORMLite table row and supplies default settings for each
 * connection kind. Some settings are stored twice, as a number and as its display label (count
 * with countStr, size with sizeStr). The overloaded setCount and setSize keep each pair consistent
 * from either side. getInnerPrinter, the name constructor and getDefaultPrint each fill in a full
 * set of defaults, but they differ in paper width, font size and whether both-dish printing is on.
 */
package com.ke51.pos.module.hardware.printer;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ke51.pos.AppUtil;

import java.io.Serializable;

@DatabaseTable
public class Printer implements Serializable {

    public final static String BIG = "大号";
    public final static String MIDDING = "中号";
    public final static String SMALL = "小号";
    public final static String NOTETYPE_FOREGROUND = "前台";
    public final static String NOTETYPE_BACKGROUND = "后厨";
    public final static String COUNT1 = "1份";
    public final static String COUNT2 = "2份";
    public final static String COUNT3 = "3份";

    public final static String LINE_FEED_COUNT0 = "默认";
    public final static String LINE_FEED_COUNT4 = "4行";
    public final static String LINE_FEED_COUNT6 = "6行";

    public final static String PRINT_BT = "蓝牙打印机";
    public final static String PRINT_INNER = "内置打印机";
    public final static String PRINT_USB = "USB打印机";
    public final static String PRINT_NETWORK = "网络打印机";

    public final static String SPE_58 = "58mm";
    public final static String SPE_80 = "80mm";

    public static final String LABEL_USB_PERMISSION = "com.android.example.LABEL_USB_PERMISSION";
    public static final String USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * -1 remains until ORMLite assigns the generated id when the row is created.
     */
    @DatabaseField(generatedId = true)
    public int id = -1;

    @DatabaseField
    public String name = "";

    /**
     * Holds SPE_58 or SPE_80; the no-arg constructor leaves it null, and in that case is58 and
     * is80 throw.
     */
    @DatabaseField
    public String spe;

    @DatabaseField
    public String type;

    @DatabaseField
    public String ip;

    @DatabaseField
    public String port;

    @DatabaseField
    public int usb_device_id = 0;

    @DatabaseField
    public String usb_device_name = ""; // 给USB 打印机用

    @DatabaseField
    public String deviceId;//蓝牙id

    @DatabaseField
    public String notetype;

    /**
     * Copy count paired with countStr; change both through setCount so they stay in step.
     */
    @DatabaseField
    public int count;

    @DatabaseField
    public String countStr;

    /**
     * Font size code paired with sizeStr: 0 is small, 8 is medium and 1 is big.
     */
    @DatabaseField
    public int size;

    @DatabaseField
    public String sizeStr = "小号";

    @DatabaseField
    public boolean auto;

    @DatabaseField
    public boolean all = true;

    @DatabaseField
    public String tablenames;

    @DatabaseField
    public String ids;

    @DatabaseField
    public boolean settle;//餐台账单

    @DatabaseField
    public String address;

    @DatabaseField
    public boolean isPrintOrder = true;

    @DatabaseField
    public boolean isPrintRetreat = true;

    @DatabaseField
    public boolean isPrintBothDish = false;

    @DatabaseField
    public boolean isFoodSingleLinePrint = true; //商品单独打印一行

    /**
     * 0 is shown as the default label by getLineFeedCountStr.
     */
    @DatabaseField
    public int feedLineCount; //打印完成后走纸行数

    @DatabaseField
    public boolean isPrintThird = true; //是否同步发送三方

    @DatabaseField
    public boolean isPlayBuzzer = false; //是否播放打印机蜂鸣

    @DatabaseField
    public int orderNum = 1; //打印订单份数

    /**
     * Fixed address for the built-in printer, replaced by INNER_PRINT_ADDRESS_LANDI on the device
     * models checked in getInnerPrinter.
     */
    public final static String INNER_PRINT_ADDRESS = "00:11:22:33:44:55";

    public final static String INNER_PRINT_ADDRESS_LANDI = "00:01:02:03:0A:0B";

    /**
     * ORMLite needs this to build objects when reading rows; fields keep their declared defaults,
     * and spe, type and address stay null.
     */
    public Printer(){}

    public static Printer getInnerPrinter() {
        Printer printer = new Printer();
        printer.address = INNER_PRINT_ADDRESS;
        // These models use the alternate built-in address.
        if (AppUtil.isLandiC9Device() || AppUtil.isLandiC7Device() || AppUtil.isLandiHD3Device())
            printer.address = INNER_PRINT_ADDRESS_LANDI;
        // The built-in printer is treated as a USB printer and named after that type.
        printer.type = PRINT_USB;
        printer.name = PRINT_USB;
        // The listed models get 58mm paper; all others default to 80mm.
        if (AppUtil.isMiniDevice() || AppUtil.isLandiC7Device() || AppUtil.isLandiHD3Device() ||
                AppUtil.isD2PrtDevice() || AppUtil.isD2sDevice()|| AppUtil.isS2ccDevice())
            printer.spe = SPE_58;
        else
            printer.spe = SPE_80;
        printer.notetype = NOTETYPE_FOREGROUND;
        printer.count = 1;
        printer.countStr = COUNT1;
        // Size 0 pairs with SMALL, so the built-in printer starts with the small font.
        printer.size = 0;
        printer.sizeStr = SMALL;
        printer.auto = true;//默认自动打印
        printer.all = true;  //默认打印全部商品
        printer.settle = true;
        printer.isPrintOrder = true;
        printer.isPrintRetreat = true;
        printer.isPrintBothDish = false;
        return printer;
    }

    public Printer(String name) {
        this.name = name;
        // Only the network type gets 80mm paper here; every other name gets 58mm.
        this.spe = (PRINT_NETWORK.equals(name) ? SPE_80 : SPE_58);
        this.type = name;
        if (name.equals(PRINT_NETWORK)) {
            this.ip = "0.0.0.0";
            this.port = "9100";
        }
        this.notetype = NOTETYPE_FOREGROUND;
        this.count = 1;
        this.countStr = COUNT1;
        this.size = 8; //默认中号
        this.sizeStr = MIDDING;  //默认中号
        this.auto = true; //默认自动打印
        this.all = true;  //默认打印全部商品
        this.settle = true;
        this.isPrintOrder = true;
        this.isPrintRetreat = true;
        this.isPrintBothDish = false;
    }

    /**
     * A count outside 1 to 3, such as 4, updates count but leaves the previous countStr.
     */
    public void setCount(int count) {
        this.count = count;
        if (count == 1)
            countStr = COUNT1;
        else if (count == 2)
            countStr = COUNT2;
        else if (count == 3)
            countStr = COUNT3;
    }

    /**
     * Reverse of setCount(int): for example, "2份" sets count to 2, while an unknown label is
     * stored and count keeps its old value.
     */
    public void setCount(String s) {
        this.countStr = s;
        if (COUNT1.equals(s))
            count = 1;
        else if (COUNT2.equals(s))
            count = 2;
        else if (COUNT3.equals(s))
            count = 3;
    }

    /**
     * The codes are not ordered by size: 0 is small, 8 is medium and 1 is big, so setSize(8) sets
     * sizeStr to MIDDING. Any other code leaves sizeStr unchanged.
     */
    public void setSize(int size) {
        this.size = size;
        if (size == 0)
            sizeStr = SMALL;
        else if (size == 8)
            sizeStr = MIDDING;
        else if (size == 1)
            sizeStr = BIG;
    }

    /**
     * Same mapping in reverse; an unknown label is stored and size keeps its old value.
     */
    public void setSize(String str) {
        this.sizeStr = str;
        if (SMALL.equals(str))
            size = 0;
        else if (MIDDING.equals(str))
            size = 8;
        else if (BIG.equals(str))
            size = 1;
    }

    public void setLineFeedCount(int c) {
        this.feedLineCount = c;
    }

    public String getLineFeedCountStr() {
        // For example, 0 gives "默认" and 4 gives "4行", while any other non-zero count, such as 5,
        // gives "5行".
        return (feedLineCount == 0) ? LINE_FEED_COUNT0 : feedLineCount + "行" ;
    }

    /**
     * It has no DatabaseField annotation, so ORMLite does not store it and it exists only in
     * memory.
     */
    public boolean isChecked;

    @Override
    public String toString() {
        return "Printer{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", spe='" + spe + '\'' +
                ", type='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", deviceName='" + deviceId + '\'' +
                ", notetype='" + notetype + '\'' +
                ", count=" + count +
                ", countStr='" + countStr + '\'' +
                ", size=" + size +
                ", sizeStr='" + sizeStr + '\'' +
                ", auto=" + auto +
                ", all=" + all +
                ", tablenames='" + tablenames + '\'' +
                ", ids='" + ids + '\'' +
                ", settle=" + settle +
                ", address='" + address + '\'' +
                ", isPrintOrder=" + isPrintOrder +
                ", isPrintRetreat=" + isPrintRetreat +
                ", isPrintBothDish=" + isPrintBothDish +
                ", isFoodSingleLinePrint=" + isFoodSingleLinePrint +
                ", isPrintThird=" + isPrintThird +
                '}';
    }

    public static Printer getDefaultPrint(String type) {
        Printer printer = new Printer();
        // type must not be null; Bluetooth and built-in types get the fixed built-in address, and
        // other types leave address null.
        if (type.equals(Printer.PRINT_BT) || type.equals(Printer.PRINT_INNER))
            printer.address = Printer.INNER_PRINT_ADDRESS;
        printer.all = true;  //默认打印全部商品
        printer.type = type;
        printer.name = type;
        printer.spe = SPE_80;
        printer.notetype = NOTETYPE_FOREGROUND;
        printer.count = 1;
        printer.countStr = COUNT1;
        // Going through setSize also fills sizeStr, here with SMALL.
        printer.setSize(0);
        printer.auto = true;//默认自动打印
        printer.settle = true;
        printer.isPrintOrder = true;
        printer.isPrintRetreat = true;
        // Unlike the other two ways of building defaults, this one turns both-dish printing on.
        printer.isPrintBothDish = true;
        if (type.equals(Printer.PRINT_NETWORK)) {
            printer.ip = "0.0.0.0";
            printer.port = "9100";
            printer.notetype = Printer.NOTETYPE_FOREGROUND;
            printer.setSize(8);
        }

        // USB printers drop back to 58mm paper; every other type keeps 80mm.
        if (type.equals(Printer.PRINT_USB)) {
            printer.spe = Printer.SPE_58;
        }

        return printer;
    }

    public boolean is80() {
        // Throws if spe is null, as it is after the no-arg constructor.
        return spe.equals(SPE_80);
    }

    public boolean is58() {
        return spe.equals(SPE_58);
    }

}
