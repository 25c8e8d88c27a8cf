/*
 * Gives every device request a fixed integer code and turns a code back into a readable name.
 * Codes are built in families: each family has an offset, and each request is that offset plus a
 * small index, so a family's codes stay together in one numeric range. The constants are
 * compile-time values, so other code can use them as switch labels or compare them directly.
 * getDescription reverses the mapping through one switch over those same constants. Codes it does
 * not recognise come back as hexadecimal text, so a log line always shows something.
 */
package com.landicorp.android.eptapi.service;

/**
 * The class is final and its constructor is private, so it cannot be instantiated or subclassed.
 * All access goes through the static constants and the static lookup.
 */
public final class RequestCode {

    /**
     * Returns the name of the constant whose value equals requestCode by dispatching on it in one
     * switch. For example, 0x201 matches RFREADER_SEARCH_CARD and returns that name. The method
     * keeps no state and allocates nothing for a known code, so it is cheap to call from logging
     * on any thread. Only the default branch builds a new string.
     */
    public static String getDescription(final int requestCode) {
        // Each case label is a constant variable of this class, so the compiler resolves the
        // labels to plain ints. A new constant that repeats an existing value would then appear
        // twice in this switch and stop the build. Keep new values out of the ranges already in
        // use.
        switch (requestCode) {
            // Contactless reader family, with values 0x201 through 0x21E. The order of the cases
            // does not have to follow the numbers, because a switch matches by value alone.
            case RFREADER_SEARCH_CARD:
                return "RFREADER_SEARCH_CARD";
            case RFREADER_STOP_SEARCH:
                return "RFREADER_STOP_SEARCH";
            case RFREADER_IS_CARD_IN:
                return "RFREADER_IS_CARD_IN";
            case RFREADER_HALT:
                return "RFREADER_HALT";
            case RFREADER_CPU_EXCHANGE_APDU:
                return "RFREADER_CPU_EXCHANGE_APDU";
            case RFREADER_M1_AUTH:
                return "RFREADER_M1_AUTH";
            case RFREADER_M1_READ:
                return "RFREADER_M1_READ";
            case RFREADER_M1_WRITE:
                return "RFREADER_M1_WRITE";
            case RFREADER_M1_INC:
                return "RFREADER_M1_INC";
            case RFREADER_M1_DEC:
                return "RFREADER_M1_DEC";
            case RFREADER_M1_BACKUP:
                return "RFREADER_M1_BACKUP";
            case RFREADER_M1_RESTORE:
                return "RFREADER_M1_RESTORE";
            case RFREADER_LED_CTL:
                return "RFREADER_LED_CTL";
            case RFREADER_SET_PARAM:
                return "RFREADER_SET_PARAM";
            // RFREADER_ACTIVATE_CARD is 5 + 0x200 = 0x205, the value that sits between HALT
            // (0x204) and CPU_EXCHANGE_APDU (0x206), even though its case appears here.
            case RFREADER_ACTIVATE_CARD:
                return "RFREADER_ACTIVATE_CARD";
            case RFREADER_ACTIVATE_CARD_SYNC:
                return "RFREADER_ACTIVATE_CARD_SYNC";
            case RFREADER_CPU_EXCHANGE_APDU_SYNC:
                return "RFREADER_CPU_EXCHANGE_APDU_SYNC";
            case RFREADER_CARD_TRANSPARENT:
                return "RFREADER_CARD_TRANSPARENT";
            case RFREADER_DEACTIVATE_CARD:
                return "RFREADER_DEACTIVATE_CARD";
            case RFREADER_SET_TIME:
                return "RFREADER_SET_TIME";
            case RFREADER_OPEN_DEVICE:
                return "RFREADER_OPEN_DEVICE";
            case RFREADER_CLOSE_DEVICE:
                return "RFREADER_CLOSE_DEVICE";
            case RFREADER_M1_REQUEST:
                return "RFREADER_M1_REQUEST";
            case RFREADER_M1_ANTI_COLL:
                return "RFREADER_M1_ANTI_COLL";
            case RFREADER_M1_SELECT:
                return "RFREADER_M1_SELECT";
            case RFREADER_POWER_SAVE_SET:
                return "RFREADER_POWER_SAVE_SET";
            case RFREADER_POWER_SAVE_GET:
                return "RFREADER_POWER_SAVE_GET";
            case RFREADER_POLL_CARD:
                return "RFREADER_POLL_CARD";
            case RFREADER_CMD_IOCTL:
                return "RFREADER_CMD_IOCTL";
            case RFREADER_CMD_IOCTL_ASYNC:
                return "RFREADER_CMD_IOCTL_ASYNC";
            // Contact-card reader operations that are not tied to a chip type, with values 0x301
            // through 0x30E.
            case INSERTCARD_SEARCH_CARD:
                return "INSERTCARD_SEARCH_CARD";
            case INSERTCARD_STOP_SEARCH:
                return "INSERTCARD_STOP_SEARCH";
            case INSERTCARD_IS_CARD_IN:
                return "INSERTCARD_IS_CARD_IN";
            case INSERTCARD_HALT:
                return "INSERTCARD_HALT";
            case INSERTCARD_CPU_POWERUP:
                return "INSERTCARD_CPU_POWERUP";
            case INSERTCARD_CPU_POWERUP_SYNC:
                return "INSERTCARD_CPU_POWERUP_SYNC";
            case INSERTCARD_CPU_POWERDOWN:
                return "INSERTCARD_CPU_POWERDOWN";
            case INSERTCARD_CPU_EXCHANGE_APDU:
                return "INSERTCARD_CPU_EXCHANGE_APDU";
            case INSERTCARD_CPU_EXCHANGE_APDU_SYNC:
                return "INSERTCARD_CPU_EXCHANGE_APDU_SYNC";
            case INSERTCARD_CPU_INCOMING_APDU:
                return "INSERTCARD_CPU_INCOMING_APDU";
            case INSERTCARD_CPU_OUTGOING_APDU:
                return "INSERTCARD_CPU_OUTGOING_APDU";
            case INSERTCARD_CPU_EXCHANGE_SAMCMD_SYNC:
                return "INSERTCARD_CPU_EXCHANGE_SAMCMD_SYNC";
            case INSERTCARD_CPU_EXCHANGE_APDU_EXTEND:
                return "INSERTCARD_CPU_EXCHANGE_APDU_EXTEND";
            case INSERTCARD_CPU_EXCHANGE_APDU_EXTEND_SYNC:
                return "INSERTCARD_CPU_EXCHANGE_APDU_EXTEND_SYNC";
            // The memory-card families that follow each start at their own 0x10 step above 0x300:
            // SIM4442 at 0x310, SIM4428 at 0x320, AT1604 at 0x330, AT24CXX at 0x340 and AT1608 at
            // 0x350.
            case INSERTCARD_SIM4442_POWERUP:
                return "INSERTCARD_SIM4442_POWERUP";
            case INSERTCARD_SIM4442_POWERDOWN:
                return "INSERTCARD_SIM4442_POWERDOWN";
            case INSERTCARD_SIM4442_VERIFY:
                return "INSERTCARD_SIM4442_VERIFY";
            case INSERTCARD_SIM4442_CHANGEKEY:
                return "INSERTCARD_SIM4442_CHANGEKEY";
            case INSERTCARD_SIM4442_READERRORCOUNT:
                return "INSERTCARD_SIM4442_READERRORCOUNT";
            case INSERTCARD_SIM4442_LOCKCARD:
                return "INSERTCARD_SIM4442_LOCKCARD";
            case INSERTCARD_SIM4442_READ:
                return "INSERTCARD_SIM4442_READ";
            case INSERTCARD_SIM4442_WRITE:
                return "INSERTCARD_SIM4442_WRITE";
            case INSERTCARD_SIM4442_READSTATUS:
                return "INSERTCARD_SIM4442_READSTATUS";
            case INSERTCARD_SIM4442_CHECKDATA:
                return "INSERTCARD_SIM4442_CHECKDATA";
            case INSERTCARD_SIM4428_POWERUP:
                return "INSERTCARD_SIM4428_POWERUP";
            case INSERTCARD_SIM4428_POWERDOWN:
                return "INSERTCARD_SIM4428_POWERDOWN";
            case INSERTCARD_SIM4428_VERIFY:
                return "INSERTCARD_SIM4428_VERIFY";
            case INSERTCARD_SIM4428_CHANGEKEY:
                return "INSERTCARD_SIM4428_CHANGEKEY";
            case INSERTCARD_SIM4428_READERRORCOUNT:
                return "INSERTCARD_SIM4428_READERRORCOUNT";
            case INSERTCARD_SIM4428_LOCKCARD:
                return "INSERTCARD_SIM4428_LOCKCARD";
            case INSERTCARD_SIM4428_READ:
                return "INSERTCARD_SIM4428_READ";
            case INSERTCARD_SIM4428_WRITE:
                return "INSERTCARD_SIM4428_WRITE";
            case INSERTCARD_SIM4428_READSTATUS:
                return "INSERTCARD_SIM4428_READSTATUS";
            case INSERTCARD_SIM4428_CHECKDATA:
                return "INSERTCARD_SIM4428_CHECKDATA";
            // AT1604 cases cover 0x331 through 0x339. This family has SETCARDTYPE and BLOW in
            // place of LOCKCARD, READSTATUS and CHECKDATA.
            case INSERTCARD_AT1604_POWERUP:
                return "INSERTCARD_AT1604_POWERUP";
            case INSERTCARD_AT1604_POWERDOWN:
                return "INSERTCARD_AT1604_POWERDOWN";
            case INSERTCARD_AT1604_VERIFY:
                return "INSERTCARD_AT1604_VERIFY";
            case INSERTCARD_AT1604_CHANGEKEY:
                return "INSERTCARD_AT1604_CHANGEKEY";
            case INSERTCARD_AT1604_READERRORCOUNT:
                return "INSERTCARD_AT1604_READERRORCOUNT";
            case INSERTCARD_AT1604_READ:
                return "INSERTCARD_AT1604_READ";
            case INSERTCARD_AT1604_WRITE:
                return "INSERTCARD_AT1604_WRITE";
            case INSERTCARD_AT1604_SETCARDTYPE:
                return "INSERTCARD_AT1604_SETCARDTYPE";
            case INSERTCARD_AT1604_BLOW:
                return "INSERTCARD_AT1604_BLOW";
            // AT24CXX cases match 0x341, 0x342 and 0x344 through 0x346.
            case INSERTCARD_AT24CXX_POWERUP:
                return "INSERTCARD_AT24CXX_POWERUP";
            case INSERTCARD_AT24CXX_POWERDOWN:
                return "INSERTCARD_AT24CXX_POWERDOWN";
            case INSERTCARD_AT24CXX_READ:
                return "INSERTCARD_AT24CXX_READ";
            case INSERTCARD_AT24CXX_WRITE:
                return "INSERTCARD_AT24CXX_WRITE";
            case INSERTCARD_AT24CXX_SETCARDTYPE:
                return "INSERTCARD_AT24CXX_SETCARDTYPE";
            // The AT1608 family has 17 entries, so its values run from 0x351 to 0x361.
            case INSERTCARD_AT1608_POWERUP:
                return "INSERTCARD_AT1608_POWERUP";
            case INSERTCARD_AT1608_POWERDOWN:
                return "INSERTCARD_AT1608_POWERDOWN";
            case INSERTCARD_AT1608_VERIFY:
                return "INSERTCARD_AT1608_VERIFY";
            case INSERTCARD_AT1608_CHANGEKEY:
                return "INSERTCARD_AT1608_CHANGEKEY";
            case INSERTCARD_AT1608_READERRORCOUNT:
                return "INSERTCARD_AT1608_READERRORCOUNT";
            case INSERTCARD_AT1608_READ:
                return "INSERTCARD_AT1608_READ";
            case INSERTCARD_AT1608_WRITE:
                return "INSERTCARD_AT1608_WRITE";
            case INSERTCARD_AT1608_READACCESSSTATUS:
                return "INSERTCARD_AT1608_READACCESSSTATUS";
            case INSERTCARD_AT1608_CHANGEACCESSSTATUS:
                return "INSERTCARD_AT1608_CHANGEACCESSSTATUS";
            case INSERTCARD_AT1608_SETUSERZONE:
                return "INSERTCARD_AT1608_SETUSERZONE";
            case INSERTCARD_AT1608_READFUSE:
                return "INSERTCARD_AT1608_READFUSE";
            case INSERTCARD_AT1608_WRITEFUSE:
                return "INSERTCARD_AT1608_WRITEFUSE";
            case INSERTCARD_AT1608_AUTHENTICATIONSTEP1:
                return "INSERTCARD_AT1608_AUTHENTICATIONSTEP1";
            case INSERTCARD_AT1608_AUTHENTICATIONSTEP2:
                return "INSERTCARD_AT1608_AUTHENTICATIONSTEP2";
            case INSERTCARD_AT1608_READAUTHINFO:
                return "INSERTCARD_AT1608_READAUTHINFO";
            case INSERTCARD_AT1608_WRITEAUTHINFO:
                return "INSERTCARD_AT1608_WRITEAUTHINFO";
            case INSERTCARD_AT1608_IOTEST:
                return "INSERTCARD_AT1608_IOTEST";
            // The single extension code, 0x3A0 + 1 = 0x3A1.
            case INSERTCARD_READER_IOCTL:
                return "INSERTCARD_READER_IOCTL";
            // Magnetic-stripe codes start at offset zero, so MAG_SEARCH_CARD is simply 1 and
            // MAG_STOP_SEARCH is 2.
            case MAG_SEARCH_CARD:
                return "MAG_SEARCH_CARD";
            case MAG_STOP_SEARCH:
                return "MAG_STOP_SEARCH";
            // Cash-box codes are 0x401 and 0x402.
            case CASHBOX_OPEN:
                return "CASHBOX_OPEN";
            case CASHBOX_SET_KEY_STATUS:
                return "CASHBOX_SET_KEY_STATUS";
            // Printer codes are 0x101 to 0x104. START_PRINT is the lowest, although its case comes
            // third here.
            case PRINTER_CACHE_PRINT:
                return "PRINTER_CACHE_PRINT";
            case PRINTER_GET_STATUS:
                return "PRINTER_GET_STATUS";
            case PRINTER_START_PRINT:
                return "PRINTER_START_PRINT";
            case PRINTER_GET_FORMAT:
                return "PRINTER_GET_FORMAT";
            // Identity-card reader codes run from 0x701 to 0x712, 18 consecutive values.
            case IDCARD_SEARCHCARD:
                return "IDCARD_SEARCHCARD";
            case IDCARD_READ_FIX_MESSAGE:
                return "IDCARD_READ_FIX_MESSAGE";
            case IDCARD_READ_APPEND_MESSAGE:
                return "IDCARD_READ_APPEND_MESSAGE";
            case IDCARD_READ_MANAGE_MESSAGE:
                return "IDCARD_READ_MANAGE_MESSAGE";
            case IDCARD_RESET:
                return "IDCARD_RESET";
            case IDCARD_COLD_RESET:
                return "IDCARD_COLD_RESET";
            case IDCARD_CHECK_STATUS:
                return "IDCARD_CHECK_STATUS";
            case IDCARD_GET_CTL_VERSION:
                return "IDCARD_GET_CTL_VERSION";
            case IDCARD_READ_CTL_DATA:
                return "IDCARD_READ_CTL_DATA";
            case IDCARD_SELECT_CARD:
                return "IDCARD_SELECT_CARD";
            case IDCARD_STOPSEARCH:
                return "IDCARD_STOPSEARCH";
            case IDCARD_DOFINAL:
                return "IDCARD_DOFINAL";
            case IDCARD_CONVERT_IMAGE:
                return "IDCARD_CONVERT_IMAGE";
            case IDCARD_READ_T:
                return "IDCARD_READ_T";
            case IDCARD_READ_TPF:
                return "IDCARD_READ_TPF";
            case IDCARD_CHECK_INFO_READ_T:
                return "IDCARD_CHECK_INFO_READ_T";
            case IDCARD_CHECK_INFO_READ_TPF:
                return "IDCARD_CHECK_INFO_READ_TPF";
            case IDCARD_CHECK_ATTR:
                return "IDCARD_CHECK_ATTR";
            // Packet codes are 0x501 and 0x502.
            case PACKET_MAKE_PACK:
                return "PACKET_MAKE_PACK";
            case PACKET_UNPACK:
                return "PACKET_UNPACK";
            // Scanner cases cover 0x601 to 0x603.
            case SCANNER_START:
                return "SCANNER_START";
            case SCANNER_STOP:
                return "SCANNER_STOP";
            case SCANNER_SET_PARAM:
                return "SCANNER_SET_PARAM";
            // The miscellaneous family sits at 0xFF0000, far above every device family.
            // USE_DEFAULT_IME is 0xFF0001, which is 16711681 in decimal.
            case USE_DEFAULT_IME:
                return "USE_DEFAULT_IME";
            case EMVL2_DO_INTERFACE:
                return "EMVL2_DO_INTERFACE";
            case EMVL2_PROCESS_DO_INTERFACE:
                return "EMVL2_PROCESS_DO_INTERFACE";
            case SWITCH_MC_DEBUG_MODE:
                return "SWITCH_MC_DEBUG_MODE";
            case START_EXT_BEEP:
                return "SET_EXT_BEEP";
            case EXT_DEVICE_VERSION:
                return "EXT_DEVICE_VERSION";
            // Digital LED display codes run from 0xE01 to 0xE08.
            case DLED_OPEN:
                return "DLED_OPEN";
            case DLED_CLOSE:
                return "DLED_CLOSE";
            case DLED_DISPLAY:
                return "DLED_DISPLAY";
            case DLED_DISPLAY_SEG:
                return "DLED_DISPLAY_SEG";
            case DLED_CLEAR_LINE:
                return "DLED_CLEAR_LINE";
            case DLED_LIGHT_SET:
                return "DLED_LIGHT_SET";
            case DLED_LIGHT_GET:
                return "DLED_LIGHT_GET";
            case DLED_GET_ITEM:
                return "DLED_GET_ITEM";
            // FeliCa codes run from 0x1101 to 0x110B. Polling, activation and command each have a
            // synchronous code followed by an asynchronous one.
            case FELICA_OPEN:
                return "FELICA_OPEN";
            case FELICA_CLOSE:
                return "FELICA_CLOSE";
            case FELICA_POLL_SYNC:
                return "FELICA_POLL_SYNC";
            case FELICA_POLL_ASYNC:
                return "FELICA_POLL_ASYNC";
            case FELICA_ACTIVATE_SYNC:
                return "FELICA_ACTIVATE_SYNC";
            case FELICA_ACTIVATE_ASYNC:
                return "FELICA_ACTIVATE_ASYNC";
            case FELICA_COMMAND_SYNC:
                return "FELICA_COMMAND_SYNC";
            case FELICA_COMMAND_ASYNC:
                return "FELICA_COMMAND_ASYNC";
            case FELICA_SET_PARAM_CONFIG:
                return "FELICA_SET_PARAM_CONFIG";
            case FELICA_STOP_POLL:
                return "FELICA_STOP_POLL";
            case FELICA_DEACTIVATE:
                return "FELICA_DEACTIVATE";
            // Serial-port codes in this family run from 0x1301 to 0x1307.
            case VBT_SERIALPORT_OPEN:
                return "VBT_SERIALPORT_OPEN";
            case VBT_SERIALPORT_CLOSE:
                return "VBT_SERIALPORT_CLOSE";
            case VBT_SERIALPORT_WRITE:
                return "VBT_SERIALPORT_WRITE";
            case VBT_SERIALPORT_READ:
                return "VBT_SERIALPORT_READ";
            case VBT_SERIALPORT_IS_BUFFER_EMPTY:
                return "VBT_SERIALPORT_IS_BUFFER_EMPTY";
            case VBT_SERIALPORT_CLEAR_BUFFER:
                return "VBT_SERIALPORT_CLEAR_BUFFER";
            case VBT_SERIALPORT_GET_BASE_STATE:
                return "VBT_SERIALPORT_GET_BASE_STATE";
            // Signature-panel codes run from 0x1001 to 0x100C. SIGNPANEL_STOP is the twelfth
            // entry, at 0x100C.
            case SIGNPANEL_OPEN:
                return "SIGNPANEL_OPEN";
            case SIGNPANEL_CLOSE:
                return "SIGNPANEL_CLOSE";
            case SIGNPANEL_START:
                return "SIGNPANEL_START";
            case SIGNPANEL_END:
                return "SIGNPANEL_END";
            case SIGNPANEL_SET_PARAM:
                return "SIGNPANEL_SET_PARAM";
            case SIGNPANEL_GET_PARAM:
                return "SIGNPANEL_GET_PARAM";
            case SIGNPANEL_GET_SIGN_DATA:
                return "SIGNPANEL_GET_SIGN_DATA";
            case SIGNPANEL_JBIG_COMPRESSION:
                return "SIGNPANEL_JBIG_COMPRESSION";
            case SIGNPANEL_JBIG_DECOMPRESSION:
                return "SIGNPANEL_JBIG_DECOMPRESSION";
            case SIGNPANEL_TRANS_BITMAP_TO_PRINTER:
                return "SIGNPANEL_TRANS_BITMAP_TO_PRINTER";
            case SIGNPANEL_BMP_RESIZE_FOR_STYLUS_PRINTER:
                return "SIGNPANEL_BMP_RESIZE_FOR_STYLUS_PRINTER";
            case SIGNPANEL_STOP:
                return "SIGNPANEL_STOP";
            // Fiscal-module codes run from 0x1201 to 0x1209.
            case FISCAL_OPEN:
                return "FISCAL_OPEN";
            case FISCAL_CLOSE:
                return "FISCAL_CLOSE";
            case FISCAL_READ:
                return "FISCAL_READ";
            case FISCAL_WRITE:
                return "FISCAL_WRITE";
            case FISCAL_READ_AND_WRITE:
                return "FISCAL_READ_AND_WRITE";
            case FISCAL_SET_TIMEOUT:
                return "FISCAL_SET_TIMEOUT";
            case FISCAL_SET_TRYTIMES:
                return "FISCAL_SET_TRYTIMES";
            case FISCAL_POWER:
                return "FISCAL_POWER";
            case FISCAL_GET_POWER_STATE:
                return "FISCAL_GET_POWER_STATE";
            // The virtual USB family uses three sub-ranges of one offset: HID at 0x1601–0x1604,
            // CDC at 0x160B–0x1610 and plain USB at 0x1615–0x161A.
            case VIRTUAL_USB_HID_OPEN:
                return "VIRTUAL_USB_HID_OPEN";
            case VIRTUAL_USB_HID_CLOSE:
                return "VIRTUAL_USB_HID_CLOSE";
            case VIRTUAL_USB_HID_WRITE:
                return "VIRTUAL_USB_HID_WRITE";
            case VIRTUAL_USB_HID_SET_MODE:
                return "VIRTUAL_USB_HID_SET_MODE";
            case VIRTUAL_USB_OPEN:
                return "VIRTUAL_USB_OPEN";
            case VIRTUAL_USB_CLOSE:
                return "VIRTUAL_USB_CLOSE";
            case VIRTUAL_USB_WRITE:
                return "VIRTUAL_USB_WRITE";
            case VIRTUAL_USB_READ:
                return "VIRTUAL_USB_READ";
            case VIRTUAL_USB_CLEAR_RX:
                return "VIRTUAL_USB_CLEAR_RX";
            case VIRTUAL_USB_IF_RX_EMPTY:
                return "VIRTUAL_USB_IF_RX_EMPTY";
            case VIRTUAL_USB_CDC_OPEN:
                return "VIRTUAL_USB_CDC_OPEN";
            case VIRTUAL_USB_CDC_CLOSE:
                return "VIRTUAL_USB_CDC_CLOSE";
            case VIRTUAL_USB_CDC_WRITE:
                return "VIRTUAL_USB_CDC_WRITE";
            case VIRTUAL_USB_CDC_READ:
                return "VIRTUAL_USB_CDC_READ";
            case VIRTUAL_USB_CDC_CLEAR_RX:
                return "VIRTUAL_USB_CDC_CLEAR_RX";
            case VIRTUAL_USB_CDC_IF_RX_EMPTY:
                return "VIRTUAL_USB_CDC_IF_RX_EMPTY";
            // DOCKER_INTERFACE is a bare value, 0x1400, with no index added to an offset.
            case DOCKER_INTERFACE:
                return "DOCKER_INTERFACE";
            // Flash-light codes are 0x1501 and 0x1502.
            case FLASH_LIGHT_CONTROL:
                return "FLASH_LIGHT_CONTROL";
            case FLASH_LIGHT_BRIGHT:
                return "FLASH_LIGHT_BRIGHT";
            // LED-management codes run from 0x1701 to 0x1704.
            case LED_MANAGE_IS_SUPPORTED_PHYSICAL_LED:
                return "LED_MANAGE_IS_SUPPORTED_PHYSICAL_LED";
            case LED_MANAGE_SET_PHYSICAL_LED_ENABLED:
                return "LED_MANAGE_SET_PHYSICAL_LED_ENABLED";
            case LED_MANAGE_SET_SIMULATE_LED_ENABLED:
                return "LED_MANAGE_SET_SIMULATE_LED_ENABLED";
            case LED_MANAGE_SET_SIMULATE_LED_COLOR:
                return "LED_MANAGE_SET_SIMULATE_LED_COLOR";
            // NFC reader codes run from 0xF01 to 0xF08. This range lies just below FeliCa's 0x1100
            // range and well above the DLED range at 0xE00.
            case NFCRFREADER_OPEN_DEVICE:
                return "NFCRFREADER_OPEN_DEVICE";
            case NFCRFREADER_CLOSE_DEVICE:
                return "NFCRFREADER_CLOSE_DEVICE";
            case NFCRFREADER_SET_PARAM:
                return "NFCRFREADER_SET_PARAM";
            case NFCRFREADER_POLL_CARD:
                return "NFCRFREADER_POLL_CARD";
            case NFCRFREADER_STOP_POLL:
                return "NFCRFREADER_STOP_POLL";
            case NFCRFREADER_TRANSPARENT:
                return "NFCRFREADER_TRANSPARENT";
            case NFCRFREADER_GET_UID:
                return "NFCRFREADER_GET_UID";
            case NFCRFREADER_LED_CONTROL:
                return "NFCRFREADER_LED_CONTROL";
            // Any value without a case label lands here. That includes the public offset constants
            // such as DLED_OFFSET or SIGNPANEL_OFFSET, since only the derived codes are labelled.
            default:
                // Integer.toHexString writes lower-case digits with no leading zeros. For example,
                // 0x1234 gives "0x1234" and DLED_OFFSET (0xE00) gives "0xe00". A negative code is
                // printed as its unsigned 32-bit form, so -1 gives "0xffffffff".
                return "0x" + Integer.toHexString(requestCode);
        }
    }

