package com.example.scaler;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the USB scale SDK (com.example.scaler.AclasScaler), not served by any registry.
 * No USB scale is attached here: the comm list is empty and connecting fails with -1, reported to
 * the listener's onError.
 */
public class AclasScaler {
    public interface TelrinixScalerListener {
        void onConnected();

        void onError(int code, String msg);

        void onDisConnected();

        void onUpdateProcess(int cur, int total);

        void onRcvData(WeightInfoNew info);
    }

    public static class WeightInfoNew {
        public boolean isStable;
        public boolean isUnderWeight;
        public float netWeight;
        public String unit = "kg";
    }

    private final TelrinixScalerListener listener;
    private boolean connected;

    public AclasScaler(int type, Context context, TelrinixScalerListener listener) {
        this.listener = listener;
    }

    public void getCommList(List<String> names) {
        names.clear();
    }

    public int TelrinixConnect(int index) {
        connected = false;
        listener.onError(-1, "no usb scale");
        return -1;
    }

    public boolean TelrinixIsConnect() {
        return connected;
    }

    public void TelrinixDisconnect() {
        if (connected) {
            connected = false;
            listener.onDisConnected();
        }
    }

    public void TelrinixTare() {
    }

    public void TelrinixZero() {
    }
}
