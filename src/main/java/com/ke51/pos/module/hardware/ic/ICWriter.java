/*
 * Writes a hex number into one block of a Mifare card through a Sunmi USB reader, on a background
 * thread started by the constructor. The reader and session flags are static, so all ICWriters
 * share one reader and only one write session runs at a time. A constructor call made while a
 * session is active returns without starting anything or calling its listener. The thread opens
 * the reader and reads its type, then for up to ten seconds calls ISO14443ACheckCard until a card
 * is handled. It reports success or failure through IWriterListener and clears the session flags
 * on every exit.
 */
package com.ke51.pos.module.hardware.ic;

import android.os.SystemClock;

import com.ke51.pos.AppUtil;
import com.sunmi.reader.usbhid.SunmiReader;

import java.util.Date;

public class ICWriter {
    /**
     * Static, so shared by all writers; it is a separate instance from the one ICReader holds.
     */
    public static SunmiReader sunmireader = new SunmiReader();

    public IWriterListener listener;

    private byte[] type = new byte[50];
    /**
     * Static and set by the constructor before the thread starts, so a writer created meanwhile
     * sees them and backs off.
     */
    private static boolean manual_scanf_card_flag = false;
    /**
     * The constructor waits in 10 ms steps while this is set.
     */
    private static boolean auto_scanf_card_thread_flag = false;
    private static boolean manual_scanf_card_thread_flag = false;
    private byte sle4442tag;
    private byte sle4428tag;
    private byte at24cxxtag;
    private byte at88sc102tag;
    private byte at88sc1604tag;
    private byte at45dbtag;
    private int count;

