/*
 * Reads the file whose path sits at labels.path in the incoming JSON message and returns its whole
 * content as a string, after logging the call. Any failure is rethrown unchanged through
 * sneakyThrow, whether it is a missing key or an I/O error, so convert declares no checked
 * exception.
 */
package com.mt.rt.aoapi;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * This converter only returns the content of the file referenced in the json message
 */
public class LabelFileConverter implements JsonMessageConverter {

    public final static LabelFileConverter INSTANCE = new LabelFileConverter();

    @Override
    public String convert(JSONObject msg) {
        ApiLog.log("Label", "json_2_comone");

        String labelFile;
        try {
            labelFile = msg.getJSONObject("labels").getString("path");

            // try-with-resources closes the stream whether reading ends normally, returns or
            // throws.
            try (FileInputStream fis=new FileInputStream(labelFile)) {
                StringBuilder builder=new StringBuilder("");
                ByteArrayOutputStream bytes=new ByteArrayOutputStream();
                byte[] buffer=new byte[1024];
                while (true) {
                    // A read of -1 marks end of file, so a 2500-byte file takes three reads: 1024,
                    // 1024 and 452 bytes.
                    int readBytes=fis.read(buffer);
                    if (readBytes==-1) break;
                    bytes.write(buffer, 0, readBytes);
                }
                builder.append(bytes.toString());
                String content=builder.toString();

                return content;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
