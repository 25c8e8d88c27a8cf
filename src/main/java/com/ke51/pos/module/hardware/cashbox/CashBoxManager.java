/*
 * Opens the cash drawer on several kinds of POS hardware. init starts and binds the drawer service
 * and prepares a GPIO line. openDrawer then runs on a fresh thread: it sends the printer's drawer
 * command and a broadcast, and adds one device-specific step, which is a GPIO pulse, a cash-box
 * service call, or the bound service's drawer call. The service handles live in static fields set
 * by the connection callback, so init must run before openDrawer for the service branches to do
 * anything.
 */
package com.ke51.pos.module.hardware.cashbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.printer.PrintManager;
import com.landicorp.financekit.cashbox.CashBoxBinder;
import com.landicorp.financekit.cashbox.ICashBox;
import com.calnetec.toolkit.Calnetec;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class CashBoxManager {


  private static final String TAG = CashBoxManager.class.getName();

  private static CashBoxManager mCashBoxManager;
  private Context context;

  private CashBoxManager(Context context) {
    this.context = context;
  }

  private static IWoyouService mIWoyouService;
  private static ICashBox mCashBoxService;
  private static ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceDisconnected(ComponentName name) {
      mIWoyouService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // One binder is wrapped as both interfaces, with the cash-box wrapper made only when
      // isLandiDevice() holds; onServiceDisconnected clears only the other wrapper.
      if (AppUtil.isLandiDevice()) {
        mCashBoxService = ICashBox.Stub.asInterface(service);
      }
      mIWoyouService = IWoyouService.Stub.asInterface(service);
    }
  };

  /**
   * The first context passed in is kept; contexts passed in later calls are ignored.
   */
  public static CashBoxManager getInstance(Context context) {
    if (mCashBoxManager == null) {
      mCashBoxManager = new CashBoxManager(context);
    }
    return mCashBoxManager;
  }

  public void init() {
    Intent intent = new Intent();
    intent.setPackage("woyou.aidlservice.jiuiv5");
    intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
    context.startService(intent);
    CashBoxBinder.bindService(context, intent, connection, Context.BIND_AUTO_CREATE);

    // Calnetec exists only on some hardware; any failure is swallowed, leaving mLaztek null.
    try {
      mLaztek = Calnetec.create(context);
      // Records whether enabling the line worked, so openDrawer can try again if it did not.
      mGlissCashBoxEnable = mLaztek.gpioEnable(CASH_BOX_PORT);
      mLaztek.setGpioInputMode(CASH_BOX_PORT);
    } catch (Throwable t) {

    }
  }

  private static Calnetec mLaztek;
  private static boolean mGlissCashBoxEnable;
  private static int CASH_BOX_PORT = 245;//gpio口编号

  public static void openDrawer() {
    new Thread() {
      @Override
      public void run() {
        // All of this runs off the caller's thread, and any exception is printed rather than
        // reaching the caller.
        super.run();
        try {
          PrintManager.getInstance().openCashBox();
          openCashBoxIntent();
          if (AppUtil.isGlissDevice()) {
            if (!mGlissCashBoxEnable) {
              mGlissCashBoxEnable = mLaztek.gpioEnable(CASH_BOX_PORT);
              mLaztek.setGpioInputMode(CASH_BOX_PORT);
            }
            //gpio以一定占空比输出
            mLaztek.setGpioValue(CASH_BOX_PORT, 1);
            sleep(200);
            mLaztek.setGpioValue(CASH_BOX_PORT, 0);
          } else if (AppUtil.isTPDevice() || AppUtil.isEDevice() || AppUtil.isZkS50Device() || AppUtil.isQhDevice() || AppUtil.isHsDevice()) {
          } else if (AppUtil.isLandiDevice()) {
            try {
              mCashBoxService.openBox();
            } catch (RemoteException e) {
              e.printStackTrace();
            }
          } else {
            // Stays null until the binding started in init connects; until then this branch does
            // nothing.
            if (mIWoyouService != null) {
              mIWoyouService.openDrawer(new ICallback.Stub() {
                @Override
                public void onRunResult(boolean b, int i, String s) throws RemoteException {

                }
              });
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * Sends the broadcast with AppUtil's context, not the one given to getInstance.
   */
  private static void openCashBoxIntent() {
    Intent it = new Intent("android.intent.action.CASHBOX");
    it.putExtra("cashbox_open", true);
    AppUtil.getContext().sendBroadcast(it);
  }
}
