package standin.serial;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Run/test helper for the scale SDK stand-ins: reads CR/LF-ended text frames that were fed to a
 * simulated serial device with SerialDevices.feed.
 */
public class WeightFrames {
    private final InputStream in;
    private final BufferedReader reader;

    public WeightFrames(String path) {
        in = SerialDevices.get(path).openInput();
        reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
    }

    /**
     * The next non-empty frame, blocking until one is fed; null once closed.
     */
    public String next() {
        try {
            String line;
            do {
                line = reader.readLine();
            } while (line != null && line.trim().isEmpty());
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public void close() {
        try {
            // the port first: a next() waiting for a frame holds the reader's lock until its read ends
            in.close();
            reader.close();
        } catch (Exception ignored) {
        }
    }
}