    /**
     * Blocks the caller while the auto flag is set, then claims the session and starts the write
     * thread; number is the hex text to write to block address.
     */
    public ICWriter(int address, String number, IWriterListener listener) {
        this.listener = listener;
        while (auto_scanf_card_thread_flag) {
            SystemClock.sleep(10);
        }
        if (manual_scanf_card_thread_flag) return;
        if (manual_scanf_card_flag) return;
        manual_scanf_card_flag = true;
        manual_scanf_card_thread_flag = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opens with the application context from AppUtil; a status below -1 means no
                    // reader.
                    if (!sunmireader.isOpen()) {
                        ret = sunmireader.open(AppUtil.getContext());
                        if (ret < -1) {
                            listener.onWriteFailed("未检测到读卡器");
                            manual_scanf_card_flag = false;
                            manual_scanf_card_thread_flag = false;
                            return;
                        }
                    }
                    ret = sunmireader.getReaderType(type);
                    if (ret < 0) {
                        listener.onWriteFailed("读卡器型号未知");
                        sunmireader.close();
                        manual_scanf_card_flag = false;
                        manual_scanf_card_thread_flag = false;
                        return;
                    }

                    sle4442tag = 0;
                    sle4428tag = 0;
                    at24cxxtag = 0;
                    at88sc102tag = 0;
                    at88sc1604tag = 0;
                    at45dbtag = 0;

                    count = 0;
                    Long stime = new Date().getTime();
                    Long etime = new Date().getTime();
                    // Polls until 10000 ms have passed, with no pause between passes except the 50
                    // ms waits for a closed reader.
                    while ((etime - stime) / 1000 < 10) {
                        // Up to three 50 ms waits for a closed reader, after which the session
                        // ends without any callback.
                        if (!sunmireader.isOpen()) {
                            if (count < 3) {
                                SystemClock.sleep(50);
                                count++;
                                continue;
                            } else {
                                sunmireader.close();
                                manual_scanf_card_flag = false;
                                manual_scanf_card_thread_flag = false;
                                return;
                            }
                        } else {
                            count = 0;
                        }

                        if (!manual_scanf_card_flag) {
                            sunmireader.close();
                            manual_scanf_card_flag = false;
                            manual_scanf_card_thread_flag = false;
                            return;
                        }

                        // 0 means success or failure was reported; -1 means no card yet, and
                        // nothing is reported.
                        ret = ISO14443ACheckCard(address, number);
                        if (ret == 0) {
                            sunmireader.close();
                            manual_scanf_card_flag = false;
                            manual_scanf_card_thread_flag = false;
                            return;
                        }

                        ret = CheckCardExist();
                        if (ret == 0) {
                            //No Card
                        } else if (ret == 1) {
                            sunmireader.close();
                            manual_scanf_card_flag = false;
                            manual_scanf_card_thread_flag = false;
                            return;
                        }

                        etime = new Date().getTime();
                    }
                    // Reached only on timeout, which is reported as the card not being placed.
                    sunmireader.close();
                    manual_scanf_card_flag = false;
                    manual_scanf_card_thread_flag = false;
                    listener.onWriteFailed("卡片未放好");
                } catch (Exception e) {
                    e.printStackTrace();
                    manual_scanf_card_flag = false;
                    manual_scanf_card_thread_flag = false;
                    // e.getMessage() can be null.
                    listener.onWriteFailed(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Polls once for a 14443A card; returns 0 after reporting success or failure and -1 when no
     * card answered. A card with ATQA 04 00 is authenticated for the block with a key of six 0xFF
     * bytes, and number is written to it.
     */
    public int ISO14443ACheckCard(int block, String number) {
        byte[] uid = new byte[10];
        byte[] atqa = new byte[2];
        // reader type "R321ST"
        if ((type[0] == 82) && (type[1] == 51) && (type[2] == 50) && (type[3] == 49) && (type[4] == 83) && (type[5] == 84)) {
            for (int m = 0; m < 3; m++) {
                ret = sunmireader.iso14443ACheckCard(true, uid, atqa);
                if (ret >= 0) {
                    break;
                }
            }
        } else {
            // The UID is not used here, so only the status matters.
            ret = sunmireader.iso14443ACheckCard(false, uid, atqa);
        }

        if (ret > 0) {
            sunmireader.beepTime('d');
            if ((atqa[0] == 4) && (atqa[1] == 0)) {
                //Mifare Card
                ret = sunmireader.iso14443AM1Auth((byte) 0, (byte) block, HexStringtoBytes("FFFFFFFFFFFF"));
                if (ret < 0) {
                    listener.onWriteFailed("认证失败");
                    return 0;
                }
                // Two hex digits per byte, so a 32-digit number fills the 16 bytes of one block; a
                // shorter string gives a shorter array.
                byte[] writedata = HexStringtoBytes(number);
                ret = sunmireader.iso14443AM1WriteBlock((byte) block, writedata);
                if (ret < 0) {
                    listener.onWriteFailed("写卡失败");
                    return 0;
                } else {
                    listener.onWriteSuccess("写卡成功");
                }
                // Reached only after a successful write; failure paths return before the halt.
                sunmireader.iso14443AHalt();
                return 0;
            } else {
                listener.onWriteFailed("该卡不支持");
                return 0;
            }
        } else {
            //No Card
            return -1;
        }
    }

    /**
     * -1 on a negative slot status after zeroing the tags, else 1 if any tag is set and 0
     * otherwise.
     */
    public int CheckCardExist() {
        ret = sunmireader.cardSlotCheck((byte) 0);
        if (ret < 0) {
            sle4442tag = 0;
            sle4428tag = 0;
            at24cxxtag = 0;
            at88sc102tag = 0;
            at88sc1604tag = 0;
            at45dbtag = 0;
            return -1;
        } else {
            if (sle4442tag == 1) {
                return 1;
            } else if (sle4428tag == 1) {
                return 1;
            } else if (at24cxxtag == 1) {
                return 1;
            } else if (at88sc102tag == 1) {
                return 1;
            } else if (at88sc1604tag == 1) {
                return 1;
            } else if (at45dbtag == 1) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    private int ret;

    /**
     * Each byte comes from a pair of digits, high nibble first: "0A1b" gives 0x0A, 0x1B. Case does
     * not matter, and an odd trailing character is ignored.
     */
    public static final byte[] HexStringtoBytes(String s) {
        byte[] bytes;
        bytes = new byte[s.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            s = s.toLowerCase();
            byte high = (byte) (Character.digit(s.charAt(i * 2), 16) & 0xff);
            byte low = (byte) (Character.digit(s.charAt(i * 2 + 1), 16) & 0xff);
            bytes[i] = (byte) (high << 4 | low);
        }

        return bytes;
    }

    /**
     * onWriteSuccess always gets one fixed message; onWriteFailed gets a fixed message or an
     * exception's message.
     */
    public interface IWriterListener {
        void onWriteSuccess(String msg);

        void onWriteFailed(String msg);
    }
}
