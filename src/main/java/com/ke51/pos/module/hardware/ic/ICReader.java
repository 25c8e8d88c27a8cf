/*
 * Polls a Sunmi USB card reader on a background thread for contactless ISO 14443A cards and
 * reports what it reads to an IReaderListener. reset() starts the loop. Each turn opens the reader
 * and reads its type into a buffer. For up to ten seconds it then calls ISO14443ACheckCard, which
 * either reports the card's UID (address 0) or authenticates and reads one Mifare block as hex
 * text. The loop thread, pause(), keep() and closeReader() coordinate through shared flags and the
 * mLoopThread reference, and each path that ends a scan session clears the session flags so the
 * next turn can begin.
 */
package com.ke51.pos.module.hardware.ic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ke51.pos.base.Config;
import com.sunmi.reader.usbhid.SunmiReader;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ICReader {
    /**
     * Besides making the SDK calls, this instance is the lock the loop holds for a whole scan
     * session.
     */
    public SunmiReader sunmireader = new SunmiReader();

    private IReaderListener listener;
    /**
     * Filled by getReaderType; its first six bytes decide how ISO14443ACheckCard polls.
     */
    private byte[] type = new byte[50];
    /**
     * Contact-card tags, zeroed before each session and after a failed slot check; CheckCardExist
     * returns 1 when any of them is 1.
     */
    private byte sle4442tag;
    private byte sle4428tag;
    private byte at24cxxtag;
    private byte at88sc102tag;
    private byte at88sc1604tag;
    private byte at45dbtag;
    private ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);

    /**
     * Both are set while a session owns the reader; the loop skips a turn while either is set, and
     * each way out of a session clears them.
     */
    private boolean manual_scanf_card_flag = false;
    private boolean manual_scanf_card_thread_flag = false;
    private boolean stop_scan = false;
    private boolean interrupt = false;

    /**
     * Set by pause(); makes the loop idle in 1 s steps and ends a running session at its next
     * pass.
     */
    private boolean mPause = false;
    /**
     * Set true on each loop turn and cleared only by closeReader(), so isRunning() stays true
     * between sessions.
     */
    private boolean mRunning = false;
    private Context mContext;

    private int count;
    public IReaderListener mListener;
    /**
     * Block number to read from a Mifare card; 0 selects UID mode in ISO14443ACheckCard.
     */
    private int mAddress;
    private boolean mReplaceF;

    public void pause() {
        mPause = true;
    }

    public void keep() {
        mPause = false;
    }

    /**
     * Only stores settings; no scanning starts until reset() is called.
     */
    public ICReader(int address, boolean replaceF, IReaderListener listener, Context context) {
        mAddress = address;
        mReplaceF = replaceF;
        mListener = listener;
        mContext = context;
    }

    /**
     * 默认将内含多个F的信息去除多个F
     */
    public ICReader(int address, IReaderListener listener, Context context) {
        this(address, true, listener, context);
    }

    /**
     * Volatile so a running thread sees a replacement; each loop runs only while it is still the
     * current value, so a thread left from an earlier reset() exits.
     */
    private volatile Thread mLoopThread;

    /**
     * Stops any earlier loop with closeReader() first, then clears the stop flags and starts a
     * fresh thread; the old thread may see the cleared flags, but the mLoopThread check still ends
     * it.
     */
    public void reset() {
        closeReader();
        interrupt = false;
        stop_scan = false;
        mLoopThread  = new Thread() {
            boolean first = false;
            @Override
            public void run() {
                while (!interrupt && mLoopThread == this) {
                    try {
                        // With this configured device id the loop only sleeps 10 s per turn and
                        // never touches the reader.
                        if (Config.EXTERNAL_IC_READER_DEVICE_ID == 8704) {
                            sleep(10 * 1000);
                            continue;
                        }
                        mRunning = true;
                        if (mPause) {
                            sleep(1000);
                            continue;
                        }

                        synchronized (sunmireader) {
                            if (sunmireader == null) continue;
                            if (manual_scanf_card_thread_flag) continue;
                            if (manual_scanf_card_flag) continue;
                            manual_scanf_card_flag = true;
                            manual_scanf_card_thread_flag = true;
                            // An open status below -1 counts as no reader; the failure is reported
                            // and the next turn tries again.
                            if (!sunmireader.isOpen()) {
                                ret = sunmireader.open(mContext);
                                if (ret < -1) {
                                    mListener.onReadFailed("未检测到读卡器");
                                    manual_scanf_card_flag = false;
                                    manual_scanf_card_thread_flag = false;
                                    continue;
                                }
                            }

                            // A negative status means the type is unknown; the reader is closed
                            // and the turn ends.
                            ret = sunmireader.getReaderType(type);
                            if (ret < 0) {
                                mListener.onReadFailed("读卡器型号未知");
                                sunmireader.close();
                                manual_scanf_card_flag = false;
                                manual_scanf_card_thread_flag = false;
                                continue;
                            }

                            sle4442tag = 0;
                            sle4428tag = 0;
                            at24cxxtag = 0;
                            at88sc102tag = 0;
                            at88sc1604tag = 0;
                            at45dbtag = 0;

                            count = 0;
                            // Integer seconds bound the poll loop, so it runs while fewer than
                            // 10000 ms have passed: at 9999 ms, 9999 / 1000 is 9 and it continues.
                            // It also stops on closeReader(), pause() or a newer loop thread.
                            Long stime = new Date().getTime();
                            Long etime = new Date().getTime();
                            while (((etime - stime) / 1000 < 10) && !stop_scan && !mPause && mLoopThread == this) {
                                mRunning = true;
                                // With first false, each pass waits 200 ms before polling.
                                if (!first) {
                                    sleep(200);
                                } else {
                                    first = false;
                                }

                                // A closed reader is waited on for 1 s, up to three times, after
                                // which it is closed and the session ends.
                                if (!sunmireader.isOpen()) {
                                    if (count < 3) {
                                        sleep( 1000);
                                        count++;
                                        manual_scanf_card_flag = false;
                                        manual_scanf_card_thread_flag = false;
                                        continue;
                                    } else {
                                        sunmireader.close();
                                        manual_scanf_card_flag = false;
                                        manual_scanf_card_thread_flag = false;
                                        break;
                                    }
                                } else {
                                    count = 0;
                                }

                                // Another path clearing the session flag ends this session.
                                if (!manual_scanf_card_flag) {
                                    sunmireader.close();
                                    manual_scanf_card_flag = false;
                                    manual_scanf_card_thread_flag = false;
                                    break;
                                }

                                // 0 means the card was handled, whether read or failure reported,
                                // so the session ends; -1 means no card and polling goes on.
                                ret = ISO14443ACheckCard(mAddress, mReplaceF);
                                if (ret == 0) {
                                    sunmireader.close();
                                    manual_scanf_card_flag = false;
                                    manual_scanf_card_thread_flag = false;
                                    break;
                                }

                                // Returns 1 only when a contact-card tag is set, which ends the
                                // session like a handled card.
                                ret = CheckCardExist();
                                if (ret == 0) {
                                    //No Card
                                } else if (ret == 1) {
                                    sunmireader.close();
                                    manual_scanf_card_flag = false;
                                    manual_scanf_card_thread_flag = false;
                                    break;
                                }

                                etime = new Date().getTime();
                            }

                            // Closes the reader on every way out of the poll loop, including
                            // timeout and pause.
                            if (sunmireader != null) {
                                sunmireader.close();
                            }
                            manual_scanf_card_flag = false;
                            manual_scanf_card_thread_flag = false;
                        }
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        manual_scanf_card_flag = false;
                        manual_scanf_card_thread_flag = false;
                        sleep(2 * 1000);
                        reset();
                        break;
                    }
                }
            }

            private void sleep(int milliseconds) {
                try {
                    Thread.sleep(milliseconds);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. The loop ends when the interrupt field is set or
                    // a newer loop thread has replaced this one, not on a thread interrupt.
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        };
        mLoopThread.start();
    }

    /**
     * Sets the flags tested by the loop and the poll condition, and interrupts the thread so a
     * sleeping loop wakes; a session in progress closes the reader when its poll loop sees
     * stop_scan.
     */
    public void closeReader() {
        interrupt = true;
        stop_scan = true;
        mRunning = false;
        if (mLoopThread != null) {
            mLoopThread.interrupt();
        }
        // The scheduled pool gets 10 ms to finish before it is forced down.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdown();
            try {
                if (!scheduledThreadPool.awaitTermination(10, TimeUnit.MILLISECONDS)) {
                    scheduledThreadPool.shutdownNow();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                scheduledThreadPool.shutdownNow();
            }
        }
    }

    /**
     * Always strips F digits, whatever replaceF the reader was built with.
     */
    public int ISO14443ACheckCard(int address) {
        return ISO14443ACheckCard(address, true);
    }

    /**
     * Polls once for a 14443A card and acts on it: returns 0 after reporting a result or a
     * failure, -1 when no card answered. With address 0 it reports the UID; otherwise a card with
     * ATQA 04 00 is authenticated for block address and that 16-byte block is reported as 32 hex
     * digits.
     */
    public int ISO14443ACheckCard(int address, boolean replaceF) {
        String str;
        byte[] atqa = new byte[2];
        byte[] uid = new byte[10];
        byte[] tmpuid = uid;
        // reader type "R321ST"
        if ((type[0] == 82) && (type[1] == 51) && (type[2] == 50) && (type[3] == 49) && (type[4] == 83) && (type[5] == 84)) {
            // Up to three tries, stopping at the first non-negative status.
            for (int m = 0; m < 3; m++) {
                ret = sunmireader.iso14443ACheckCard(true, uid, atqa);
                if (ret >= 0) {
                    break;
                }
            }
        } else {
            // Here a status in 1..10 is taken as the UID length and only that many bytes are kept,
            // e.g. 4 gives 8 hex digits; the other branch uses all 10 buffer bytes.
            ret = sunmireader.iso14443ACheckCard(false, uid, atqa);
            if (ret > 0 && ret <= 10) {
                tmpuid = new byte[ret];
                for (int m = 0; m < ret; m++) {
                    tmpuid[m] = uid[m];
                }
            }
        }

        // Trailing zero digits are trimmed: a buffer holding A1 B2 C3 D4 then six zero bytes gives
        // "A1B2C3D4000000000000", then "A1B2C3D4". The thread then blocks 5 s, so no poll happens
        // in that time.
        if (address == 0 && ret > 0) {
            String s = BytesToHexString(tmpuid, tmpuid.length);
            if (!TextUtils.isEmpty(s)) {
                str = removeTail0(s);
                mListener.onReadSuccess(str);
                SystemClock.sleep(5 * 1000);
                return 0;
            }
        }

        if (ret > 0) {
            sunmireader.beepTime('d');
            if ((atqa[0] == 4) && (atqa[1] == 0)) {
                //Mifare Card
                byte[] key = HexStringToBytes("FFFFFFFFFFFF");
                ret = sunmireader.iso14443AM1Auth((byte) 0, (byte) address, key);
                if (ret < 0) {
                    mListener.onReadFailed("认证失败");
                    return 0;
                }
                byte[] blockdata = new byte[16];
                ret = sunmireader.iso14443AM1ReadBlock((byte) address, blockdata);
                if (ret < 0) {
                    mListener.onReadFailed("读卡失败");
                    return 0;
                }

                String readString = BytesToHexString(blockdata, 16);
                // Removes every F character, not only padding: "31323334" followed by 24 F digits
                // becomes "31323334", and an F inside the data is dropped too.
                if (!TextUtils.isEmpty(readString) && replaceF) {
                    str = readString.replace("F", "");
                } else {
                    str = readString;
                }
                mListener.onReadSuccess(str);
                // Waits 3 s, then halts the card before returning.
                SystemClock.sleep(3 * 1000);
                sunmireader.iso14443AHalt();
                return 0;
            } else {
                mListener.onReadFailed("该卡不支持");
                return 0;
            }
        } else {
            //No Card
            Log.i("IC ", "========开始寻找非接ISO14443A的卡========");
            // Reported on each pass that finds no card, so while polling the listener hears it at
            // passes at least 200 ms apart.
            mListener.onReadFailed("卡片未放好");
            return -1;
        }
    }

    /**
     * Queries the contact-card slot; a negative status zeroes the tags and returns -1, otherwise
     * it returns 1 if any tag is set and 0 if none is.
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

    /**
     * Last SDK status, shared by the loop and both check methods.
     */
    private int ret;

    /**
     * Writes count bytes as two uppercase hex digits each, zero-padded: 0x0A gives "0A" and (byte)
     * -1 gives "FF"; count must not exceed bytes.length.
     */
    private String BytesToHexString(byte[] bytes, int count) {
        StringBuffer stringBuffer = new StringBuffer(count);
        for (int i = 0; i < count; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }

            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * String转byte
     */
    private byte[] HexStringToBytes(String hexString) {
        // Reads digit pairs, high nibble first: "1f" gives 0x1F. An odd trailing character is
        // ignored.
        hexString = hexString.toLowerCase();
        byte[] hexBytes = new byte[hexString.length() / 2];
        int j = 0;
        for (int i = 0; i < hexBytes.length; i++) {
            byte high = (byte) (Character.digit(hexString.charAt(j), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(j + 1), 16) & 0xff);
            hexBytes[i] = (byte) (high << 4 | low);
            j += 2;
        }
        return hexBytes;
    }

    /**
     * Drops '0' characters from the end one at a time by recursion; "1A20" gives "1A2".
     */
    private String removeTail0(String uid) {
        if (uid.substring(uid.length() - 1).equals("0")) {
            return removeTail0(uid.substring(0, uid.length() - 1));
        } else {
            return uid;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }
}
