/*
 * Each public method builds a one-off PortInteractor, calls interact with a dock function code,
 * and returns its int status. Every request starts with the port name in GBK bytes, written by
 * onRequest, followed by the method's own fields from onPortRequest. Any reply data is read in
 * onResponse. read and isBufferEmpty pass their results out through a buffer or a one-element
 * array, because interact returns only the status.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.StringUtil;

/**
 * A serial port of a dock, driven through the master controller's dock functions
 * (Docker.DOCKER_VSP_*), each request naming the port after the docker name.
 */
public class DockPort {
    private final String packageName;
    private final String dockerName;
    private final String portName;

    DockPort(String packageName, String dockerName, String portName) {
        this.packageName = packageName;
        this.dockerName = dockerName;
        this.portName = portName;
    }

    /**
     * Binds the Interactor to this port's package and docker. Subclasses override onPortRequest
     * rather than onRequest, which keeps the port name first in the request.
     */
    private abstract class PortInteractor extends Interactor {
        PortInteractor() {
            super(packageName, dockerName);
        }

        @Override
        void onRequest(Parcel request) {
            request.writeByteArray(StringUtil.getGBK(portName));
            onPortRequest(request);
        }

        void onPortRequest(Parcel request) {
        }
    }

    public int open(final int baudRate, final int parity, final int dataBit) {
        return new PortInteractor() {
            @Override
            void onPortRequest(Parcel request) {
                // Parcel fields are read back by position, so the order baud rate, parity, data
                // bits must match what the receiver expects.
                request.writeInt(baudRate);
                request.writeInt(parity);
                request.writeInt(dataBit);
            }
        }.interact(Docker.DOCKER_VSP_OPEN);
    }

    public int close() {
        return new PortInteractor() {
        }.interact(Docker.DOCKER_VSP_CLOSE);
    }

    public int write(final byte[] data, final int timeout) {
        return new PortInteractor() {
            @Override
            void onPortRequest(Parcel request) {
                // The data goes before the timeout, written in the same positional order.
                request.writeByteArray(data);
                request.writeInt(timeout);
            }
        }.interact(Docker.DOCKER_VSP_WRITE);
    }

    /**
     * On success the bytes read (possibly none) are put in the buffer.
     */
    public int read(final int maxLength, final BytesBuffer buffer, final int timeout) {
        return new PortInteractor() {
            @Override
            void onPortRequest(Parcel request) {
                request.writeInt(maxLength);
                request.writeInt(timeout);
            }

            @Override
            void onResponse(Parcel reply) {
                // An empty reply stores null, not a zero-length array.
                buffer.setData(reply.dataAvail() > 0 ? reply.createByteArray() : null);
            }
        }.interact(Docker.DOCKER_VSP_READ);
    }

    public boolean isBufferEmpty() {
        // Stays true if onResponse never runs.
        final boolean[] empty = {true};
        int ret = new PortInteractor() {
            @Override
            void onResponse(Parcel reply) {
                empty[0] = reply.readInt() != 0;
            }
        }.interact(Docker.DOCKER_VSP_IS_BUFFER_EMPTY);
        // A failed request counts as empty: any status other than ERROR_NONE gives true, whatever
        // the reply held.
        return ret != Interactor.ERROR_NONE || empty[0];
    }

    public int clearBuffer() {
        return new PortInteractor() {
        }.interact(Docker.DOCKER_VSP_CLEAR_BUFFER);
    }
}
