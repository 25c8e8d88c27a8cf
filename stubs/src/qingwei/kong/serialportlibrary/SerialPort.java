package qingwei.kong.serialportlibrary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.serial.SerialDevices;

/**
 * Stand-in for the native serial port library (qingwei.kong.serialportlibrary), not served by any registry: the port is
 * a simulated device from standin.serial.SerialDevices, keyed by the device path, so a weight
 * frame fed there arrives on getInputStream() and what is written is kept.
 */
public class SerialPort {
    private final InputStream input;
    private final OutputStream output;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        SerialDevices.Device d = SerialDevices.get(device.getAbsolutePath());
        input = d.openInput();
        output = d.openOutput();
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() {
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }
}
