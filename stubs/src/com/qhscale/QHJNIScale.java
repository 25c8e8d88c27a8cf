package com.qhscale;

import com.qhscale.data.QHADCallback;
import com.qhscale.data.WeightV2;

import java.math.BigDecimal;
import java.math.RoundingMode;

import standin.serial.WeightFrames;

/**
 * Stand-in for the QH scale SDK's JNI driver (com.qhscale), not served by any registry. It reads
 * weight frames ("1.234", kg; a trailing "S" marks a stable reading) from the simulated serial
 * device at the given path and passes each to the callback, rounded to the decimal count set.
 */
public class QHJNIScale {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public QHJNIScale getScale(String path) {
            return new QHJNIScale(path);
        }
    }

    private final WeightFrames frames;
    private volatile QHADCallback callback;
    private volatile int decimals = 3;
    private volatile BigDecimal tare = BigDecimal.ZERO;
    private volatile BigDecimal last = BigDecimal.ZERO;
    private final Thread reader;

    private QHJNIScale(String path) {
        frames = new WeightFrames(path);
        reader = new Thread(() -> {
            String frame;
            while ((frame = frames.next()) != null) {
                boolean stable = frame.endsWith("S");
                try {
                    last = new BigDecimal(stable ? frame.substring(0, frame.length() - 1) : frame);
                } catch (NumberFormatException e) {
                    continue;
                }
                QHADCallback cb = callback;
                if (cb != null) {
                    BigDecimal net = last.subtract(tare).setScale(decimals, RoundingMode.HALF_UP);
                    cb.onWeightUpdate(new WeightV2(net), stable, net.signum() == 0, tare.signum() != 0);
                }
            }
        }, "QHJNIScale");
        reader.start();
    }

    public void setDecimalNumber(int n) {
        decimals = n;
    }

    public void setCallback(QHADCallback callback) {
        this.callback = callback;
    }

    public void tare() {
        tare = last;
    }

    public void deleteScale() {
        callback = null;
        frames.close();
    }
}
