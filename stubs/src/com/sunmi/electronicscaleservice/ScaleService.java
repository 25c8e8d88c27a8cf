package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Sunmi's electronic scale service AIDL (the weighing service), not served by any registry. Stub is
 * a local binder only: asInterface returns the object when the binder is one, else null (no
 * remote proxy, so no system scale service is reached).
 */
public interface ScaleService extends IInterface {
    String DESCRIPTOR = "com.sunmi.electronicscaleservice.ScaleService";

    void getData(ScaleCallback callback) throws RemoteException;

    void setAntiJitter(int number) throws RemoteException;

    void setFirmwareVersionCallback(FirmwareVersionCallback callback) throws RemoteException;

    void cancelGetData() throws RemoteException;

    void tare() throws RemoteException;

    void digitalTare(int gram) throws RemoteException;

    int readSealState() throws RemoteException;

    void zero() throws RemoteException;

    int[] getCalPara() throws RemoteException;

    int[] readAcceleData() throws RemoteException;

    int[] readAcceleCalData() throws RemoteException;

    int getFirmwareVersion() throws RemoteException;

    int getCalStatus() throws RemoteException;

    void restart() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void reqWeightOutPut() throws RemoteException;

    void stopWeightOutput() throws RemoteException;

    void setFilter(int type, int count) throws RemoteException;

    void setFilterGeo(int stableCount, int transition, int stable) throws RemoteException;

    void enterCal() throws RemoteException;

    void clearCalStatus() throws RemoteException;

    void readZero() throws RemoteException;

    void readSpan() throws RemoteException;

    void saveCal() throws RemoteException;

    void abortCal() throws RemoteException;

    void setTcMode(int mode) throws RemoteException;

    int getAdTemp() throws RemoteException;

    void writeTccPara(int[] tccPara) throws RemoteException;

    void readTccPara(int[] tccParaInZ0, int z0) throws RemoteException;

    void setCreepMode(int mode) throws RemoteException;

    void setCreepPara(int creepPara, int value) throws RemoteException;

    /**
     * Binder.onTransact is not overridden here, so a transaction arriving from another process
     * never reaches these methods. An AIDL-generated Stub overrides onTransact to dispatch each
     * transaction code to its method.
     */
    abstract class Stub extends Binder implements ScaleService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ScaleService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ScaleService ? (ScaleService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
