package telrinix.exception;

/**
 * Error from a Telrinix scale: code 10000 no reply, 10001 a bad reply, 20001 disconnected.
 */
public class TelrinixDeviceException extends Exception {
    /**
     * One of the codes listed above, so callers can branch on it without reading the message.
     */
    public final int errorCode;

    public TelrinixDeviceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
