/*
 * Connects to a USB scale through the AclasScaler SDK and doubles as the BroadcastReceiver for the
 * USB permission it may have to request. reset loads WeighConfig, finds the USB device whose
 * product name contains the configured port name, requests permission and aborts if it is not yet
 * granted, then connects to the matching entry of the SDK's port list. When the permission
 * broadcast arrives granted with a device, onReceive calls reset again. Readings arrive on
 * onRcvData, which converts kg by 1000, reports stability transitions, then reports the weight;
 * isRunning becomes true only there, once a reading passes the watcher and pause checks.
 */
package com.ke51.pos.module.hardware.scales;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.example.scaler.AclasScaler;
import com.ke51.pos.App;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.setting.setting.WeighConfig;
import com.ke51.pos.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ACLAS电子秤
 */
public class DJUsbScalesLinker extends BroadcastReceiver implements DigitalScales,AclasScaler.TelrinixScalerListener {
    /**
     * Action string shared by the PendingIntent built in requestPermission and the filter this
     * receiver registers, so onReceive can recognise the reply.
     */
    private static final String ACTION_USB_PERMISSION = "com.example.USB_PERMISSION_SCALE";
    private boolean isRunning;
    private AclasScaler mScale = null;
    private List<WeightParsedListener> mWatcherList;
    private boolean mPause;
    /**
     * Last stability flag from the SDK, compared on each accepted reading so watchers hear only
     * changes.
     */
    private boolean mIsStable;

    @Override
    public void open() {
        if (!isRunning) {
            reset();
        }
        mPause = false;
    }