    /**
     * Suppresses the implicit public constructor, so the class stays a pure holder of statics.
     */
    private RequestCode() {
    }

    /**
     * Base of the contactless reader family. Every RFREADER code below is this value plus an index
     * from 1 to 30.
     */
    private static final int RFREADER_OFF = 0x200;
    public static final int RFREADER_SEARCH_CARD = 1 + RFREADER_OFF;
    public static final int RFREADER_STOP_SEARCH = 2 + RFREADER_OFF;
    public static final int RFREADER_IS_CARD_IN = 3 + RFREADER_OFF;
    public static final int RFREADER_HALT = 4 + RFREADER_OFF;
    /**
     * Index 5 is skipped here; RFREADER_ACTIVATE_CARD, declared further down, takes it.
     */
    public static final int RFREADER_CPU_EXCHANGE_APDU = 6 + RFREADER_OFF;

    /**
     * Mifare block operations take indexes 7 to 13. BACKUP and RESTORE (0x20A, 0x20B) come before
     * INC and DEC (0x20C, 0x20D) in value.
     */
    public static final int RFREADER_M1_AUTH = 7 + RFREADER_OFF;
    public static final int RFREADER_M1_READ = 8 + RFREADER_OFF;
    public static final int RFREADER_M1_WRITE = 9 + RFREADER_OFF;
    public static final int RFREADER_M1_BACKUP = 10 + RFREADER_OFF;
    public static final int RFREADER_M1_RESTORE = 11 + RFREADER_OFF;
    public static final int RFREADER_M1_INC = 12 + RFREADER_OFF;
    public static final int RFREADER_M1_DEC = 13 + RFREADER_OFF;
    public static final int RFREADER_LED_CTL = 14 + RFREADER_OFF;

