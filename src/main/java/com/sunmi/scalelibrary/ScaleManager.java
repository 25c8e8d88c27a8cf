/*
 * Wraps a bound Android scale service behind one shared manager. Callers get the instance, call
 * connectService with a listener, and wait for its onServiceConnected before calling the relay
 * methods, which pass straight through to the remote ScaleService proxy held only while bound. The
 * ServiceConnection stores or clears that proxy and tells the listener. onDestroy unbinds and
 * drops the shared instance, so the next getInstance builds a new manager.
 */
package com.sunmi.scalelibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sunmi.electronicscaleservice.FirmwareVersionCallback;
import com.sunmi.electronicscaleservice.ScaleCallback;
import com.sunmi.electronicscaleservice.ScaleService;

import java.util.Objects;

public class ScaleManager {

    /**
     * Created lazily by getInstance and reset to null by onDestroy.
     */
    private static ScaleManager instance;
    private Context mContext;
    private ScaleService mService;
    /**
     * Set to null by onDestroy, which makes a second onDestroy call skip unbinding.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface turns the raw binder into the proxy that the relay methods call.
            mService = ScaleService.Stub.asInterface(iBinder);
            if (null != mScaleServiceConnection){
                mScaleServiceConnection.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the proxy cleared, getData and cancelGetData do nothing until the service
            // connects again.
            mService = null;
            if (null != mScaleServiceConnection){
                mScaleServiceConnection.onServiceDisconnect();
            }
        }
    };
    private ScaleServiceConnection mScaleServiceConnection;

    private ScaleManager(Context context){
        // The application context is kept so the long-lived manager does not hold on to the
        // caller's component.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is only used when no instance exists; later calls return the existing manager
     * and ignore their argument.
     */
    public static ScaleManager getInstance(Context context){
        if (instance == null ) {
            instance = new ScaleManager(context);
        }
        return instance;
    }

    /**
     * A null listener throws before any binding starts; a second call replaces the listener and
     * binds again.
     */
    public void connectService(ScaleServiceConnection scaleServiceConnection){
        Objects.requireNonNull(scaleServiceConnection);
        mScaleServiceConnection = scaleServiceConnection;
        bindService();
    }

    private void bindService() {
        Intent intent = new Intent();
        // The explicit package plus action picks out the scale service, and BIND_AUTO_CREATE
        // starts it if it is not running.
        intent.setPackage("com.sunmi.electronicscaleservice");
        intent.setAction("com.sunmi.scaleservice");
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Once mConnection is null this manager cannot bind again, so callers must go back through
     * getInstance.
     */
    public void onDestroy(){
        if (mConnection != null){
            mContext.unbindService(mConnection);
            mConnection = null;
            instance = null;
        }
    }

    public interface ScaleServiceConnection{
        void onServiceConnected();
        void onServiceDisconnect();
    }

    /**
     * Does nothing when the service is not bound, so the callback is never handed over in that
     * case.
     */
    public void getData(ScaleCallback.Stub callback) throws RemoteException {
        if (null != mService)
            mService.getData(callback);
    }

    /**
     * Same guard as the other getData overload, taking a ScaleResult instead of a raw stub.
     */
    public void getData(ScaleResult callback) throws RemoteException {
        if (null != mService)
            mService.getData(callback);
    }

    /**
     * Unlike getData, this and most later methods use mService without checking it, so the service
     * must be connected first.
     */
    public void setAntiJitter(int number) throws RemoteException {
        mService.setAntiJitter(number);
    }

    public void setFirmwareVersionCallback(FirmwareVersionCallback.Stub callback) throws RemoteException {
        mService.setFirmwareVersionCallback(callback);
    }

    //取消GetData
    public void cancelGetData() throws RemoteException{
        // Returns quietly when unbound, which lets callers cancel without tracking the connection
        // state.
        if (null == mService)
            return;
        mService.cancelGetData();
    }

    public void tare() throws RemoteException{
        mService.tare();
    }

    public void digitalTare(int gram) throws RemoteException{
        mService.digitalTare(gram);
    }

    public int readSealState() throws RemoteException{
        return mService.readSealState();
    }

    public void zero() throws RemoteException{
        mService.zero();
    }

    public int[] getCalPara() throws RemoteException{
        return mService.getCalPara();
    }

    public int[] readAcceleData() throws RemoteException{
        return mService.readAcceleData();
    }

    public int[] readAcceleCalData() throws RemoteException{
        return mService.readAcceleCalData();
    }

    public int getFirmwareVersion() throws RemoteException{
        return mService.getFirmwareVersion();
    }

    public int getCalStatus() throws RemoteException{
        return mService.getCalStatus();
    }

    public void restart() throws RemoteException{
        mService.restart();
    }

    public void setMode(int mode) throws RemoteException{
        mService.setMode(mode);
    }

    /**
     * Relays to the service method spelled reqWeightOutPut.
     */
    public void reqWeightOutput() throws RemoteException{
        mService.reqWeightOutPut();
    }

    public void stopWeightOutput() throws RemoteException{
        mService.stopWeightOutput();
    }

    public void setFilter(int type, int count) throws RemoteException{
        mService.setFilter(type, count);
    }

    /**
     * Three arguments select setFilterGeo on the service, while the two-argument overload calls
     * setFilter.
     */
    public void setFilter(int stableCount, int transition, int stable) throws RemoteException{
        mService.setFilterGeo(stableCount, transition, stable);
    }

    public void enterCal() throws RemoteException{
        mService.enterCal();
    }

    public void clearCalStatus() throws RemoteException{
        mService.clearCalStatus();
    }

    public void readZero() throws RemoteException{
        mService.readZero();
    }

    public void readSpan() throws RemoteException{
        mService.readSpan();
    }

    public void saveCal() throws RemoteException{
        mService.saveCal();
    }

    public void abortCal() throws RemoteException{
        mService.abortCal();
    }

    public void setTcMode(int mode) throws RemoteException{
        mService.setTcMode(mode);
    }

    public int getAdTemp() throws RemoteException{
        return mService.getAdTemp();
    }

    public void writeTccPara(int[] tccPara) throws RemoteException{
        mService.writeTccPara(tccPara);
    }

    /**
     * Passes the array and z0 through unchanged to the service's readTccPara.
     */
    public void readTccPara(int[] tccParaInZ0, int z0) throws RemoteException{
        mService.readTccPara(tccParaInZ0, z0);
    }

    public void setCreepMode(int mode) throws RemoteException{
        mService.setCreepMode(mode);
    }

    public void setCreepPara(int creepPara, int value) throws RemoteException{
        mService.setCreepPara(creepPara, value);
    }

}
