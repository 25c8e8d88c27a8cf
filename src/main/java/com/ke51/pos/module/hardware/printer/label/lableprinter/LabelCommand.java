package com.ke51.pos.module.hardware.printer.label.lableprinter;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * Builds a TSC (TSPL) label job line by line; getCommand returns the GBK bytes of every command
 * added so far, each ending with CR LF.
 */
public class LabelCommand {
    private static final Charset GBK = Charset.forName("GBK");
    private final Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);
        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0), MIRROR(1);
        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONTTYPE {
        FONT_1("1"), SIMPLIFIED_CHINESE("TSS24.BF2");
        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3);
        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum READABEL {
        DISABLE(0), EANBEL(1);
        private final int value;

        READABEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), EAN128("EAN128"), EAN13("EAN13");
        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private void add(String cmd) {
        for (byte b : (cmd + "\r\n").getBytes(GBK)) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.getValue() + "," + mirror.getValue());
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(LabelUtils.ENABLE enable) {
        add("SET TEAR " + enable.getValue());
    }

    public void addCls() {
        add("CLS");
    }

    public void addText(int x, int y, String text) {
        addText(x, y, FONTTYPE.SIMPLIFIED_CHINESE, ROTATION.ROTATION_0, FONTMUL.MUL_1, FONTMUL.MUL_1, text);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        add("TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + ","
                + xMul.getValue() + "," + yMul.getValue() + ",\"" + (text == null ? "" : text) + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable,
                             ROTATION rotation, int narrow, int wide, String content) {
        add("BARCODE " + x + "," + y + ",\"" + type.getValue() + "\"," + height + ","
                + readable.getValue() + "," + rotation.getValue() + "," + narrow + "," + wide
                + ",\"" + content + "\"");
    }

    public void addPrint(int m, int n) {
        add("PRINT " + m + "," + n);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
