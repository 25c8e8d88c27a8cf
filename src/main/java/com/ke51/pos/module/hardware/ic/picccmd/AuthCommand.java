/*
 * Builds the block-authenticate command; the block number must be two hex digits, e.g. "04" →
 * "FF860000050100046000".
 */
package com.ke51.pos.module.hardware.ic.picccmd;

public class AuthCommand extends PICCCommand{

    public AuthCommand(String nNumber){
        this.cmd =String.format("FF 86 00 00 05 01 00 %s 60 00", nNumber);
        this.cmd = this.cmd.replace(" ","");
    }

}
