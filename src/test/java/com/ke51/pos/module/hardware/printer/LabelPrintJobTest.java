/*
 * Drives the price-label path end to end and keeps the bytes it sends. LabelPrinterConnection
 * shadows every UsbDeviceConnection, so bulk transfers collect in one static buffer. The first
 * test logs in, waits for InitShopDataTask to store the price tag templates, plugs in and selects
 * the USB printer, asks the bridge for one label and checks the TSPL text. The second test runs
 * LabelPrintTask directly and checks, in order, the message each missing setting or device
 * produces.
 */
package com.ke51.pos.module.hardware.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.h5.BaseJsApi;
import com.ke51.pos.model.PricePrinterModel;
import com.ke51.pos.model.bean.LabelPrintSettings;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.task.runnable.InitShopDataTask;
import com.ke51.pos.task.runnable.LabelPrintTask;
import com.ke51.pos.testutil.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A price label of a stand-in product, asked for by the web page through the JS bridge,
 * is printed with the shop's template from T Product/iotDefPriceTagTempList on the USB label
 * printer chosen in the settings, as TSPL. The printer is a Robolectric USB device whose bulk
 * transfers are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LabelPrintJobTest.LabelPrinterConnection.class)
public class LabelPrintJobTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The label printer's end of the USB line: keeps what the app sends. */
    @Implements(UsbDeviceConnection.class)
    public static class LabelPrinterConnection extends ShadowUsbDeviceConnection {
        /**
         * Static, so the test can read what any connection wrote. Every write and read locks it,
         * because the test polls it while the print job may still be sending.
         */
        static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            synchronized (SENT) {
                // The whole length is recorded and reported as sent, so the app never sees a short
                // write.
                SENT.write(buffer, 0, length);
            }
            return length;
        }
    }

    private static UsbDevice labelPrinter() {
        // Address 0x01 is an OUT endpoint and attribute 2 is bulk, the kind of transfer
        // bulkTransfer above captures.
        UsbEndpoint out = new UsbEndpoint(0x01, 2, 64, 0);
        // Class 7 is the USB printer class, used here with subclass 1 and protocol 2.
        UsbInterface itf = new UsbInterface(0, 0, "printer", 7, 1, 2);
        itf.setEndpoints(new UsbEndpoint[]{out});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 50);
        cfg.setInterfaces(new UsbInterface[]{itf});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1fc9, 0x2016, 0, 0, 0, "TSC", "TTP-244",
                "1.0", new UsbConfiguration[]{cfg}, "", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                // This is the serial the system reports for the device; the builder's own serial
                // argument is left empty.
                return "L0001";
            }
        });
    }

    @Test
    public void aPriceLabelReachesTheUsbLabelPrinterAsTspl() throws Exception {
        backend.login();
        new InitShopDataTask(false).go();
        // Printing needs the shop's template list, so the test waits until InitShopDataTask has
        // stored it under PRICE_TAG_TEMP_LIST.
        BackendRule.waitFor(() -> DbManager.INSTANCE.getKvDao().queryById("PRICE_TAG_TEMP_LIST") != null);

        UsbDevice device = labelPrinter();
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        // what PricePrinterFrag saves when the USB row is picked
        LabelPrinter printer = LabelPrinter.Companion.getPrinter();
        // The product id, product name and device path are copied from the plugged-in device, so
        // the saved choice names this exact device.
        printer.setDevice_id(device.getProductId());
        printer.setName(device.getProductName());
        printer.setDevice_name(device.getDeviceName());
        printer.setType("USB打印机");
        LabelPrinter.Companion.update(printer);

        BaseJsApi js = new BaseJsApi(RuntimeEnvironment.getApplication(), null);
        // Template 1 and the bar code option are stored as the priceLabelConfig value before
        // labelPrint is called.
        js.putKv("{\"key\":\"priceLabelConfig\",\"value\":{\"template_id\":\"1\",\"print_product_bar_code\":\"显示\"}}");
        js.labelPrint("[{\"name\":\"苹果\",\"bar_code\":\"6900000000017\",\"price\":\"12.8\",\"num\":1}]");
        // PRINT 1 is the last command of the job, so once it appears the whole label has been
        // sent.
        BackendRule.waitFor(() -> {
            synchronized (LabelPrinterConnection.SENT) {
                return text(LabelPrinterConnection.SENT).contains("PRINT 1");
            }
        });

        String tspl = text(LabelPrinterConnection.SENT);
        // The header fixes a 40 x 30 mm label, which is the 320 x 240 dot raster checked next.
        assertTrue(tspl, tspl.startsWith("INITIALPRINTER\r\nSIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 0\r\n"));
        // the template's text as a 320 x 240 dot raster, then its barcode tag at (2, 18) mm
        assertTrue(tspl.contains("BITMAP 0,0,40,240,0,"));
        // 16,144 are dots: (2, 18) mm at 8 dots per mm. PRINT 1 must follow the barcode directly.
        assertTrue(tspl, tspl.contains("BARCODE 16,144,\"EAN13\",16,1,0,2,2,\"6900000000017\"\r\nPRINT 1\r\n"));
        // split drops only trailing empty strings, and the text after "PRINT " is never empty
        // here, so the piece count minus one is the number of PRINT commands: exactly one label.
        assertEquals(1, tspl.split("PRINT ").length - 1);
    }

    /**
     * Runs the task synchronously on the test thread and returns null if it finished, otherwise
     * its exception's message.
     */
    private static String failure(LabelPrintTask task) {
        try {
            task.exec();
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void aLabelThatCannotBePrintedIsReported() throws Exception {
        backend.login();
        new InitShopDataTask(false).go();
        BackendRule.waitFor(() -> DbManager.INSTANCE.getKvDao().queryById("PRICE_TAG_TEMP_LIST") != null);
        List<ProductItem> apple = new ArrayList<>(new PricePrinterModel().getTestProList());
        LabelPrintSettings tpl1 = new LabelPrintSettings("1", null, null, null, null, null);
        LabelPrinter printer = LabelPrinter.Companion.getPrinter();
        // No printer has been chosen yet, and this check comes before any other.
        assertEquals("请先设置标签打印机", failure(new LabelPrintTask(apple, null, tpl1, false)));

        printer.setType("USB打印机");
        printer.setDevice_id(0x2016);
        LabelPrinter.Companion.update(printer);
        // Template 9 is not in the stored list. This message wins over the connection check even
        // though no USB device is attached.
        assertEquals("请先设置价签模板", failure(new LabelPrintTask(apple, null,
                new LabelPrintSettings("9", null, null, null, null, null), false)));
        // chosen in the settings but not plugged in
        assertEquals("打印机未连接", failure(new LabelPrintTask(apple, null, tpl1, false)));

        printer.setType("蓝牙打印机");
        printer.setDevice_name("XP-58");
        LabelPrinter.Companion.update(printer);
        // A Bluetooth type with a device name set gets a different message from the unset-printer
        // case.
        assertEquals("暂不支持该打印机", failure(new LabelPrintTask(apple, null, tpl1, false)));
    }

    /** TSPL text is GBK. */
    private static String text(ByteArrayOutputStream bytes) {
        return new String(bytes.toByteArray(), Charset.forName("GBK"));
    }
}
