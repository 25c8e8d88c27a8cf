/*
 * Enum singleton that binds to the Wintec service and exposes its sub-services. Once the manager
 * binder connects, it fetches the printer, label printer, scale and cash box sub-services from it.
 * Binding is asynchronous, so getScaleService() returns null and openCashBox() does nothing until
 * onServiceConnected has run.
 */
package com.ke51.pos.module.hardware.scales.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.wintec.aidl.CashboxService;
import cn.wintec.aidl.LabelPrinterService;
import cn.wintec.aidl.PrinterService;
import cn.wintec.aidl.ScaleService;
import cn.wintec.aidl.WintecManagerService;

import com.ke51.pos.AppUtil;

public enum WintecUtil {
    instance;

    private WintecManagerService mService;
    private PrinterService mPrinterService;
    private ScaleService mScaleService;
    private CashboxService mCashboxService;
    private LabelPrinterService mLabelService;

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = WintecManagerService.Stub.asInterface(service);
            try {
                Log.e("WintecUtil", "连接成功");
                mPrinterService = PrinterService.Stub.asInterface(mService.getPrinterService());
                mLabelService = LabelPrinterService.Stub.asInterface(mService.getLabelPrinterService());
                mScaleService = ScaleService.Stub.asInterface(mService.getScaleService());
                // The four lookups run in order inside one try block, so if one throws, the ones
                // after it stay null.
                mCashboxService = CashboxService.Stub.asInterface(mService.getCashboxService());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // All references are cleared so callers see null, and a later init() can bind again
            // because mService is null.
            mService = null;
            mPrinterService = null;
            mCashboxService = null;
            mScaleService = null;
            mLabelService = null;
        }
    };

    public void init() {
        // A bind is requested only while no manager binder is held.
        if(mService == null) {
            Intent intent = new Intent();
            intent.setAction("cn.wintec.SERVICE");
            intent.setPackage("cn.wintec.sdk");
            AppUtil.getContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    public void openCashBox() {
        // With no cash box service connected, the call is silently skipped.
        if (mCashboxService != null) {
            try {
                mCashboxService.DRW_Open();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public ScaleService getScaleService() {
        return mScaleService;
    }

}
