package telrinix.sdk;

import label.download.LabelDownloadThread;

import telrinix.comm.CommDevice;
import telrinix.comm.CommThread;
import telrinix.comm.CommUdp;
import telrinix.data.St_BarcodeInfo;
import telrinix.data.St_HotKey;
import telrinix.data.St_Plu_Data;
import telrinix.exception.TelrinixDeviceException;
import telrinix.util.TelrinixTool;

import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeMap;

public class TelrinixLSSDK {

    /**
     * Definition of some Telrinix command.
     */
    private static final byte TELRINIX_CMD_SEND_DATA_PLU_ALL = (byte) 0xCF;
    /**
     * Note-upload command bytes: sendPluArray gives one of them to each St_Note it builds, and
     * trimReply maps all four to a 3-byte expected reply prefix.
     */
    private static final byte TELRINIX_SEND_DATA_NOTE_SUPPLIERS = (byte) 0xC9;
    private static final byte TELRINIX_SEND_DATA_NOTE_REGIONS = (byte) 0xCA;
    private static final byte TELRINIX_SEND_DATA_NOTE_COMPONENTS = (byte) 0xCB;
    private static final byte TELRINIX_SEND_DATA_NOTE_EXTENSIONS = (byte) 0xC5;
    /**
     * Barcode-format commands: packBarcodeInfo puts the send byte first in its frame, and
     * readBarcodeInfo sends the read byte and needs it echoed as the first reply byte.
     */
    private static final byte TELRINIX_SEND_BARCODE_FORMAT_LIST = (byte) 0xC7;
    private static final byte TELRINIX_READ_BARCODE_FORMAT_LIST = (byte) 0xA7;
    /**
     * Shop-code commands; sendShopCode and readShopCode each check that the first reply byte
     * equals their own command byte.
     */
    private static final byte TELRINIX_SEND_SHOP_CODE = (byte) 0xC6;
    private static final byte TELRINIX_READ_SHOP_CODE = (byte) 0xA6;


    static {
        // Loaded once when the class is initialised; if the native library cannot be found, the
        // first use of the class fails with an UnsatisfiedLinkError.
        System.loadLibrary("TelrinixDeviceSDK");
    }

    /**
     * Takes a PLU and the 22-byte BCD block built by sendPluData and returns the full frame; a
     * null result makes sendPluData skip the send.
     */
    public final native byte[] packDataPlu(St_Plu pluData, byte[] temp);

    /**
     * parsePluData calls this only for replies whose byte 3 is 0xCF, and it needs a non-null
     * result to build a St_Plu_Data.
     */
    public final native St_Plu unpackagePluData(byte[] srcData);

    /**
     * Builds the note frame that sendNote sends; frames of 9 bytes or fewer are dropped there
     * without an error.
     */
    public final native byte[] packDataNote(St_Note noteData);

    public final native St_Note unpackNoteData(byte[] srcData);

    /**
     * Packs one hotkey bank: index is the 1-based bank number and the buffer holds 64 PLU numbers
     * of 4 BCD bytes each.
     */
    public final native byte[] packHotKey(byte index, byte[] gethotkey);

    /**
     * The label-file methods are reached through the static access forwarders, so the download
     * thread can work with a given SDK instance.
     */
    public final native int openLabelFile(String path, int isEN);

    public final native void closeLabelFile();

    public final native byte[] getFileData(int len);

    /**
     * Sets the size of receiveBuffer (2048 bytes).
     */
    public final int maxBufferSize = 2 * 1024;

    /**
     * Filled by sendPluArray and cleared at the start of each call, so after an upload they hold
     * only the records of that call.
     */
    public ArrayList<St_Plu> pluList = new ArrayList<>();
    public ArrayList<St_Note> supplierNotes = new ArrayList<>();
    public ArrayList<St_Note> regionNotes = new ArrayList<>();
    public ArrayList<St_Note> componentNotes = new ArrayList<>();
    public ArrayList<St_Note> extensionNotes = new ArrayList<>();

    /**
     * Static and shared by all instances; bytesToString, applyNote, St_Plu.str2Bytes and St_Note
     * encode or decode text with it, and setStringCode changes it.
     */
    public static String charsetName = "";
    /**
     * -1 means not yet computed; dateToMinutes or minutesToDate fills it on first use, and from
     * then on both share the same static base.
     */
    public static long baseTime = -1;

    /*
     * Declare a variable for read timeout
     */
    public int replyTimeout = 2000;
    /**
     * Together with replyTimeout above (ms per wait), this sets how long sendAndRecv waits: up to
     * retryCount + 1 waits, so the defaults 2000 and 3 allow about 8 seconds per exchange; Init
     * can override both from Setting.txt.
     */
    public int retryCount = 3;
    /**
     * Passed unchanged to the CommUdp constructor when Init creates the device.
     */
    public final int commMode = 5;

    /**
     * Set by Init and used only to tag log lines, and by the download thread through
     * accessDeviceAddress.
     */
    public String deviceAddress = "";

    // communicate device
    public CommDevice commDevice = null;
    /**
     * Created by Init only when the device reports ready, and set back to null by UnInit.
     */
    public CommThread commThread = null;
    public byte[] receiveBuffer = new byte[maxBufferSize];

    /**
     * parsePluData compares each decoded PLU number with the previous one; this catches only
     * back-to-back repeats.
     */
    public int lastPluNo = -1;
    public TelrinixTool tool = TelrinixTool.getInstance();

    /**
     * checkConnection sends these two frames in order, and each one is also used as the reply that
     * must come back.
     */
    public final byte[] checkRequest = new byte[]{};
    public final byte[] checkResponse = new byte[]{};
    /**
     * Counts resend rounds over the lifetime of the instance; no shown code resets it.
     */
    public int timeoutCount;
    /**
     * sendAndRecv adds its elapsed time here on success and on failure; sendPluList and
     * sendNoteList reset it so their log lines report the time of one list.
     */
    public long totalTime;
    /**
     * Read from the storage folder by Init; its text sets replyTimeout and, optionally,
     * retryCount.
     */
    public final String settingFileName = "Setting.txt";

    /**
     * Read by the download thread through accessDownloadListener; downloadLabel also calls it with
     * (0, 0, false) when the file name has no recognised suffix.
     */
    public TelrinixDeviceListener downloadListener = null;

    public interface TelrinixDeviceListener {
        void onDownLoadProgressChanged(int progress, int currSize,
                                       boolean isfinish);
    }

    /**
     * 构造方法
     */
    public TelrinixLSSDK() {

    }


    /**
     * 初始化AclasAPI
     */
    public void Init(String address) throws TelrinixDeviceException {
        // An empty storage path skips the settings file, and the current replyTimeout and
        // retryCount stay in force.
        String initFolder = tool.getStoragePath("Telrinix/");
        deviceAddress = address;

        if (initFolder.length() > 0) {
            String tempComAddr;
            // get the reply timeout
            tempComAddr = readFileText(initFolder + settingFileName);
            try {
                // get the timeout from settings.txt
                if (tempComAddr.contains(";")) {
                    // The "timeout;retries" form, e.g. "3000;5", sets replyTimeout to 3000 and
                    // retryCount to 5; the values are parsed in order, so "3000;x" updates the
                    // timeout before the retry parse fails.
                    String[] tempStrs = tempComAddr.split(";");
                    replyTimeout = Integer.valueOf(tempStrs[0]);
                    retryCount = Integer.valueOf(tempStrs[1]);
                } else {
                    // A single number sets only the timeout; text with a trailing newline or other
                    // non-digits makes Integer.valueOf throw, and the catch below keeps the
                    // earlier values.
                    if (tempComAddr.length() > 0) {
                        replyTimeout = Integer.valueOf(tempComAddr);
                    }
                }

            } catch (Exception ex) {
                // read the timeout from settings.txt error, keep the current values
                ex.printStackTrace();
            }
        }

        // The device is created only once and reused by later Init calls, since UnInit closes it
        // but leaves the field set.
        if (commDevice == null) {
            commDevice = new CommUdp(commMode);
        }

        // If the device is not ready, Init returns without an error and starts no thread; later
        // calls then fail in sendAndRecv with code 10000.
        commDevice.open(address);
        if (commDevice.isReady()) {
            commThread = new CommThread(commDevice);
            commThread.start();

            // Throws code 20001 when the probe exchange fails, so a successful Init means the
            // scale answered.
            checkConnection();
        }
    }