    /**
     * RFREADER_SET_PARAM is 0x20F.
     */
    public static final int RFREADER_SET_PARAM = 15 + RFREADER_OFF;

    /**
     * Declared out of sequence, with index 5. Because these are constant expressions, declaration
     * order within a family does not change any value.
     */
    public static final int RFREADER_ACTIVATE_CARD = 5 + RFREADER_OFF;
    /**
     * From here the indexes continue in order from 16 to 30, ending at RFREADER_CMD_IOCTL_ASYNC =
     * 0x21E.
     */
    public static final int RFREADER_ACTIVATE_CARD_SYNC = 16 + RFREADER_OFF;
    public static final int RFREADER_CPU_EXCHANGE_APDU_SYNC = 17 + RFREADER_OFF;
    public static final int RFREADER_CARD_TRANSPARENT = 18 + RFREADER_OFF;
    public static final int RFREADER_DEACTIVATE_CARD = 19 + RFREADER_OFF;
    public static final int RFREADER_SET_TIME = 20 + RFREADER_OFF;
    public static final int RFREADER_OPEN_DEVICE = 21 + RFREADER_OFF;
    public static final int RFREADER_CLOSE_DEVICE = 22 + RFREADER_OFF;
    public static final int RFREADER_M1_REQUEST = 23 + RFREADER_OFF;
    public static final int RFREADER_M1_ANTI_COLL = 24 + RFREADER_OFF;
    public static final int RFREADER_M1_SELECT = 25 + RFREADER_OFF;
    public static final int RFREADER_POWER_SAVE_SET = 26 + RFREADER_OFF;
    public static final int RFREADER_POWER_SAVE_GET = 27 + RFREADER_OFF;
    public static final int RFREADER_POLL_CARD = 28 + RFREADER_OFF;
    public static final int RFREADER_CMD_IOCTL = 29 + RFREADER_OFF;
    public static final int RFREADER_CMD_IOCTL_ASYNC = 30 + RFREADER_OFF;


