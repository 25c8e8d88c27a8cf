/*
 * Builds the read-block command with the spaces removed, e.g. block "04" → "FFB0000410", which is
 * five bytes.
 */
package com.ke51.pos.module.hardware.ic.picccmd;

public class ReadBinaryBlockCommand extends PICCCommand {
    public ReadBinaryBlockCommand(String nNumber){
        this.cmd =String.format( "FF B0 00  %s 10" , nNumber);
        this.cmd = this.cmd.replace(" ","");
    }

}
