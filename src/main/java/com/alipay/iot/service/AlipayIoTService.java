/*
 * Keeps this service connected to the worker service in the com.alipay.iot.master package and
 * gives the worker a Binder implementation to call back into. onCreate starts and binds the
 * worker; workerConnection stores the worker's interface in workerStub once connected and starts
 * and binds again when the link drops. ServiceImpl forwards three worker-to-service calls to
 * abstract hooks that subclasses supply, while queryBinder is left for the concrete subclass of
 * ServiceImpl.
 */
package com.alipay.iot.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.master.ISlave2WorkerInterface;
import com.alipay.iot.master.KeepLiveService;
import com.alipay.iot.master.updater.bean.OTAExecuteLog;
import com.alipay.iot.util.AlipayIoTLogger;
import com.alipay.iot.util.AlipayIoTServiceUtil;

public abstract class AlipayIoTService extends KeepLiveService {
    protected ISlave2WorkerInterface workerStub;
    /**
     * Shared by binding and unbinding, so unbindWorkerService must pass this same instance for the
     * unbind to match the earlier bind.
     */
    protected ServiceConnection workerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AlipayIoTLogger.d(TAG, "%s connect to worker", getIdentifier());
            workerStub = ISlave2WorkerInterface.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AlipayIoTLogger.d(TAG, "%s disconnect to worker", getIdentifier());
            // workerStub is not cleared here, so it keeps the old proxy until onServiceConnected
            // replaces it after the new bind.
            startAndBindMasterWorker();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startAndBindMasterWorker();
    }

    /**
     * Starts the worker as well as binding it, so the worker can keep running apart from this
     * binding; the reconnect path in onServiceDisconnected reuses this method.
     */
    private void startAndBindMasterWorker() {
        AlipayIoTServiceUtil.launchRemoteService(this, "com.alipay.iot.master.worker",
                "com.alipay.iot.master");
        AlipayIoTServiceUtil.bindRemoteService(this, "com.alipay.iot.master.worker",
                "com.alipay.iot.master", workerConnection);
    }

    protected void unbindWorkerService() {
        AlipayIoTLogger.d(TAG, "unbindWorkerService " + workerConnection);
        // The field is initialised at construction, so this check only matters if a subclass sets
        // it to null.
        if (workerConnection != null) {
            unbindService(workerConnection);
        }
    }

    protected abstract boolean serviceInitSuccessImpl();

    protected abstract boolean shouldInstallOTANowImpl(String binaryType, String version);

    protected abstract void transferOTAExecuteLogImpl(OTAExecuteLog log);

    /**
     * Subclasses extend this and add queryBinder, the one interface method not routed to a hook
     * here.
     */
    protected abstract class ServiceImpl extends IWorker2ServiceInterface.Stub {

        @Override
        public boolean isServiceInitSuccess() throws RemoteException {
            return serviceInitSuccessImpl();
        }

        @Override
        public boolean shouldInstallOTANow(String binaryType, String version)
                throws RemoteException {
            return shouldInstallOTANowImpl(binaryType, version);
        }

        @Override
        public void transferOTAExecuteLog(OTAExecuteLog log) throws RemoteException {
            transferOTAExecuteLogImpl(log);
        }
    }
}