    /**
     * Base for the generic contact-card operations. The chip-specific families below sit at 0x10
     * steps above this base, so this block must stay within indexes 1 to 15 (it currently reaches
     * 14, 0x30E) to avoid running into 0x310.
     */
    private static final int INSERTCARD_READER_OFF = 0x300;
    public static final int INSERTCARD_SEARCH_CARD = 1 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_STOP_SEARCH = 2 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_IS_CARD_IN = 3 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_HALT = 4 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_POWERUP = 5 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_POWERDOWN = 6 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_EXCHANGE_APDU = 7 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_POWERUP_SYNC = 8 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_EXCHANGE_APDU_SYNC = 9 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_INCOMING_APDU = 10 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_OUTGOING_APDU = 11 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_EXCHANGE_SAMCMD_SYNC = 12 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_EXCHANGE_APDU_EXTEND = 13 + INSERTCARD_READER_OFF;
    public static final int INSERTCARD_CPU_EXCHANGE_APDU_EXTEND_SYNC = 14 + INSERTCARD_READER_OFF;

    /**
     * The SIM4442 family uses indexes 1 to 10, giving 0x311 to 0x31A, which stays below the
     * SIM4428 base at 0x320.
     */
    private static final int INSERTCARD_SIM4442_OFF = 0x310;
    public static final int INSERTCARD_SIM4442_POWERUP = 1 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_POWERDOWN = 2 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_VERIFY = 3 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_CHANGEKEY = 4 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_READERRORCOUNT = 5 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_LOCKCARD = 6 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_READ = 7 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_WRITE = 8 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_READSTATUS = 9 + INSERTCARD_SIM4442_OFF;
    public static final int INSERTCARD_SIM4442_CHECKDATA = 10 + INSERTCARD_SIM4442_OFF;

