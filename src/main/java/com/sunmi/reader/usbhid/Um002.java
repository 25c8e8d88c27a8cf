package com.sunmi.reader.usbhid;

import android.content.Context;

public class Um002
{
    /**
     * Largest whole request frame, header included; every command method sizes its payload buffer
     * to MAX_SEND - 6 = 247 bytes so that header plus payload always fits in the frame
     * exchangeDirect builds.
     */
    private static final int MAX_SEND = 253;
    /**
     * Size of each reply buffer; exchange passes the buffer's full length to the reader as the
     * capacity it may fill.
     */
    private static final int MAX_RECEIVE = 253;

    /**
     * Destination address written little-endian into request bytes 0-1 and expected back, in the
     * same order, in reply bytes 2-3.
     */
    private static char DADDR;

    /**
     * The single connection used by every instance because the field is static; it is null before
     * open, after close and after a failed open.
     */
    private static HidReader mReader;

    /**
     * Source address written into request bytes 2-3 and expected back in reply bytes 0-1; it
     * starts at 1 and is replaced by the reader address after a successful setConfig or getConfig.
     */
    private static char SADDR = (char)0x1;

    /**
     * Returns 0 on success, -1 when an opened reader already exists (including one opened through
     * another instance, since the field is static), and -2 when a new reader cannot be opened.
     */
    public int open(Context context)
    {
        if(mReader != null) {
            if(mReader.isOpened()) {
                return -1;
            } else {
                // A reader that exists but reports itself closed is closed again and dropped so a
                // fresh one can take its place.
                mReader.close();
                mReader = null;
            }
        }

        // A new reader is built on each attempt; its five constant arguments are consumed only
        // inside HidReader.
        mReader = new HidReader(0x0505, 0x5050,
                                (byte)0x7e, (byte)0x55, (byte)0xff);

        // On failure the new reader is closed and cleared, so isOpen reports false and the next
        // open starts from scratch rather than returning -1.
        if(mReader.open(context) < 0) {
            mReader.close();
            mReader = null;
            return -2;
        }

        return 0;

    }

    /**
     * Must follow a successful open because mReader is called directly; afterwards isOpen is false
     * and command methods need another open before they can reach the device.
     */
    public void close()
    {
        mReader.close();
        mReader = null;
    }

    /**
     * True only when a reader object exists and it reports itself opened; the null test comes
     * first so a closed state never dereferences the field.
     */
    public boolean isOpen()
    {
        return (mReader != null) && mReader.isOpened();
    }

    /**
     * Sends command 0x04 with no payload and returns 0 once the seven-byte reply head checks out;
     * unlike most commands it reads no status byte past byte 6.
     */
    public int reset()
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;

