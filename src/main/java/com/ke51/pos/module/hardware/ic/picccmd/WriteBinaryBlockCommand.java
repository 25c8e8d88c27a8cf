/*
 * Builds the write-block command as block number, data length and data in hex. NFCReader passes
 * length "10" with 32 hex data digits, which is 16 bytes.
 */
package com.ke51.pos.module.hardware.ic.picccmd;

public class WriteBinaryBlockCommand extends PICCCommand {

    public WriteBinaryBlockCommand(String nNumber,String pwd,String nDataLength){
        this.cmd =String.format("FF D6 00 %s %s %s",nNumber,nDataLength,pwd);
        this.cmd = this.cmd.replace(" ","");
    }
}
