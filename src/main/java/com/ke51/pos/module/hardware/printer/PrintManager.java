/*
 * Sends receipts, kitchen tickets, invoices, recharge slips, audit slips, labels and cash-drawer
 * pulses to the printers stored in the database. Most print methods read the printer list on the
 * caller thread and then build one byte payload per printer on a single background worker. The
 * payload layout is chosen by the printer's paper width (`spe`). Each payload is handed to a
 * per-connection queue picked from the printer's `type` string: network, Bluetooth or built-in, or
 * USB. Automatic printing is gated by the shared `TicketSet` auto flag unless the caller forces
 * it. `printBtData` is the exception: it drives the CPCL `PrinterHelper` directly and
 * synchronously.
 */
package com.ke51.pos.module.hardware.printer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.be.printer.connectserver.OnPrintListener;
import com.be.printer.connectserver.bt.BtPrintQueue;
import com.be.printer.connectserver.net.NetPrintQueue;
import com.be.printer.connectserver.usb.USBPrintQueue;
import com.be.printer.core.PrintDataFormat;
import com.ke51.pos.AppUtil;
import com.ke51.pos.model.bean.LabelPrintSettings;
import com.ke51.pos.model.bean.LabelTag;
import com.ke51.pos.model.bean.LabelTicketTemplate;
import com.ke51.pos.model.bean.RechargeResult;
import com.ke51.pos.model.bean.Supplier;
import com.ke51.pos.model.bean.SuspenseOrderDetail;
import com.ke51.pos.model.bean.TicketSet;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.table.OpLogModel;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.printer.printdata.AUDPrintDataMaker;
import com.ke51.pos.module.hardware.printer.printdata.CustomPrintData;
import com.ke51.pos.module.hardware.printer.printdata.PrintDataMaker;
import com.ke51.pos.module.hardware.printer.printdata.RechargePrintData;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.module.setting.setting.LabelPrintConfig;
import com.ke51.pos.module.setting.setting.PrintConfig;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ShopConfUtils;

import cpcl.PrinterHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide print dispatcher, obtained only through `getInstance()` because the constructor is
 * private.
 */
public class PrintManager {
    /**
     * Created on the first `getInstance()` call and reused afterwards.
     */
    private static PrintManager instance;
    /**
     * Shared shop configuration, read here for the list of label templates.
     */
    private static ShopConfUtils shopConfUtils = ShopConfUtils.INSTANCE;
    public String paper = "0";
    /**
     * The one worker thread that runs every queued print job, one at a time in submission order,
     * so payload building never blocks the caller.
     */
    private ExecutorService mSingleThreadExecutor;
    public static final int TYPE_DINNER = 0;
    public static final int TYPE_STATEMENT = 1;
    public static final int TYPE_DAY_STATEMENT = 2;
    public static final int TYPE_RETREAT_ORDER = 3;
    public static final int TYPE_HANDOVERS = 4;
    public static final int TYPE_SUSPENSE = 5;

    /**
     * Creates the worker once; nothing in this class shuts it down.
     */
    private PrintManager() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns the cached instance, creating it on the first call.
     */
    public static PrintManager getInstance() {
        if (instance == null) {
            instance = new PrintManager();
        }
        return instance;
    }

