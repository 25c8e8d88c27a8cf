package com.ke51.pos.module.hardware.printer.label.lableprinter;

import java.util.List;

/**
 * Helpers for the label command builder.
 */
public class LabelUtils {

    public enum ENABLE {
        OFF("OFF"), ON("ON");
        private final String value;

        ENABLE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Copies a list of command bytes into an array.
     */
    public static byte[] ByteTo_byte(List<Byte> bytes) {
        byte[] data = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            data[i] = bytes.get(i);
        }
        return data;
    }
}
