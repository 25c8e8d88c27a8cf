/*
 * Presents one card-reader API over three device drivers, Acr1281U, Um002 and T10: open() picks
 * the first that opens and answers an RF command, and records it in the static SunmiReaderMode.
 * The other public methods branch on that mode and forward to the matching driver, adapting
 * arguments, scratch buffers and return values where the drivers differ. A return of -7 marks a
 * branch whose driver has no counterpart, and with no reader open each operation ends in -1. The
 * driver objects and the mode are static, so all instances share one device, while the Um002
 * work-mode cache and the stored card key belong to each instance. open() must succeed before
 * anything else; isOpen() probes the device and tears it down if lost; close() releases whatever
 * is held.
 */
package com.sunmi.reader.usbhid;

import android.content.Context;
import android.os.SystemClock;

/**
 * After open() returns 0, exactly one driver reference is non-null and SunmiReaderMode names it.
 * The dispatch methods use the driver picked by the mode without a null check, so the mode and the
 * reference must always change together, as open(), close() and isOpen() do.
 */
public class SunmiReader {
    /**
     * Mode values are compared with == in every method; NONE (0) matches no branch, so each
     * operation falls through to its final return -1.
     */
    private static final byte SUNMI_READER_MODE_NONE = 0;

    private static final byte SUNMI_READER_MODE_ACR1281U = 1;
    /**
     * The driver fields are static. A second instance's open() therefore sees a driver the first
     * instance still holds open and returns -1 instead of opening another.
     */
    private static Acr1281U acr1281U;

    private static final byte SUNMI_READER_MODE_UM002 = 2;
    private static Um002 um002;
    /**
     * Records which protocol configuration this instance last wrote to the Um002 with setConfig: 0
     * for none, 0x01 after iso15693CheckCard, 0x02 after iso14443ACheckCard, 0x03 after
     * iso14443BCheckCard and 0x04 after felicaCheckCard. A check-card call writes a configuration
     * only when the cache holds a different value.
     */
    private byte um002workmode = 0;

    private static final byte SUNMI_READER_MODE_T10 = 3;
    private static T10 t10;

    /**
     * keytype (0x60 or 0x61) and a private 6-byte copy of the key are stored by iso14443AM1Auth in
     * Um002 mode. The Um002 M1 block and value methods pass both on every call and return -1 while
     * key is still null.
     */
    private byte keytype;
    private byte[] key = null;

    /**
     * Shared by all instances and written only by open(), close() and isOpen().
     */
    private static byte SunmiReaderMode = SUNMI_READER_MODE_NONE;

    /**
     * Returns 0 when a driver was opened and passed its RF command. It returns -1 when a
     * previously opened driver still reports itself open, and -2 when no driver opens or the
     * chosen driver fails its RF command.
     */
    public int open(Context context) {
        // Drivers that no longer report themselves open are closed and dropped, so the probe below
        // starts from nothing. Any driver still open aborts the call before the others are
        // touched.
        if (acr1281U != null) {
            if (acr1281U.isOpen()) return -1;
            acr1281U.close();
            acr1281U = null;
        }
        if (um002 != null) {
            if (um002.isOpen()) return -1;
            um002.close();
            um002 = null;
        }
        if (t10 != null) {
            if (t10.isOpen()) return -1;
            t10.close();
            t10 = null;
        }

        // The probe order is Acr1281U, then Um002, then T10, and the first whose open returns 0 is
        // kept. If that driver then fails its RF command, open() returns -2 at once and the later
        // drivers are not tried.
        acr1281U = new Acr1281U();
        if (acr1281U.open(context) == 0) {
            if (acr1281U.antennaControl((byte) 0x01) < 0) {
                acr1281U.close();
                acr1281U = null;
                return -2;
            }
            SunmiReaderMode = SUNMI_READER_MODE_ACR1281U;
            return 0;
        }
        acr1281U = null;

        um002 = new Um002();
        if (um002.open(context) == 0) {
            if (um002.ctrlRf((byte) 0x01) < 0) {
                um002.close();
                um002 = null;
                return -2;
            }
            // A freshly opened Um002 starts with no cached configuration, so the first check-card
            // call always writes one.
            um002workmode = 0;
            SunmiReaderMode = SUNMI_READER_MODE_UM002;
            return 0;
        }
        um002 = null;

        t10 = new T10();
        if (t10.open(context) == 0) {
            // For T10, rfReset serves as the RF check, just as controlRf uses it for parameters 1
            // and 2.
            if (t10.rfReset() < 0) {
                t10.close();
                t10 = null;
                return -2;
            }
            SunmiReaderMode = SUNMI_READER_MODE_T10;
            return 0;
        }
        t10 = null;

        SunmiReaderMode = SUNMI_READER_MODE_NONE;
        return -2;
    }

    /**
     * Closes whichever drivers are held and sets the mode to NONE; with nothing open it only
     * resets the mode. It clears this instance's Um002 work-mode cache but leaves the stored M1
     * key and key type as they were.
     */
    public void close() {
        if (acr1281U != null) {
            acr1281U.close();
            acr1281U = null;
        }
        if (um002 != null) {
            um002.close();
            um002 = null;
            um002workmode = 0;
        }
        if (t10 != null) {
            t10.close();
            t10 = null;
        }
        SunmiReaderMode = SUNMI_READER_MODE_NONE;
    }

