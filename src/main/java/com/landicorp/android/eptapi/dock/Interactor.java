/*
 * Base for one request and reply exchange with the dock through MasterController. interact writes
 * the function code and the dock name as GBK bytes, lets a subclass append its own fields in
 * onRequest, and sends the request. The first int of the reply is the result, and onResponse reads
 * the rest only when that result is 0.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.StringUtil;

abstract class Interactor {

    static final int ERROR_NONE = 0;
    static final int ERROR_FAIL = 1;

    static final Logger logger = Logger.getLogger(Interactor.class);
    private final MasterController mMCtrl;

    private final String packageName;
    private final String dockerName;

    public Interactor(String packageName, String dockerName) {
        mMCtrl = MasterController.getInstance();
        this.packageName = packageName;
        this.dockerName = dockerName;
    }

    /**
     * Runs after the function code and dock name are written, so anything a subclass writes
     * follows them.
     */
    void onRequest(Parcel request) {

    }

    /**
     * Called with the reply positioned just after the result int.
     */
    void onResponse(Parcel reply) {

    }

    public final int interact(int function) {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInt(function);
            request.writeByteArray(StringUtil.getGBK(dockerName));
            onRequest(request);

            mMCtrl.request(packageName,
                    5120, request, reply);
            // An empty reply is reported as ERROR_FAIL instead of calling readInt.
            if (reply.dataAvail() == 0) {
                logger.error("# interact | reply data size error!");
                return ERROR_FAIL;
            } else {
                int ret = reply.readInt();
                if (ret == ERROR_NONE) {
                    onResponse(reply);
                }
                return ret;
            }

        } catch (RequestException e) {
            e.printStackTrace();
            // A failed request gives ERROR_FAIL, while the finally block still recycles both
            // Parcels.
            return ERROR_FAIL;
        } finally {
            request.recycle();
            reply.recycle();
        }

    }
}
