/*
 * Drives a contactless card reader named by deviceName through MasterController, keeping one
 * cached instance per package and device-name pair. Synchronous calls go through RemoteInvoker;
 * each onRequest writes the GBK device name itself, and the reply payload reaches onResponse only
 * when the status is ERROR_NONE and more data follows. Polling is asynchronous: startPollCard
 * binds an OnPollCardListener to this reader, registers it in ServiceVariable and asks for a
 * callback. onListened unregisters it before reporting onCardPass or onFail, while stopPollCard
 * unregisters it and also sends a stop request. A second startPollCard while a listener is
 * registered fails at once with code 1.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取符合ISO14443A 、ISO14443B标准的nfc卡
 */

public class NFCRFCardReader {

  /**
   * 无错误
   */
  public static final int ERROR_NONE = 0;
  /**
   * 具体原因未定义的错误
   */
  public static final int ERROR_FAIL = 1;
  /**
   * 协议错
   */
  public static final int ERROR_NOTAGERR = 2;
  /**
   * 卡传输错误，CRC校验失败：用户接收到的数据，校验码对不上
   */
  public static final int ERROR_TRANSERR = 162;
  /**
   * 不明卡
   */
  public static final int ERROR_ABOLISH = 24;
  /**
   * 冲突错
   */
  public static final int ERROR_COLLERR = 20;
  /**
   * 电磁场范围内有多张卡
   */
  public static final int ERROR_MULTIERR = 164;
  /**
   * 当前电磁场范围内没有卡
   */
  public static final int ERROR_NOCARD = 165;
  /**
   * 当前电磁场范围内己经有卡
   */
  public static final int ERROR_CARDEXIST = 166;
  /**
   * 超时未搜寻到卡
   */
  public static final int ERROR_CARD_TIMEOUT = 167;
  /**
   * 没有指定类型卡激活
   */
  public static final int ERROR_ERRTYPE = 25;
  /**
   * 参数错误
   */
  public static final int ERROR_PARAM = 139;
  /**
   * 设备禁用
   */
  public static final int ERROR_DEVICE_DISABLE = 141;
  public static final int ERROR_CARDNOACT = 179;

  static final Logger logger = Logger.getLogger(NFCRFCardReader.class);

  /**
   * Keyed by DeviceKeys.createKey(packageName, deviceName), so the same device name under two
   * packages gives two readers.
   */
  private static final Map<String, NFCRFCardReader> INSTANCES = new ConcurrentHashMap<String, NFCRFCardReader>();

  /**
   * 初始化对象实例.
   *
   * @param deviceName id
   */
  public static NFCRFCardReader getInstance(String deviceName) {
    return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
  }

  /**
   * 初始化对象实例
   *
   * @param packageName non null
   * @param deviceName  id
   */
  public static NFCRFCardReader getInstance(String packageName, String deviceName) {
    Precondition.checkNotEmpty(packageName);
    Precondition.checkNotEmpty(deviceName);
    synchronized (INSTANCES) {
      String key = DeviceKeys.createKey(packageName, deviceName);
      if (INSTANCES.containsKey(key)) {
        return INSTANCES.get(key);
      }

      NFCRFCardReader instance = new NFCRFCardReader(packageName, deviceName);
      INSTANCES.put(key, instance);
      return instance;
    }
  }

  /**
   * Besides dropping the package's cached readers, this unregisters each reader's poll listener
   * from ServiceVariable and, when one was found, uninstalls it from MasterController.
   */
  private static void removeInstance(String packageName) {
    synchronized (INSTANCES) {
      for (String key : INSTANCES.keySet()) {
        if (DeviceKeys.matchPackageName(key, packageName)) {
          NFCRFCardReader instance = INSTANCES.remove(key);
          if (instance != null) {
            Integer id = ServiceVariable.removeListener(instance.packageName, instance.mOnPollListenerID);
            if (id != null) {
              MasterController.getInstance().uninstallListener(instance.packageName, id);
            }
          }
        }
      }
    }
  }

