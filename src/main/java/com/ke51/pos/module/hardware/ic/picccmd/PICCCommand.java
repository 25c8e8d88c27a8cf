/*
 * Holds a command as a hex string and turns it into bytes. Each pair of digits becomes one byte,
 * e.g. "FFB0" → {0xFF, 0xB0}, and an odd last digit is dropped. control_code is passed to
 * Reader.control with the bytes.
 */
package com.ke51.pos.module.hardware.ic.picccmd;

public class PICCCommand {
    public String cmd="";
    public int control_code = 3500 ;
    public byte[] getBytes(){
        return  cmd2Bytes(cmd);
    }
    private byte[] cmd2Bytes(String cmd) {
        String str = cmd.toLowerCase();
        byte[] digest = new byte[str.length() / 2];
        int index = 0;
        for (int i = 0; i < digest.length; i++) {
            byte byte0;
            byte byte1;
            byte0 = (byte) (Character.digit(str.charAt(index), 16) & 0xFF);
            byte1 = (byte) (Character.digit(str.charAt(index + 1), 16) & 0xFF);
            digest[i] = (byte) (byte0 << 4 | byte1);
            index += 2;
        }
        return digest;
    }
}
