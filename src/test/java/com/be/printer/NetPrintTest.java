/*
 * Builds a two-item receipt, formats it for 58 mm paper and sends it through the network print
 * queue to a local PrinterListener, then checks the callback and the bytes received: reset at the
 * start, partial cut at the end, and each column padded to its byte position. A second test points
 * the queue at an address where no printer answers and expects a failure callback whose message
 * starts with that ip.
 */
package com.be.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.be.printer.connectserver.net.NetPrintQueue;
import com.be.printer.core.PrintData;
import com.be.printer.core.PrintDataFormat;
import com.ke51.pos.testutil.PrinterListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receipt lines queued as PrintData become ESC/POS bytes that reach a network printer listening on
 * 127.0.0.1; a printer address that doesn't answer is reported through the print listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NetPrintTest {

    @Test
    public void receiptLinesReachTheNetworkPrinterAsEscPos() throws Exception {
        PrintData pd = new PrintData();
        pd.printTitle("测试门店");
        pd.setFontSize(PrintData.FONT_SIZE_MIN);
        pd.print("订单号：A001");
        pd.printLine();
        pd.print3Str("苹果", "1.5", "19.20");
        pd.print3Str("矿泉水", "2", "4.00");
        pd.print2Str("合计：", "23.20");
        pd.print2Str("现金：", "23.20");
        pd.setNotEmpty();
        byte[] data = PrintDataFormat.get().getData58(pd.getPrintData());

        try (PrinterListener printer = new PrinterListener()) {
            // One-element arrays let the lambda hand results back, since locals it captures must
            // be effectively final.
            String[] msg = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            NetPrintQueue.getQueue(RuntimeEnvironment.getApplication(), "127.0.0.1", printer.port())
                    .add(data, 1, (ok, m) -> {
                        msg[0] = ok + m;
                        done.countDown();
                    });
            // The latch waits for the callback from the queue; await returning false means it
            // never came within the time.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // ok + m equals "true" only when ok is true and the message is empty.
            assertEquals("true", msg[0]);
            byte[] job = printer.awaitJob(5000);
            assertNotNull(job);
            String text = PrinterListener.text(job);
            // ESC @ first, a partial cut (GS V 1) last
            assertEquals(0x1B, job[0]);
            assertEquals(0x40, job[1]);
            assertEquals(0x1D, job[job.length - 3]);
            assertEquals(0x56, job[job.length - 2]);
            assertEquals(0x01, job[job.length - 1]);
            assertTrue(text, text.contains("测试门店"));
            assertTrue(text, text.contains("订单号：A001"));
            assertTrue(text, text.contains("--------------------------------"));
            // 58mm: 32 bytes a line (a Chinese character takes two); columns of 3.5:1:1 weights
            // end at bytes 20, 26 and 32
            assertTrue(text, text.contains("苹果" + spaces(16) + "1.5" + spaces(3) + "19.20 \n"));
            // 矿泉水 is 6 bytes plus 14 spaces, 2 plus 5 spaces, 4.00 plus 2 spaces: again 20, 26 and
            // 32.
            assertTrue(text, text.contains("矿泉水" + spaces(14) + "2" + spaces(5) + "4.00  \n"));
            assertTrue(text, text.contains("合计："));
            assertTrue(text, text.contains("现金："));
        }
    }

    private static String spaces(int n) {
        return new String(new char[n]).replace('\0', ' ');
    }

    @Test
    public void printerThatDoesNotAnswerIsReported() throws Exception {
        String[] msg = new String[1];
        boolean[] ok = {true};
        CountDownLatch done = new CountDownLatch(1);
        NetPrintQueue.getQueue(RuntimeEnvironment.getApplication(), "127.0.0.2", 9)
                .add(new byte[]{0x1B, 0x40}, 1, (result, m) -> {
                    ok[0] = result;
                    msg[0] = m;
                    done.countDown();
                });
        // A longer wait than the first test leaves time for the connection attempt to give up.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertFalse(ok[0]);
        assertEquals("127.0.0.2连接失败,请检查网络状态或重启打印机", msg[0]);
    }
}