    /**
     * Mirrors the SIM4442 layout index for index, so each SIM4428 code is exactly 0x10 above its
     * SIM4442 counterpart. For example, READ is 0x317 for SIM4442 and 0x327 for SIM4428.
     */
    private static final int INSERTCARD_SIM4428_OFF = 0x320;
    public static final int INSERTCARD_SIM4428_POWERUP = 1 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_POWERDOWN = 2 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_VERIFY = 3 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_CHANGEKEY = 4 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_READERRORCOUNT = 5 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_LOCKCARD = 6 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_READ = 7 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_WRITE = 8 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_READSTATUS = 9 + INSERTCARD_SIM4428_OFF;
    public static final int INSERTCARD_SIM4428_CHECKDATA = 10 + INSERTCARD_SIM4428_OFF;

    /**
     * AT1604 shares indexes 1 to 5 with the SIM families, then diverges: READ is 6 (0x336) here,
     * while it is 7 for the SIM families.
     */
    private static final int INSERTCARD_AT1604_OFF = 0x330;
    public static final int INSERTCARD_AT1604_POWERUP = 1 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_POWERDOWN = 2 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_VERIFY = 3 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_CHANGEKEY = 4 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_READERRORCOUNT = 5 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_READ = 6 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_WRITE = 7 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_SETCARDTYPE = 8 + INSERTCARD_AT1604_OFF;
    public static final int INSERTCARD_AT1604_BLOW = 9 + INSERTCARD_AT1604_OFF;


