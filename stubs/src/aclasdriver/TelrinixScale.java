/*
 * After open() then StartRead(), a thread reads "weight,status" frames from the device file,
 * subtracts the tare SetTare took from the last weight, and passes each frame, or OnError(-1) on a
 * parse failure, to the listener.
 */
package aclasdriver;

import java.io.File;

import standin.serial.WeightFrames;

/**
 * Stand-in for the serial scale driver (aclasdriver.TelrinixScale), not served by any registry.
 * It reads frames "weight,status" (kg; status 1 stable, 0 moving) from the simulated serial device
 * at the given file and hands each to the listener.
 */
public class TelrinixScale {
    public interface TelrinixScaleListener {
        void OnReadTare(float tare, boolean ok);

        void OnError(int code);

        void OnDataReceive(St_Data data);
    }

    public static class St_Data {
        public float m_fWeight;
        public int m_iStatus;
    }

    private final File device;
    private final TelrinixScaleListener listener;
    private WeightFrames frames;
    private volatile boolean reading;
    private volatile float tare;
    private volatile float last;

    public TelrinixScale(File device, int mode, TelrinixScaleListener listener) {
        this.device = device;
        this.listener = listener;
    }

    public void open() {
        frames = new WeightFrames(device.getAbsolutePath());
    }

    public void StartRead() {
        reading = true;
        new Thread(() -> {
            String frame;
            while (reading && frames != null && (frame = frames.next()) != null) {
                String[] parts = frame.split(",");
                try {
                    St_Data data = new St_Data();
                    last = Float.parseFloat(parts[0]);
                    data.m_fWeight = last - tare;
                    data.m_iStatus = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1;
                    listener.OnDataReceive(data);
                } catch (NumberFormatException e) {
                    listener.OnError(-1);
                }
            }
        }, "TelrinixScale").start();
    }

    public void StopRead() {
        reading = false;
        if (frames != null) {
            frames.close();
            frames = null;
        }
    }

    public void SetTare() {
        tare = last;
        listener.OnReadTare(tare, true);
    }

    public void SetZero() {
        tare = 0;
    }
}
