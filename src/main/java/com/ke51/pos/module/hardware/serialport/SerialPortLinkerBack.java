/*
 * Abstract serial link with a simpler framing scheme. It opens the port from a subclass path and
 * baud rate, and a read thread delivers data to onDataReceived. A read that returns several bytes
 * is passed on as it stands. A read that returns a single byte starts a byte-by-byte read until a
 * carriage return. reset() closes and reopens the port and makes a new thread, and open() starts
 * it. pause() and keep() toggle a flag polled every 500 ms. Subclasses write through mOutputStream
 * and may post to mHandler, which runs on the main looper.
 */
package com.ke51.pos.module.hardware.serialport;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

import qingwei.kong.serialportlibrary.SerialPort;

/**
 * 串口连接器
 */
public abstract class SerialPortLinkerBack {
    private SerialPort mSerialPort;
    private InputStream mInputStream;
    protected OutputStream mOutputStream;
    private ReadThread mReadThread;
    protected Handler mHandler;
    private boolean mPause = false;

    /**
     * Every failure is printed and otherwise ignored, so the fields opened after the failing step
     * stay null.
     */
    public SerialPortLinkerBack() {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            mSerialPort = getSerialPort();
            mOutputStream = this.mSerialPort.getOutputStream();
            mInputStream = this.mSerialPort.getInputStream();
            mReadThread = new ReadThread();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (InvalidParameterException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset(){
        try {
            this.close();
            mSerialPort = getSerialPort();
            this.mOutputStream = mSerialPort.getOutputStream();
            this.mInputStream = mSerialPort.getInputStream();
            this.mReadThread = new ReadThread();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获得串口
     */
    public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
        // The port is cached. Only after close() has set mSerialPort to null does a call open a
        // new port.
        if (mSerialPort == null) {
            /* Open the serial port */
            String path = this.getNotePath();
            int baudrate = this.getBaudrate();
            mSerialPort = new SerialPort(new File(path), baudrate, 0);
        }
        return mSerialPort;
    }

    /**
     * 开启电子秤连接阅读线程
     */
    public void open() {
        // reset() builds a new thread because a Thread can be started only once. When reset()
        // fails, the thread is null and nothing starts.
        reset();
        this.mPause = false;
        if (mReadThread != null) {
            mReadThread.start();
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
        // The streams are not cleared here. Only the thread is interrupted and the port closed.
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
    /**
     * 获得串口地址
     */
    public abstract String getNotePath();
    /**
     * 获得波特率
     */
    public abstract int getBaudrate();
    /**
     * 读线程
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                if (mPause) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        // An interrupt during the sleep throws and clears the interrupt flag.
                        // Calling interrupt() sets the flag again, so the while condition ends the
                        // thread.
                        e.printStackTrace();
                        interrupt();
                    }
                    continue;
                }
                try {
                    byte[] buffer = new byte[64];
                    // With no stream, this thread ends for good instead of waiting, and reset()
                    // plus open() is needed to read again.
                    if (mInputStream == null) return;
                    // A result of 0 or -1 delivers nothing, and the loop simply reads again.
                    int size = mInputStream.read(buffer);
                    if (size > 1) {
                        onDataReceived(buffer, size);
                    } else if (size == 1) {
                        // The first byte is already in buffer[0], so the bytes that follow are
                        // stored from index 1. For example, "1" then "2" and "\r" deliver "12\r"
                        // with a size of 3, and the CR is included. More than 63 bytes without a
                        // CR overrun the 64-byte buffer. The exception is caught below and that
                        // frame is lost.
                        int i = 1;
                        boolean over = false;
                        // Loops until a CR arrives; reads that return 0 retry until the thread is
                        // interrupted, and end-of-stream ends this thread.
                        while (!over) {
                            if (isInterrupted()) return;
                            byte[] one = new byte[1];
                            int r = mInputStream.read(one);
                            if (r < 0) return;
                            if (r > 0) {
                                buffer[i++] = one[0];
                                char c = (char) one[0];
                                // The byte is cast to a char and compared with a carriage return.
                                // Negative bytes turn into large char values and never match.
                                over = ("" + c).equals("\r");
                            }
                        }
                        onDataReceived(buffer, i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 此处可以自定义去处理数据
     */
    protected abstract void onDataReceived(final byte[] buffer, final int size);
}