    /**
     * AT24CXX uses indexes 1, 2, 4, 5 and 6, so 0x343 is not assigned to any name in this family.
     */
    private static final int INSERTCARD_AT24CXX_OFF = 0x340;
    public static final int INSERTCARD_AT24CXX_POWERUP = 1 + INSERTCARD_AT24CXX_OFF;
    public static final int INSERTCARD_AT24CXX_POWERDOWN = 2 + INSERTCARD_AT24CXX_OFF;
    public static final int INSERTCARD_AT24CXX_READ = 4 + INSERTCARD_AT24CXX_OFF;
    public static final int INSERTCARD_AT24CXX_WRITE = 5 + INSERTCARD_AT24CXX_OFF;
    public static final int INSERTCARD_AT24CXX_SETCARDTYPE = 6 + INSERTCARD_AT24CXX_OFF;

    /**
     * This base is public, unlike the earlier contact-card bases. Its 17 indexes carry the family
     * up to 0x361, past the next 0x10 step at 0x360, so no later family can start at 0x360 without
     * a clash.
     */
    public static final int INSERTCARD_AT1608_OFF = 0x350;
    public static final int INSERTCARD_AT1608_POWERUP = 1 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_POWERDOWN = 2 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_VERIFY = 3 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_CHANGEKEY = 4 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_READERRORCOUNT = 5 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_READ = 6 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_WRITE = 7 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_READACCESSSTATUS = 8 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_CHANGEACCESSSTATUS = 9 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_SETUSERZONE = 10 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_READFUSE = 11 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_WRITEFUSE = 12 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_AUTHENTICATIONSTEP1 = 13 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_AUTHENTICATIONSTEP2 = 14 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_READAUTHINFO = 15 + INSERTCARD_AT1608_OFF;
    public static final int INSERTCARD_AT1608_WRITEAUTHINFO = 16 + INSERTCARD_AT1608_OFF;
    /**
     * INSERTCARD_AT1608_IOTEST is 17 + 0x350 = 0x361, the highest contact-card code below the
     * extension block.
     */
    public static final int INSERTCARD_AT1608_IOTEST = 17 + INSERTCARD_AT1608_OFF;

    /**
     * The extension block starts at 0x3A0, leaving room above the AT1608 codes for further chip
     * families.
     */
    private static final int INSERTCARD_READER_EXTEND = 0x3A0;
    public static final int INSERTCARD_READER_IOCTL = INSERTCARD_READER_EXTEND + 1;

    /**
     * The magnetic-stripe base is zero, so these codes are just their indexes, 1 through 4.
     */
    private static final int MAG_CARD_OFF = 0x000;
    public static final int MAG_SEARCH_CARD = 1 + MAG_CARD_OFF;
    public static final int MAG_STOP_SEARCH = 2 + MAG_CARD_OFF;
    public static final int MAG_SEARCH_AUTH_CARD = 3 + MAG_CARD_OFF;
    public static final int MAG_IO_CTRL = 4 + MAG_CARD_OFF;


    /**
     * The printer base, 0x100, lies between the magnetic-stripe codes (1–4) and the contactless
     * reader codes (0x201 and up).
     */
    private static final int PRINTER_OFF = 0x100;
    public static final int PRINTER_START_PRINT = 1 + PRINTER_OFF;
    public static final int PRINTER_GET_STATUS = 2 + PRINTER_OFF;
    public static final int PRINTER_CACHE_PRINT = 3 + PRINTER_OFF;
    public static final int PRINTER_GET_FORMAT = 4 + PRINTER_OFF;


    /**
     * Cash-box base. Its two codes, 0x401 and 0x402, fill the gap between the contact-card range
     * (0x3xx) and the packet range (0x5xx).
     */
    private static final int CASHBOX_OFF = 0x400;
    public static final int CASHBOX_OPEN = 1 + CASHBOX_OFF;
    public static final int CASHBOX_SET_KEY_STATUS = 2 + CASHBOX_OFF;