    /**
     * Turns the stored port string into a number for network printers. Any parse failure,
     * including a null or non-numeric value such as "abc", is printed and falls back to 9100;
     * "9101" yields 9101.
     */
    private int parsePort(Printer printer) {
        try {
            return Integer.parseInt(printer.port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 9100;
    }

    /**
     * Prints hand-over (shift change) rows on front-desk printers only. `isForce` bypasses the
     * ticket auto-print flag, so a manual reprint still works when auto printing is off.
     */
    public void printHandOver(final Context context, final List<ArrayList<String>> print_data, boolean isForce) {
        if (!isForce && !getTicketSet().getAuto()) {
            return;
        }
        try {
            // The database query runs on the caller thread; the worker iterates this fetched list.
            final List<Printer> printers = DbManager.INSTANCE.getPrinterDao().queryAll();
            if (printers != null && printers.size() > 0) {
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every stored printer is visited, but only those marked 前台 (front desk)
                        // get output; 后厨 (kitchen) printers are skipped.
                        for (Printer printer : printers) {
                            //打印结束回调
                            OnPrintListener pl = (success, msg) -> Log.e("PrintManager", "打印结果：" + success + "  " + msg);
                            if (printer.notetype.equals("前台")) {
                                byte[] data = null;
                                // Any width other than "58mm" gets the 80mm layout here, whereas
                                // the order-printing methods below test for "80mm" and default to
                                // 58mm.
                                if (printer.spe.equals("58mm")) {
                                    data = CustomPrintData.getData58(print_data, printer.feedLineCount);
                                } else {
                                    data = CustomPrintData.getData80(print_data, printer.feedLineCount);
                                }
                                if (data != null) {
                                    // Dispatch on the connection type string; a printer whose type
                                    // matches no branch receives nothing.
                                    if (printer.type.equals("网络打印机")) {
                                        int port = parsePort(printer);
                                        NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, pl);
                                    } else if (printer.type.equals("内置打印机") || printer.type.equals("蓝牙打印机")) {
                                        BtPrintQueue.getQueue(context, printer.address).add(data, printer.count, pl);
                                    } else if (printer.type.equals("USB打印机")) {
                                        USBPrintQueue.getQueue(context, printer.deviceId).add(data, printer.count, pl);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Only failures of the query or the task submission land here; exceptions thrown
            // inside the worker's run() are outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a printer serves a table. An empty `tablenames` means every table. Otherwise
     * it looks for an exact match in the comma-separated list without trimming: "A1,A2" matches
     * "A2", but "A1, A2" does not match "A2".
     */
    private boolean isPrintThisTable(Printer printer, String tableName) {
        if (!TextUtils.isEmpty(printer.tablenames)) {
            String[] tables = printer.tablenames.split(",");
            for (int j = 0; j < tables.length; j++) {
                if (tables[j].equals(tableName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 打印挂单
     * active:是否手动打印
     * backgroundActive:是否打印后厨单
     */
    public synchronized void printSuspenseOrder(final Context context, final SuspenseOrderDetail.Order order, final boolean active, final boolean foregroundActive, boolean printAll, boolean backgroundActive) {
        // Convenience overload that treats the order as not coming from a third party.
        printSuspenseOrder(context, order, active, foregroundActive, printAll, backgroundActive, false);
    }

    /**
     * 打印挂单
     * active:是否手动打印
     * backgroundActive:是否打印后厨单
     * isThird:是否第三方订单
     */
    public synchronized void printSuspenseOrder(final Context context, final SuspenseOrderDetail.Order order, final boolean active, final boolean foregroundActive, boolean printAll, boolean backgroundActive, boolean isThird) {
        try {
            final List<Printer> printers = new ArrayList<>();
            if (printAll) {
                printers.add(DbManager.INSTANCE.getPrinterDao().getSingleton());
            }
            if (printers.size() > 0) {
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Printer printer : printers) {
                            // Manual printing (`active`) ignores the per-printer auto flag;
                            // automatic printing needs `printer.auto`.
                            if (!active && !printer.auto) {
                                continue;
                            }
                            // Third-party orders skip kitchen printers unless those printers opt
                            // in with `isPrintThird`.
                            if (!printer.isPrintThird && isThird && printer.notetype.equals("后厨")) {
                                continue;
                            }
                            // Kitchen printers print only when `backgroundActive` is set. With it
                            // false, a kitchen printer also fails the front-desk test below and
                            // gets nothing.
                            if (printer.notetype.equals("后厨") && backgroundActive) {
                                byte[] data = null;
                                if (printer.spe.equals("58mm")) {
                                    data = SuspenseOrderPrintData.getBackgroundData58(order, printer.size, printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                } else {
                                    data = SuspenseOrderPrintData.getBackgroundData80(order, printer.size, printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                }
                                if (data != null) {
                                    if (printer.type.equals("网络打印机")) {
                                        int port = DecimalUtil.INSTANCE.parseInt(printer.port);
                                        // No listener is passed, so results from this path are not
                                        // reported back to this class.
                                        NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, null);
                                    } else if (printer.type.equals("内置打印机")) {
                                        BtPrintQueue.getQueue(context, printer.address).add(data, printer.count, null);
                                    } else if (printer.type.equals("USB打印机")) {
                                        USBPrintQueue.getQueue(context, printer.deviceId).add(data, printer.count, null);
                                    }
                                }
                            } else if (printer.notetype.equals("前台")) {
                                byte[] data = null;
                                if (printer.spe.equals("58mm")) {
                                    data = SuspenseOrderPrintData.getForegroundData58(order, printer.size, printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                } else {
                                    data = SuspenseOrderPrintData.getForegroundData80(order, printer.size, printer.isPrintBothDish, printer.all, printer.size, printer.ids);
                                }
                                if (data != null) {
                                    if (printer.type.equals("网络打印机")) {
                                        int port = parsePort(printer);
                                        NetPrintQueue.getQueue(context, printer.ip, port).add(data, printer.count, null);
                                    } else if (printer.type.equals("内置打印机")) {
                                        BtPrintQueue.getQueue(context, printer.address).add(data, printer.count, null);
                                    } else if (printer.type.equals("USB打印机")) {
                                        USBPrintQueue.getQueue(context, printer.deviceId).add(data, printer.count, null);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints caller-supplied text rows on the DAO's singleton printer when `printeAll` is true.
     * `backgroundActive` acts as the manual flag that overrides the printer's auto setting, and no
     * front-desk or kitchen filter is applied.
     */
    public void printCustomData(Context mContext, final List<ArrayList<String>> print_data, final boolean backgroundActive, final boolean foregroundActive, boolean printeAll, boolean isAll) {
        try {
            final List<Printer> printers = new ArrayList<>();
            if (printeAll) {
                printers.add(DbManager.INSTANCE.getPrinterDao().getSingleton());
            }
            if (printers.size() > 0) {
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Printer printer : printers) {
                            if (!backgroundActive && !printer.auto) {
                                continue;
                            }
                            byte[] data = null;
                            if (printer.spe.equals("58mm")) {
                                data = CustomPrintData.getData58(print_data, printer.feedLineCount);
                            } else {
                                data = CustomPrintData.getData80(print_data, printer.feedLineCount);
                            }
                            if (data != null) {
                                // Goes through `execute`, so the printer type dispatch and
                                // null-payload check are shared with the other paths.
                                execute(printer, data, new OnPrintListener() {
                                    @Override
                                    public void onPrintCompleted(boolean result, String msg) {
                                        // Failures are surfaced to the UI as a toast through
                                        // EventBus.
                                        if (!result) {
                                            EventBus.getDefault().post(new ToastMsgEvent(msg));
                                        }
                                        // Runs after every completion, successful or not, updating
                                        // the printer's stored order number.
                                        DbManager.INSTANCE.getPrinterDao().setOrderNumByPrinterId(printer.id + "");
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printLabel(Context context, SuspenseOrderDetail.Order order, boolean isForce) {
        try {
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void printLabel(final Context context, final OrderDetail orderDetail) {
        // The label configuration is loaded on the caller thread. The method returns before
        // scheduling anything when label printing is disabled or no label device id is set.
        LabelPrintConfig config = new LabelPrintConfig().load();
        if (!config.enable || TextUtils.isEmpty(config.device_pid)) {
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String selected_template_id = config.selected_template_id;
                    selected_template_id.equals("-1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes an order to label printing by the configured template id. "0" and "-1" both convert
     * the order to an `OrderDetail` and call the `OrderDetail` overload. Any other id is looked up
     * in the shop's template list; when nothing matches, the method returns without printing.
     */
    public void printLabelByOrder(final Context context, final Order orderDetail) {
        LabelPrintConfig config = new LabelPrintConfig().load();
        if (!config.enable || TextUtils.isEmpty(config.device_pid)) {
            return;
        }
        // Trace: id "0" takes the first branch; id "-1" skips the else body and reaches the
        // conversion at the end; id "7" with a matching template schedules a job and returns
        // early.
        String selected_template_id = config.selected_template_id;
        if (selected_template_id.equals("0")) {
            OrderDetail detail = new OrderDetail(orderDetail);
            printLabel(context, detail);
            return;
        } else {
            if (!selected_template_id.equals("-1")) {
                List<LabelTicketTemplate> templateList = shopConfUtils.getLabelTemplateList();
                LabelTicketTemplate tempData = null;
                for (LabelTicketTemplate templateBean : templateList) {
                    if (templateBean.getId().equals(selected_template_id)) {
                        tempData = templateBean;
                        break;
                    }
                }
                if (tempData == null) {
                    return;
                }
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return;
            }
        }
        // Reached only when the template id is "-1".
        OrderDetail detail = new OrderDetail(orderDetail);
        printLabel(context, detail);
    }

    /**
     * Prints an order's labels with a given or configured template. When labels are disabled or no
     * device id is set, a normal print returns silently. A test print continues only if a device
     * id exists, so a disabled but configured printer can still be tested; with no device id, a
     * toast asks the user to configure one.
     */
    public void printLabel(final Context context, final Order order, boolean isPrintTest, LabelTicketTemplate template) {
        LabelPrintConfig config = new LabelPrintConfig().load();
        if (!config.enable || TextUtils.isEmpty(config.device_pid)) {
            if (!isPrintTest) {
                return;
            } else {
                if (TextUtils.isEmpty(config.device_pid)) {
                    EventBus.getDefault().post(new ToastMsgEvent("请去设置中心配置标签打印机"));
                    return;
                }
            }
        }
        String selected_template_id = config.selected_template_id;
        List<LabelTicketTemplate> templateList = shopConfUtils.getLabelTemplateList();

        // With no template passed in, the configured id is looked up in the template list; a
        // passed-in template with id "0" gets its own job and returns early.
        if (template == null) {
            for (LabelTicketTemplate labelTicketTemplate : templateList) {
                if (labelTicketTemplate.getId().equals(selected_template_id)) {
                    template = labelTicketTemplate;
                    break;
                }
            }
        } else {
            if (template.getId().equals("0")) {
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return;
            }
        }
        // No template found by id and none supplied means nothing is printed.
        if(template == null){return;}
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Checks only that a label device id is configured, not the enable flag. When none is set, the
     * listener is told of the failure synchronously on the caller thread.
     */
    public void labelTest(LabelTicketTemplate template, OnPrintListener onPrintListener) {
        LabelPrintConfig config = new LabelPrintConfig().load();
        if (TextUtils.isEmpty(config.device_pid)) {
            onPrintListener.onPrintCompleted(false, "请先设置标签打印机");
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Prints an invoice on every stored printer, whatever its front-desk or kitchen role and auto
     * flag, with no completion listener.
     */
    public void printInvoice(final Activity context, final OrderDetail orderDetail) {
        try {
            // Goes through `getPrinterList()`, which throws if the DAO returns null; that
            // exception is caught below.
            final List<Printer> printers = getPrinterList();
            if (printers.size() > 0) {
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (final Printer printer : printers) {
                            byte[] data = null;
                            if (printer.spe.equals("58mm")) {
                                data = CustomPrintData.getInvoiceData58(orderDetail);
                            } else {
                                data = CustomPrintData.getInvoiceData80(orderDetail);
                            }
                            if (data != null) {
                                if (printer.type.equals("网络打印机")) {
                                    int port = parsePort(printer);
                                    NetPrintQueue.getQueue(context, printer.ip, port)
                                            .add(data, printer.count, null);
                                } else if (printer.type.equals("内置打印机") || printer.type.equals("蓝牙打印机")) {
                                    BtPrintQueue.getQueue(context, printer.address)
                                            .add(data, printer.count, null);
                                } else if (printer.type.equals("USB打印机")) {
                                    USBPrintQueue.getQueue(context, printer.deviceId)
                                            .add(data, printer.count, null);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙打印价签，每个商品按模板生成一页
     */
    public void printBtData(List<ProductItem> list, LabelPrintSettings settings, LabelTicketTemplate template) {
        try {
            Log.i("蓝牙打印价签", JsonUtil.INSTANCE.toJson(settings) + "\n" + JsonUtil.INSTANCE.toJson(template));
            for (int i = 0; i < list.size(); i++) {
                ProductItem item = list.get(i);
                // Template width and height are multiplied by 8 to get the page size strings; a 40
                // x 30 template becomes width "320" and height "240".
                int width = template.getWidth();
                // The last field of the CPCL page header is the quantity, so each product's page
                // is printed `item.getNum()` times.
                PrinterHelper.printAreaSize("0", "200", "200", String.valueOf((int) (template.getHeight() * 8.0F)),
                        String.valueOf(item.getNum()));
                PrinterHelper.PageWidth(String.valueOf((int) (width * 8.0F)));
                String printDirection = settings.getPrint_direction();
                boolean reverse = template.getReverse();
                // The 反向 (reverse) print direction setting forces 180° printing. Otherwise the
                // template's own flag applies, so the setting can turn reversal on but never off.
                if (!TextUtils.isEmpty(printDirection) && printDirection.equals("反向")) {
                    reverse = true;
                }
                // Each tag's key selects the text it will show; the tag's name later decides how
                // it is drawn.
                for (LabelTag tag : template.getAndroid_config_value()) {
                    String key = tag.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String text = "";
                    switch (key) {
                        // The price and original-price placeholders both show the item's current
                        // price.
                        case "{$price}":
                        case "{$original_price}":
                            text = DecimalUtil.INSTANCE.format(item.getPrice());
                            break;
                        case "{$qgp}":
                            text = item.getQgp();
                            break;
                        case "{$shop_name}":
                            text = ShopConfUtils.get().getShopName();
                            break;
                        case "{$name}":
                            text = item.getName();
                            break;
                        case "{$text}":
                            text = tag.getText();
                            break;
                        case "{$bar_code}":
                        case "{$bar_code_text}":
                            text = item.getBarcode();
                            break;
                        case "{$serialnum}":
                            text = item.getNo();
                            break;
                        case "{$specification}":
                            //规格最多显示5个字
                            text = item.getSpe();
                            if (text.length() > 5) {
                                text = text.substring(0, 5);
                            }
                            break;
                        case "{$unit_name}":
                            text = item.getUnitName();
                            break;
                        case "{$vipprice}": {
                            //没有会员价时显示原价
                            float vipPrice = DecimalUtil.INSTANCE.trim(item.getVipPriceStr());
                            if (vipPrice == 0.0F) {
                                vipPrice = DecimalUtil.INSTANCE.trim(item.getPrice());
                            }
                            text = DecimalUtil.INSTANCE.format(vipPrice);
                            break;
                        }
                        case "{$origin}":
                            text = item.getOrigin();
                            break;
                        case "{$brand}":
                            text = item.getBrand();
                            break;
                        case "{$level}":
                            text = item.getLevel();
                            break;
                        case "{$supplier_name}": {
                            // Supplier name and number come from the shop configuration by the
                            // item's supplier id; an unknown supplier leaves the text empty.
                            Supplier supplier = ShopConfUtils.get().getSupplierById(item.getSupplierId());
                            if (supplier != null) {
                                text = supplier.getName();
                            }
                            break;
                        }
                        case "{$supplier_no}": {
                            Supplier supplier = ShopConfUtils.get().getSupplierById(item.getSupplierId());
                            if (supplier != null && !TextUtils.isEmpty(supplier.getNo())) {
                                text = supplier.getNo();
                            }
                            break;
                        }
                        // Both spellings of the print-time key print today's date as yyyy-MM-dd.
                        case "{$print_time}":
                        case "{@print_time}":
                            text = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            break;
                        // Unrecognised keys leave the text empty, yet a text or price tag with
                        // such a key still draws an empty string.
                        default:
                            break;
                    }
                    PrinterHelper.Align(PrinterHelper.LEFT);
                    // Only tags named 文本 (text) or 价格 (price) draw text. A font size of 10 or less
                    // maps to 1x magnification, 11–15 to 1.5x and anything larger to 2.5x, so font
                    // 12 prints at 1.5x.
                    if (tag.getName().equals("文本") || tag.getName().equals("价格")) {
                        int font = tag.getFont();
                        if (font <= 10) {
                            PrinterHelper.SetMag("1", "1");
                        } else if (font <= 15) {
                            PrinterHelper.SetMag("1.5", "1.5");
                        } else {
                            PrinterHelper.SetMag("2.5", "2.5");
                        }
                        if (tag.getWeight().equals("bold")) {
                            PrinterHelper.SetBold("1");
                        } else {
                            PrinterHelper.SetBold("0");
                        }
                        // Positions are shifted and scaled: x=10, y=5 becomes "60.0" and "52.0".
                        // Reversal rotates the text by 180°.
                        PrinterHelper.Text(reverse ? PrinterHelper.TEXT180 : PrinterHelper.TEXT, "0", "0",
                                String.valueOf((tag.getX() - 2.5) * 8.0), String.valueOf((tag.getY() + 1.5) * 8.0), text);
                    }
                    // The barcode tag encodes the text resolved from its own key, so its key must
                    // map to the barcode. A 13-character code is printed as EAN-13 and anything
                    // else as Code 128. Height 10 becomes "25.0", and x is shifted by 2 before
                    // scaling.
                    if (tag.getName().equals("条码图片")) {
                        // The human-readable line under the barcode is printed unless the setting
                        // is 不显示 (do not show).
                        boolean showText = !settings.getPrint_product_bar_code().equals("不显示");
                        String barcodeType = item.getBarcode().length() == 13 ? PrinterHelper.EAN13 : "128";
                        PrinterHelper.Barcode(PrinterHelper.BARCODE, barcodeType, "1", "1",
                                String.valueOf(tag.getHeight() * 2.5), String.valueOf((tag.getX() - 2) * 8.0F),
                                String.valueOf(tag.getY() * 8.0F), showText, "7", String.valueOf(tag.getFont()), "3", text);
                    }
                }
                // Closes the page layout and sends it; both calls are needed once per product.
                PrinterHelper.Form();
                PrinterHelper.Print();
            }
        } catch (Exception e) {
            // Any exception stops the remaining products; it is only logged.
            Log.e("HPRTSDKSample", "Activity_Main --> onClickWIFI " + e.getMessage());
        }
    }

    /**
     * Shared dispatch for the listener-based paths. A null payload is dropped, a missing listener
     * is replaced by one that logs the printer name and result, and the queues are opened with the
     * application context rather than a caller's context.
     */
    private void execute(final Printer printer, byte[] data, OnPrintListener onPrintListener) {
        if (data == null) {
            return;
        }
        //打印结束回调
        if (onPrintListener == null) {
            onPrintListener = new OnPrintListener() {
                @Override
                public void onPrintCompleted(boolean result, String msg) {
                    Log.e("onPrintCompleted", printer.name + result + msg);
                }
            };
        }
        // Same type routing as elsewhere; an unmatched type is ignored and its listener is never
        // called.
        if (printer.type.equals("蓝牙打印机") || printer.type.equals("内置打印机")) {
            BtPrintQueue.getQueue(AppUtil.getContext(), printer.address).add(data, printer.count, onPrintListener);
        } else if (printer.type.equals("网络打印机")) {
            int port = parsePort(printer);
            NetPrintQueue.getQueue(AppUtil.getContext(), printer.ip, port).add(data, printer.count, onPrintListener);
        } else if (printer.type.equals("USB打印机")) {
            USBPrintQueue.getQueue(AppUtil.getContext(), printer.deviceId).add(data, printer.count, onPrintListener);
        }
    }

    /**
     * Prints a recharge slip on front-desk printers only; a null result returns immediately.
     */
    public void printRecharge(final RechargeResult rechargeResult, final boolean force) {
        if (rechargeResult == null) {
            return;
        }
        try {
            // The list is read on the caller thread, but `force` and the auto flag are checked per
            // printer on the worker, so the auto flag in effect when the job runs is the one used.
            final ArrayList<Printer> printers = getPrinterList();
            if (printers.size() == 0) {
                return;
            }
            mSingleThreadExecutor.execute(() -> {
                for (Printer printer : printers) {
                    if (printer.notetype.equals("前台")) {//只打印前台
                        if (force || getTicketSet().getAuto()) {
                            byte[] data = null;
                            if (printer.spe.equals("58mm")) {
                                data = RechargePrintData.getRechargeData58(rechargeResult, printer);
                            } else {
                                data = RechargePrintData.getRechargeData80(rechargeResult, printer);
                            }
                            execute(printer, data, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a sample order for one printer with the given ticket settings. A `ticket_style` of 1
     * picks the supermarket layout, and any other value picks the order-confirmation layout.
     */
    public void printTest(final Printer printer, final Order order, TicketSet set, OnPrintListener onPrintListener) {
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String[]> data = null;
                PrintConfig config = new PrintConfig().load();
                if (config.ticket_style == 1) {
                    data = PrintDataMaker.genSupermarketOrderData(order, printer, set, false);
                } else {
                    data = PrintDataMaker.genOrderConfirmForeData(order, printer, set, false);
                }
                byte[] sendData = null;
                // Only "80mm" gets the wide format; every other width string falls back to 58mm.
                if (printer.spe.equals("80mm")) {
                    sendData = PrintDataFormat.get().getData80(data);
                } else {
                    sendData = PrintDataFormat.get().getData58(data);
                }
                // The wrapper lets the caller pass a null listener without `execute` substituting
                // its logging default.
                final OnPrintListener listener = new OnPrintListener() {
                    @Override
                    public void onPrintCompleted(boolean result, final String msg) {
                        if (onPrintListener != null) {
                            onPrintListener.onPrintCompleted(result, msg);
                        }
                    }
                };
                execute(printer, sendData, listener);
            }
        });
    }

    /**
     * Builds order rows synchronously for the first stored printer only and returns them as JSON,
     * or null when there is no printer or no data. It is synchronized, so concurrent callers build
     * one at a time.
     */
    public synchronized String getPrintData(Order order) {
        ArrayList<Printer> printers = getPrinterList();
        PrintConfig config = new PrintConfig().load();
        if (printers == null || printers.isEmpty()) {
            return null;
        }
        Printer printer = printers.get(0);
        List<String[]> data = null;
        if (config.ticket_style == 1) {
            data = PrintDataMaker.genSupermarketOrderData(order, printer, null, false);
        } else {
            data = PrintDataMaker.genOrderConfirmForeData(order, printer, null, false);
        }
        if (data != null)
            return JsonUtil.INSTANCE.toJson(data);
        else
            return null;
    }


    /**
     * Prints a completed order on every stored printer, with no front-desk or kitchen filter,
     * unless auto printing is off and the call is not forced.
     */
    public void printOrderFore(final Order order, final boolean isForced, final boolean isStudyMode) {
        if (!isForced && !getTicketSet().getAuto()) {
            return;
        }
        final ArrayList<Printer> printers = getPrinterList();
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The print config is loaded once per job on the worker, so every printer in one
                // run uses the same ticket style.
                PrintConfig config = new PrintConfig().load();
                for (Printer pt : printers) {
                    List<String[]> data = null;
                    if (config.ticket_style == 1) {
                        data = PrintDataMaker.genSupermarketOrderData(order, pt, null, false);
                    } else {
                        data = PrintDataMaker.genOrderConfirmForeData(order, pt, null, false);
                    }
                    byte[] sendData = null;
                    if (pt.spe.equals("80mm")) {
                        sendData = PrintDataFormat.get().getData80(data);
                    } else {
                        sendData = PrintDataFormat.get().getData58(data);
                    }
                    final OnPrintListener listener = new OnPrintListener() {
                        @Override
                        public void onPrintCompleted(boolean result, String msg) {
                            // Only failures are reported, as a toast.
                            if (!result) {
                                EventBus.getDefault().post(new ToastMsgEvent(msg));
                            }
                        }
                    };
                    execute(pt, sendData, listener);
                }
            }
        });
    }

    /**
     * Prints an online order on every stored printer. `isForce` both bypasses the auto flag and is
     * passed into the row builder.
     */
    public void printOnlineOrder(final OrderDetail detail, final boolean isForce) {
        if (!isForce && !getTicketSet().getAuto()) {
            return;
        }
        final ArrayList<Printer> printers = getPrinterList();
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Printer pt : printers) {
                    List<String[]> data = PrintDataMaker.genOnlineOrder(detail, pt, isForce);
                    byte[] sendData = null;
                    if (pt.spe.equals("80mm")) {
                        sendData = PrintDataFormat.get().getData80(data);
                    } else {
                        sendData = PrintDataFormat.get().getData58(data);
                    }
                    final OnPrintListener listener = new OnPrintListener() {
                        @Override
                        public void onPrintCompleted(boolean result, String msg) {
                            if (!result) {
                                EventBus.getDefault().post(new ToastMsgEvent(msg));
                            }
                        }
                    };
                    execute(pt, sendData, listener);
                }
            }
        });
    }

    /**
     * Pulses the cash drawer through the first stored printer. The command is formatted as 58mm
     * data and sent once through the USB queue keyed by that printer's device id.
     */
    public void openCashBox() {
        final ArrayList<Printer> printers = getPrinterList();
        if (printers.size() == 0) {
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Printer printer = printers.get(0);
                    List<String[]> data = PrintDataMaker.openCashBox();
                    byte[] sendData = PrintDataFormat.get().getData58(data);
                    USBPrintQueue.getQueue(AppUtil.getContext(), printer.deviceId).add(sendData, 1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a fresh mutable copy of all stored printers, so callers iterate on the worker
     * without depending on the DAO's list. A null result from the DAO throws
     * `NullPointerException`.
     */
    private static ArrayList<Printer> getPrinterList() {
        List<Printer> list = DbManager.INSTANCE.getPrinterDao().queryAll();
        Objects.requireNonNull(list);
        return new ArrayList<>(list);
    }

    /**
     * Ticket settings whose auto flag decides whether unforced prints happen.
     */
    private static TicketSet getTicketSet() {

        return TicketSet.Companion.getSet();
    }

    /**
     * Prints audit rows for a product list on every printer, only when auto printing is on; there
     * is no force override.
     */
    public void printAUD(List<OrderPro> proList, OpLogModel orderResultLogModel) {
        if (!getTicketSet().getAuto()) {
            return;
        }
        final ArrayList<Printer> printers = getPrinterList();
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Printer pt : printers) {
                    List<String[]> data = null;
                    data = AUDPrintDataMaker.genAUDData(proList, orderResultLogModel, pt);
                    byte[] sendData = null;
                    if (pt.spe.equals("80mm")) {
                        sendData = PrintDataFormat.get().getData80(data);
                    } else {
                        sendData = PrintDataFormat.get().getData58(data);
                    }
                    final OnPrintListener listener = new OnPrintListener() {
                        @Override
                        public void onPrintCompleted(boolean result, String msg) {
                            if (!result) {
                                EventBus.getDefault().post(new ToastMsgEvent(msg));
                            }
                        }
                    };
                    execute(pt, sendData, listener);
                }
            }
        });
    }


    /**
     * Prints audit rows for hung-up orders on every printer. Unlike the list overload, it does not
     * check the auto flag.
     */
    public void printAUD(Map<String, HangupOrder> mOrders, OpLogModel model) {
        final ArrayList<Printer> printers = getPrinterList();
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Printer pt : printers) {
                    List<String[]> data = null;
                    data = AUDPrintDataMaker.genAUDData(mOrders, model, pt);
                    byte[] sendData = null;
                    if (pt.spe.equals("80mm")) {
                        sendData = PrintDataFormat.get().getData80(data);
                    } else {
                        sendData = PrintDataFormat.get().getData58(data);
                    }
                    final OnPrintListener listener = new OnPrintListener() {
                        @Override
                        public void onPrintCompleted(boolean result, String msg) {
                            if (!result) {
                                EventBus.getDefault().post(new ToastMsgEvent(msg));
                            }
                        }
                    };
                    execute(pt, sendData, listener);
                }
            }
        });
    }

}