        // Passing null as the data array makes exchangeDirect send only the six-byte header.
        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x04, (byte) 0, null, rData);
        // Negative results from the transport are returned unchanged, ahead of any check on the
        // reply contents.
        if (rDataLen < 0) {
            return rDataLen;
        }
        // Seven bytes are the minimum needed to read both address pairs, the 0x1F marker, the
        // echoed command code and byte 6.
        if (rDataLen < 7) {
            return -2;
        }
        // Reply bytes 0-1 form a little-endian address that must equal SADDR, so the address pairs
        // appear swapped relative to the request; with SADDR 1 the reply must begin 0x01 0x00.
        // Masking keeps bytes of 0x80 and above positive before the sum.
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        // Bytes 2-3 must equal DADDR, the address the request was sent to.
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR)  {
            return -3;
        }
        // Byte 4 must hold the fixed value 0x1F; every command method applies the same test.
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        // Byte 5 must repeat the command code, so a reply to a different command is refused with
        // -3.
        if ((int) rData[5] != 0x04) {
            return -3;
        }
        // Byte 6 must be zero; any other value counts as a header mismatch rather than a status
        // failure.
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        return 0;
    }

    /**
     * Checks every field of config against its allowed set, packs six payload bytes, sends command
     * 0xF4, and only when reply status byte 7 is zero adopts config.readerAddr as the source
     * address for all later requests.
     */
    public int setConfig(Um002Config config)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(config == null) {
            return -1;
        }

        // Allowed work modes are 0x00, 0x01, 0x02, 0x10, 0x20 and 0x30; getConfig applies the same
        // list to the values it reads back.
        if( (config.workMode != 0x00) &&
            (config.workMode != 0x01) &&
            (config.workMode != 0x02) &&
            (config.workMode != 0x10) &&
            (config.workMode != 0x20) &&
            (config.workMode != 0x30) ) {
            return -1;
        }

        // The four flag fields must be 0 or 1 because each is shifted into a single bit of the
        // packed byte; a larger value would overlap the bit of another field.
        if( (config.cmdMode != 0x00) &&
            (config.cmdMode != 0x01) ) {
            return -1;
        }

        if( (config.afiCtrl != 0x00) &&
            (config.afiCtrl != 0x01) ) {
            return -1;
        }

        if( (config.uidSendMode != 0x00) &&
            (config.uidSendMode != 0x01) ) {
            return -1;
        }

        if( (config.tagStatus != 0x00) &&
            (config.tagStatus != 0x01) ) {
            return -1;
        }

        // Only 0x05, 0x07 and 0x0B are accepted; each fits in the low four bits of the packed byte
        // without touching the flag bits.
        if( (config.baudrate != 0x05) &&
            (config.baudrate != 0x07) &&
            (config.baudrate != 0x0B) ) {
            return -1;
        }

        // Beep status must be 0 or 1 and travels as a byte of its own.
        if( (config.beepStatus != 0x00) &&
            (config.beepStatus != 0x01) ) {
            return -1;
        }

        // Payload order is work mode, reader address low byte, reader address high byte, packed
        // flags, beep status and AFI, six bytes in all.
        sData[0] = config.workMode;
        sDataLen += 1;
        // The address is split little-endian; for 0x0102 this writes 0x02 and then 0x01.
        sData[1] = (byte) (config.readerAddr % 256);
        sDataLen += 1;
        sData[2] = (byte) ((config.readerAddr / 256) % 256);
        sDataLen += 1;
        // Bit 7 carries cmdMode, bit 6 afiCtrl, bit 5 uidSendMode, bit 4 tagStatus and bits 0-3
        // baudrate; flags 1, 0, 1, 0 with baudrate 0x07 give 0x80 | 0x20 | 0x07 = 0xA7.
        sData[3] = (byte) ((config.cmdMode << 7) | (config.afiCtrl << 6) |
                           (config.uidSendMode << 5) | (config.tagStatus << 4) |
                           (config.baudrate));
        sDataLen += 1;
        sData[4] = config.beepStatus;
        sDataLen += 1;
        // The AFI byte is sent as given, with no range check.
        sData[5] = config.afi;
        sDataLen += 1;

        // The reply is still checked against the old SADDR, because SADDR changes only after every
        // check below has passed.
        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xf4, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        // Compared as bytes because Java bytes are signed: the reply byte 0xF4 widens to -12 as an
        // int, so an int comparison with 0xF4 could never match.
        if (rData[5] != (byte) 0xF4) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        // Byte 7 is the command status; a nonzero value returns -4 and leaves SADDR as it was.
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        // From here on every request carries the new address as its source and expects it back in
        // reply bytes 0-1; DADDR is not changed.
        SADDR = config.readerAddr;

        return 0;
    }

    /**
     * Sends command 0xF5 with one zero byte, decodes bytes 7-12 of the reply into config, then
     * applies the same range checks setConfig uses before adopting the reported reader address.
     */
    public int getConfig(Um002Config config)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(config == null) {
            return -1;
        }

        // The request payload is a single zero byte.
        sData[0] = 0x00;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xf5, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xF5) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }

        // Fields are written into config before they are checked, so on a -5 return config already
        // holds the out-of-range values read from the reply.
        config.workMode = rData[7];
        // The address is little-endian in bytes 8-9; masking keeps a byte such as 0x80 from going
        // negative, so 0x80 0x01 decodes to 0x0180.
        config.readerAddr = (char)(((int)rData[8] & 0xFF) + ((int)rData[9] & 0xFF) * 256);
        // Byte 10 is unpacked in the same bit order setConfig packs it; 0xA7 yields cmdMode 1,
        // afiCtrl 0, uidSendMode 1, tagStatus 0 and baudrate 7.
        config.cmdMode = (byte)(((int)rData[10] & 0x80) >> 7);
        config.afiCtrl = (byte)(((int)rData[10] & 0x40) >> 6);
        config.uidSendMode = (byte)(((int)rData[10] & 0x20) >> 5);
        config.tagStatus = (byte)(((int)rData[10] & 0x10) >> 4);
        config.baudrate = (byte)((int)rData[10] & 0x0F);
        config.beepStatus = (byte)((int)rData[11]);
        config.afi = (byte)((int)rData[12]);

        // Each decoded field must fall in the set setConfig accepts; otherwise -5 is returned and
        // SADDR keeps its old value.
        if( (config.workMode != 0x00) &&
            (config.workMode != 0x01) &&
            (config.workMode != 0x02) &&
            (config.workMode != 0x10) &&
            (config.workMode != 0x20) &&
            (config.workMode != 0x30) ) {
            return -5;
        }

        if( (config.cmdMode != 0x00) &&
            (config.cmdMode != 0x01) ) {
            return -5;
        }

        if( (config.afiCtrl != 0x00) &&
            (config.afiCtrl != 0x01) ) {
            return -5;
        }

        if( (config.uidSendMode != 0x00) &&
            (config.uidSendMode != 0x01) ) {
            return -5;
        }

        if( (config.tagStatus != 0x00) &&
            (config.tagStatus != 0x01) ) {
            return -5;
        }

        if( (config.baudrate != 0x05) &&
            (config.baudrate != 0x07) &&
            (config.baudrate != 0x0B) ) {
            return -5;
        }

        if( (config.beepStatus != 0x00) &&
            (config.beepStatus != 0x01) ) {
            return -5;
        }

        // Later requests use the reported reader address as their source and expect it back in
        // reply bytes 0-1.
        SADDR = config.readerAddr;

        return 0;
    }

    /**
     * Sends command 0xF0 with the chosen value, which must be 0, 1 or 2, followed by a zero byte,
     * and succeeds only when reply status byte 7 is zero.
     */
    public int ctrlRf(byte onOff)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if( (onOff != 0x00) &&
            (onOff != 0x01) &&
            (onOff != 0x02) ) {
            return -1;
        }

        // Payload is the chosen value and then a fixed zero byte, two bytes in all.
        sData[0] = onOff;
        sDataLen += 1;
        sData[1] = 0x00;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xF0, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xF0) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Same request shape as ctrlRf but with command 0xF1, and only 0 or 1 is accepted.
     */
    public int trigger(byte onOff)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if( (onOff != 0x00) &&
            (onOff != 0x01) ) {
            return -1;
        }

        sData[0] = onOff;
        sDataLen += 1;
        sData[1] = 0x00;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xF1, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xF1) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0xF7 with no payload and splits the reply text into type, software and
     * hardware parts, copying each into the caller's arrays and storing its length.
     */
    public int getVersion(Um002Version version)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(version == null) {
            return -1;
        }

        // Each of the three destination arrays must hold at least 50 bytes before anything is
        // sent.
        if(version.hv.length < 50) {
            return -1;
        }

        if(version.sv.length < 50) {
            return -1;
        }

        if(version.type.length < 50) {
            return -1;
        }

        // sDataLen is still zero, so exchangeDirect sends only the header.
        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xF7, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xF7) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        // The second-to-last reply byte acts as the status and must be zero.
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }
        // Exactly 52 bytes must follow the seven-byte head, which makes the whole reply 59 bytes
        // long.
        if ((rDataLen - 7) != 52) {
            return -5;
        }

        // Type, software and hardware version are separated by a space or terminated by zero
        int i = 0;
        // Scan from byte 7 up to the first space or zero; for a payload beginning "AB 1.0 2.0" the
        // type is "AB" and its length is 2.
        while(((int) rData[7 + i] != 0x20) &&
              ((int) rData[7 + i] != 0x00) ) {
            i++;
        }
        // The length is kept as a byte, and the copy takes exactly that many bytes from offset 7.
        version.typelen = (byte)(i % 256);
        System.arraycopy(rData, 7, version.type, 0, version.typelen);
        // Step over the separator so the next scan starts at the software part; in the example i
        // becomes 3, so the scan begins at byte 10.
        i++;

        int j = 0;
        while(((int) rData[7 + i + j] != 0x20) &&
              ((int) rData[7 + i + j] != 0x00) ) {
            j++;
        }
        version.svlen = (byte)(j % 256);
        System.arraycopy(rData, 7 + i, version.sv, 0, version.svlen);
        // Skip the second separator; with "1.0" j becomes 4, so the hardware part starts at 7 + 3
        // + 4 = 14.
        j++;

        int k = 0;
        while(((int) rData[7 + i + j + k] != 0x20) &&
              ((int) rData[7 + i + j + k] != 0x00) ) {
            k++;
        }
        version.hvlen = (byte)(k % 256);
        // The hardware part runs to the next space or zero and is copied the same way as the other
        // two.
        System.arraycopy(rData, 7 + i + j, version.hv, 0, version.hvlen);

        return 0;
    }

    /**
     * Sends command 0x11 with 1 when once is true and 0 otherwise, checks that the payload is a
     * whole number of 9-byte records (at most 25) and copies 8 bytes from offset 7 into ret.
     */
    public int iso15693GetUid(boolean once, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }

        if(ret.length != 8) {
            return -1;
        }

        if(once) {
            sData[0] = 0x01;
            sDataLen += 1;
        } else {
            sData[0] = 0x00;
            sDataLen += 1;
        }

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x11, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x11) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The payload length excludes the seven-byte head and two trailing bytes; an 18-byte reply
        // gives 9, which is one record.
        i = rDataLen - 7 - 2;
        // An empty payload or one that ends in a partial record returns -5.
        if ((i == 0) || ((i % 9) != 0)) {
            return -5;
        }

        // More than 25 records is refused; 25 records make a 225-byte payload and a 234-byte
        // reply.
        if((i / 9) > 25) {
            return -5;
        }

        // Only the first 8 bytes after the head are returned, even when several records arrive.
        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Sends command 0x22 with the 8-byte id, the block address and a count byte of 1, then returns
     * the first 4 payload bytes in ret.
     */
    public int iso15693ReadBlock(byte id[], byte addr, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }
        if(ret.length != 4) {
            return -1;
        }

        // Payload layout is id at bytes 0-7, address at byte 8 and 0x01 at byte 9, ten bytes in
        // total.
        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);
        sData[sDataLen] = (addr);
        sDataLen += 1;
        sData[sDataLen] = 0x01;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x22, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x22) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The payload must be whole 4-byte blocks, at most 32 of them; a 13-byte reply gives 4,
        // one block.
        i = rDataLen - 7 - 2;
        if ((i % 4) != 0) {
            return -5;
        }

        if((i / 4) > 32) {
            return -5;
        }

        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Sends command 0x23 with id, address, 0x01 and the 4 block bytes, 14 bytes in all, and
     * succeeds when reply byte 7 is zero.
     */
    public int iso15693WriteBlock(byte id[], byte addr, byte block[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        if(block == null) {
            return -1;
        }
        if(block.length != 4) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);
        sData[sDataLen] = (addr);
        sDataLen += 1;
        sData[sDataLen] = 0x01;
        sDataLen += 1;
        // The block data goes at offset 10, right after the 0x01 byte.
        System.arraycopy(block, 0, sData, sDataLen, (byte)(block.length % 256));
        sDataLen += (byte)(block.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x23, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x23) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x2C with the 8-byte id followed by the block address, nine bytes, and
     * succeeds when reply byte 7 is zero.
     */
    public int iso15693LockBlock(byte id[], byte addr)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);
        sData[sDataLen] = (addr);
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x2C, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x2C) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x24 with the 8-byte id followed by the afi byte, nine bytes, and succeeds
     * when reply byte 7 is zero.
     */
    public int iso15693WriteAfi(byte id[], byte afi)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);
        sData[sDataLen] = (afi);
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x24, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x24) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x25 with only the 8-byte id and succeeds when reply byte 7 is zero.
     */
    public int iso15693LockAfi(byte id[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x25, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x25) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x26 with the 8-byte id followed by the dsfid byte and succeeds when reply
     * byte 7 is zero.
     */
    public int iso15693WriteDsfid(byte id[], byte dsfid)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);
        sData[sDataLen] = (dsfid);
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x26, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x26) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x27 with only the 8-byte id and succeeds when reply byte 7 is zero.
     */
    public int iso15693LockDsfid(byte id[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x27, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x27) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x28 with the 8-byte id and, when status byte 7 is zero, fills info from fixed
     * reply offsets; byte 8 is not read.
     */
    public int iso15693ReadTagInfo(byte id[], ISO15693Info info)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(id == null) {
            return -1;
        }
        if(id.length != 8) {
            return -1;
        }

        if(info == null) {
            return -1;
        }

        System.arraycopy(id, 0, sData, 0, (byte)(id.length % 256));
        sDataLen += (byte)(id.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x28, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x28) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        // The six fields are taken in order from reply bytes 9 through 14.
        info.infoFlag = rData[9];
        info.dsfid = rData[10];
        info.afi = rData[11];
        info.blockNum = rData[12];
        info.blockSize = rData[13];
        info.ic = rData[14];

        return 0;
    }

    /**
     * Wraps the caller's bytes in a length-prefixed frame followed by 0x20 0xA1 0xFF, sends it as
     * command 0x2F and returns the number of payload bytes copied into ret.
     */
    public int iso15693Dtu(byte sData[], int sDataLen, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sApduLen = 0;

        if(sData == null) {
            return -1;
        }
        if(sData.length < sDataLen) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }
        if(ret.length < 1024) {
            return -1;
        }

        // 243 is the largest input that fits: 1 length byte + 243 data bytes + 3 trailing bytes =
        // 247, the size of sApdu.
        if(243 < sDataLen) {
            return -1;
        }

        // The length prefix is the input length itself, since values up to 243 are unchanged by %
        // 256.
        sApdu[sApduLen] = (byte)(sDataLen % 256);
        sApduLen += 1;
        System.arraycopy(sData, 0, sApdu, sApduLen, sDataLen);
        sApduLen += sDataLen;
        sApdu[sApduLen] = (byte)0x20;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xA1;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xFF;
        sApduLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x2F, (byte) sApduLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x2F) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The count leaves out the seven-byte head and two trailing reply bytes; a 20-byte reply
        // gives 11 bytes copied from offset 7, and 11 is returned.
        sDataLen = rDataLen - 7 - 2;
        System.arraycopy(rData, 7, ret, 0, sDataLen);

        return sDataLen;
    }

    /**
     * Sends command 0x16 with 1 or 0 for once, expects whole 14-byte records (at most 15), copies
     * the 2-byte atqa and a length-prefixed uid from the first record, and returns the uid length.
     */
    public int iso14443ACheckCard(boolean once, byte uid[], byte atqa[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(uid == null) {
            return -1;
        }
        if(uid.length != 10) {
            return -1;
        }

        if(atqa == null) {
            return -1;
        }
        if(atqa.length != 2) {
            return -1;
        }

        if(once) {
            sData[0] = 0x01;
            sDataLen += 1;
        } else {
            sData[0] = 0x00;
            sDataLen += 1;
        }

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x16, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x16) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }

        i = rDataLen - 7 - 2;
        // An empty payload returns -4; this command has no check on a trailing status byte.
        if(i == 0) {
            return -4;
        }

        // Each record is 14 bytes; a 23-byte reply gives exactly one.
        if ((i % 14) != 0) {
            return -5;
        }

        // At most 15 records are accepted, a 210-byte payload.
        if((i / 14) > 15) {
            return -5;
        }

        // First record layout: atqa at bytes 7-8, uid length at byte 9, uid from byte 10.
        System.arraycopy(rData, 7, atqa, 0, 2);
        // The length byte is read signed, so values of 0x80 and above become negative and are
        // refused just below.
        int uidLen = rData[7 + 2];
        // uidLen must fit uid's 10 bytes and the payload after the 3 leading record bytes; with i
        // = 14 the limit is 11, so any length up to 10 passes.
        if((uidLen < 0) || (uidLen > uid.length) || (uidLen > i - 3)) {
            return -5;
        }
        System.arraycopy(rData, 7 + 3, uid, 0, uidLen);

        return uidLen;
    }

    /**
     * Sends command 0x70 with the key type, the 6-byte key, the block address and a count of 0x01,
     * and copies exactly 16 payload bytes into ret.
     */
    public int iso14443AM1ReadBlock(byte keyType, byte addr, byte key[], byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(key == null) {
            return -1;
        }

        if(key.length != 6) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }

        if(ret.length != 16) {
            return -1;
        }

        // Key type must be 0x00, 0x60 or 0x61; the other key-based block and value methods check
        // the same set.
        if( (keyType != 0x00) &&
            (keyType != 0x60) &&
            (keyType != 0x61) ) {
            return -1;
        }

        // Payload layout is key type at 0, key at 1-6, address at 7 and 0x01 at 8, nine bytes.
        sData[0] = keyType;
        sDataLen += 1;
        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;
        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x70, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x70) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // Exactly 16 bytes must remain after the head and two trailing bytes are removed, which
        // means a 25-byte reply.
        i = rDataLen - 7 - 2;
        if(i != 16) {
            return -5;
        }

        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Same leading fields as the block read but with command 0x71, followed by the 16 bytes of ret
     * as block data, 25 bytes in all; here ret is read, not written.
     */
    public int iso14443AM1WriteBlock(byte keyType, byte addr, byte key[], byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(key == null) {
            return -1;
        }

        if(key.length != 6) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }

        if(ret.length != 16) {
            return -1;
        }

        if( (keyType != 0x00) &&
            (keyType != 0x60) &&
            (keyType != 0x61) ) {
            return -1;
        }

        sData[0] = keyType;
        sDataLen += 1;
        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;
        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;
        // The block data starts at offset 9, right after the 0x01 byte.
        System.arraycopy(ret, 0, sData, sDataLen, ret.length);
        sDataLen += ret.length;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x71, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x71) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x72 with key type, key and address, eight bytes, needs exactly 5 payload
     * bytes and decodes the first four as a little-endian value.
     */
    public int iso14443AM1ReadValue(byte keyType, byte addr, byte key[], M1ReadValue ret)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(key == null) {
            return -1;
        }

        if(key.length != 6) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }

        if( (keyType != 0x00) &&
            (keyType != 0x60) &&
            (keyType != 0x61) ) {
            return -1;
        }

        sData[0] = keyType;
        sDataLen += 1;
        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;
        sData[sDataLen] = addr;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x72, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x72) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        i = rDataLen - 7 - 2;
        if(i != 5) {
            return -5;
        }

        // Bytes 7-10 are little-endian, so 0x10 0x27 0x00 0x00 gives 10000; masks keep each byte
        // unsigned, a top byte of 0x80 or more wraps the int negative, and byte 11 is not used.
        ret.value = (((int)rData[10] & 0xFF) * 16777216) + (((int)rData[9] & 0xFF) * 65536) +
                    (((int)rData[8] & 0xFF) * 256) + ((int)rData[7] & 0xFF);

        return 0;
    }

    /**
     * Sends command 0x73 with key type, key, address, the 4-byte value and the address again, 13
     * bytes, and succeeds when reply byte 7 is zero.
     */
    public int iso14443AM1WriteValue(byte keyType, byte addr, byte key[], int value)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(key == null) {
            return -1;
        }

        if(key.length != 6) {
            return -1;
        }

        if( (keyType != 0x00) &&
            (keyType != 0x60) &&
            (keyType != 0x61) ) {
            return -1;
        }

        sData[0] = keyType;
        sDataLen += 1;
        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;
        sData[sDataLen] = addr;
        sDataLen += 1;
        // The value is split low byte first; 10000 becomes 0x10, 0x27, 0x00, 0x00.
        sData[sDataLen] = (byte)((value) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 256) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 65536) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 16777216) % 256);
        sDataLen += 1;
        sData[sDataLen] = addr;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x73, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x73) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x74 with key type, key, address, the 4-byte value, the operation byte and
     * transAddr, 14 bytes, and succeeds when reply byte 7 is zero.
     */
    public int iso14443AM1OpValue(byte keyType, byte addr, byte key[], int value, byte op, byte transAddr)
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(key == null) {
            return -1;
        }

        if(key.length != 6) {
            return -1;
        }

        if( (keyType != 0x00) &&
            (keyType != 0x60) &&
            (keyType != 0x61) ) {
            return -1;
        }

        // The operation must be 0xC0, 0xC1 or 0xC2; the byte casts are needed because these values
        // are negative as Java bytes.
        if( (op != (byte)0xC0) &&
            (op != (byte)0xC1) &&
            (op != (byte)0xC2) ) {
            return -1;
        }

        sData[0] = keyType;
        sDataLen += 1;
        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;
        sData[sDataLen] = addr;
        sDataLen += 1;
        // The value bytes use the same low-first split as iso14443AM1WriteValue.
        sData[sDataLen] = (byte)((value) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 256) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 65536) % 256);
        sDataLen += 1;
        sData[sDataLen] = (byte)((value / 16777216) % 256);
        sDataLen += 1;
        // The operation and transAddr close the payload at offsets 12 and 13.
        sData[sDataLen] = op;
        sDataLen += 1;
        sData[sDataLen] = transAddr;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x74, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x74) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x75 with 0x00, the address and 0x01; the payload must be whole 4-byte groups,
     * at most 52, and the first four bytes go to ret.
     */
    public int iso14443AM0ReadBlock(byte addr, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }
        if(ret.length != 4) {
            return -1;
        }

        sData[sDataLen] = (byte)0x00;
        sDataLen += 1;
        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x75, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x75) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // A 13-byte reply gives 4, one group of four.
        i = rDataLen - 7 - 2;
        if ((i % 4) != 0) {
            return -5;
        }

        // 52 groups make a 208-byte payload, a 217-byte reply.
        if((i / 4) > 52) {
            return -5;
        }

        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Sends command 0x76 with 0x00, the address, 0x01 and 4 data bytes, seven in all, and succeeds
     * when reply byte 7 is zero.
     */
    public int iso14443AM0WriteBlock(byte addr, byte block[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(block == null) {
            return -1;
        }
        if(block.length != 4) {
            return -1;
        }

        sData[sDataLen] = (byte)0x00;
        sDataLen += 1;
        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;
        System.arraycopy(block, 0, sData, sDataLen, (byte)(block.length % 256));
        sDataLen += (byte)(block.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x76, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x76) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x77 with no payload, copies the whole reply payload into ret and returns its
     * length.
     */
    public int iso14443ARats(byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sApduLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }

        if(ret.length < 255) {
            return -1;
        }

        // sApduLen is zero, so only the six-byte header is sent.
        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x77, (byte) sApduLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x77) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The payload length excludes the seven-byte head and two trailing bytes; a 12-byte reply
        // returns 3.
        i = rDataLen - 7 - 2;

        System.arraycopy(rData, 7, ret, 0, i);

        return i;
    }

    /**
     * Sends command 0x78 with the slot and mode bytes, copies the reply payload into ret and
     * returns its length.
     */
    public int cardSlotControl(byte slot, byte mode, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }

        if(ret.length < 255) {
            return -1;
        }

        // Only slots 1 and 2 and modes 0, 1 and 2 are accepted; anything else returns -1 without
        // contacting the reader.
        if( (slot != 0x01) &&
            (slot != 0x02) ) {
            return -1;
        }

        if( (mode != 0x00) &&
            (mode != 0x01) &&
            (mode != 0x02) ) {
            return -1;
        }

        sData[sDataLen] = slot;
        sDataLen += 1;
        sData[sDataLen] = mode;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x78, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x78) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // Same count as iso14443ARats: reply length minus the seven-byte head and two trailing
        // bytes.
        i = rDataLen - 7 - 2;

        System.arraycopy(rData, 7, ret, 0, i);

        return i;
    }

    /**
     * Puts the cid byte in front of the caller's bytes and sends them unchanged as command 0x7A,
     * returning the number of payload bytes copied into ret.
     */
    public int iso14443AApdu(byte cid, byte sData[], int sApduLen, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(sData == null) {
            return -1;
        }

        if(sData.length < sApduLen) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }

        if(ret.length < 1024) {
            return -1;
        }

        if( (cid != 0x00) &&
            (cid != 0x01) &&
            (cid != 0x02) ) {
            return -1;
        }

        // 246 bytes plus the cid byte fill the 247-byte sApdu exactly.
        if(246 < sApduLen) {
            return -1;
        }

        // The cid, which must be 0, 1 or 2, is the first payload byte and the caller's data
        // follows from offset 1.
        sApdu[sDataLen] = cid;
        sDataLen += 1;
        System.arraycopy(sData, 0, sApdu, sDataLen, sApduLen);
        sDataLen += sApduLen;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x7A, (byte) sDataLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x7A) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The returned length leaves out the seven-byte head and the two trailing bytes.
        i = rDataLen - 7 - 2;
        System.arraycopy(rData, 7, ret, 0, i);

        return i;
    }

    /**
     * Sends command 0x7B with no payload and succeeds when the second-to-last reply byte is zero.
     */
    public int iso14443AHalt()
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x7B, (byte) sDataLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x7B) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x7C with the same empty request and trailing status check as iso14443AHalt.
     */
    public int iso14443ASDsel()
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x7C, (byte) sDataLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x7C) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Wraps the caller's bytes with a length byte and a flag byte in front and 0x20 0xA1 0x00 0x00
     * behind, sends command 0x7F and returns the count copied into ret.
     */
    public int iso14443ADtu(byte sData[], int sDataLen, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sApduLen = 0;

        if(sData == null) {
            return -1;
        }

        if(sData.length < sDataLen) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }

        if(ret.length < 1024) {
            return -1;
        }

        // 241 is the most that fits: 2 leading bytes + 241 + 4 trailing bytes = 247.
        if(241 < sDataLen) {
            return -1;
        }

        sApdu[sApduLen] = (byte)(sDataLen % 256);
        sApduLen += 1;
        // The flag byte is 0x07 only for a single-byte input equal to 0x26 or 0x52, and 0x00 in
        // every other case.
        if(sDataLen == 1) {
            if( (sData[0] == (byte)0x26) || (sData[0] == (byte)0x52) ) {
                sApdu[sApduLen] = (byte)0x07;
            } else {
                sApdu[sApduLen] = 0x00;
            }
        } else {
            sApdu[sApduLen] = 0x00;
        }
        sApduLen += 1;
        System.arraycopy(sData, 0, sApdu, sApduLen, sDataLen);
        sApduLen += sDataLen;
        sApdu[sApduLen] = (byte)0x20;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xA1;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0x00;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0x00;
        sApduLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x7F, (byte) sApduLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x7F) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The count drops one byte more than iso14443BDtu does; a 20-byte reply yields 10 bytes
        // copied from offset 7.
        sDataLen = rDataLen - 7 - 2 - 1;
        System.arraycopy(rData, 7, ret, 0, sDataLen);

        return sDataLen;
    }

    /**
     * Sends command 0x80 with the 16-byte key as its whole payload; success needs a zero
     * second-to-last reply byte.
     */
    public int iso14443AAuthUltralightC(byte key[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(key == null) {
            return -1;
        }

        if(key.length != 16) {
            return -1;
        }

        System.arraycopy(key, 0, sData, sDataLen, key.length);
        sDataLen += key.length;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x80, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        // Compared as bytes because 0x80 is -128 as a Java byte; widened to int it could never
        // equal 0x80.
        if (rData[5] != (byte) 0x80) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x81 with the address and 0x01; the payload must be whole 8-byte groups, at
     * most 26, and the first 8 bytes go to ret.
     */
    public int iso14443ATopazReadBlock(byte addr, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }
        if(ret.length != 8) {
            return -1;
        }

        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x81, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0x81) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        i = rDataLen - 7 - 2;
        if ((i % 8) != 0) {
            return -5;
        }

        // 26 groups make a 208-byte payload, a 217-byte reply.
        if((i / 8) > 26) {
            return -5;
        }

        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Sends command 0x82 with the address, 0x01 and 8 data bytes, ten in all, and succeeds when
     * reply byte 7 is zero.
     */
    public int iso14443ATopazWriteBlock(byte addr, byte block[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        if(block == null) {
            return -1;
        }
        if(block.length != 8) {
            return -1;
        }

        sData[sDataLen] = addr;
        sDataLen += 1;
        sData[sDataLen] = (byte)0x01;
        sDataLen += 1;
        System.arraycopy(block, 0, sData, sDataLen, (byte)(block.length % 256));
        sDataLen += (byte)(block.length % 256);

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x82, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0x82) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[7] != 0x00) {
            return -4;
        }

        return 0;
    }

    /**
     * Sends command 0x1A with the baudrate byte, needs exactly 12 payload bytes, and splits them
     * in order into pupi, appData and protocolInfo.
     */
    public int iso14443BSelect(byte baudrate, byte pupi[], byte appData[], byte protocolInfo[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(pupi == null) {
            return -1;
        }
        if(pupi.length != 4) {
            return -1;
        }

        if(appData == null) {
            return -1;
        }
        if(appData.length != 4) {
            return -1;
        }

        if(protocolInfo == null) {
            return -1;
        }
        if(protocolInfo.length != 4) {
            return -1;
        }

        sData[sDataLen] = baudrate;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x1A, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x1A) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // 12 payload bytes means a 21-byte reply; any other size returns -5 before the output
        // arrays are touched.
        i = rDataLen - 7 - 2;
        if (i != 12) {
            return -5;
        }

        // Reply offsets 7, 11 and 15 follow from the three 4-byte arrays laid end to end.
        System.arraycopy(rData, 7, pupi, 0, pupi.length);
        System.arraycopy(rData, 7 + pupi.length, appData, 0, appData.length);
        System.arraycopy(rData, 7 + pupi.length + appData.length, protocolInfo, 0, protocolInfo.length);

        return 0;
    }

    /**
     * Sends command 0xA0 with no payload; exactly 8 payload bytes, a 17-byte reply, are copied to
     * ret.
     */
    public int iso14443BGetIDCardUid(byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(ret == null) {
            return -1;
        }

        if(ret.length != 8) {
            return -1;
        }

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xA0, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xA0) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        i = rDataLen - 7 - 2;
        if ((i) != 8) {
            return -5;
        }

        System.arraycopy(rData, 7, ret, 0, ret.length);

        return 0;
    }

    /**
     * Same framing as iso15693Dtu, with command 0xAF: a length prefix, the data, then 0x20 0xA1
     * 0xFF, returning the payload length copied into ret.
     */
    public int iso14443BDtu(byte[] sData, int sDataLen, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sApduLen = 0;

        if(sData == null) {
            return -1;
        }
        if(sData.length < sDataLen) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }
        if(ret.length < 1024) {
            return -1;
        }

        // 243 is the largest input that keeps the wrapped frame within the 247-byte sApdu.
        if(243 < sDataLen) {
            return -1;
        }

        sApdu[sApduLen] = (byte)(sDataLen % 256);
        sApduLen += 1;
        System.arraycopy(sData, 0, sApdu, sApduLen, sDataLen);
        sApduLen += sDataLen;
        sApdu[sApduLen] = (byte)0x20;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xA1;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xFF;
        sApduLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xAF, (byte) sApduLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xAF) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The returned count excludes the seven-byte head and two trailing reply bytes.
        sDataLen = rDataLen - 7 - 2;
        System.arraycopy(rData, 7, ret, 0, sDataLen);

        return sDataLen;
    }

    /**
     * Sends command 0xAE with no payload and succeeds when the second-to-last reply byte is zero.
     */
    public int iso14443BHalt()
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0xAE, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0xAE) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        return 0;
    }


    /**
     * Sends command 0x18 with the pcc byte; exactly 16 payload bytes, a 25-byte reply, are copied
     * into uid.
     */
    public int felicaGetUid(byte pcc, byte uid[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sData[] = new byte[MAX_SEND - 6];
        int sDataLen = 0;
        int i;

        if(uid == null) {
            return -1;
        }
        if(uid.length != 16) {
            return -1;
        }

        sData[sDataLen] = pcc;
        sDataLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x18, (byte) sDataLen, sData, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if ((int) rData[5] != 0x18) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // Any payload size other than 16 returns -5 and leaves uid unchanged.
        i = rDataLen - 7 - 2;
        if ((i) != 16) {
            return -5;
        }

        System.arraycopy(rData, 7, uid, 0, uid.length);

        return 0;
    }

    /**
     * Same framing and length limit as iso15693Dtu and iso14443BDtu, sent as command 0x9F.
     */
    public int felicaDtu(byte[] sData, int sDataLen, byte ret[])
    {
        byte rData[] = new byte[MAX_RECEIVE];
        int rDataLen;
        byte sApdu[] = new byte[MAX_SEND - 6];
        int sApduLen = 0;

        if(sData == null) {
            return -1;
        }
        if(sData.length < sDataLen) {
            return -1;
        }

        if(ret == null) {
            return -1;
        }
        if(ret.length < 1024) {
            return -1;
        }

        if(243 < sDataLen) {
            return -1;
        }

        sApdu[sApduLen] = (byte)(sDataLen % 256);
        sApduLen += 1;
        System.arraycopy(sData, 0, sApdu, sApduLen, sDataLen);
        sApduLen += sDataLen;
        sApdu[sApduLen] = (byte)0x20;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xA1;
        sApduLen += 1;
        sApdu[sApduLen] = (byte)0xFF;
        sApduLen += 1;

        rDataLen = exchangeDirect(DADDR, SADDR, (byte) 0x9F, (byte) sApduLen, sApdu, rData);
        if (rDataLen < 0) {
            return rDataLen;
        }
        if (rDataLen < 7) {
            return -2;
        }
        if ((((int) rData[0] & 0xFF) + ((int) rData[1] & 0xFF) * 256) != SADDR) {
            return -3;
        }
        if (((int) rData[2] + (int) rData[3] * 256) != DADDR) {
            return -3;
        }
        if ((int) rData[4] != 0x1F) {
            return -3;
        }
        if (rData[5] != (byte) 0x9F) {
            return -3;
        }
        if ((int) rData[6] != 0x00) {
            return -3;
        }
        if ((int) rData[rDataLen - 2] != 0x00) {
            return -4;
        }

        // The returned count excludes the seven-byte head and two trailing reply bytes, as in the
        // other pass-through methods.
        sDataLen = rDataLen - 7 - 2;
        System.arraycopy(rData, 7, ret, 0, sDataLen);

        return sDataLen;
    }

    /**
     * Checks the frame and the reply buffer, then hands both to the shared reader with the whole
     * of rBuf as capacity; callers treat a negative result as failure and any other value as the
     * reply length.
     */
    private int exchange(byte sBuf[], int sLen, byte rBuf[])
    {
        // A null frame or a length of zero or less is refused before mReader is touched.
        if( (sBuf == null) ||
            (sLen <= 0) ) {
            return -1;
        }

        if(sBuf.length < sLen) {
            return -1;
        }

        if(rBuf == null) {
            return -1;
        }

        // mReader must be non-null here, which holds only between a successful open and close.
        return mReader.um002Exchange(sBuf, sLen, rBuf, rBuf.length);
    }

    /**
     * Builds the full request frame: six header bytes, then datalen bytes copied from data, and
     * passes it to exchange along with the caller's reply buffer.
     */
    private int exchangeDirect(char daddr, char saddr, byte code, byte datalen, byte[] data, byte[] receiveBuffer)
    {
        // The frame buffer is MAX_SEND long, so header plus payload must fit in 253 bytes.
        byte sData[] = new byte[MAX_SEND];
        int sLen;

        // Only the reply buffer is checked here; exchange checks the frame.
        if(receiveBuffer == null) {
            return -1;
        }

        // Frame header: destination address, source address, command code, reserved byte
        sData[0] = (byte)(daddr % 256);
        sData[1] = (byte)(daddr / 256);
        // The source address follows in the same low-then-high byte order as the destination.
        sData[2] = (byte)(saddr % 256);
        sData[3] = (byte)(saddr / 256);
        // Byte 4 carries the command code the reply must repeat at byte 5, and request byte 5 is
        // always zero.
        sData[4] = code;
        sData[5] = 0x00;

        // With no data, or a datalen of zero, only the 6-byte header is sent.
        sLen = 6;
        if(data != null) {
            if(datalen != 0) {
                // datalen is masked so it counts as unsigned: (byte)200 is -56, yet it yields 200
                // payload bytes and a 206-byte frame.
                sLen = 6 + (datalen & 0xFF);
                // A datalen of 255 would need 261 bytes, over MAX_SEND, so -1 is returned; the
                // largest payload accepted is 247 bytes.
                if(sLen > MAX_SEND) {
                    return -1;
                }
                System.arraycopy(data, 0, sData, 6, datalen & 0xFF);
            }
        }

        // Whatever exchange returns, negative error or reply length, goes straight back to the
        // command method.
        return exchange(sData, sLen, receiveBuffer);
    }
}
