package com.zqebsdk;

import android.content.Context;

import standin.serial.WeightFrames;

/**
 * Stand-in for the Zhongqi electronic balance SDK (com.zqebsdk), not served by any registry.
 * EB_Connect("path:baud") opens the simulated serial device at path; EB_GetWeightTare returns the
 * next frame fed there, "state,weight,tare" (state 0 stable, 1 moving, negative for invalid or
 * overload), split into its three fields.
 */
public class zqebsdk {
    private WeightFrames frames;
    private volatile boolean clearTare;

    public int EB_Connect(String pathAndBaud, Context context) {
        String path = pathAndBaud;
        int colon = pathAndBaud.lastIndexOf(':');
        if (colon > 0) {
            path = pathAndBaud.substring(0, colon);
        }
        frames = new WeightFrames(path);
        return 0;
    }

    public String[] EB_GetWeightTare() {
        if (frames == null) {
            return null;
        }
        String frame = frames.next();
        if (frame == null) {
            return null;
        }
        String[] args = frame.split(",");
        if (args.length < 3) {
            return null;
        }
        if (clearTare) {
            args[2] = "0";
        }
        return args;
    }

    public void EB_ClearTare() {
        clearTare = true;
    }

    public void EB_Disconnect() {
        if (frames != null) {
            frames.close();
            frames = null;
        }
    }
}
