package com.acs.smartcard;

/**
 * Stand-in for the ACS smart card library's reader exception: a reader or card command failed.
 */
public class ReaderException extends Exception {
    public ReaderException(String message) {
        super(message);
    }
}