    @Override
    public void close() {
        isRunning = false;
        if (mScale != null) {
            try {
                mScale.TelrinixDisconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mScale = null;
    }

    @Override
    public void reset() {
        // 先关闭连接，再连接
        close();
        UsbDevice mUsbDevice = null;
        try {
            WeighConfig config = new WeighConfig().load();
            // The configured port is reduced to a bare name fragment, e.g. "/dev/scale1(USB)"
            // becomes "scale1", which is then matched against product names.
            String needUsbName = config.scale_serial_port.replace("(USB)", "").replace("/dev/", "");
            // 找到USB设备名对应的硬件序号
            ArrayList<UsbDevice> list = DeviceUtil.INSTANCE.getUsbDeviceList();
            String foundUsbName = null;
            // Devices without a product name are skipped; the first match wins and its system
            // device name is kept to pick the SDK port later.
            for (UsbDevice u : list) {
                String productName = u.getProductName();
                if (productName == null) {
                    continue;
                }
                if (productName.contains(needUsbName)) {
                    foundUsbName = u.getDeviceName();
                    mUsbDevice = u;
                    UsbManager mUsbManager=(UsbManager) App.instance.getSystemService(Context
                            .USB_SERVICE);
                    //检查是否打开了USB权限
                    if (!mUsbManager.hasPermission(mUsbDevice)) {
                        requestPermission(mUsbDevice,mUsbManager);
                        // Throwing here skips the connection; the catch below prints it and keep
                        // still runs, so the scale stays disconnected until the permission
                        // broadcast triggers another reset.
                        throw new Exception("USB设备没有权限，请授权后重试");
                    }
                    break;
                }
            }
            if(mScale!=null && mScale.TelrinixIsConnect()) {
                mScale.TelrinixDisconnect();
            }
            // The SDK instance gets the application context and this object as the listener for
            // its connection and data callbacks.
            mScale = new AclasScaler(1,App.instance,this);
            List<String> acNamelist = new ArrayList<String>();
            mScale.getCommList(acNamelist);
            // Index 0 is the fallback when no device matched or no port entry contains the matched
            // device name.
            int useSel = 0;
            if(foundUsbName!=null) {
                for (int i = 0; i < acNamelist.size(); i++) {
                    if (acNamelist.get(i).contains(foundUsbName)) {
                        useSel = i;
                        break;
                    }
                }
            }
            // A nonzero return is only logged; isRunning stays false, so a later open calls reset
            // again.
            int ret = mScale.TelrinixConnect(useSel);
            if(ret !=0){
                Log.e("Telrinix", "TelrinixConnect error:" +ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        keep();
    }
    private void requestPermission(UsbDevice usbDevice, UsbManager mUsbManager){
        //授权USB权限
        int flags = 0;
        // From API 31 a PendingIntent must declare mutability; FLAG_MUTABLE lets the system add
        // the grant flag and device extras that onReceive reads.
        if(Build.VERSION.SDK_INT >= 31){
            flags = PendingIntent.FLAG_MUTABLE;
        }else{
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent mPermissionIntent = null;
        mPermissionIntent = PendingIntent.getBroadcast(App.instance, 0, new Intent
                        (ACTION_USB_PERMISSION),
                flags);
        try{
            // Registration errors are swallowed so the permission request below still goes out;
            // the receiver is registered again on each request.
            App.instance.registerReceiver(this,
                    new IntentFilter(ACTION_USB_PERMISSION));
        }catch (Exception e){
            e.printStackTrace();
        }
        mUsbManager.requestPermission(usbDevice, mPermissionIntent);
    }

    @Override
    public void destroy() {
        close();
        if (mWatcherList != null) {
            mWatcherList.clear();
        }
    }

    @Override
    public void pause() {
        mPause = true;
    }

    @Override
    public void keep() {
        mPause = false;
    }

    @Override
    public void setWatcher(List<WeightParsedListener> list) {
        mWatcherList = list;
    }

    @Override
    public void tare() {
        try {
            mScale.TelrinixTare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zero() {
        try {
            mScale.TelrinixZero();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isWeighKeep() {
        return mIsStable;
    }

    @Override
    public void resetWeighKeep() {

    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onConnected() {
        Log.d("Telrinix","连接成功 ");
    }

    @Override
    public void onError(int i, String s) {
        Log.d("Telrinix","连接失败 "+s);
    }

    @Override
    public void onDisConnected() {
        Log.d("Telrinix","连接断开 ");
    }


    @Override
    public void onUpdateProcess(int i, int i1) {

    }

    @Override
    public void onRcvData(AclasScaler.WeightInfoNew weightInfoNew) {
        // Readings are dropped without touching mIsStable while paused or with no watchers, so a
        // stability change during that time is reported on the next accepted reading.
        if(mWatcherList == null || mWatcherList.size() == 0 ||
                mPause){
            return ;
        }
        isRunning = true;

        boolean isUnderWeight = weightInfoNew.isUnderWeight;
        float netWeight = weightInfoNew.netWeight;

        // Only a "kg" unit in any case is multiplied by 1000, e.g. 0.35 kg becomes 350; other
        // units pass netWeight unchanged.
        if(weightInfoNew.unit.equalsIgnoreCase("kg")) {
            netWeight = weightInfoNew.netWeight * 1000;
        }
        // The transition event goes out before the weight, so listeners see onWeightKeep or
        // onFloating ahead of onWeightParsed for the same reading.
        if (mIsStable != weightInfoNew.isStable) {
            mIsStable = weightInfoNew.isStable;
            onStableChanged(netWeight, mIsStable);
        }
        callOnWeight(netWeight);
    }


    /**
     * Stable maps to onWeightKeep with the converted weight and unstable to onFloating, once per
     * listener.
     */
    private void onStableChanged(float weight, boolean isWeighKeep) {
        if (mWatcherList != null) {
            for (WeightParsedListener listener : mWatcherList) {
                if (isWeighKeep){
                    listener.onWeightKeep(weight);
                } else {
                    listener.onFloating();
                }
            }
        }
    }

    protected void callOnWeight(float weight) {
        if (mWatcherList != null) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onWeightParsed(weight);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Telrinix","onReceive "+intent.getAction());
        // Only the permission action is handled, and reset runs only when the grant extra is true
        // and the device extra is present.
        if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
            // 如果是USB权限的广播，则进行判断是否成功获取权限
            boolean permissionResult = intent.getBooleanExtra(
                    UsbManager.EXTRA_PERMISSION_GRANTED, false);

            if (permissionResult) {
                // 获取需要使用的设备
                UsbDevice mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (null != mUsbDevice) {
                    Log.d("Telrinix","授权成功，重启电子秤" + mUsbDevice.getDeviceName());
                    reset();
                }
            }
        }
    }
}