    /**
     * Probes liveness with side effects. Besides asking the driver whether it is open, it sends a
     * real command: antenna on, RF on, or a hardware-version read. On any failure it closes the
     * driver, drops it and sets the mode to NONE, so later calls return -1 until open() succeeds
     * again. With no mode set it returns false and touches nothing.
     */
    public boolean isOpen() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            if (!acr1281U.isOpen()) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                acr1281U.close();
                acr1281U = null;
                return false;
            }
            // Turning the antenna on doubles as the ping, so an antenna switched off with
            // controlRf(0) is switched back on by this check; Um002's ctrlRf(1) below behaves the
            // same way.
            if (acr1281U.antennaControl((byte) 0x01) < 0) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                acr1281U.close();
                acr1281U = null;
                return false;
            }
            return true;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (!um002.isOpen()) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                um002.close();
                um002 = null;
                return false;
            }
            if (um002.ctrlRf((byte) 0x01) < 0) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                um002.close();
                um002 = null;
                return false;
            }
            return true;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            if (!t10.isOpen()) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                t10.close();
                t10 = null;
                return false;
            }
            // The version bytes are discarded; only whether the read succeeds matters.
            byte[] hversion = new byte[32];
            int ret = t10.getHardwareVersion(hversion);
            if (ret < 0) {
                SunmiReaderMode = SUNMI_READER_MODE_NONE;
                t10.close();
                t10 = null;
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards to the driver's reset. Acr1281U has no reset call here and gets -7.
     */
    public int reset() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.reset();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.reset();
        }
        return -1;
    }

    /**
     * Only T10 offers a software reset; the other two drivers return -7.
     */
    public int systemReset() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.softwareReset();
        }
        return -1;
    }

    /**
     * Only T10 takes the on/off beep flag; the others return -7.
     */
    public int beep(boolean z) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.beep(z);
        }
        return -1;
    }

    /**
     * period is a char, so it ranges from 0 to 65535. For Acr1281U it is divided by 10 and wrapped
     * into one byte: 1500 gives 150, while 3000 gives 300 % 256 = 44, so values from 2560 up wrap
     * around to small levels. T10 receives the full value unchanged.
     */
    public int beepTime(char period) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            byte level = (byte) ((period / 10) % 256);
            return acr1281U.beepTime(level);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.beepTime(period);
        }
        return -1;
    }

    /**
     * On Acr1281U, color is ignored and both the green and red fields follow the on flag together.
     * T10 receives color and flag as given, and Um002 returns -7.
     */
    public int led(byte color, boolean on) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            Acr1281ULedStatus ls = new Acr1281ULedStatus();
            if (on) {
                ls.green = 1;
                ls.red = 1;
            } else {
                ls.green = 0;
                ls.red = 0;
            }
            return acr1281U.setLedStatus(ls);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.led(color, on);
        }
        return -1;
    }

    /**
     * LED blinking exists only on T10; period passes through unchanged.
     */
    public int ledTwinkle(byte period) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.ledTwinkle(period);
        }
        return -1;
    }

    /**
     * On Acr1281U and T10, param 0 switches RF off, and 1 and 2 both switch the antenna on or
     * reset RF, so those two values behave alike there. Any other value falls through to -1 on
     * those two drivers. Um002 receives param unchanged, whatever its value.
     */
    public int controlRf(byte param) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            if (param == 0) return acr1281U.antennaControl((byte) 0x00);
            if (param == 1) return acr1281U.antennaControl((byte) 0x01);
            if (param == 2) return acr1281U.antennaControl((byte) 0x01);
        } else if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.ctrlRf(param);
        } else if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            if (param == 0) return t10.rfClose();
            if (param == 1) return t10.rfReset();
            if (param == 2) return t10.rfReset();
        }
        return -1;
    }

    /**
     * Callers must pass at least 50 bytes; this is checked before the mode. The result is the
     * number of bytes written. Um002 fills a 50-byte scratch structure and copies typelen bytes
     * out. T10 asks the device nothing and always writes the same fixed 3 bytes and returns 3.
     */
    public int getReaderType(byte[] _type) {
        if (_type == null) return -1;
        if (_type.length < 50) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.getType(_type);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            Um002Version version = new Um002Version();
            version.type = new byte[50];
            version.sv = new byte[50];
            version.hv = new byte[50];
            int ret = um002.getVersion(version);
            if (ret < 0) return ret;
            System.arraycopy(version.type, 0, _type, 0, version.typelen);
            return version.typelen;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] type = new byte[]{84, 49, 48};
            System.arraycopy(type, 0, _type, 0, 3);
            return 3;
        }
        return -1;
    }

    /**
     * Needs the same 50-byte minimum. Acr1281U writes straight into _sv. T10 reports its boot
     * version: it copies all 48 scratch bytes and returns 48, whatever non-negative count the
     * driver returned.
     */
    public int getReaderSoftwareVersion(byte[] _sv) {
        if (_sv == null) return -1;
        if (_sv.length < 50) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.getVersion(_sv);
        } else if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            Um002Version version = new Um002Version();
            version.type = new byte[50];
            version.sv = new byte[50];
            version.hv = new byte[50];
            int ret = um002.getVersion(version);
            if (ret < 0) return ret;
            System.arraycopy(version.sv, 0, _sv, 0, version.svlen);
            return version.svlen;
        } else if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] _bootver = new byte[48];
            int ret = t10.getBootVersion(_bootver);
            if (ret < 0) return ret;
            System.arraycopy(_bootver, 0, _sv, 0, 48);
            return 48;
        }
        return -1;
    }

    /**
     * Acr1281U answers from a fixed 12-byte array without contacting the device; its size check
     * runs against the 50-byte minimum already enforced above. T10 copies exactly as many bytes as
     * getHardwareVersion returns from a 32-byte scratch buffer.
     */
    public int getReaderHardwareVersion(byte[] _hv) {
        if (_hv == null) return -1;
        if (_hv.length < 50) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            byte[] hw = new byte[]{65, 67, 83, 32, 65, 67, 82, 49, 50, 56, 49, 85};
            if (hw.length > _hv.length) return -6;
            System.arraycopy(hw, 0, _hv, 0, hw.length);
            return hw.length;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            Um002Version version = new Um002Version();
            version.type = new byte[50];
            version.sv = new byte[50];
            version.hv = new byte[50];
            int ret = um002.getVersion(version);
            if (ret < 0) return ret;
            System.arraycopy(version.hv, 0, _hv, 0, version.hvlen);
            return version.hvlen;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] _hw = new byte[32];
            int ret = t10.getHardwareVersion(_hw);
            if (ret < 0) return ret;
            System.arraycopy(_hw, 0, _hv, 0, ret);
            return ret;
        }
        return -1;
    }

    /**
     * ISO 15693 is served only by Um002. Before the first inventory, or after another protocol
     * reconfigured the module, it writes a configuration with workMode 0x00 and records 0x01 in
     * the cache. If setConfig fails, the cache keeps its old value, so the next call tries again.
     */
    public int iso15693CheckCard(boolean repeat, byte[] uid) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (um002workmode != 0x01) {
                Um002Config config = new Um002Config();
                config.workMode = 0x00;
                config.cmdMode = 0x01;
                config.uidSendMode = 0x01;
                config.beepStatus = 0x01;
                config.tagStatus = 0x01;
                config.afiCtrl = 0x00;
                config.readerAddr = 0x01;
                config.baudrate = 0x05;
                config.afi = 0x01;
                int ret = um002.setConfig(config);
                if (ret < 0) return ret;
                um002workmode = 0x01;
            }
            return um002.iso15693GetUid(repeat, uid);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * The ISO 15693 block, AFI, DSFID, info and raw-transfer calls below forward straight to
     * Um002. They neither check nor write the work-mode cache; only iso15693CheckCard does that.
     */
    public int iso15693ReadBlock(byte[] uid, byte addr, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693ReadBlock(uid, addr, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693WriteBlock(byte[] uid, byte addr, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693WriteBlock(uid, addr, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693LockBlock(byte[] uid, byte addr) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693LockBlock(uid, addr);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693WriteAfi(byte[] uid, byte afi) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693WriteAfi(uid, afi);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693LockAfi(byte[] uid) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693LockAfi(uid);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693WriteDsfid(byte[] uid, byte dsfid) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693WriteDsfid(uid, dsfid);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso15693LockDsfid(byte[] uid) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693LockDsfid(uid);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * Forwards to Um002's iso15693ReadTagInfo, which fills the caller's info object.
     */
    public int iso15693ReadSystemInfo(byte[] uid, ISO15693Info info) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693ReadTagInfo(uid, info);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * The raw frame, timeout and response buffer all pass through unchanged to Um002.
     */
    public int iso15693Dtu(byte[] dtu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso15693Dtu(dtu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * uid must be exactly 10 bytes and atqa exactly 2, or -1 comes back before any device access.
     * The result is the UID length written to uid, or a negative driver code. Acr1281U does the
     * whole selection in one call, and so does Um002 after switching to the 14443A configuration
     * (cache value 0x02). T10 is driven step by step below.
     */
    public int iso14443ACheckCard(boolean repeat, byte[] uid, byte[] atqa) {
        if (uid == null) return -1;
        if (uid.length != 10) return -1;
        if (atqa == null) return -1;
        if (atqa.length != 2) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443ACheckCard(uid, atqa);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (um002workmode != 0x02) {
                Um002Config config = new Um002Config();
                config.workMode = 0x10;
                config.cmdMode = 0x01;
                config.uidSendMode = 0x01;
                config.beepStatus = 0x01;
                config.tagStatus = 0x01;
                config.afiCtrl = 0x00;
                config.readerAddr = 0x01;
                config.baudrate = 0x05;
                config.afi = 0x01;
                int ret = um002.setConfig(config);
                if (ret < 0) return ret;
                um002workmode = 0x02;
            }
            return um002.iso14443ACheckCard(repeat, uid, atqa);
        }
        // T10: a first scan fills atqa, and a zero in its low five bits is refused with -2. When
        // the upper two bits of atqa[0] are zero, one anticollision and one select at 0x93 write
        // straight into uid, and the anticollision length is returned.
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] _uid = new byte[10];
            int ret = t10.iso14443AScanf(repeat, atqa);
            if (ret < 0) return ret;
            if ((atqa[0] & 0x1F) == 0) return -2;
            if ((atqa[0] & 0xC0) == 0) {
                ret = t10.iso14443AAntiCollision((byte) 0x93, uid);
                if (ret < 0) return ret;
                // The select result is checked only for failure; the length returned comes from
                // the anticollision.
                int select = t10.iso14443ASelect((byte) 0x93);
                if (select < 0) return select;
                return ret;
            }
            // Only the upper-bit values 0x40 and 0xC0 go on to the cascaded path; 0x80 is refused
            // with -2.
            if((atqa[0] & 0xC0) != 0x40 && (atqa[0] & 0xC0) != 0xC0) return -2;

            // cascaded anticollision/select, each step retried until it fails five times
            int qkscanf = 0;
            // Each counter tracks failures of one stage. A failure raises that stage's own
            // counter, zeroes the counters of earlier stages and restarts from an RF reset. The
            // for loop allows only five passes, so a stage returns its error only when it failed
            // on all five. Failures spread over several stages end the loop and fall through to
            // -1.
            int qkanticollision1 = 0;
            int qkselect1 = 0;
            int qkanticollision2 = 0;
            int qkselect2 = 0;
            int qkanticollision3 = 0;
            int qkselect3 = 0;
            for(int i = 0; i < 5; ++i) {
                // Every pass starts with an RF reset and a 20 ms pause. A failed reset ends the
                // method at once with its code, without consuming a retry counter.
                int reset = t10.rfReset();
                if(reset < 0) return reset;
                SystemClock.sleep(20);

                // Rescans with the Dtu variant. A zero in the low five bits still ends with -2. If
                // the upper bits now read zero, the pass is spent with the scan counter cleared
                // rather than taking the single-size path.
                ret = t10.iso14443AScanfDtu(repeat, atqa);
                if (ret < 0) {
                    if((++qkscanf) >= 5) return ret;
                    continue;
                }
                if ((atqa[0] & 0x1F) == 0) return -2;
                if((atqa[0] & 0xC0) != 0x40 && (atqa[0] & 0xC0) != 0xC0) {
                    if ((atqa[0] & 0xC0) == 0) {
                        qkscanf = 0;
                        continue;
                    }
                    return -2;
                }
                // _uid is a 10-byte scratch buffer reused at every cascade level. The
                // anticollision returns the byte count it placed there, and select receives that
                // count as its third argument, with ret % 256 keeping it within a byte.
                ret = t10.iso14443AAntiCollisionDtu((byte) 0x93, _uid);
                if (ret < 0) {
                    if((++qkanticollision1) >= 5) return ret;
                    qkscanf = 0;
                    continue;
                }
                int select = t10.iso14443ASelectDtu((byte) 0x93, _uid, (byte)(ret % 256));
                if(select < 0) {
                    if((++qkselect1) >= 5) return select;
                    qkscanf = qkanticollision1 = 0;
                    continue;
                }
                // Level one's bytes reach uid only after its select succeeds. A nonzero select
                // result is taken as a request for the next cascade level (0x95, then 0x97); zero
                // ends the cascade.
                System.arraycopy(_uid, 0, uid, 0, ret);
                if(select != 0) {
                    int len = t10.iso14443AAntiCollisionDtu((byte) 0x95, _uid);
                    if (len < 0) {
                        if(++qkanticollision2 >= 5) return len;
                        qkscanf = qkanticollision1 = qkselect1 = 0;
                        continue;
                    }
                    select = t10.iso14443ASelectDtu((byte) 0x95, _uid, (byte)(len % 256));
                    if(select < 0) {
                        if(++qkselect2 >= 5) return select;
                        qkscanf = qkanticollision1 = qkselect1 = qkanticollision2 = 0;
                        continue;
                    }
                    // Level two lands right after level one: with 4 bytes each, uid holds bytes
                    // 0..7 and ret becomes 8.
                    System.arraycopy(_uid, 0, uid, ret, len);
                    ret += len;
                    if(select != 0) {
                        len = t10.iso14443AAntiCollisionDtu((byte) 0x97, _uid);
                        if (len < 0) {
                            if(++qkanticollision3 >= 5) return len;
                            qkscanf = qkanticollision1 = qkselect1 = qkanticollision2 = qkselect2 = 0;
                            continue;
                        }
                        select = t10.iso14443ASelectDtu((byte) 0x97, _uid, (byte)(len % 256));
                        if(select < 0) {
                            if(++qkselect3 >= 5) return select;
                            qkscanf = qkanticollision1 = qkselect1 = qkanticollision2 = qkselect2 = qkanticollision3 = 0;
                            continue;
                        }
                        // The cascade tags at uid[0] and uid[4] are dropped before the last level
                        // is appended, so a triple-size UID fits the 10-byte uid.
                        System.arraycopy(uid, 1, uid, 0, 3);
                        System.arraycopy(uid, 5, uid, 3, ret - 5);
                        // With 4 + 4 bytes collected, uid[1..3] has moved to 0..2 and uid[5..7] to
                        // 3..5 (ret - 5 = 3 bytes). ret drops from 8 to 6, and a 4-byte third
                        // level is then appended at 6..9, giving 10.
                        ret -= 2;
                        System.arraycopy(_uid, 0, uid, ret, len);
                        ret += len;
                    }
                }
                // Trims the collected cascade bytes. 8 bytes (4 + 4) drop the cascade tag uid[0],
                // giving 7. Other totals, the 10 of a triple-size UID among them, are returned
                // unchanged.
                if(ret == 8) {
                    System.arraycopy(uid, 1, uid, 0, 7);
                    ret -= 1;
                }
                // The method returns from the first pass that gets through every level it needs,
                // so no pass runs after a success.
                return ret;
            }
        }
        // Reached when no mode is set, or when T10's five passes ran out without any single stage
        // failing five times.
        return -1;
    }

    /**
     * On every driver, type 0 maps to 0x60 and type 1 to 0x61. Other types, and keys that are not
     * exactly 6 bytes, return -1 before the mode is checked. Um002 does not contact the card: it
     * only remembers the type and the key for later M1 calls, so its 0 says nothing about whether
     * the key is right. T10 authenticates directly.
     */
    public int iso14443AM1Auth(byte type, byte sector, byte[] key) {
        if (key == null) return -1;
        if (key.length != 6) return -1;
        if (!(type == 0 || type == 1)) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            // Acr1281U loads the key with arguments 0x00 and 0x20, then authenticates the sector
            // passing the same 0x20. A failed load returns its own code and the authentication is
            // skipped.
            int ret = acr1281U.iso14443AM1LoadKey((byte) 0x00, (byte) 0x20, key);
            if (ret < 0) return ret;
            return acr1281U.iso14443AM1Auth(sector,
                    type == 0 ? (byte) 0x60 : (byte) 0x61, (byte) 0x20);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            keytype = type == 0 ? (byte) 0x60 : (byte) 0x61;
            if (this.key == null) this.key = new byte[6];
            System.arraycopy(key, 0, this.key, 0, this.key.length);
            return 0;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1Auth(type == 0 ? (byte) 0x60 : (byte) 0x61, sector, key);
        }
        return -1;
    }

    /**
     * On Um002, every M1 call carries keytype, block and the stored key itself, so iso14443AM1Auth
     * must run first in that mode or -1 comes back. The sector given to Auth is not kept; only the
     * block passed here is used.
     */
    public int iso14443AM1ReadBlock(byte block, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1ReadBlock(block, (byte) 0x10, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1ReadBlock(keytype, block, key, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1ReadBlock(block, _data);
        }
        return -1;
    }

    public int iso14443AM1WriteBlock(byte block, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1WriteBlock(block, (byte) 0x10, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1WriteBlock(keytype, block, key, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1WriteBlock(block, data);
        }
        return -1;
    }

    /**
     * The value operations map onto one op code per driver. Acr1281U's iso14443AM1OPValue uses
     * 0x00 init, 0x01 add, 0x02 subtract and 0x03 backup. Um002 uses iso14443AM1WriteValue for
     * init and op codes 0xc1, 0xc0 and 0xc2 for add, subtract and backup. For every operation
     * except backup, the same block is passed as both source and destination.
     */
    public int iso14443AM1InitValue(byte block, int vol) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1OPValue(block, (byte) 0x00, vol, block);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1WriteValue(keytype, block, key, vol);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1InitValue(block, vol);
        }
        return -1;
    }

    public int iso14443AM1ReadValue(byte block, M1ReadValue m1ReadValue) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1ReadValue(block, m1ReadValue);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1ReadValue(keytype, block, key, m1ReadValue);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1ReadValue(block, m1ReadValue);
        }
        return -1;
    }

    public int iso14443AM1AddValue(byte block, int vol) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1OPValue(block, (byte) 0x01, vol, block);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1OpValue(keytype, block, key, vol, (byte) 0xc1, block);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1AddValue(block, vol);
        }
        return -1;
    }

    public int iso14443AM1MinValue(byte block, int vol) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1OPValue(block, (byte) 0x02, vol, block);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1OpValue(keytype, block, key, vol, (byte) 0xc0, block);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1MinValue(block, vol);
        }
        return -1;
    }

    /**
     * vol is passed as 0 on both drivers that take it. srcBlock goes in the block position and
     * destBlock in the destination position.
     */
    public int iso14443AM1BackupValue(byte srcBlock, byte destBlock) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM1OPValue(srcBlock, (byte) 0x03, 0, destBlock);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (key == null) return -1;
            return um002.iso14443AM1OpValue(keytype, srcBlock, key, 0, (byte) 0xc2, destBlock);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1BackupValue(srcBlock, destBlock);
        }
        return -1;
    }

    /**
     * T10 has no separate M0 calls here and uses its M1 block read and write instead. On Acr1281U,
     * the M0 calls pass 0x04 where the M1 calls pass 0x10.
     */
    public int iso14443AM0ReadBlock(byte block, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM0ReadBlock(block, (byte) 0x04, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443AM0ReadBlock(block, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1ReadBlock(block, _data);
        }
        return -1;
    }

    public int iso14443AM0WriteBlock(byte block, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AM0WriteBlock(block, (byte) 0x04, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443AM0WriteBlock(block, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443AM1WriteBlock(block, _data);
        }
        return -1;
    }

    /**
     * _ats must hold at least 255 bytes. On T10 the answer comes from iso14443Reset, which also
     * reports a card type. Type 11 is refused with -2; otherwise ratslen bytes of the 255-byte
     * scratch are copied and that count is returned.
     */
    public int iso14443ARats(byte[] _ats) {
        if (_ats == null) return -1;
        if (_ats.length < 255) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443ARats(_ats);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443ARats(_ats);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            T10ISO14443ResetInfo info = new T10ISO14443ResetInfo();
            info.uid = new byte[255];
            info.rats = new byte[255];
            int ret = t10.iso14443Reset(info);
            if (ret < 0) return ret;
            if (info.type == 11) return -2;
            System.arraycopy(info.rats, 0, _ats, 0, info.ratslen);
            return info.ratslen;
        }
        return -1;
    }

    /**
     * Um002 sends contactless APDUs through iso14443AApdu on channel 0, the same call iso7816APDU
     * uses with ccc - 1 for contact slots.
     */
    public int iso14443AAPDU(byte[] apdu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443AAPDU(apdu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443AApdu((byte) 0, apdu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443APDU(apdu, timeout, _rsp);
        }
        return -1;
    }

    /**
     * Acr1281U has no halt call here. It calls power(1, 0) and counts a null result as success (0)
     * and anything else as -1. T10 returns -7.
     */
    public int iso14443AHalt() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            if (acr1281U.power(1, 0) == null) return 0;
            return -1;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443AHalt();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return -7;
        }
        return -1;
    }

    /**
     * Makes the same power(1, 0) call as iso14443AHalt on Acr1281U, so the two cannot be told
     * apart on that driver.
     */
    public int iso14443ASDsel() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            if (acr1281U.power(1, 0) == null) return 0;
            return -1;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443ASDsel();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return -7;
        }
        return -1;
    }

    public int iso14443ADtu(byte[] dtu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443ADtu(dtu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso14443AAuthUltralightC(byte[] key) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443AAuthUltralightC(key);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * Acr1281U ignores every argument. Um002 switches to the 14443B configuration (cache 0x03) and
     * selects using all four arguments. T10 also ignores them: it only runs iso14443Reset, refuses
     * type 10 with -2 and otherwise returns 0, writing nothing into the caller's arrays.
     */
    public int iso14443BCheckCard(byte afiaanacks, byte[] uid14b, byte[] attrib, byte[] atq) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443BCheckCard();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (um002workmode != 0x03) {
                Um002Config config = new Um002Config();
                config.workMode = 0x20;
                config.cmdMode = 0x01;
                config.uidSendMode = 0x01;
                config.beepStatus = 0x01;
                config.tagStatus = 0x01;
                config.afiCtrl = 0x00;
                config.readerAddr = 0x01;
                config.baudrate = 0x05;
                config.afi = 0x01;
                int ret = um002.setConfig(config);
                if (ret < 0) return ret;
                um002workmode = 0x03;
            }
            return um002.iso14443BSelect(afiaanacks, uid14b, attrib, atq);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            T10ISO14443ResetInfo info = new T10ISO14443ResetInfo();
            info.uid = new byte[255];
            info.rats = new byte[255];
            int ret = t10.iso14443Reset(info);
            if (ret < 0) return ret;
            if (info.type == 10) return -2;
            return 0;
        }
        return -1;
    }

    /**
     * T10 has one APDU path for both card types, so this method and iso14443AAPDU call the same
     * driver method. Um002 returns -7.
     */
    public int iso14443BAPDU(byte[] apdu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso14443BAPDU(apdu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso14443APDU(apdu, timeout, _rsp);
        }
        return -1;
    }

    public int iso14443BDtu(byte[] dtu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443BDtu(dtu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int iso14443BHalt() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            if (acr1281U.power(1, 0) == null) return 0;
            return -1;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.iso14443BHalt();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * Um002 only. When the cache holds another value it writes a configuration with workMode 0x30
     * and caches 0x04, then reads the UID using the caller's timeslot.
     */
    public int felicaCheckCard(byte timeslot, byte[] uid) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (um002workmode != 0x04) {
                Um002Config config = new Um002Config();
                config.workMode = 0x30;
                config.cmdMode = 0x01;
                config.uidSendMode = 0x01;
                config.beepStatus = 0x01;
                config.tagStatus = 0x01;
                config.afiCtrl = 0x00;
                config.readerAddr = 0x01;
                config.baudrate = 0x05;
                config.afi = 0x01;
                int ret = um002.setConfig(config);
                if (ret < 0) return ret;
                um002workmode = 0x04;
            }
            return um002.felicaGetUid(timeslot, uid);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    public int felicaDtu(byte[] dtu, int timeout, byte[] _rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return um002.felicaDtu(dtu, timeout, _rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) return -7;
        return -1;
    }

    /**
     * Um002 always returns 0 without contacting the device.
     */
    public int cardSlotCheck(byte ccc) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.cardSlotCheck(ccc);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            return 0;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.cardSlotCheck(ccc);
        }
        return -1;
    }

    /**
     * vvv selects the action. On T10, 0 powers down, 1 cold-resets with hhh as its second
     * argument, 2 hot-resets, and any other value returns -1. Acr1281U ignores hhh.
     */
    public int cardSlotControl(byte ccc, byte vvv, byte hhh, byte[] _atr) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.cardSlotControl(ccc, vvv, _atr);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            // Um002 rejects slots 0, 1, 4 and 5, and any hhh other than 0, then numbers slots one
            // lower: ccc 2 reaches driver slot 1 and ccc 3 reaches slot 2. Values from 6 up are
            // not rejected and pass through as ccc - 1.
            if (ccc == 0x00) return -1;
            if (ccc == 0x01) return -1;
            if (ccc == 0x04) return -1;
            if (ccc == 0x05) return -1;
            if (hhh != 0x00) return -1;
            int ret = um002.cardSlotControl((byte) (ccc - 1), vvv, _atr);
            // The 100 ms pause follows every Um002 slot command, failed or not, before the result
            // is returned.
            SystemClock.sleep(100);
            return ret;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            if (vvv == 0) return t10.cardSlotPowerDown(ccc);
            if (vvv == 1) return t10.cardSlotColdReset(ccc, hhh, (byte) 0x00, _atr);
            if (vvv == 2) return t10.cardSlotHotReset(ccc, _atr);
        }
        return -1;
    }

    /**
     * Applies the same Um002 slot filter and ccc - 1 mapping as cardSlotControl, so contact APDUs
     * never reach channel 0, which iso14443AAPDU uses.
     */
    public int iso7816APDU(byte ccc, byte[] apdu, int timeout, byte[] rsp) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.iso7816APDU(ccc, apdu, timeout, rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) {
            if (ccc == 0) return -1;
            if (ccc == 0x01) return -1;
            if (ccc == 0x04) return -1;
            if (ccc == 0x05) return -1;
            return um002.iso14443AApdu((byte) (ccc - 1), apdu, timeout, rsp);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.iso7816Apdu(ccc, apdu, timeout, rsp);
        }
        return -1;
    }

    /**
     * Only T10 reads magnetic tracks, filling the caller's TrackData for the given channel.
     */
    public int magneticStripCardReadData(byte channel, TrackData data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.magneticStripCardReadData(channel, data);
        }
        return -1;
    }

    /**
     * On Acr1281U, selecting first calls cardSlotControl on slot 0 with action 1 into a throwaway
     * 255-byte ATR buffer and stops on its error; only then does it select the card type. T10
     * answers with sle4428PowerDown instead.
     */
    public int sle4418TO5528Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            byte[] _atr = new byte[255];
            int ret = acr1281U.cardSlotControl((byte) 0x00, (byte) 0x01, _atr);
            if (ret < 0) return ret;
            return acr1281U.sle4418TO5528Select();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428PowerDown();
        }
        return -1;
    }

    /**
     * T10 reads through sle4428ReadData with a first argument of 0; the protect-data variants pass
     * 1 to the same read and write calls.
     */
    public int sle4418TO5528ReadData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4418TO5528ReadData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428ReadData((byte) 0, offset, len, _data);
        }
        return -1;
    }

    public int sle4418TO5528WriteData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4418TO5528WriteData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428WriteData((byte) 0, offset, len, data);
        }
        return -1;
    }

    /**
     * Returns the count itself rather than a length. Acr1281U fills a structure that has a 2-byte
     * side buffer and returns its cnt. T10 returns whatever sle4428ReadKey returns, and the 2
     * bytes it reads are dropped.
     */
    public int sle4428And5528ReadErrCnt() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            Acr1281USLE4428and5528ErrCnt ec = new Acr1281USLE4428and5528ErrCnt();
            ec.dummy = new byte[2];
            int ret = acr1281U.sle4428And5528ReadErrCnt(ec);
            if (ret < 0) return ret;
            return ec.cnt;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] key = new byte[2];
            return t10.sle4428ReadKey(key);
        }
        return -1;
    }

    public int sle4418TO5528ReadProtectData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4418TO5528ReadProtectData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428ReadData((byte) 1, offset, len, _data);
        }
        return -1;
    }

    public int sle4418TO5528WriteProtectData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4418TO5528WriteProtectData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428WriteData((byte) 1, offset, len, data);
        }
        return -1;
    }

    /**
     * _data must be exactly 2 bytes. Acr1281U has no separate key read: the two bytes it copies
     * come from the side buffer filled by the error-counter read. Success returns 0, never a
     * length.
     */
    public int sle4428And5528ReadKey(byte[] _data) {
        if (_data == null) return -1;
        if (_data.length != 2) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            Acr1281USLE4428and5528ErrCnt ec = new Acr1281USLE4428and5528ErrCnt();
            ec.dummy = new byte[2];
            int ret = acr1281U.sle4428And5528ReadErrCnt(ec);
            if (ret < 0) return ret;
            System.arraycopy(ec.dummy, 0, _data, 0, _data.length);
            return 0;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            int ret = t10.sle4428ReadKey(_data);
            if (ret < 0) return ret;
            return 0;
        }
        return -1;
    }

    /**
     * Acr1281U writes the key as ordinary data: 2 bytes at offset 0x03fe, which is 1022, so bytes
     * 1022 and 1023. T10 has a dedicated key-write call.
     */
    public int sle4428And5528WriteKey(byte[] key) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4418TO5528WriteData(0x03fe, 0x02, key);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428WriteKey(key);
        }
        return -1;
    }

    public int sle4428And5528Auth(byte[] key) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4428And5528Auth(key);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4428Auth(key);
        }
        return -1;
    }

    /**
     * Follows the same power-up-then-select pattern as sle4418TO5528Select, and T10 again answers
     * with a power-down.
     */
    public int sle4432TO5542Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            byte[] _atr = new byte[255];
            int ret = acr1281U.cardSlotControl((byte) 0x00, (byte) 0x01, _atr);
            if (ret < 0) return ret;
            return acr1281U.sle4432TO5542Select();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442PowerDown();
        }
        return -1;
    }

    /**
     * offset and len are signed bytes here, unlike the int arguments of the 4428 family. A caller
     * wanting 200 must pass (byte) 200, which the drivers receive as -56.
     */
    public int sle4432TO5542ReadData(byte offset, byte len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4432TO5542ReadData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442ReadPrimaryData(offset, len, _data);
        }
        return -1;
    }

    public int sle4432TO5542WriteData(byte offset, byte len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4432TO5542WriteData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442WritePrimaryData(offset, len, data);
        }
        return -1;
    }

    /**
     * Mirrors sle4428And5528ReadErrCnt with 3-byte buffers: cnt from Acr1281U, and
     * sle4442ReadKey's return value from T10.
     */
    public int sle4442And5542ReadErrCnt() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            Acr1281USLE4442and5542ErrCnt ec = new Acr1281USLE4442and5542ErrCnt();
            ec.dummy = new byte[3];
            int ret = acr1281U.sle4442And5542ReadErrCnt(ec);
            if (ret < 0) return ret;
            return ec.cnt;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            byte[] key = new byte[3];
            return t10.sle4442ReadKey(key);
        }
        return -1;
    }

    public int sle4432TO5542ReadProtectData(byte offset, byte len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4432TO5542ReadProtectData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442ReadProtectData(offset, len, _data);
        }
        return -1;
    }

    public int sle4432TO5542WriteProtectData(byte offset, byte len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4432TO5542WriteProtectData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442WriteProtectData(offset, len, data);
        }
        return -1;
    }

    /**
     * _pin must be exactly 3 bytes. As with the 2-byte key read, Acr1281U copies the side buffer
     * of the error-counter read, and success returns 0.
     */
    public int sle4442And5542ReadKey(byte[] _pin) {
        if (_pin == null) return -1;
        if (_pin.length != 3) return -1;
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            Acr1281USLE4442and5542ErrCnt ec = new Acr1281USLE4442and5542ErrCnt();
            ec.dummy = new byte[3];
            int ret = acr1281U.sle4442And5542ReadErrCnt(ec);
            if (ret < 0) return ret;
            System.arraycopy(ec.dummy, 0, _pin, 0, _pin.length);
            return 0;
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            int ret = t10.sle4442ReadKey(_pin);
            if (ret < 0) return ret;
            return 0;
        }
        return -1;
    }

    /**
     * The pin passes through unchanged; unlike the 4428 key write, Acr1281U has a dedicated call
     * here.
     */
    public int sle4442And5542WriteKey(byte[] pin) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4442And5542WriteKey(pin);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442WriteKey(pin);
        }
        return -1;
    }

    public int sle4442And5542Auth(byte[] pin) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.sle4442And5542Auth(pin);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.sle4442Auth(pin);
        }
        return -1;
    }

    /**
     * Acr1281U powers slot 0 first, as the SLE selects do; T10 powers the card down.
     */
    public int at24C01to16Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            byte[] _atr = new byte[255];
            int ret = acr1281U.cardSlotControl((byte) 0x00, (byte) 0x01, _atr);
            if (ret < 0) return ret;
            return acr1281U.at24C01to16Select();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at24CXXPowerDown();
        }
        return -1;
    }

    public int at24C01to16ReadData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.at24C01to16ReadData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at24C01to16ReadData(offset, len, _data);
        }
        return -1;
    }

    public int at24C01to16WriteData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.at24C01to16WriteData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at24C01to16WriteData(offset, len, data);
        }
        return -1;
    }

    /**
     * Unlike at24C01to16Select, the Acr1281U branch skips the slot power-up and selects directly.
     * T10 uses the same at24CXXPowerDown for both size ranges.
     */
    public int at24C32to1024Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.at24C32to1024Select();
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at24CXXPowerDown();
        }
        return -1;
    }

    public int at24C32to1024ReadData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.at24C32to1024ReadData(offset, len, _data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            // T10 serves this whole size range through its at24C64 read and write calls.
            return t10.at24C64ReadData(offset, len, _data);
        }
        return -1;
    }

    public int at24C32to1024WriteData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) {
            return acr1281U.at24C32to1024WriteData(offset, len, data);
        }
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at24C64WriteData(offset, len, data);
        }
        return -1;
    }

    /**
     * The AT88SC102, AT88SC1604 and AT45DB groups below exist only on T10, where Select is a
     * power-down call; the other two drivers return -7.
     */
    public int at88SC102Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC102PowerDown();
        }
        return -1;
    }

    public int at88SC102ReadData(byte offset, byte len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC102ReadData(offset, len, _data);
        }
        return -1;
    }

    public int at88SC102WriteData(byte offset, byte len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC102WriteData(offset, len, data);
        }
        return -1;
    }

    /**
     * zone and addr are bytes here but ints in at88SC1604Auth; psc passes through unchanged.
     */
    public int at88SC102Auth(byte zone, byte addr, byte[] psc) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC102Auth(zone, addr, psc);
        }
        return -1;
    }

    public int at88SC102Fuse(byte psc) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC102Fuse(psc);
        }
        return -1;
    }

    public int at88SC1604Select() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC1604PowerDown();
        }
        return -1;
    }

    public int at88SC1604ReadData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC1604ReadData(offset, len, _data);
        }
        return -1;
    }

    public int at88SC1604WriteData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC1604WriteData(offset, len, data);
        }
        return -1;
    }

    public int at88SC1604Auth(int zone, int addr, byte[] psc) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC1604Auth(zone, addr, psc);
        }
        return -1;
    }

    public int at88SC1604Fuse() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at88SC1604Fuse();
        }
        return -1;
    }

    public int at45DBSelect() {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at45DBPowerDown();
        }
        return -1;
    }

    /**
     * offset and len are ints and pass to T10 unchanged, with no range check here.
     */
    public int at45DBReadData(int offset, int len, byte[] _data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at45DBReadData(offset, len, _data);
        }
        return -1;
    }

    public int at45DBWriteData(int offset, int len, byte[] data) {
        if (SunmiReaderMode == SUNMI_READER_MODE_ACR1281U) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_UM002) return -7;
        if (SunmiReaderMode == SUNMI_READER_MODE_T10) {
            return t10.at45DBWriteData(offset, len, data);
        }
        return -1;
    }
}
