/*
 * Wraps a named fiscal device behind MasterController requests, keeping one cached instance per
 * package and device-name pair. Each public operation builds an anonymous RemoteInvoker that
 * writes its own arguments and, where needed, reads the reply. invoke always writes the
 * GBK-encoded device name first, then sends the feature code, and turns an empty reply or a
 * RequestException into ERROR_FAIL. Callers get back the status int from the device and compare it
 * against the ERROR_ constants.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fiscal {

  /**
   * Used as the device name when only a package name is given, so getInstance() and
   * getInstance(pkg) both resolve to this device of that package.
   */
  private static final String DEFAULT_DEVICE_NAME = "fiscal";

  /**
   * 初始化对象实例
   */
  public static Fiscal getInstance() {
    return getInstance(MasterController.getInstance().getDefaultAppName());
  }

  /**
   * 初始化对象实例
   */
  public static Fiscal getInstance(String packageName) {
    return getInstance(packageName, DEFAULT_DEVICE_NAME);
  }

  /**
   * 初始化对象实例
   */
  public static Fiscal getInstance(String packageName, String deviceName) {
    Precondition.checkNotEmpty(packageName);
    Precondition.checkNotEmpty(deviceName);

    // Locking INSTANCES makes the lookup and the insert a single step, so two threads asking for
    // the same key get the same object; the concurrent map on its own would let both threads
    // create one.
    synchronized (INSTANCES) {
      String key = DeviceKeys.createKey(packageName, deviceName);
      if (INSTANCES.containsKey(key)) {
        return INSTANCES.get(key);
      }

      Fiscal instance = new Fiscal(packageName, deviceName);
      INSTANCES.put(key, instance);
      return instance;
    }
  }

  /**
   * Drops every cached instance whose key DeviceKeys matches to packageName, across all of that
   * package's device names; removing entries while iterating keySet is permitted because the map
   * is a ConcurrentHashMap.
   */
  private static void removeInstance(String packageName) {
    for (String key : INSTANCES.keySet()) {
      if (DeviceKeys.matchPackageName(key, packageName)) {
        INSTANCES.remove(key);
      }
    }
  }

  /**
   * 成功
   */
  public static final int ERROR_NONE = 0;
  /**
   * 失败
   */
  public static final int ERROR_FAIL = 1;
  /**
   * 内存分配失败
   */
  public static final int ERROR_MEMORY_OUT = 12;
  /**
   * COM 初始化失败
   */
  public static final int ERROR_CONNECT_FAILED = 107;
  /**
   * COM操作超时
   */
  public static final int ERROR_CONNECT_TIMEOUT = 110;
  /**
   * 无此功能
   */
  public static final int ERROR_NOTPERMIT = 134;
  /**
   * 句柄错误
   */
  public static final int ERROR_ERRHANDLE = 140;
  /**
   * 参数错误
   */
  public static final int ERROR_ERRPARAM = 139;
  /**
   * 设备禁用
   */
  public static final int ERROR_DEVICE_DISABLE = 141;
  /**
   * 设备供电失败
   */
  public static final int ERROR_POWER_FAILED = 144;
  /**
   * 设备未上电
   */
  public static final int ERROR_NO_POWER = 145;

  static final Logger logger = Logger.getLogger(Fiscal.class);

  /**
   * Keyed by DeviceKeys.createKey(packageName, deviceName); getInstance only adds entries and
   * never replaces one.
   */
  private static final Map<String, Fiscal> INSTANCES = new ConcurrentHashMap<String, Fiscal>();

  private final MasterController mMCtl;

  private final String packageName;
  private final String deviceName;

  private Fiscal(String packageName, String deviceName) {
    mMCtl = MasterController.getInstance();
    this.packageName = packageName;
    this.deviceName = deviceName;

  }

  /**
   * 打开设备
   *
   * @param mode-介质模式
   * @return 参考返回码
   */
  public int openDevice(final int mode) {
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        // mode goes into the parcel right after the device name that invoke has already written.
        data.writeInt(mode);
      }

    }.invoke(4609);
  }

  /**
   * 关闭设备
   *
   * @return 参考返回码
   */
  public int closeDevice() {
    return new RemoteInvoker() {

    }.invoke(4610);
  }
  /**
   * 读取数据
   */
  public int readData(final int readSize, final BytesBuffer readBuffer) {
    Precondition.checkNotNull(readBuffer);

    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeInt(readSize);
      }

      @Override
      protected void onResponse(Parcel reply) {
        // The byte array is read after the status int; this invoke calls onResponse even when the
        // status is not ERROR_NONE.
        readBuffer.setData(reply.createByteArray());
      }

    }.invoke(4611);
  }

  /**
   * 写数据
   */
  public int writeData(final byte[] writeBuffer) {
    Precondition.checkNotNull(writeBuffer);
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(writeBuffer);
      }
    }.invoke(4612);
  }

  /**
   * 写读数据, 在写数据后进行读数据
   */
  public int writeRead(final byte[] writeBuffer, final int readSize, final BytesBuffer readBuffer) {
    Precondition.checkNotNull(writeBuffer);
    Precondition.checkNotNull(readBuffer);

    return new RemoteInvoker() {

      @Override
      protected void onRequest(Parcel data) {
        // Parcel fields are positional, so the array must come before the read size in the order
        // the receiving side expects.
        data.writeByteArray(writeBuffer);
        data.writeInt(readSize);
      }

      @Override
      protected void onResponse(Parcel reply) {
        readBuffer.setData(reply.createByteArray());

      }
    }.invoke(4613);
  }

  /**
   * 打开设备电源
   */
  public int powerOn() {
    return new RemoteInvoker() {

      @Override
      protected void onRequest(Parcel data) {
        // powerOn and powerOff share feature code 4616 and differ only in this flag: 1 here and 0
        // in powerOff.
        data.writeInt(1);
      }
    }.invoke(4616);
  }

  /**
   * 关闭设备电源
   */
  public int powerOff() {
    return new RemoteInvoker() {

      @Override
      protected void onRequest(Parcel data) {
        data.writeInt(0);
      }
    }.invoke(4616);
  }

  /**
   * 获取电源状态
   */
  public int getPowerState(final IntegerBuffer powerState) {
    return new RemoteInvoker() {
      @Override
      protected void onResponse(Parcel reply) {
        // A null powerState is accepted; the status is still returned and the power value is left
        // unread.
        if (powerState != null) {
          powerState.setData(reply.readInt());
        }
      }
    }.invoke(4617);
  }

  /**
   * Template for one request/reply round trip: subclasses override onRequest to append arguments
   * after the device name and onResponse to read fields after the status int. Both default to
   * doing nothing, which closeDevice relies on.
   */
  private abstract class RemoteInvoker {

    public final int invoke(int featureCode) {
      // Both parcels come from the pool and are recycled in finally on every path, including the
      // early returns and the caught exception.
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
        // 设备名称
        data.writeByteArray(StringUtil.getGBK(deviceName));


        onRequest(data);

        // 请求
        mMCtl.request(packageName, featureCode, data, reply);

        // An empty reply carries no status to read, so it is reported as ERROR_FAIL (1), the same
        // code returned for a failed request.
        if (reply.dataAvail() == 0) {
          return ERROR_FAIL;
        }
        int ret = reply.readInt();
        onResponse(reply);

        return ret;
      } catch (RequestException e) {
        e.printStackTrace();
        return ERROR_FAIL;
      } finally {
        data.recycle();
        reply.recycle();
      }
    }

    protected void onRequest(Parcel data) {
    }

    protected void onResponse(Parcel reply) {
    }
  }
}
