package com.landicorp.android.eptapi.exception;

/**
 * Thrown when a request cannot reach the master controller service.
 */
public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }

    /**
     * Keeps the RemoteException that stopped the transaction as its cause.
     */
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
