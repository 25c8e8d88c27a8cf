/*
 * Drives a serial-port scale at 9600 baud through its own read thread. Bytes are gathered as hex
 * text, and frames beginning 01 02 are cut down to a 7-byte ASCII weight. Each weight goes to the
 * optional listener and the watcher list as an integer value scaled by 1000. Consecutive readings
 * are compared after the last digit is dropped: a change sends onFloating, and after five equal
 * readings onWeightKeep fires once until the next change. zero and tare write fixed command bytes
 * to the port, and destroy closes it and drops every listener.
 */
package com.ke51.pos.module.hardware.scales;

import android.text.TextUtils;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.hardware.scales.util.ByteArrayUtil;
import com.ke51.pos.module.hardware.scales.util.DataProcessUtil;
import com.ke51.pos.module.hardware.serialport.SerialPortLinker;
import com.ke51.pos.utils.DecimalUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电子秤C1B
 */
public class TPC1BScalesLinker extends SerialPortLinker implements DigitalScales {
    /**
     * Starts true, so the first keep event needs a change followed by a stable run.
     */
    private boolean mIsWeighKeep = true;

    private int mCurWeigh;

    private int mLastWeigh;

    private long mWeighKeepCount;

    private static int DECIDE_KEEP_VALUE = 4;

    private WeightParsedListener listener;

    @Override
    public String getNotePath() {
        String str=AppUtil.getSerialNodePath();
        Logger.get().commit("TPC1B串口路径:"+str);
        return str;
    }

    @Override
    public int getBaudRate() {
        return 9600;
    }

    @Override
    public void destroy() {
        close();
        listener = null;
        if (mWatcherList != null) {
            mWatcherList.clear();
        }
    }

    @Override
    public void setWatcher(List<WeightParsedListener> mWatcherList) {
        this.mWatcherList = mWatcherList;
    }

    /**
     * Both commands are written as-is by syncSend; zero and tare change no other state here.
     */
    byte[] cmd_zero = new byte[]{0x3C, 0x5A, 0x4B, 0x3E, 0x09};
    byte[] cmd_tare = new byte[]{0x3C, 0x54, 0x4B, 0x3E, 0x09};

    @Override
    public void tare() {
        syncSend(cmd_tare);
    }

    @Override
    public void zero() {
        syncSend(cmd_zero);
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        mIsWeighKeep = false;
    }

    /**
     * 因为读取接口自定的，需要完全复写接收数据线程
     */
    @Override
    public Thread newReadThread() {
        // Replaces the base read loop, which is why onDataReceived below is empty.
        return new Thread() {
            @Override
            public void run() {
                super.run();
                while (!isInterrupted()) {
                    try {

                        // While paused or before the port stream exists, the loop idles in 500 ms
                        // steps instead of reading.
                        if (mPause || null == mInputStream) {
                            Thread.sleep(500);
                            continue;
                        }

                        Thread.sleep(50);

                        byte[] buffer = new byte[64];
                        int size = mInputStream.read(buffer);
                        // A read returning -1 makes copyOfRange throw, which lands in the generic
                        // catch and its 4 s back-off.
                        byte[] realBuffer = Arrays.copyOfRange(buffer, 0, size);
                        stringBuilder.append(DataProcessUtil.bytesToHexString(realBuffer));

                        // Text not starting with the 01 02 header is discarded whole, so a frame
                        // read from its middle is dropped and parsing resumes at the next header.
                        String result = stringBuilder.toString().replace(" ", "").toString();

                        //清空，无用数据
                        if (!result.startsWith("0102")) {
                            stringBuilder.setLength(0);
                            continue;
                        }
                        byte[] mByteArray = DataProcessUtil.hexStringToByte(stringBuilder.toString());
                        //去除开始的01 02符，以及方法类型
                        mByteArray = ByteArrayUtil.byteArrayTrimHead(mByteArray, 2);
                        // A null from the trim means too few bytes have arrived so far; the
                        // builder is kept and the next read is appended to it.
                        if (mByteArray == null) {
                            continue;
                        }
                        mByteArray = ByteArrayUtil.byteArrayTrimHead(mByteArray, 1);

                        // The weight field is the 7 bytes after the header and type byte; a
                        // partial frame again waits for more input.
                        mByteArray = ByteArrayUtil.byteArrayGetHead(mByteArray, 7);
                        if (mByteArray == null) {
                            continue;
                        }

                        String mWeightStr = new String(mByteArray);
                        if (TextUtils.isEmpty(mWeightStr)) continue;

                        float weight = DecimalUtil.INSTANCE.trim(mWeightStr, 4);
                        // Example: a weight of 1.2345 gives cent 1234 (float truncation may lower
                        // it by one), and mCurWeigh becomes (1234 + 5) / 10 = 123, so only the
                        // coarser value decides stability while listeners get cent.
                        int cent = (int) (DecimalUtil.INSTANCE.trim(weight, 4) * 1000);

                        //丢弃末位
                        mLastWeigh = mCurWeigh;
                        mCurWeigh = (cent + 5) / 10;

                        // With no listener at all, the frame is dropped and the loop keeps
                        // reading, so watchers added later still receive weights.
                        if (null != listener || (mWatcherList != null && !mWatcherList.isEmpty())) {
                            onWeightParsed(cent);

                            // After a change resets the count to 0, four equal readings raise it
                            // to 4 and the fifth fires onWeightKeep; mIsWeighKeep then blocks
                            // repeats.
                            if (mLastWeigh == mCurWeigh) {
                                if (mWeighKeepCount >= DECIDE_KEEP_VALUE) {
                                    if (!mIsWeighKeep) {
                                        callOnWeightKeep(cent);
                                        mIsWeighKeep = true;
                                    }
                                } else {
                                    mWeighKeepCount++;
                                }
                            } else {
                                // onFloating fires on every change, not only when leaving a stable
                                // state.
                                callOnFloating();
                                mIsWeighKeep = false;
                                mWeighKeepCount = 0L;
                            }
                        } else {
                            stringBuilder.setLength(0);
                            continue;
                        }

                        // Clearing only after a full frame is handled lets partial frames
                        // accumulate across reads.
                        stringBuilder.setLength(0);
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException ignored) {
                        }
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    StringBuilder stringBuilder = new StringBuilder("");

    @Override
    protected void onDataReceived(byte[] buffer, int size) {

    }

    /**
     * Iterates a snapshot copy, so a listener that adds or removes watchers during the callback
     * does not disturb this loop; null entries are skipped.
     */
    private synchronized void onWeightParsed(int weightText) {
        if (null != listener) {
            listener.onWeightParsed(weightText);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            CopyOnWriteArrayList<WeightParsedListener> list = new CopyOnWriteArrayList<>(mWatcherList);
            for (WeightParsedListener listener : list) {
                if (null != listener) {
                    listener.onWeightParsed(weightText);
                }
            }
        }
    }

    private synchronized void callOnFloating() {
        if (null != listener) {
            listener.onFloating();
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onFloating();
            }
        }
    }

    /**
     * Receives cent as a float, so listeners get the same scaled integer as onWeightParsed.
     */
    private synchronized void callOnWeightKeep(float weight) {
        if (null != listener) {
            listener.onWeightKeep(weight);
        }
        if (mWatcherList != null && mWatcherList.size() > 0) {
            CopyOnWriteArrayList<WeightParsedListener> list = new CopyOnWriteArrayList<>(mWatcherList);
            for (WeightParsedListener listener : list) {
                listener.onWeightKeep(weight);
            }
        }
    }

}