  private final MasterController mMCtl;

  private final String packageName;
  private final String deviceName;

  /**
   * ID returned by ServiceVariable.saveListener for the latest poll. It is 0 before the first
   * poll, and startPollCard, stopPollLocal and removeInstance all use it as the lookup key.
   */
  private int mOnPollListenerID = 0;

  private NFCRFCardReader(String packageName, String deviceName) {
    mMCtl = MasterController.getInstance();
    this.packageName = packageName;
    this.deviceName = deviceName;
  }

  /**
   * Bit 3, value 8, written as the open mode after the device name.
   */
  private static final int OPEN_MODE = 1 << 3; //openDevice参数

  public boolean openDevice() {
    // The status is folded into a boolean: only ERROR_NONE gives true, and any other code,
    // including ERROR_FAIL from an empty reply or an exception, gives false.
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
        data.writeInt(OPEN_MODE);
      }
    }.invoke(3841) == ERROR_NONE;
  }

  public void closeDevice() {
    // The status of the close request is discarded.
    new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
      }
    }.invoke(3842);
  }

  /**
   * 开始寻卡，结果通过监听器回调
   */
  public void startPollCard(OnPollCardListener listener) {
    Precondition.checkNotNull(listener);
    // A listener still registered under the last poll ID means an earlier poll has not ended. The
    // new listener gets onFail(1) and no request is sent.
    if (ServiceVariable.getListener(packageName, mOnPollListenerID) != null) {
      logger.error("### startPollCard has not finished! ###");
      listener.onFail(1);
      return;
    }

    // Locking the listener keeps the started check and the binding together. A listener already
    // started for a different reader is rejected; rebinding it to this same reader is allowed.
    synchronized (listener) {
      if (listener.isStarted() && listener.getReader() != this) {
        throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
      }

      listener.setReader(this);
      listener.setStarted(true);
      // These are set before the request because onListened later reads reader.deviceName and
      // calls reader.stopPollLocal.
      listener.setPackageName(packageName);
    }

    new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
      }
    }.invoke(listener);
  }

  private void stopPollLocal() {
    // removeListener yields the ID to uninstall, or null if nothing is registered; in that case
    // MasterController is not called.
    Integer id = ServiceVariable.removeListener(packageName, mOnPollListenerID);
    if (id != null) {
      mMCtl.uninstallListener(packageName, id);
    }
  }

  /**
   * 停止寻卡
   */
  public void stopPollCard() {
    // The local listener is dropped first, then the service gets the stop request under feature
    // code 3845.
    stopPollLocal();
    new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
      }
    }.invoke(3845);
  }

  public boolean setLed(final LEDID ledID, final boolean on) {
    Precondition.checkNotNull(ledID);
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
        // The LED is sent as its enum ordinal, YELLOW 0 through RED 3, so reordering LEDID changes
        // the value the device receives.
        data.writeInt(ledID.ordinal());
        data.writeInt(on ? 1 : 0);
      }
    }.invoke(3848) == ERROR_NONE;
  }

  /**
   * 获取卡UID（卡序列号）
   *
   * @return 参考返回码
   */
  public int getCardUid(final BytesBuffer response) {
    Precondition.checkNotNull(response);
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
      }
      @Override
      protected void onResponse(Parcel reply) {
        // This runs only when the status is ERROR_NONE and data follows it; otherwise response is
        // left untouched.
        response.setData(reply.createByteArray());
      }
    }.invoke(3847);
  }

  /**
   * 向卡传输数据
   *
   * @param cmd cards命令
   */
  public int transparent(final byte[] cmd, final BytesBuffer response) {
    Precondition.checkNotNull(cmd);
    Precondition.checkNotNull(response);
    return new RemoteInvoker() {
      @Override
      protected void onRequest(Parcel data) {
        data.writeByteArray(StringUtil.getGBK(deviceName));
        // The command bytes follow the device name as a second byte array.
        data.writeByteArray(cmd);
      }
      @Override
      protected void onResponse(Parcel reply) {
        response.setData(reply.createByteArray());
      }
    }.invoke(3846);
  }

  public abstract static class OnPollCardListener extends RemoteListener {
    public static final int ID = 0x0801;
    private boolean isStarted;
    private NFCRFCardReader reader;

    public void setStarted(boolean isStarted) {
      this.isStarted = isStarted;
    }

    public boolean isStarted() {
      return isStarted;
    }

    public OnPollCardListener() {
    }

    public OnPollCardListener(PausableHandler mHandler) {
      super(mHandler);
    }

    @Override
    public final int getEventId() {
      return ID;
    }

    /**
     * Unregisters first, so a new poll can be started even from inside onFail or onCardPass. An
     * empty reply gives onFail(1), and a nonzero code is passed through unchanged, e.g. 165 gives
     * onFail(165). Otherwise the device name is checked before onCardPass.
     */
    @Override
    protected final void onListened(Parcel reply) {
      stopSearchLocal();
      if (reply.dataAvail() == 0) {
        logger.error("# OnPollCardListener | onListened | reply data error!");
        onFail(1);
        return;
      }

      int code = reply.readInt();

      if (code != 0) {

        onFail(code);
        return;
      }

      String name = reply.readString();

      // An empty or missing name is accepted; only a name that differs from this reader's is
      // rejected, with code 1.
      if (!TextUtils.isEmpty(name) && !reader.deviceName.equals(name)) {
        logger.error("# OnPollCardListener | onListened | device name error: " + name);
        onFail(1);
        return;
      }

      onCardPass();

    }

    /**
     * The started flag is cleared under the listener's own lock, the same lock startPollCard holds
     * when it checks and sets the flag.
     */
    private void stopSearchLocal() {
      NFCRFCardReader reader = this.reader;
      synchronized (this) {
        setStarted(false);
      }
      reader.stopPollLocal();
    }

    public NFCRFCardReader getReader() {
      return reader;
    }

    void setReader(NFCRFCardReader reader) {
      this.reader = reader;
    }

    public abstract void onFail(int errorCode);

    public abstract void onCardPass();

    /**
     * Only the started flag is cleared here; the registration in ServiceVariable is left as it is.
     */
    @Override
    public void onDetached() {
      synchronized (this) {
        setStarted(false);
      }
    }
  }

  public enum LEDID {
    YELLOW,
    BLUE,
    GREEN,
    RED
  }

  /**
   * Unlike the Fiscal variant, this invoke does not write the device name, so every onRequest must
   * write it first.
   */
  private abstract class RemoteInvoker {
    public final int invoke(int featureCode) {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {

        onRequest(data);

        mMCtl.request(packageName, featureCode, data, reply);

        if (reply.dataAvail() == 0) {
          return ERROR_FAIL;
        }

        int ret = reply.readInt();

        // The payload is handed on only after a successful status and only if bytes remain, so
        // callers' buffers are untouched on failure.
        if (ret == ERROR_NONE && reply.dataAvail() > 0) {
          onResponse(reply);
        }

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

    /**
     * The listener is saved before requestCallback so its ID is already stored when the callback
     * or the next startPollCard guard looks it up. On RequestException the registration is undone
     * and onFail(1) is reported, so a failed start does not block later polls. There is no reply
     * parcel because the result arrives through the listener.
     */
    final void invoke(OnPollCardListener listener) {
      Parcel data = Parcel.obtain();

      try {

        onRequest(data);
        mOnPollListenerID = ServiceVariable.saveListener(packageName, listener);

        mMCtl.requestCallback(packageName, 3844, data,
            listener);
      } catch (RequestException e) {
        e.printStackTrace();
        listener.stopSearchLocal();
        listener.onFail(1);
      } finally {
        data.recycle();
      }

    }
  }
}