    /**
     * The identity-card base gives 0x701 to 0x712. Its 18 indexes fit well inside the 0x100 gap
     * before the next base at 0x800 and up.
     */
    private static final int IDCARD_OFF = 0x700;
    public static final int IDCARD_SEARCHCARD = 1 + IDCARD_OFF;
    public static final int IDCARD_READ_FIX_MESSAGE = 2 + IDCARD_OFF;
    public static final int IDCARD_READ_APPEND_MESSAGE = 3 + IDCARD_OFF;
    public static final int IDCARD_READ_MANAGE_MESSAGE = 4 + IDCARD_OFF;
    public static final int IDCARD_RESET = 5 + IDCARD_OFF;
    public static final int IDCARD_COLD_RESET = 6 + IDCARD_OFF;
    public static final int IDCARD_CHECK_STATUS = 7 + IDCARD_OFF;
    public static final int IDCARD_GET_CTL_VERSION = 8 + IDCARD_OFF;
    public static final int IDCARD_READ_CTL_DATA = 9 + IDCARD_OFF;
    public static final int IDCARD_SELECT_CARD = 10 + IDCARD_OFF;
    public static final int IDCARD_STOPSEARCH = 11 + IDCARD_OFF;
    public static final int IDCARD_DOFINAL = 12 + IDCARD_OFF;
    public static final int IDCARD_CONVERT_IMAGE = 13 + IDCARD_OFF;
    public static final int IDCARD_READ_T = 14 + IDCARD_OFF;
    public static final int IDCARD_READ_TPF = 15 + IDCARD_OFF;
    public static final int IDCARD_CHECK_INFO_READ_T = 16 + IDCARD_OFF;
    public static final int IDCARD_CHECK_INFO_READ_TPF = 17 + IDCARD_OFF;
    public static final int IDCARD_CHECK_ATTR = 18 + IDCARD_OFF;


    /**
     * The packet base gives MAKE_PACK = 0x501 and UNPACK = 0x502.
     */
    private static final int PACKET_OFF = 0x500;
    public static final int PACKET_MAKE_PACK = 1 + PACKET_OFF;
    public static final int PACKET_UNPACK = 2 + PACKET_OFF;


    /**
     * The scanner base gives 0x601 to 0x604.
     */
    private static final int SCANNER_OFF = 0x600;
    public static final int SCANNER_START = 1 + SCANNER_OFF;
    public static final int SCANNER_STOP = 2 + SCANNER_OFF;
    public static final int SCANNER_SET_PARAM = 3 + SCANNER_OFF;
    public static final int SCANNER_SET_DEVICE = 4 + SCANNER_OFF;

    /**
     * The miscellaneous base is set far apart from the device families, which all stay below
     * 0x1800. Its codes are 0xFF0001 to 0xFF0006.
     */
    private static final int OTHER_OFF = 0xFF0000;
    public static final int USE_DEFAULT_IME = 1 + OTHER_OFF;
    public static final int EMVL2_DO_INTERFACE = 2 + OTHER_OFF;
    public static final int EMVL2_PROCESS_DO_INTERFACE = 3 + OTHER_OFF;
    public static final int SWITCH_MC_DEBUG_MODE = 4 + OTHER_OFF;
    public static final int START_EXT_BEEP = 5 + OTHER_OFF;
    public static final int EXT_DEVICE_VERSION = 6 + OTHER_OFF;


    /**
     * This and the later offsets are public, so callers can read the base of a family. The base
     * value itself is never a request code: DLED_OFFSET + 1 is the first.
     */
    public static final int DLED_OFFSET = 0xE00;
    public static final int DLED_OPEN = DLED_OFFSET + 1;
    public static final int DLED_CLOSE = DLED_OFFSET + 2;
    public static final int DLED_DISPLAY = DLED_OFFSET + 3;
    public static final int DLED_DISPLAY_SEG = DLED_OFFSET + 4;
    public static final int DLED_CLEAR_LINE = DLED_OFFSET + 5;
    public static final int DLED_LIGHT_SET = DLED_OFFSET + 6;
    public static final int DLED_LIGHT_GET = DLED_OFFSET + 7;
    public static final int DLED_GET_ITEM = DLED_OFFSET + 8;

    /**
     * FeliCa has eleven codes, from FELICA_OFFSET + 1 (0x1101) to FELICA_OFFSET + 11 (0x110B).
     */
    public static final int FELICA_OFFSET = 0x1100;
    public static final int FELICA_OPEN = FELICA_OFFSET + 1;
    public static final int FELICA_CLOSE = FELICA_OFFSET + 2;
    public static final int FELICA_POLL_SYNC = FELICA_OFFSET + 3;
    public static final int FELICA_POLL_ASYNC = FELICA_OFFSET + 4;
    public static final int FELICA_ACTIVATE_SYNC = FELICA_OFFSET + 5;
    public static final int FELICA_ACTIVATE_ASYNC = FELICA_OFFSET + 6;
    public static final int FELICA_COMMAND_SYNC = FELICA_OFFSET + 7;
    public static final int FELICA_COMMAND_ASYNC = FELICA_OFFSET + 8;
    public static final int FELICA_SET_PARAM_CONFIG = FELICA_OFFSET + 9;
    public static final int FELICA_STOP_POLL = FELICA_OFFSET + 10;
    public static final int FELICA_DEACTIVATE = FELICA_OFFSET + 11;

    /**
     * The serial-port family base gives 0x1301 to 0x1307.
     */
    public static final int VBT_SERIALPORT_OFFSET = 0x1300;
    public static final int VBT_SERIALPORT_OPEN = VBT_SERIALPORT_OFFSET + 1;
    public static final int VBT_SERIALPORT_CLOSE = VBT_SERIALPORT_OFFSET + 2;
    public static final int VBT_SERIALPORT_WRITE = VBT_SERIALPORT_OFFSET + 3;
    public static final int VBT_SERIALPORT_READ = VBT_SERIALPORT_OFFSET + 4;
    public static final int VBT_SERIALPORT_IS_BUFFER_EMPTY = VBT_SERIALPORT_OFFSET + 5;
    public static final int VBT_SERIALPORT_CLEAR_BUFFER = VBT_SERIALPORT_OFFSET + 6;
    public static final int VBT_SERIALPORT_GET_BASE_STATE = VBT_SERIALPORT_OFFSET + 7;



    /**
     * The signature-panel base, 0x1000, sits between the NFC range at 0xF00 and the FeliCa range
     * at 0x1100, with room for up to 255 codes.
     */
    public static final int SIGNPANEL_OFFSET = 0x1000;
    public static final int SIGNPANEL_OPEN = SIGNPANEL_OFFSET + 1;
    public static final int SIGNPANEL_CLOSE = SIGNPANEL_OFFSET + 2;
    public static final int SIGNPANEL_START = SIGNPANEL_OFFSET + 3;
    public static final int SIGNPANEL_END = SIGNPANEL_OFFSET + 4;
    public static final int SIGNPANEL_SET_PARAM = SIGNPANEL_OFFSET + 5;
    public static final int SIGNPANEL_GET_PARAM = SIGNPANEL_OFFSET + 6;
    public static final int SIGNPANEL_GET_SIGN_DATA = SIGNPANEL_OFFSET + 7;
    public static final int SIGNPANEL_JBIG_COMPRESSION = SIGNPANEL_OFFSET + 8;
    public static final int SIGNPANEL_JBIG_DECOMPRESSION = SIGNPANEL_OFFSET + 9;
    public static final int SIGNPANEL_TRANS_BITMAP_TO_PRINTER = SIGNPANEL_OFFSET + 10;
    public static final int SIGNPANEL_BMP_RESIZE_FOR_STYLUS_PRINTER = SIGNPANEL_OFFSET + 11;