    /**
     * 注销AclasAPI
     */
    public void UnInit() {
        // The thread is stopped before the device is closed, and the field is cleared so a later
        // Init starts a fresh thread.
        if (commThread != null) {
            commThread.Stop();
            commThread = null;
        }
        if (commDevice != null) {
            commDevice.close();
        }
    }

    /**
     * Clear the plu table and the note tables of the scale
     */
    public void cleanPlu() throws TelrinixDeviceException {
        // Five clear commands are sent in this order, each as a 3-byte frame; trimReply lists all
        // of them, so each reply must contain the whole command.
        checkConnection();
        sendCleanCommand((byte) 0xDF);
        sendCleanCommand((byte) 0xD9);
        sendCleanCommand((byte) 0xDA);
        sendCleanCommand((byte) 0xDB);
        sendCleanCommand((byte) 0xDC);
    }

    /**
     * A status other than 0x80 0x0E in reply bytes 3-4 is only logged; the same pair is the
     * success marker checked by sendNote, sendShopCode and sendBarcodeList.
     */
    public final void sendCleanCommand(byte cmd) throws TelrinixDeviceException {
        byte[] recv = sendAndRecv(new byte[]{cmd, 0, 0}, 10, null);
        if (recv != null && recv.length >= 5 && (recv[3] != (byte) 0x80 || recv[4] != 0x0E)) {
            Log.e("", "cleanPlu failed:" + hexDump(recv, recv.length));
        }
    }

    // pack and upload the plu list
    public final void sendPluList(ArrayList<St_Plu> pluList) throws TelrinixDeviceException {
        // Items are sent one by one, and the first exception from sendPluData stops the loop,
        // leaving earlier items already on the scale.
        final int size = pluList.size();
        long time1 = System.currentTimeMillis();
        totalTime = 0;

        for (int i = 0; i < size; i++) {
            sendPluData(pluList.get(i));
        }

        long time2 = System.currentTimeMillis();
        tool.showLog("", deviceAddress + " sendPluDataList:" + size + " time:" + (time2 - time1)
                + " lTotalTime:" + totalTime);
    }

    // upload the note list
    public final void sendNoteList(ArrayList<St_Note> noteList) throws TelrinixDeviceException {
        // Works like sendPluList: items are sent in list order, and a failure ends the loop with
        // earlier notes already stored.
        final int size = noteList.size();
        long time1 = System.currentTimeMillis();
        totalTime = 0;

        for (int i = 0; i < size; i++) {
            sendNote(noteList.get(i));
        }

        long time2 = System.currentTimeMillis();
        tool.showLog("", deviceAddress + " sendNoteDataList:" + size + " time:" + (time2 - time1)
                + " lTotalTime:" + totalTime);
    }

    /**
     * Send hotkey Settings
     *
     * @param hotKeyArray Hotkey Settings
     */
    public void sendHotKeys(ArrayList<St_HotKey> hotKeyArray) throws TelrinixDeviceException {
        // The device has four banks of 64 keys, and each key gets an overall index j*64 + i + 1;
        // bank j = 1, slot i = 2, for example, is index 67.
        checkConnection();

        byte[] sendBuffer;
        ArrayList<byte[]> sendData = new ArrayList<>();
        byte[] tempBuffer, hotkeyData;
        St_HotKey tempHotKey;

        for (int j = 0; j < 4; j++) {
            tempBuffer = new byte[256];

            for (int i = 0; i < 64; i++) {
                // 查找指定索引的HOTKEY
                tempHotKey = null;
                // The count is read on every pass because matches are removed from the caller's
                // list as they are used.
                int count = hotKeyArray.size();
                for (int u = 0; u < count; u++) {
                    if (hotKeyArray.get(u).iIndex == (j * 64 + i + 1)) {
                        tempHotKey = hotKeyArray.get(u);
                        // The caller's list loses each hotkey placed in a bank; entries whose
                        // index is outside 1..256 and the second of two entries with the same
                        // index are left in it.
                        hotKeyArray.remove(u);
                        break;
                    }
                }
                if (tempHotKey != null) {
                    // The PLU number becomes 4 BCD bytes at slot i*4, e.g. 1234 gives 00 00 12 34.
                    hotkeyData = intToBcd(tempHotKey.iPluNo, 4);
                    System.arraycopy(hotkeyData, 0, tempBuffer, i * 4, 4);
                } else {
                    // A slot with no hotkey is zero-filled; parseHotKeys reads a zero key as
                    // empty.
                    tempBuffer[i * 4 + 0] = 0;
                    tempBuffer[i * 4 + 1] = 0;
                    tempBuffer[i * 4 + 2] = 0;
                    tempBuffer[i * 4 + 3] = 0;
                }
            }
            // pack data for this bank
            sendBuffer = packHotKey((byte) (j + 1), tempBuffer);
            // Banks that packHotKey could not build are left out, so fewer than four frames may be
            // sent.
            if (sendBuffer != null) {
                sendData.add(sendBuffer);
            }
        }

        if (sendData.size() > 0) {

            for (byte[] temp : sendData) {
                // Each bank is sent and checked in turn; a missing or too-short reply is only
                // logged, and the loop goes on to the next bank.
                byte[] data = sendAndRecv(temp, 10, null);
                if (data == null || data.length < 4) {
                    // Respond data length error
                    Log.e("", "send hotkey table failed!!!");
                } else {
                    // A reply starting with 0xCC throws code 10001, and the remaining banks are
                    // not sent.
                    if (data[0] != (byte) 0xCD && data[0] == (byte) 0xCC) {
                        // set data failed!
                        throw new TelrinixDeviceException(10001, "sendHotKeys error data:" + hexDump(temp, temp.length) + " respond:" + hexDump(data, data.length));
                    }
                }
            }
        }
    }

    /**
     * read all hotkeys
     *
     * @return the hotkey list
     */
    public ArrayList<St_HotKey> readAllHotkey() throws TelrinixDeviceException {
        checkConnection();
        ArrayList<St_HotKey> hotkeylist = new ArrayList<>();

        // Banks are read as 1 to 4 and their keys appended in that order; a bank that parses to
        // null adds nothing.
        for (int i = 1; i < 5; i++) {
            ArrayList<St_HotKey> bankUnit = readHotKeyBank(i);
            if (bankUnit != null) {
                hotkeylist.addAll(bankUnit);
            }
        }

        return hotkeylist;
    }

    public final ArrayList<St_HotKey> readHotKeyBank(int index) throws TelrinixDeviceException {
        ArrayList<St_HotKey> hotkeyList = null;

        // send the command
        final byte[] comData = new byte[]{};
        byte[] recvData = sendAndRecv(comData, 20, null);

        if (recvData != null) {
            hotkeyList = parseHotKeys(recvData);
        }

        return hotkeyList;
    }

    public final ArrayList<St_HotKey> parseHotKeys(byte[] respond) {
        ArrayList<St_HotKey> hotkeyList = null;
        // Replies shorter than 4 bytes cannot hold the bank number and give null.
        if (respond == null || respond.length < 3) {
            return null;
        }

        // calculate all hotkey number
        int keysNum = 0;
        // 260 bytes is 4 header bytes plus 64 keys of 4 bytes; bytes beyond that are ignored.
        int length = respond.length > 260 ? 260 : respond.length;

        if (length > 3) {
            hotkeyList = new ArrayList<>();
        } else {
            return null;
        }

        // Byte 3 holds the 1-based bank number; as 0-based it places the keys, e.g. bank 2 gives
        // indexes 65 to 128.
        final int index = respond[3] - 1;

        int i = 4;
        // Steps through 4-byte BCD keys from offset 4; with length 260, i runs 4, 8, ..., 256,
        // which is 64 keys.
        while (i < (length - 3)) {
            if ((i + 3) < length) {
                keysNum++;
                final int key = bcdToInt(respond, i, 4);
                // An empty slot still advances keysNum, so later keys keep their slot-based
                // indexes.
                if (key > 0) {
                    St_HotKey hotKey = new St_HotKey();
                    hotKey.iIndex = index * 64 + keysNum;
                    hotKey.iPluNo = key;
                    // Keys above index 224 are dropped; bank 4 starts at 192, so only its first 32
                    // slots are kept.
                    if (hotKey.iIndex <= 224) {
                        hotkeyList.add(hotKey);
                    }
                }
            }
            i = i + 4;
        }

        return hotkeyList;
    }

