/*
 * Drives a flash light through MasterController, keeping one cached instance per package name.
 * open and close both send feature code 5377 with a status int (1 to open, 2 to close), and
 * setBrightness sends 5378 with the raw brightness. Each returns the first int of the reply, or
 * ERROR_ERROR when the request throws.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 闪光灯
 */

public class FlashLight {


  /**
   * 初始化对象实例
   */
  public static FlashLight getInstance() {
    return getInstance(MasterController.getInstance().getDefaultAppName());
  }

  /**
   * 初始化对象实例
   */
  public static FlashLight getInstance(String packageName) {
    Precondition.checkNotEmpty(packageName);

    // The lock makes the check and the insert atomic, so one package never ends up with two
    // instances.
    synchronized (INSTANCES) {
      if (INSTANCES.containsKey(packageName)) {
        return INSTANCES.get(packageName);
      }

      FlashLight instance = new FlashLight(packageName);
      INSTANCES.put(packageName, instance);
      return instance;
    }
  }

  private static void removeInstance(String packageName) {
    INSTANCES.remove(packageName);
  }

  /**
   * 成功
   */
  public static final int ERROR_NONE = 0;
  /**
   * 失败
   */
  public static final int ERROR_ERROR = 1;
  /**
   * 参数错误
   */
  public static final int ERROR_PARAM = 139;
  /**
   * 设备禁用
   */
  public static final int ERROR_DEVICE_DISABLE = 141;


  private static final Map<String, FlashLight> INSTANCES = new ConcurrentHashMap<String, FlashLight>();

  /**
   * The two values that share feature code 5377, so the same request either opens or closes the
   * light.
   */
  private static final int STATUS_OPEN_LIGHT = 1;
  private static final int STATUS_CLOSE_LIGHT = 2;

  private final MasterController mMctl;

  private final String packageName;

  private FlashLight(String packageName) {
    mMctl = MasterController.getInstance();
    this.packageName = packageName;
  }

  public int open() {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // ret starts as ERROR_ERROR, so a caught RequestException falls through to return 1. close and
    // setBrightness get the same result by returning ERROR_ERROR after the try.
    int ret = ERROR_ERROR;
    try {
      data.writeInt(STATUS_OPEN_LIGHT);
      mMctl.request(packageName, 5377, data, reply);
      ret = reply.readInt();
    } catch (RequestException e) {
      e.printStackTrace();
    } finally {
      data.recycle();
      reply.recycle();
    }

    return ret;
  }

  public int close() {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      data.writeInt(STATUS_CLOSE_LIGHT);

      mMctl.request(packageName, 5377, data, reply);
      return reply.readInt();
    } catch (RequestException e) {
      e.printStackTrace();
    } finally {
      data.recycle();
      reply.recycle();
    }
    return ERROR_ERROR;
  }

  /**
   * 设置闪光灯的亮度
   */
  public int setBrightness(int brightness) {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();

    try {
      // There is no range check here; the value is sent as is and the status from the reply is
      // returned.
      data.writeInt(brightness);

      mMctl.request(packageName, 5378, data, reply);
      return reply.readInt();
    } catch (RequestException e) {
      e.printStackTrace();
    } finally {
      data.recycle();
      reply.recycle();
    }
    return ERROR_ERROR;
  }
}