    /**
     * SIGNPANEL_STOP takes the next free index, 12, giving 0x100C.
     */
    public static final int SIGNPANEL_STOP = SIGNPANEL_OFFSET + 12;



    /**
     * The fiscal-module base gives 0x1201 to 0x1209, below the serial-port base at 0x1300.
     */
    public static final int FISCAL_OFFSET = 0x1200;
    public static final int FISCAL_OPEN = FISCAL_OFFSET + 1;
    public static final int FISCAL_CLOSE = FISCAL_OFFSET + 2;
    public static final int FISCAL_READ = FISCAL_OFFSET + 3;
    public static final int FISCAL_WRITE = FISCAL_OFFSET + 4;
    public static final int FISCAL_READ_AND_WRITE = FISCAL_OFFSET + 5;
    public static final int FISCAL_SET_TIMEOUT = FISCAL_OFFSET + 6;
    public static final int FISCAL_SET_TRYTIMES = FISCAL_OFFSET + 7;
    public static final int FISCAL_POWER = FISCAL_OFFSET + 8;
    public static final int FISCAL_GET_POWER_STATE = FISCAL_OFFSET + 9;


    /**
     * One base serves three sub-ranges: HID at indexes 1–4, CDC at 11–16 and plain USB at 21–26.
     * The declarations below list plain USB before CDC, but the values rise HID, CDC, then plain.
     */
    public static final int VIRTUAL_USB_0FFSET = 0x1600;
    public static final int VIRTUAL_USB_HID_OPEN = VIRTUAL_USB_0FFSET + 1;
    public static final int VIRTUAL_USB_HID_CLOSE = VIRTUAL_USB_0FFSET + 2;
    public static final int VIRTUAL_USB_HID_WRITE = VIRTUAL_USB_0FFSET + 3;
    public static final int VIRTUAL_USB_HID_SET_MODE = VIRTUAL_USB_0FFSET + 4;
    /**
     * VIRTUAL_USB_OPEN is 0x1600 + 21 = 0x1615.
     */
    public static final int VIRTUAL_USB_OPEN = VIRTUAL_USB_0FFSET + 21;
    public static final int VIRTUAL_USB_CLOSE = VIRTUAL_USB_0FFSET + 22;
    public static final int VIRTUAL_USB_WRITE = VIRTUAL_USB_0FFSET + 23;
    public static final int VIRTUAL_USB_READ = VIRTUAL_USB_0FFSET + 24;
    public static final int VIRTUAL_USB_CLEAR_RX = VIRTUAL_USB_0FFSET + 25;
    public static final int VIRTUAL_USB_IF_RX_EMPTY = VIRTUAL_USB_0FFSET + 26;
    /**
     * VIRTUAL_USB_CDC_OPEN is 0x1600 + 11 = 0x160B.
     */
    public static final int VIRTUAL_USB_CDC_OPEN = VIRTUAL_USB_0FFSET + 11;
    public static final int VIRTUAL_USB_CDC_CLOSE = VIRTUAL_USB_0FFSET + 12;
    public static final int VIRTUAL_USB_CDC_WRITE = VIRTUAL_USB_0FFSET + 13;
    public static final int VIRTUAL_USB_CDC_READ = VIRTUAL_USB_0FFSET + 14;
    public static final int VIRTUAL_USB_CDC_CLEAR_RX = VIRTUAL_USB_0FFSET + 15;
    public static final int VIRTUAL_USB_CDC_IF_RX_EMPTY = VIRTUAL_USB_0FFSET + 16;
    /**
     * A single code at 0x1400, equal to a family base value rather than an offset plus an index.
     */
    public static final int DOCKER_INTERFACE = 0x1400;

    /**
     * The flash-light base gives 0x1501 and 0x1502, just below the virtual USB range at 0x1600.
     */
    public static final int FLASH_LIGHT_OFFSET = 0x1500;
    public static final int FLASH_LIGHT_CONTROL = FLASH_LIGHT_OFFSET + 1;
    public static final int FLASH_LIGHT_BRIGHT = FLASH_LIGHT_OFFSET + 2;


    /**
     * The LED-management base gives 0x1701 to 0x1704, the highest codes below the miscellaneous
     * family.
     */
    public static final int LED_MANAGE_OFFSET = 0x1700;
    public static final int LED_MANAGE_IS_SUPPORTED_PHYSICAL_LED = LED_MANAGE_OFFSET + 1;
    public static final int LED_MANAGE_SET_PHYSICAL_LED_ENABLED = LED_MANAGE_OFFSET + 2;
    public static final int LED_MANAGE_SET_SIMULATE_LED_ENABLED = LED_MANAGE_OFFSET + 3;
    public static final int LED_MANAGE_SET_SIMULATE_LED_COLOR = LED_MANAGE_OFFSET + 4;


    /**
     * Written in lower-case hex, 0xf00 is the same value as 0xF00, so NFC codes run from 0xF01 to
     * 0xF08.
     */
    public static final int NFCRFREADER_OFFSET = 0xf00;
    public static final int NFCRFREADER_OPEN_DEVICE = NFCRFREADER_OFFSET + 1;
    public static final int NFCRFREADER_CLOSE_DEVICE = NFCRFREADER_OFFSET + 2;
    public static final int NFCRFREADER_SET_PARAM = NFCRFREADER_OFFSET + 3;
    public static final int NFCRFREADER_POLL_CARD = NFCRFREADER_OFFSET + 4;
    public static final int NFCRFREADER_STOP_POLL = NFCRFREADER_OFFSET + 5;
    public static final int NFCRFREADER_TRANSPARENT = NFCRFREADER_OFFSET + 6;
    public static final int NFCRFREADER_GET_UID = NFCRFREADER_OFFSET + 7;
    /**
     * NFCRFREADER_LED_CONTROL is 0xF08, the last index used in this family.
     */
    public static final int NFCRFREADER_LED_CONTROL = NFCRFREADER_OFFSET + 8;

}