    /**
     * Read a range of plu records, with their notes unless isPluInputOnly is set
     *
     * @return the plu list sorted by plu number
     */
    public ArrayList<St_Plu_Data> readPluArray(int start, int count, boolean isPluInputOnly) throws TelrinixDeviceException {
        // Records are read one device index at a time, and the PLU map keeps them sorted by PLU
        // number.
        checkConnection();
        ArrayList<St_Plu_Data> result = new ArrayList<>();
        TreeMap<Integer, St_Plu_Data> pluMap = new TreeMap<>();
        ArrayList<Integer> indexList = new ArrayList<>();

        // Reads device indexes start to start + count - 1; a null record stops the scan, and a
        // timeout exception ends the whole call.
        for (int i = 0; i < count; i++) {
            int index = i + start;
            St_Plu_Data pluData = readPluData(index);
            if (pluData == null) {
                tool.showLog("", "plu read null index:" + index);
                break;
            }
            // A record whose PLU code is 0 is skipped as empty, and its index gets no note reads.
            if (pluData.iPluCode != 0) {
                // Keyed by PLU number: a second record with the same number replaces the first,
                // and the values come out in ascending number order.
                pluMap.put(pluData.iPluNo, pluData);
                indexList.add(Integer.valueOf(index));
            }
        }

        if (pluMap.size() > 0) {
            // Notes are read in four passes, supplier (0xE9), region (0xEA), component (0xEB) and
            // extension (0xEC), each over the same device indexes; applyNote attaches each text to
            // the PLU named inside the note.
            if (!isPluInputOnly) {
                for (Integer index : indexList) {
                    applyNote(readNoteData((byte) 0xE9, index.intValue()), pluMap);
                }
                for (Integer index : indexList) {
                    applyNote(readNoteData((byte) 0xEA, index.intValue()), pluMap);
                }
                for (Integer index : indexList) {
                    applyNote(readNoteData((byte) 0xEB, index.intValue()), pluMap);
                }
                for (Integer index : indexList) {
                    applyNote(readNoteData((byte) 0xEC, index.intValue()), pluMap);
                }
            }
            for (St_Plu_Data pluData : pluMap.values()) {
                result.add(pluData);
            }
        }

        return result;
    }

    public St_Plu_Data readPluData(int index) throws TelrinixDeviceException {
        byte[] comData = {};
        byte[] recv = sendAndRecv(comData, 10, comData);
        if (recv != null) {
            // Replies of 3 bytes or fewer give null, which readPluArray treats as the end of the
            // table.
            if (recv.length > 3) {
                return parsePluData(recv);
            }
        } else {
            Log.e("", "readPluData null!!!!!");
        }
        return null;
    }

    public final St_Plu_Data parsePluData(byte[] respond) throws TelrinixDeviceException {
        St_Plu_Data pluData = null;
        if (respond == null) {
            Log.e("", "read plu data null!!!!");
            return null;
        }
        int length = respond.length;
        if (length >= 3) {
            unsignedByte(respond[1]);
            unsignedByte(respond[2]);
            // Only a reply whose byte 3 is the 0xCF all-fields command is unpacked; any other
            // reply gives null.
            if (length > 3 && respond[3] == TELRINIX_CMD_SEND_DATA_PLU_ALL) {
                St_Plu plu = unpackagePluData(respond);
                if (plu != null) {
                    pluData = new St_Plu_Data();
                    pluData.dPkgWeight = plu.dPkgWeight;
                    pluData.dPrice = plu.dPrice;
                    pluData.iPluNo = plu.iPluNo;
                    pluData.strName = bytesToString(plu.arrName);
                    pluData.ucBarcodeType = (byte) unsignedByte(plu.ucBarcodeType);
                    // the department is stored as BCD
                    int depart = unsignedByte(plu.ucDepart);
                    pluData.ucDepart = (byte) (depart / 16 * 10 + (depart & 0xf));
                    pluData.ucLabelNo = plu.ucLabelNo;
                    pluData.ucPkgRange = plu.ucPkgRange;
                    pluData.ucPkgType = plu.ucPkgType;
                    pluData.ucUnit = plu.ucUnit;
                    pluData.iPluCode = plu.iPluCode;
                    pluData.strPluCode = bytesToString(plu.arrCode);
                    pluData.iFreshDays = plu.iFreshDays;
                    // The device stores the production date as minutes from baseTime;
                    // minutesToDate turns it back into a Date.
                    pluData.dateProduced = minutesToDate((long) plu.iProducedDateMin);
                    pluData.iPackageDays = plu.iPackageDays;
                    pluData.iPackageHours = plu.iPackageHours;
                    pluData.iValidDays = plu.iValidDays;
                    pluData.ucProducedDateRule = plu.ucProducedDateRule;
                    pluData.ucPackageDateFrom = plu.ucPackageDateFrom;
                    pluData.ucFreshnessDateFrom = plu.ucFreshnessDateFrom;
                    pluData.ucValidDateFrom = plu.ucValidDateFrom;
                    pluData.ucFlag1 = plu.ucFlag1;
                    pluData.ucFlag2 = plu.ucFlag2;
                    pluData.ucFlag3 = plu.ucFlag3;
                    pluData.dTare = plu.dTare;
                    pluData.unitPrintName = bytesToString(plu.arrUnitName);
                    int pluNo = pluData.iPluNo;
                    // A PLU number equal to the previous one is logged but still returned.
                    if (pluNo != lastPluNo) {
                        lastPluNo = pluNo;
                    } else {
                        Log.e("", "unparsePluData contain multity plu No.");
                    }
                }
            }
        }
        return pluData;
    }

    public final St_Note readNoteData(byte cmd, int index) throws TelrinixDeviceException {
        // Command byte, then the index as high and low byte; index 300, for example, gives cmd 01
        // 2C, and the reply must contain these three bytes.
        byte[] comData = {cmd, (byte) (index >> 8), (byte) index};
        byte[] recv = sendAndRecv(comData, 10, comData);
        if (recv != null) {
            // Beyond holding the sent bytes, the reply must start with the same command byte;
            // otherwise the note is treated as absent and null is returned.
            if (recv.length > 3 && recv[0] == cmd) {
                return unpackNoteData(recv);
            }
        } else {
            Log.e("", "readNoteData null!!!!!!!");
        }
        return null;
    }

