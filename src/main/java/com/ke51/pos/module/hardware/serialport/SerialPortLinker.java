/*
 * Abstract base for a serial device link. It opens the port from a subclass-supplied path and baud
 * rate, and a background thread reads bytes and cuts them into frames. Each frame goes to
 * onDataReceived. Construction and reset() open the port and build a fresh, unstarted read thread,
 * and open() must be called to start it. pause() and keep() flip a flag that the reader polls, and
 * close() interrupts the thread and releases the port. Subclasses change framing by overriding
 * ignore, partIsOver and maxLength, and send bytes through syncSend, which queues writes on
 * TaskManager.
 */
package com.ke51.pos.module.hardware.serialport;

import com.ke51.base.log.Logger;
import com.ke51.pos.module.event.ScalesFailedEvent;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.setting.setting.LocalConfig;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.task.TaskManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import qingwei.kong.serialportlibrary.SerialPort;

/**
 * 串口连接器
 */
public abstract class SerialPortLinker {
    protected SerialPort mSerialPort;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected Thread mReadThread;
    protected boolean isRunning;
    protected boolean mPause = false;
    protected LocalConfig mCfg;
    protected List<WeightParsedListener> mWatcherList;

    /**
     * Any failure while opening is swallowed, so the port, streams and thread can stay null until
     * a later reset() succeeds.
     */
    public SerialPortLinker() {
        try {
            mCfg = new WeighConfig();
            mSerialPort = getSerialPort();
            mOutputStream = this.mSerialPort.getOutputStream();
            mInputStream = this.mSerialPort.getInputStream();
            mReadThread = newReadThread();
        }
        catch (Throwable ignored) {
        }
    }

    public Thread newReadThread() {
        return new ReadThread();
    }

    /**
     * close() nulls mSerialPort first, so that getSerialPort() below opens a new port instead of
     * returning the old one. A new Thread object is also needed because a finished thread cannot
     * be started again.
     */
    public void reset() {
        try {
            this.close();
            mSerialPort = getSerialPort();
            this.mOutputStream = mSerialPort.getOutputStream();
            this.mInputStream = mSerialPort.getInputStream();
            this.mReadThread = newReadThread();
        }catch (Throwable e){
            Logger.get().commit("重置串口失败:" + getNotePath() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获得串口
     */
    public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
        // The port is created lazily and then cached, so repeated calls return the same instance
        // until close() clears it.
        if (mSerialPort == null) {
            /* Open the serial port */
            String path = this.getNotePath();
            int baudrate = this.getBaudRate();
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    protected int maxLength() {
        return 1000;
    }
    /**
     * 开启电子秤连接阅读线程
     */
    public void open() {
        // If reset() fails, mReadThread is left null. start() then throws, the exception is
        // ignored, and mPause keeps its previous value.
        reset();
        try {
            mReadThread.start();
            this.mPause = false;
        } catch (Exception ignore) {
        }
    }
    /**
     * 暂停电子秤输出，当对电子秤操作时
     */
    public void pause() {
        this.mPause = true;
    }
    /**
     * 恢复电子秤输出，当对电子秤操作时
     */
    public void keep() {
        this.mPause = false;
    }

    /**
     * 关闭电子秤连接相关信息
     */
    public void close() {
        isRunning = false;
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }

        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }

        mOutputStream = null;
        mInputStream = null;
    }

    /**
     * 获得串口地址
     */
    public abstract String getNotePath();

    /**
     * 获得波特率
     */
    public abstract int getBaudRate();

    /**
     * The argument is a sign-extended byte, so -1 stands for the raw byte 0xFF, not end of stream.
     * It is dropped together with line feed (10).
     */
    protected boolean ignore(int b) {
        return b == 10 || b == -1;
    }

    protected void syncSend(byte[] byteArr) {
        // The stream is captured now, so a later close() or reset() does not change which stream
        // this queued write uses. If there is no open stream, nothing is sent.
        OutputStream os = this.mOutputStream;
        if (os == null) {
            return;
        }
        // The call returns at once. The write, the flush and a 150 ms sleep run later as a
        // TaskManager task, and any failure there is only printed.
        TaskManager.get().addTask(() -> {
            try {
                os.write(byteArr);
                os.flush();
                Thread.sleep(150);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * 读线程
     */
    private class ReadThread extends Thread {
        /**
         * Holds the bytes of the frame being built, across reads, until a terminator arrives.
         */
        ArrayList<Integer> arr_byte = new ArrayList<>();
        byte[] buffer;

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    // While paused or without a stream, the thread polls every 500 ms. An
                    // interrupt during that sleep lands in the InterruptedException branch and
                    // ends the loop.
                    if (mPause || mInputStream == null) {
                        Thread.sleep(500);
                        continue;
                    }
                    byte[] bytes = new byte[16];
                    // Reads up to 16 bytes. A result of -1 or 0 skips the for loop, and the outer
                    // loop reads again.
                    int size = mInputStream.read(bytes);
                    for (int i = 0; i < size; i++){
                        int b = bytes[i];
                        if (ignore(b)) {
                            continue;
                        }
                        // The terminator itself is not stored. For example, the bytes "12.5\r\n"
                        // deliver a 4-byte frame "12.5", and the line feed is ignored.
                        if (partIsOver(b, arr_byte)) {
                            int len = arr_byte.size();
                            buffer = new byte[len];
                            for (int j = 0; j < len; j++) {
                                buffer[j] = arr_byte.get(j).byteValue();
                            }
                            onDataReceived(buffer, len);
                            arr_byte = new ArrayList<>();
                        } else {
                            arr_byte.add(b);
                            // A frame that grows past maxLength() (1000 by default) with no
                            // terminator is discarded, and collection starts over.
                            if (arr_byte.size() > maxLength()) {
                                arr_byte.clear();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new ScalesFailedEvent());
                }

            }
        }
    }

    /**
     * 此处可以自定义去处理数据
     */
    protected abstract void onDataReceived(final byte[] buffer, final int size);

    /**
     * 判断是否接受完了
     */
    protected boolean partIsOver(int b, ArrayList<Integer> arr_byte) {
        // The default frame end is carriage return (13). The collected bytes are passed in so that
        // subclasses can also end a frame based on its content.
        return b == 13;
    }

    public boolean isRunning(){
        return isRunning;
    }
}
