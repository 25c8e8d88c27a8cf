/*
 * Checked exception thrown when setting a source or playing, with constructors for a message, a
 * cause, or both.
 */
package com.ke51.pos.module.hardware.vice.player;

public class MPlayerException extends Exception {
    public MPlayerException(String s) {
        super(s);
    }

    public MPlayerException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public MPlayerException(Throwable throwable) {
        super(throwable);
    }
}