    // put the text of a note into the plu it belongs to
    public final void applyNote(St_Note note, TreeMap<Integer, St_Plu_Data> pluMap) {
        // A null note, a note for a PLU not in the map, or a zero-length text leaves the map
        // unchanged.
        if (note != null) {
            St_Plu_Data pluData = pluMap.get(note.iPluNo);
            if (pluData != null) {
                int msgLen = note.iMsgLen;
                if (msgLen > 0) {
                    try {
                        byte[] msg = new byte[msgLen];
                        // Only the first iMsgLen bytes are decoded; if that exceeds arrMsg,
                        // arraycopy throws and the catch below logs it.
                        System.arraycopy(note.arrMsg, 0, msg, 0, msgLen);
                        // Decoded with the shared charsetName; an unsupported name throws, and the
                        // catch below logs it.
                        String text = new String(msg, charsetName);
                        // The note's command byte picks the field; any other command decodes the
                        // text but stores nothing.
                        switch (note.ucCmd) {
                            case (byte) 0xE9:
                                pluData.strSupplier = text;
                                break;
                            case (byte) 0xEA:
                                pluData.strRegion = text;
                                break;
                            case (byte) 0xEB:
                                pluData.strComponent = text;
                                break;
                            case (byte) 0xEC:
                                pluData.strExtension = text;
                                break;
                            default:
                                break;
                        }
                        pluMap.put(note.iPluNo, pluData);
                    } catch (Exception e) {
                        Log.e("", "replaceNote Sting " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Send the plu list and, unless isPluInputOnly is set, the notes of each plu
     */
    public void sendPluArray(ArrayList<St_Plu_Data> pluList, boolean isPluInputOnly) throws TelrinixDeviceException {
        checkConnection();

        // The connection is checked even when the list is null or empty, and then the method
        // returns without sending.
        if (pluList == null || pluList.size() <= 0) {
            return;
        }

        // The instance lists are rebuilt from scratch; in PLU-only mode the note lists keep
        // whatever an earlier call left in them.
        this.pluList.clear();

        if (isPluInputOnly == false) {
            supplierNotes.clear();
            regionNotes.clear();
            componentNotes.clear();
            extensionNotes.clear();
        }

        int indexPkg = 0;

        for (St_Plu_Data pluData : pluList) {
            this.pluList.add(new St_Plu(pluData));

            if (isPluInputOnly == false) {
                // indexPkg is the 1-based position in the input list, so the third PLU gets 3 in
                // all four of its notes.
                indexPkg++;
                supplierNotes.add(new St_Note(TELRINIX_SEND_DATA_NOTE_SUPPLIERS,
                        pluData.iPluNo, pluData.strSupplier, indexPkg));

                regionNotes
                        .add(new St_Note(TELRINIX_SEND_DATA_NOTE_REGIONS,
                                pluData.iPluNo, pluData.strRegion, indexPkg));

                componentNotes.add(new St_Note(TELRINIX_SEND_DATA_NOTE_COMPONENTS,
                        pluData.iPluNo, pluData.strComponent, indexPkg));

                extensionNotes
                        .add(new St_Note(TELRINIX_SEND_DATA_NOTE_EXTENSIONS,
                                pluData.iPluNo, pluData.strExtension, indexPkg));
            }

        }

        // All PLUs are sent before any note, and then the notes go type by type; an exception
        // stops what remains, with earlier frames already stored.
        sendPluList(this.pluList);

        if (isPluInputOnly == false) {
            sendNoteList(supplierNotes);
            sendNoteList(regionNotes);
            sendNoteList(componentNotes);
            sendNoteList(extensionNotes);
        }
    }

    // pack and upload the plu
    public final void sendPluData(St_Plu pluData) throws TelrinixDeviceException {
        byte[] sendData;
        byte[] pluNo, price, pkgWeight, pluCode, tare;

        // The 22-byte block is PLU number (4 BCD bytes), price scaled to 2 decimals (4 bytes),
        // package weight scaled to 3 decimals (3 bytes), PLU code (8 bytes) and tare scaled to 3
        // decimals (3 bytes).
        pluNo = intToBcd(pluData.iPluNo, 4);
        price = intToBcd(floatToInt(pluData.dPrice, 2), 4);
        pkgWeight = intToBcd(floatToInt(pluData.dPkgWeight, 3), 3);

        // A non-empty code string wins over iPluCode; a string longer than 16 digits gives 8 zero
        // bytes, because bcdFromString fills nothing then.
        if (!pluData.strPluCode.isEmpty()) {
            pluCode = bcdFromString(pluData.strPluCode, 8);
        } else {
            pluCode = intToBcd(pluData.iPluCode, 8);
        }

        tare = intToBcd(floatToInt(pluData.dTare, 3), 3);

        // 4 + 4 + 3 + 8 + 3 = 22 bytes, in the field order given above.
        byte[] buffer = new byte[22];
        System.arraycopy(pluNo, 0, buffer, 0, pluNo.length);
        int pos = pluNo.length;
        System.arraycopy(price, 0, buffer, pos, price.length);
        pos += price.length;
        System.arraycopy(pkgWeight, 0, buffer, pos, pkgWeight.length);
        pos += pkgWeight.length;
        System.arraycopy(pluCode, 0, buffer, pos, pluCode.length);
        System.arraycopy(tare, 0, buffer, pos + pluCode.length, tare.length);

        int tareLength = tare.length;

        // append the tare and number plu
        sendData = packDataPlu(pluData, buffer);

        if (sendData != null) {
            try {
                // The reply must contain the 4 BCD bytes of the PLU number near its start.
                byte[] data = sendAndRecv(sendData, 10, pluNo);
                // A reply starting with 0xCE is a refusal and throws code 10001 with both frames
                // in hex.
                if (data != null && data[0] != (byte) 0xCF && data[0] == (byte) 0xCE) {
                    throw new TelrinixDeviceException(10001, "sendPluData error, senddata:" + hexDump(sendData, sendData.length) + " respond:" + hexDump(data, data.length));
                }
            } catch (TelrinixDeviceException e) {
                // A timeout (10000) is thrown again with the PLU number in the message; any other
                // code passes through unchanged.
                if (e.errorCode == 10000) {
                    tool.showLog("", deviceAddress + " sendPluData respond null;pluNo:" + pluData.iPluNo);
                    throw new TelrinixDeviceException(10000, "sendPluData respond null;pluNo:" + pluData.iPluNo);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Send one note to the scale
     */
    public final void sendNote(St_Note data) throws TelrinixDeviceException {
        byte[] comData = packDataNote(data);

        // Frames that are null or 9 bytes or shorter are skipped without an error.
        if (comData != null && comData.length > 9) {
            try {
                // The expected reply is frame bytes 1 and 2 followed by the 0x80 status byte.
                byte[] data0 = sendAndRecv(comData, 10, new byte[]{comData[1], comData[2], (byte) 0x80});
                // Any status other than 0x80 0x0E in bytes 3-4 throws 10001; a timeout is thrown
                // again below with the PLU number.
                if (data0 != null && data0.length >= 5
                        && (data0[3] != (byte) 0x80 || data0[4] != (byte) 0x0E)) {
                    // set data failed!
                    throw new TelrinixDeviceException(10001, "sendNoteData error data:" + hexDump(comData, comData.length) + " respond:" + hexDump(data0, data0.length));
                }
            } catch (TelrinixDeviceException e) {
                if (e.errorCode == 10000) {
                    tool.showLog("", deviceAddress + " sendNoteData error,respond null,pluNo:" + data.iPluNo + " " + e.toString());
                    throw new TelrinixDeviceException(10000, "sendNoteData error,respond null,pluNo:" + data.iPluNo);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * set the shop code value
     *
     * @param code shop code value
     */
    public void sendShopCode(int code) throws TelrinixDeviceException {
        checkConnection();

        byte[] sendData = new byte[]{TELRINIX_SEND_SHOP_CODE, 0, 0, 0, 0, 0, 0};
        // The decimal digits are sent as text, and at most the first four go into bytes 3-6; 12
        // gives '1','2',0,0 and 123456 gives "1234".
        byte[] shopCode = String.valueOf(code).getBytes();
        for (int i = 0; i < 4; i++) {
            if (i < shopCode.length) {
                sendData[3 + i] = shopCode[i];
            } else {
                break;
            }
        }
        final byte[] recv = sendAndRecv(sendData, 10, null);
        // Only a reply that starts with the shop-code command and carries a status other than 0x80
        // 0x0E throws.
        if (recv != null && recv.length >= 5 && recv[0] == TELRINIX_SEND_SHOP_CODE
                && (recv[3] != (byte) 0x80 || recv[4] != 0x0E)) {
            throw new TelrinixDeviceException(10001, "sendShopCode error" + hexDump(recv, recv.length));
        }
    }

    /**
     * read the shop code value
     *
     * @return the shop code value, -1 read failed
     */
    public int readShopCode() throws TelrinixDeviceException {
        checkConnection();
        int shopCode = -1;

        // read the shop code value
        byte[] recv = sendAndRecv(new byte[]{}, 10, null);
        // Needs at least 7 bytes and the read command echoed as byte 0; otherwise -1 is returned.
        if (recv != null && recv.length >= 7 && recv[0] == TELRINIX_READ_SHOP_CODE) {
            char[] codes = new char[4];
            int codeLen = 0;
            // The code is read as ASCII digits from bytes 3-6 up to the first zero, e.g.
            // '0','4','2',0 gives "042" and so 42; non-digit bytes make Integer.valueOf throw
            // NumberFormatException out of the method.
            for (int i = 0; i < 4; i++) {
                if (recv[3 + i] != 0) {
                    codes[i] = (char) recv[3 + i];
                    codeLen++;
                } else {
                    break;
                }
            }
            if (codeLen > 0) {
                shopCode = Integer.valueOf(String.valueOf(codes, 0, codeLen));
            } else {
                Log.e("", "readShopCode nothing");
            }
        } else {
            new TelrinixDeviceException(10001, "readShopCode error" + hexDump(recv, recv.length));
        }

        return shopCode;
    }

    /**
     * read all barcode list
     *
     * @return the barcode info list
     */
    public ArrayList<St_BarcodeInfo> readBarcodeInfoList() throws TelrinixDeviceException {
        checkConnection();
        ArrayList<St_BarcodeInfo> barcodeInfo = new ArrayList<>();
        St_BarcodeInfo item;

        // Format ids 0 to 49 are read one by one; ids whose reply has no format text are skipped,
        // and a timeout aborts the whole list.
        for (int i = 0; i < 50; i++) {
            item = readBarcodeInfo(i);
            if (item != null) {
                barcodeInfo.add(item);
            }
        }

        return barcodeInfo;
    }

    public final St_BarcodeInfo readBarcodeInfo(int id) throws TelrinixDeviceException {
        byte[] data;
        St_BarcodeInfo item = null;
        String barcodeFormat;
        int barcodeId;
        // Command, 0, then the id; only its low byte is sent, so ids above 255 wrap.
        byte[] getData = new byte[]{(byte) TELRINIX_READ_BARCODE_FORMAT_LIST, 0,
                (byte) id};

        data = sendAndRecv(getData, 10, getData);
        // 19 bytes is the frame size packBarcodeInfo builds: 3 header bytes and 8 pairs of (code,
        // count).
        if (data != null && data.length >= 19) {
            if (data[0] == TELRINIX_READ_BARCODE_FORMAT_LIST) {
                // The id comes from reply byte 2, not from the requested id.
                barcodeId = unsignedByte(data[2]);
                // decodeText returns null when byte 3 is zero, which means the slot holds no
                // format.
                if ((barcodeFormat = decodeText(data, 3)) != null) {
                    item = new St_BarcodeInfo(barcodeId, barcodeFormat);
                }
            }
        }

        return item;
    }

    public final String decodeText(byte[] data, int start) {
        int stdCode = 0;
        int dataLen = 0;
        int count;
        String resultBuf = null;

        count = data.length;
        // Reads (code, count) pairs from start until a zero code byte or the end, and expands each
        // pair into count copies of one letter; bytes 09 02 05 04 00, for example, give "VVXXXX".
        for (int i = start; i < count; ) {
            if (data[i] == 0) {
                break;
            }

            // The reverse of packBarcodeInfo: code 3 gives 'W', 9 or 30 give 'V', 5 gives 'X', 6
            // gives 'Y', and any other code, 0x54 included, gives 'C'.
            switch (data[i]) {
                case 3:
                    stdCode = 87;
                    break;
                case 9:
                case 30:
                    stdCode = 86;
                    break;
                case 5:
                    stdCode = 88;
                    break;
                case 6:
                    stdCode = 89;
                    break;
                default:
                    stdCode = 67;
                    break;
            }
            i++;
            dataLen = unsignedByte(data[i]);
            i++;
            if (resultBuf == null) {
                resultBuf = new String();
            }

            for (int j = 0; j < dataLen; j++) {
                resultBuf += (char) stdCode;
            }
        }

        return resultBuf;
    }

    /**
     * send Barcode Info To Scale
     *
     * @param barcodeList The Barcode list to be sent
     * @throws TelrinixDeviceException
     */
    public void sendBarcodeList(ArrayList<St_BarcodeInfo> barcodeList) throws TelrinixDeviceException {
        checkConnection();

        byte[] temp;

        // Each format is packed and sent on its own; bad or missing replies are logged, and the
        // loop goes on with the next format.
        for (St_BarcodeInfo barcodeInfo : barcodeList) {
            temp = packBarcodeInfo(barcodeInfo);
            byte[] data = sendAndRecv(temp, 10, null);
            // A reply counts as good only with at least 5 bytes, the send command echoed first and
            // status 0x80 0x0E in bytes 3-4.
            if (data == null) {
                Log.e("", "sendBarcodeList return null");
            } else if (data.length < 5
                    || data[0] != TELRINIX_SEND_BARCODE_FORMAT_LIST
                    || data[3] != (byte) 0x80 || data[4] != 0x0E) {
                Log.e("", "sendBarcodeList return error:" + hexDump(data, data.length));
            } else {
                int barcodeId = unsignedByte(data[1]);
                int changeCount = unsignedByte(data[2]);
            }
        }
    }

    public final byte[] packBarcodeInfo(St_BarcodeInfo info) {
        // Layout: the send command, the id as high and low byte, then up to 8 (code, count) pairs
        // for the runs of equal letters in the format; unused pairs stay zero.
        byte[] ret = new byte[19];
        Arrays.fill(ret, (byte) 0);
        ret[0] = TELRINIX_SEND_BARCODE_FORMAT_LIST;

        ret[1] = (byte) (info.m_iID >> 8);
        ret[2] = (byte) info.m_iID;

        int strLenth = info.m_strFormat.length();
        int outPos = 3;
        int repeat = 0;
        int pos = 0;
        byte[] buff = info.m_strFormat.getBytes();
        // Works on runs, e.g. "WWWWWVVVVVX" (11 letters) gives 03 05, 09 05, 05 01, which
        // decodeText turns back into the same text.
        while (pos < strLenth) {
            byte flag = buff[pos];
            repeat = countRepeats(buff, pos);

            // Letters other than C, V, W, X and Y leave their code byte at zero; decodeText would
            // read that zero as the end of the format.
            switch (flag) {
                case 0x43:
                    ret[outPos] = (byte) 0x54;
                    break;
                case 0x56:
                    // 'V' is coded 0x1E only when the whole format is 13 characters long, and 0x09
                    // otherwise.
                    if (strLenth == 13) {
                        ret[outPos] = (byte) 0x1E;
                    } else {
                        ret[outPos] = (byte) 0x09;
                    }
                    break;
                case 0x57:
                    ret[outPos] = (byte) 0x03;
                    break;
                case 0x58:
                    ret[outPos] = (byte) 0x05;
                    break;
                case 0x59:
                    ret[outPos] = (byte) 0x06;
                    break;
                default:
                    break;
            }
            outPos++;
            ret[outPos] = (byte) repeat;
            outPos++;
            pos += repeat;
            // After 8 pairs outPos reaches 19, so any further runs are dropped.
            if (outPos >= ret.length) {
                break;
            }
        }
        return ret;
    }

    /**
     * Calculate how often the byte at offset repeats
     *
     * @param buff
     * @param offset
     * @return
     */
    public final int countRepeats(byte[] buff, int offset) {
        // A run is at least 1 long; "VVVX" at offset 0 gives 3, and an offset past the end also
        // gives 1.
        int repeate = 1;
        int length = buff.length;

        if (length > offset) {
            byte flag = buff[offset];
            int pos = offset + 1;
            byte nextFlag;
            while (pos < length) {
                nextFlag = buff[pos];
                if (flag != nextFlag) {
                    break;
                }
                repeate++;
                pos++;
            }
        }

        return repeate;
    }

    // decode the zero terminated text of a byte array
    public final String bytesToString(byte[] data) {
        String result = "";
        int length = data.length;
        int textLen = 0;
        // Decoding stops at the first zero byte or the array end, e.g. 'A','B',0,'C' gives "AB".
        while (textLen < length && data[textLen] != 0) {
            textLen++;
        }
        // An empty text or a decode error, such as an unknown charsetName, gives an empty string.
        try {
            if (textLen > 0) {
                byte[] text = new byte[textLen];
                System.arraycopy(data, 0, text, 0, textLen);
                result = new String(text, charsetName);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int unsignedByte(byte value) {
        // Maps a byte to 0..255, e.g. (byte) 0xF0 = -16: 0x70 = 112, plus 128, gives 240.
        int temp = (value & 0x7F);
        if ((value & 0x80) != 0) {
            temp += 128;
        }
        return temp;
    }

    public final int floatToInt(float input, int pointLength) {
        int result = 0;
        String strNumberNormal;
        String strNumberMagnify;
        int pointIndex;
        int length, cpLength;

        // Works on the decimal text of the float as String.valueOf writes it, not on its binary
        // value.
        strNumberNormal = String.valueOf(input);
        pointIndex = strNumberNormal.indexOf(".");

        try {
            if (pointIndex > 0 && !strNumberNormal.contains("") && !strNumberNormal.contains("")) {
                //regard 19.123 as 19
                strNumberMagnify = strNumberNormal
                        .substring(0, pointIndex);
                result = Integer.valueOf(strNumberMagnify).intValue()
                        * ((int) Math.pow(10.0, pointLength));

                //regard 19.123 as 0.123 digit count 3
                length = strNumberNormal.length() - pointIndex - 1;
                cpLength = Math.min(length, pointLength);
                // pass the point
                pointIndex++;
                strNumberMagnify = strNumberNormal.substring(pointIndex, pointIndex
                        + cpLength);
                result = result
                        + (Integer.valueOf(strNumberMagnify).intValue() * (int) Math
                        .pow(10.0, pointLength - cpLength));
            } else {
                //no point
                result = Integer.valueOf(strNumberNormal).intValue();
            }

        } catch (Exception e) {
            // A parse failure is logged, and the value built so far is returned; it starts at 0.
            Log.e("", "FloatToInt error:" + e.toString());
        }
        return result;
    }

    public final int bcdToInt(byte[] data, int startIndex, int countOfByte) {
        int result = 0;
        int temp;
        int temp1 = 0;
        int temp2 = 0;

        if (data == null || data.length < countOfByte) {
            return 0;
        }
        // Reads from the last byte to the first; the low nibble weighs 10^(2i) and the high nibble
        // 10^(2i+1), so 00 00 12 34 gives 4 + 30 + 200 + 1000 = 1234.
        temp = (int) Math.pow(10.0, 0);
        for (int i = 0; i < countOfByte; i++) {
            // Masking with 0x0F after the shift drops the sign bits that widening a negative byte
            // brings in.
            temp1 = data[startIndex + countOfByte - 1 - i] & 0x0F;
            temp2 = (data[startIndex + countOfByte - 1 - i] >> 4) & 0x0F;
            result = result
                    + temp
                    * temp1
                    + ((int) temp * (int) Math.pow(10.0, 1))
                    * temp2;
            temp = (int) Math.pow(10.0, i * 2 + 2);
        }

        return result;
    }

    // the part of the sent command that the reply has to contain
    public final byte[] trimReply(byte[] data) {
        byte[] resultData;

        // Sets how much of the sent frame the reply must contain: listed reads and clears need the
        // whole frame, note sends the first 3 bytes, and the PLU send the first 5.
        switch (data[0]) {
            case TELRINIX_READ_BARCODE_FORMAT_LIST:
            case (byte) 0xAF:
            case (byte) 0xDF:
            case (byte) 0x03:
            case (byte) 0x41:
            case (byte) 0xD9:
            case (byte) 0xDA:
            case (byte) 0xDB:
            case (byte) 0xDC:
            case (byte) 0xE9:
            case (byte) 0xEA:
            case (byte) 0xEB:
            case (byte) 0xEC:
                resultData = data;
                break;
            case TELRINIX_SEND_DATA_NOTE_EXTENSIONS:
            case TELRINIX_SEND_DATA_NOTE_SUPPLIERS:
            case TELRINIX_SEND_DATA_NOTE_REGIONS:
            case TELRINIX_SEND_DATA_NOTE_COMPONENTS:
                // data length 3
                resultData = copyPrefix(data, 3);
                break;
            // A frame not longer than the prefix gives null from copyPrefix, and so does any
            // command not listed here; sendAndRecv then accepts any reply.
            case TELRINIX_CMD_SEND_DATA_PLU_ALL:
                resultData = copyPrefix(data, 5);
                break;
            default:
                resultData = null;
                break;
        }

        return resultData;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // recv data process
    // //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * send and recv bytes
     *
     * @param data  byte[]
     * @param iCnt  not used, the number of retries comes from retryCount
     * @param compareArr the bytes the reply has to contain, null to derive them from the command
     * @return byte[]
     */
    public final byte[] sendAndRecv(byte[] data, int iCnt, byte[] compareArr) throws TelrinixDeviceException {
        byte[] retData = null;

        long lStartTime = System.currentTimeMillis();

        boolean bResend = false;

        // start recv data
        if (commDevice.isReady()) {
            // i counts down from retryCount to 0, so there are up to retryCount + 1 waits.
            int i = retryCount;
            while (true) {
                // Every pass after the first is a retry, counted in timeoutCount and logged with
                // the first 10 frame bytes.
                if (i != retryCount) {
                    timeoutCount++;
                    tool.showLog("", deviceAddress + " sendAndRecvData1 send again!!!!!!!!iCnt:" + i + " gCntTimeOut:" + timeoutCount + " " + hexDump(data, 10));
                }

                // After a reply that does not match, the frame is not queued again, and the next
                // wait listens for another reply to the same send; only a timeout makes it send
                // again.
                if (!bResend) {
                    commThread.appendData(data);
                }
                bResend = false;

                // Returns null when nothing arrives within replyTimeout ms.
                retData = commThread.getRetData(replyTimeout);
                if (retData != null) {
                    // The expected bytes are worked out once from the sent frame and reused on
                    // every retry.
                    if (compareArr == null) {
                        compareArr = trimReply(data);
                    }
                    // A mismatched reply is logged with 16 bytes of each frame and dropped, and it
                    // still uses up one retry.
                    if (matchesPrefix(retData, compareArr)) {
                        break;
                    } else {
                        tool.showLog("", deviceAddress + " " + i + " sendAndRecvData read data error len:" + retData.length + " data:" + hexDump(retData, 16) + "  send:" + hexDump(data, 16));
                        retData = null;
                        bResend = true;
                    }
                }

                // Leaves after the wait at i = 0; with retryCount 3 and 2000 ms that is at most 4
                // waits, about 8 seconds.
                if (i <= 0) {
                    break;
                }
                i--;
            }
        }

        long lEndTime = System.currentTimeMillis();

        // Elapsed time is added on failure too, before the exception.
        totalTime += (lEndTime - lStartTime);

        // Null is never returned: no match after all retries, or a device that is not ready,
        // throws code 10000.
        if (retData == null) {
            tool.showLog("", deviceAddress + " Read nothing from device!!!");
            throw new TelrinixDeviceException(10000, "Timeout:" + replyTimeout + " Read nothing from device!!!");
        }

        return retData;
    }

    public final boolean sendAndCheck(byte[] data) throws TelrinixDeviceException {
        boolean result = true;
        // The frame itself is the expected reply, so the device has to echo it; a failed exchange
        // reaches the caller as the exception from sendAndRecv.
        byte[] compareArr = data;
        byte[] data0 = sendAndRecv(data, 10, compareArr);
        if (data0 == null) {
            result = false;
        }

        return result;
    }

    public final void checkConnection() throws TelrinixDeviceException {
        try {
            // The response frame is sent only after the request exchange succeeds.
            if (sendAndCheck(checkRequest)) {
                sendAndCheck(checkResponse);
            }
        } catch (Exception e) {
            Log.e("", "CheckTelrinixFun:" + e.toString());
            // Every failure, timeouts with code 10000 included, is reported as code 20001.
            throw new TelrinixDeviceException(20001, "Scale is disconnected");
        }
    }

    public final byte[] copyPrefix(byte[] src, int len) {
        byte[] dst = null;

        // src must be strictly longer than len; a 3-byte frame with len 3 gives null.
        if (src.length > len) {
            dst = new byte[len];
            System.arraycopy(src, 0, dst, 0, len);
        }

        return dst;
    }

    /**
     * check the bytes
     *
     * @param bPrefix prefix array
     * @param bCompare compare array
     * @return true is matched, else not matched
     */
    public final boolean matchesPrefix(byte[] bPrefix, byte[] bCompare) {
        boolean result = false;
        boolean bExist = false;

        // A null compare array matches any reply; that is how commands without an expected prefix
        // pass.
        if (bCompare == null) {
            result = true;
        } else if (bPrefix == null || bCompare == null
                || bPrefix.length < bCompare.length) {
            Log.e("", "checkBytes bCompare len:" + bCompare.length);
        } else {

            bExist = false;
            int iCount = 0;
            // The compare bytes are looked for at reply offsets 0 to 4, fewer if the reply is
            // shorter; reply 00 C9 01 02 80 matches compare C9 01 02 at offset 1.
            int iPoint = 5;
            if (bPrefix.length <= iPoint) {
                iPoint = bPrefix.length;
            }

            for (int i = 0; i < iPoint; i++) {
                for (int iPoint1 = 0; iPoint1 < bCompare.length; iPoint1++) {
                    if (((i + iPoint1) < bPrefix.length)
                            && bPrefix[i + iPoint1] == bCompare[iPoint1]) {
                        // iCount is reset to 1 only when the first compare byte matches, and grows
                        // with each later matching byte; a match is set when the last compare byte
                        // matches and iCount equals the compare length.
                        if (iPoint1 == 0) {
                            bExist = true;
                            iCount = 1;
                        } else if (bExist) {
                            iCount++;
                        }
                        if (iPoint1 == (bCompare.length - 1)) {
                            if (iCount == bCompare.length) {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Read the text from file
     *
     * @param fileName filename
     * @return the text
     */
    public final String readFileText(String fileName) {
        String recvValue = "";
        File strFilePath = new File(fileName);

        // A missing file, a read error or an empty file gives an empty string.
        if (strFilePath.exists()) {
            try {
                // A single read call of at most 1024 characters, so longer files are cut off.
                char[] data = new char[1024];
                FileReader loStreamReader = new FileReader(strFilePath);
                int count = loStreamReader.read(data);

                if (-1 != count) {
                    recvValue = String.valueOf(data, 0, count);
                }

                loStreamReader.close();
            } catch (Exception ex) {
                Log.e("", "readComAddr error:" + ex.toString());
            }
        }

        return recvValue;

    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // end
    // //////////////////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////////////////
    // start label download
    // //////////////////////////////////////////////////////////////////////////////////////////
    public void setDownLoadListener(TelrinixDeviceListener listener) {
        downloadListener = listener;
    }

    public void downloadLabel(String filePathName) {
        String preffix = null;
        String bitmatFile = "";
        String formatFile = bitmatFile;

        // Either file of a ".hex" pair can be given; "/sdcard/a.hexMap.hex", for example, gives
        // "/sdcard/a.hexFormat.hex" and "/sdcard/a.hexMap.hex".
        if (filePathName.endsWith(".hex")) {
            if (filePathName.endsWith(".hexFormat.hex")) {
                int nIndex = filePathName.indexOf(".hexFormat.hex");
                preffix = filePathName.substring(0, nIndex);
            } else if (filePathName.endsWith(".hexMap.hex")) {
                int nIndex = filePathName.indexOf(".hexMap.hex");
                preffix = filePathName.substring(0, nIndex);
            }

            if (preffix != null) {
                formatFile = preffix + ".hexFormat.hex";
                bitmatFile = preffix + ".hexMap.hex";
            }
        } else if (filePathName.endsWith("")) {
            if (filePathName.endsWith("")) {
                int nIndex = filePathName.indexOf("");
                preffix = filePathName.substring(0, nIndex);
            } else if (filePathName.endsWith("")) {
                int nIndex = filePathName.indexOf("");
                preffix = filePathName.substring(0, nIndex);
            }

            if (preffix != null) {
                formatFile = preffix + "";
                bitmatFile = preffix + "";
            }
        }

        // Downloads only when a prefix was found; otherwise the listener, if set, gets (0, 0,
        // false).
        if (preffix != null) {
            Log.d("", "downloadLabel:" + formatFile);
            startDownload(formatFile, bitmatFile);
        } else {
            if (downloadListener != null) {
                downloadListener.onDownLoadProgressChanged(0, 0, false);
            }
        }

    }

	/*
     * Create a thread for downloading with parameters
	 */
    public final void startDownload(String formatFile, String mapFile) {
        // Each call starts a new thread and returns at once; progress and completion arrive
        // through the listener.
        new LabelDownloadThread(this, formatFile, mapFile).start();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // end
    // //////////////////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////////////////
    // start tool function
    // //////////////////////////////////////////////////////////////////////////////////////////
    public void setStringCode(int index) {
        // Indexes other than 0 and 1 leave the charset unchanged; since the field is static, the
        // change applies to every instance.
        switch (index) {
            case 0:
                charsetName = "";
                break;
            case 1:
                charsetName = "";
                break;
        }
    }

    public static String getCharsetName() {
        return charsetName;
    }

    // Static forwarders used by the nested classes and the label download thread
    public static byte[] accessIntToBcd(int num, int numLenInChars) {
        return intToBcd(num, numLenInChars);
    }

    public static String accessDeviceAddress(TelrinixLSSDK sdk) {
        return sdk.deviceAddress;
    }

    public static long accessDateToMinutes(Date dt) {
        return dateToMinutes(dt);
    }

    public static void accessCloseLabelFile(TelrinixLSSDK sdk) {
        sdk.closeLabelFile();
    }

    /**
     * isEN is handed unchanged to the native openLabelFile.
     */
    public static int accessOpenLabelFile(TelrinixLSSDK sdk, String path, int isEN) {
        return sdk.openLabelFile(path, isEN);
    }

    public static byte[] accessGetFileData(TelrinixLSSDK sdk, int len) {
        return sdk.getFileData(len);
    }

    public static String accessHexDump(byte[] buf, int len) {
        return hexDump(buf, len);
    }

    public static TelrinixDeviceListener accessDownloadListener(TelrinixLSSDK sdk) {
        return sdk.downloadListener;
    }

    public static byte[] intToBcd(int num, int numLenInChars) {
        // The second argument is the output length in bytes, two decimal digits per byte, e.g.
        // (1234, 4) gives 00 00 12 34.
        return bcdFromString(String.valueOf(num), numLenInChars);
    }

    // Convert a string into BCD
    public static byte[] bcdFromString(String cont, int len) {
        // Digits are right-aligned, with the earlier digit of each pair in the high nibble; "123"
        // with len 2 gives 01 23.
        byte[] result = new byte[len];
        int index = 0;
        final byte BCD_ZERO = 48;

        if (cont.equals("")) {
            Arrays.fill(result, (byte) 0);
        } else {
            final byte[] contBuf = cont.getBytes();
            int contentLength = contBuf.length;

            // Text with more than len*2 characters leaves the result all zeros.
            if (contentLength <= len * 2) {
                for (int i = 0; i < len; i++) {
                    index = len - 1 - i;
                    result[index] = 0;
                    if ((contentLength - 1 - i * 2 - 1) >= 0) {
                        // Each character is taken as its code minus '0' (48), so only the digits
                        // 0-9 give valid nibbles.
                        int currentBuf = contBuf[contentLength - 1 - i * 2 - 1];
                        result[index] += (currentBuf - BCD_ZERO) << 4;
                    }
                    if ((contentLength - 1 - i * 2 + 0) >= 0) {
                        int currentBuf1 = contBuf[contentLength - 1 - i * 2 + 0];
                        result[index] += currentBuf1 - BCD_ZERO;
                    }
                }
            }
        }

        return result;
    }

    public static long dateToMinutes(java.util.Date dt) {
        long result = 0;

        if (dt == null) {
            Log.e("TelrinixLSTool", "date is null!!!");
        } else {
            // The base is computed once and cached in the static field that minutesToDate also
            // uses.
            if (baseTime == -1) {
                java.util.Date timeBase = parseDate("");
                baseTime = timeBase.getTime();
            }
            // Whole minutes from the base, truncated, so 90 seconds after it gives 1; earlier
            // dates clamp to 0, and a null date gives 0.
            result = (dt.getTime() - baseTime) / (60 * 1000);

            if (result < 0) {
                result = 0;
            }
        }

        return result;
    }

    public static java.util.Date parseDate(String dateVal) {
        java.util.Date everyDate = null;

        if (dateVal.isEmpty()) {
            dateVal = "";
        }


        SimpleDateFormat formater;

        // Text longer than 13 characters is parsed with the date-and-time pattern; a 10-character
        // date uses the date-only one.
        if (dateVal.length() > 13) {
            formater = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
        } else {
            formater = new SimpleDateFormat("yyyy/MM/dd");
        }

        // A parse failure leaves the result null.
        try {
            everyDate = formater.parse(dateVal);
        } catch (Exception e) {
        }

        return everyDate;
    }

    public static java.util.Date minutesToDate(long minutes) {
        if (baseTime == -1) {
            java.util.Date timeBase = parseDate("");
            baseTime = timeBase.getTime();
        }

        // The inverse of dateToMinutes: 1 minute gives the base plus 60000 ms.
        long timeSend = minutes * 1000 * 60;
        timeSend += baseTime;

        java.util.Date everyDate = new java.util.Date();
        everyDate.setTime(timeSend);

        return everyDate;
    }

    public static String hexDump(byte[] buf, int len) {
        StringBuilder sb = new StringBuilder("");

        // A null or empty buffer gives null rather than an empty string, and len is clamped to the
        // buffer size.
        if (buf != null && buf.length > 0) {
            if (buf.length <= len) {
                len = buf.length;
            }
            for (int r = 0; r < len; r++) {
                // Each byte becomes two lowercase hex digits and a space, e.g. {0x0A, 0xFF} gives
                // "0a ff ".
                String s = Integer.toHexString(buf[r] & 0xFF);

                if (s.length() < 2) {
                    sb.append(0);
                }

                sb.append(s).append(" ");
            }
        } else {
            return null;
        }
        return sb.toString();
    }
    // //////////////////////////////////////////////////////////////////////////////////////////
    // end
    // //////////////////////////////////////////////////////////////////////////////////////////

    private static class St_Plu {
        public int iPluNo;// 编号

        public String strName;
        /**
         * 41 bytes: up to 40 bytes of name text from str2Bytes, with the last byte left zero.
         */
        public byte[] arrName = new byte[41];

        public float dPrice;// 单价
        public byte ucUnit; // 单位类型
        public byte ucBarcodeType;// 条码类型
        public byte ucLabelNo;// 标签
        public byte ucDepart;// 部门
        public byte ucPkgRange; // 公斤/包装Flag (Kg or Package)
        public byte ucPkgType; //包装类型
        public float dPkgWeight; // 包重

        public String strPluCode = "";
        /**
         * 17 bytes for the PLU code text, which parsePluData decodes up to the first zero.
         */
        public byte[] arrCode = new byte[17];
        /**
         * -1 until the constructor copies a value from St_Plu_Data.
         */
        public int iPluCode = -1;

        public int iFreshDays; // 保鲜天数
        public int iProducedDateMin;// 生产日
        public int iPackageDays; // 包装天数
        public int iPackageHours; //  包装小时
        public int iValidDays;//有效天数
        public byte ucProducedDateRule; // 生产日期规则
        public byte ucPackageDateFrom; // 包装时间的基准
        public byte ucFreshnessDateFrom;// 新鲜期基准
        public byte ucValidDateFrom;// 有效期基准

        public int ucFlag1; // 标志1
        public int ucFlag2; // 标志2
        public int ucFlag3;

        public float dTare;//去皮重
        public String unitPrintName = "";
        /**
         * 7 bytes: up to 6 bytes of unit text from str2Bytes, with the last byte left zero.
         */
        public byte[] arrUnitName = new byte[7];        // 单位显示值

        public St_Plu() {
        }

        /**
         * Copies the fields of one St_Plu_Data, turns the production Date into minutes from
         * baseTime, and encodes the name and unit text into their fixed-size arrays.
         */
        public St_Plu(St_Plu_Data src) {
            // 从st_plu_data创建St_Plu
            iPluNo = src.iPluNo;// 商品编号
            strName = src.strName;// 品名
            dPrice = src.dPrice;// 单价
            ucUnit = src.ucUnit;// 单位类型
            ucBarcodeType = src.ucBarcodeType;// 条码类型
            ucLabelNo = src.ucLabelNo;// 标签
            ucDepart = src.ucDepart;// 部门
            ucPkgRange = src.ucPkgRange;// 包装范围
            ucPkgType = src.ucPkgType;// 表示包装类型
            dPkgWeight = src.dPkgWeight;// 表示包重
            strPluCode = src.strPluCode;
            iPluCode = src.iPluCode;// 表示商品代码
            iFreshDays = src.iFreshDays;
            // Dates before the base give 0, and a null date also gives 0; the minutes are then
            // narrowed to int.
            iProducedDateMin = (int) TelrinixLSSDK.accessDateToMinutes(src.dateProduced);// 表示生产日
            iPackageDays = src.iPackageDays;
            iPackageHours = src.iPackageHours;
            iValidDays = src.iValidDays;// 表示有效期
            ucProducedDateRule = src.ucProducedDateRule;// 表示生产日期规则
            ucPackageDateFrom = src.ucPackageDateFrom;
            ucFreshnessDateFrom = src.ucFreshnessDateFrom;
            ucValidDateFrom = src.ucValidDateFrom;
            ucFlag1 = src.ucFlag1;
            ucFlag2 = src.ucFlag2;
            ucFlag3 = src.ucFlag3;
            dTare = src.dTare;
            unitPrintName = src.unitPrintName;

            // Fresh zero-filled arrays, so an empty name or unit leaves a buffer of zeros.
            arrName = new byte[41];
            arrCode = new byte[17];
            arrUnitName = new byte[7];

            // A null name or unit text, or an unknown charset, throws inside this block; the trace
            // is printed, and the arrays not yet set stay zero-filled.
            try {
                if (strName.length() > 0) {
                    arrName = str2Bytes(strName, 40);
                }
                if (unitPrintName.length() > 0) {
                    arrUnitName = str2Bytes(unitPrintName, 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final byte[] getStrBytes(String string) throws Exception {
            return string.getBytes(TelrinixLSSDK.getCharsetName());
        }

        public final byte[] str2Bytes(String src, int nLen) throws Exception {
            byte[] temp = getStrBytes(src);
            // One byte larger than nLen, with at most nLen text bytes copied, so the last byte is
            // always zero; a 50-byte name with nLen 40 keeps its first 40 bytes.
            byte[] result = new byte[nLen + 1];
            int irealCopy = Math.min(temp.length, nLen);
            System.arraycopy(temp, 0, result, 0, irealCopy);

            return result;
        }

        /**
         * Builds one tab-separated row, with empty columns shown as extra tabs; every later column
         * moves if a tab is added or removed.
         */
        public String toString() {
            String result = "";
            result += String.valueOf(iPluNo); // 0
            result += "\t";
            result += strPluCode;// 1
            result += "\t";
            result += String.valueOf(bytToInt(ucDepart));
            result += "\t";
            result += "\t";
            result += strName;
            result += "\t";
            result += "\t";
            result += "\t";
            result += String.valueOf(dPrice);
            result += "\t";
            result += String.valueOf(ucUnit);
            result += "\t";
            result += String.valueOf(bytToInt(ucBarcodeType));
            result += "\t";
            result += "\t";
            result += String.valueOf(bytToInt(ucLabelNo));
            result += "\t";

            result += "\t";
            result += String.valueOf(iProducedDateMin);
            result += "\t";
            result += String.valueOf(iFreshDays);
            result += "\t";
            result += String.valueOf(iValidDays);
            result += "\t";
            result += String.valueOf(bytToInt(ucPkgType));
            result += "\t";
            result += String.valueOf(dPkgWeight);
            result += "\t";
            result += "\t";
            result += String.valueOf(bytToInt(ucPkgRange));
            result += "\t";
            result += String.valueOf(iPackageDays);
            result += "\t";
            result += String.valueOf(iPackageHours);
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += "\t";
            result += String.valueOf(ucFlag1);
            result += "\t";
            result += String.valueOf(ucFlag2);
            result += "\t";
            result += String.valueOf(ucFlag3);
            result += "\t";
            result += String.valueOf(ucProducedDateRule);
            result += "\t";
            result += String.valueOf(ucFreshnessDateFrom);
            result += "\t";
            result += String.valueOf(ucValidDateFrom);
            result += "\t";
            result += String.valueOf(ucPackageDateFrom);
            result += "\t";
            result += unitPrintName;

            return result;
        }

        public final int bytToInt(byte input) {
            return TelrinixTool.getInstance().byteToInt(input);
        }
    }

    /**
     * Holds one note: its command byte, the owning PLU number (as int and as 4 BCD bytes), its
     * position in the upload list and the encoded text.
     */
    private static class St_Note {
        public byte ucCmd;// 指令号
        public int iPluNo;// 商品 编号
        public byte[] arrPluNo;// 商品编号BCD4 Byte 数组
        public int iIndexPkg;// 指定包装索引
        public int iMsgLen;// 信息数据长度
        public byte[] arrMsg;// 信息数据

        /**
         * The 1000-byte zeroed buffer is used only by notes made with this constructor.
         */
        public St_Note() {
            arrMsg = new byte[1000];
            Arrays.fill(arrMsg, (byte) 0);
        }

        public St_Note(byte cmd, int pluNo, String msgData, int indexPkg) {
            ucCmd = cmd;
            iPluNo = pluNo;
            iIndexPkg = indexPkg;
            // The PLU number as 4 BCD bytes, e.g. 42 gives 00 00 00 42.
            arrPluNo = TelrinixLSSDK.accessIntToBcd(iPluNo, 4);
            iMsgLen = 0;
            // A null text leaves arrMsg null and iMsgLen 0; applyNote reads arrMsg only when
            // iMsgLen is positive.
            if (msgData != null) {
                try {
                    arrMsg = msgData.getBytes(TelrinixLSSDK.getCharsetName());
                    iMsgLen = arrMsg.length;
                } catch (Exception e) {
                    Log.e("", "String Code error:" + e.toString());
                    iMsgLen = 0;
                }
            }
        }

    }
}
