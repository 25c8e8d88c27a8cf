/*
 * Sends numbered command frames to a device through a HidReader and decodes the replies. Every
 * public command packs its arguments into a payload, and exchangeDirect or exchangeDirectOuttime
 * prefixes a two-byte big-endian command code and a sequence byte before handing the frame to the
 * reader. Replies are checked the same way throughout: at least three bytes, a zero two-byte
 * status and the expected sequence byte, with command-specific bytes starting at index 3. The
 * reader and the sequence counter are static fields shared by every instance, so open must succeed
 * before commands can reach the device, and open and close both reset the counter. Results are
 * ints: zero or a byte count on success, negative codes from the transport passed through
 * unchanged, and otherwise -1 for bad arguments, -2 for a short reply or an exception, -3 for a
 * sequence mismatch, -4 for a nonzero status, -5 for inconsistent lengths and -6 for a destination
 * too small.
 */
package com.sunmi.reader.usbhid;

import android.content.Context;

public class T10 {

	/**
	 * Upper bound of one outgoing frame, header included; callers allocate payload buffers of
	 * MAX_SEND-3 = 1021 bytes so the three header bytes exchangeDirect prepends still fit in 1024.
	 */
	private final static int MAX_SEND = 1024;
	/**
	 * Size of every response buffer, and so the capacity passed to the reader on each exchange
	 * through rdata.length.
	 */
	private final static int MAX_RECEIVE = 1024;

	/**
	 * Sequence byte for the commands that check its echo. Each such command increments it and
	 * replaces any value whose low seven bits are zero with 1, so after 127 the byte becomes -128,
	 * matches that test and restarts at 1; it therefore stays within 1..127 once used, and because
	 * open and close set it to 0, the next such command sends 1.
	 */
	private static byte seq;

	/**
	 * Static, so all T10 instances share one device connection. Every method except open and
	 * isOpen dereferences it, and calling them before a successful open, or after close, throws
	 * NullPointerException.
	 */
	private static HidReader mReader;

	/**
	 * Returns -1 without touching the connection if a reader is already open; a reader object that
	 * exists but reports closed is closed and dropped first so a fresh one can be built.
	 */
	public int open(Context context) {
		if (mReader != null) {
			if (mReader.isOpened()) {
				return -1;
			}
			else {
				mReader.close();
				mReader = null;
			}
		}

		mReader = new HidReader((short)0x257b, (short)0x3011, (byte)0x02, (byte)0x03, (byte)0xff);

		// A negative result from HidReader.open counts as failure: the new reader is closed and
		// the static field cleared so isOpen reports false and a later open starts from nothing,
		// then -2 is returned.
		int ret = mReader.open(context);
		if (ret < 0) {
			mReader.close();
			mReader = null;
			return -2;
		}
		// Reset only after a successful open, so the first sequence-checked command of the session
		// sends 1.
		seq = 0x00;
		return 0;
	}

	/**
	 * Calls mReader.close unconditionally, so calling close when no reader exists, never opened or
	 * already closed, throws NullPointerException; afterwards commands return -2 because
	 * exchangeDirect catches the exception raised by the null reader.
	 */
	public void close() {
		seq = 0x00;
		mReader.close();
		mReader = null;
	}

	/**
	 * Both conditions are needed because a reader object can exist in a closed state, the same
	 * case open's stale-reader branch handles.
	 */
	public boolean isOpen() {
		return mReader != null && mReader.isOpened();
	}

	/**
	 * The wire byte is the inverse of the flag: on sends 0, off sends 1. Only the reply header is
	 * judged; any body is ignored.
	 */
	public int beep(boolean on) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		if (on == true)
			in[0] = 0x00;
		else
			in[0] = 0x01;

		// Advances the shared sequence before sending; the reply's out[2] must equal this new
		// value or the call returns -3. The same three lines appear in each command that verifies
		// the echo.
		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0100, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		// ret counts the whole reply including status and sequence bytes, so fewer than three
		// means there is no header to inspect.
		if (ret < 0x03)
			return -2;

		// Bytes 0 and 1 form the status; anything but two zeros gives -4 before the sequence byte
		// is looked at.
		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int beepTime(char time) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// time is split big-endian: 1500 (0x05DC) gives in[0] = 0x05 and in[1] = 0xDC; char is
		// unsigned, so its whole 0..65535 range maps onto the two bytes.
		in[0] = (byte)(time/256);
		in[1] = (byte)(time%256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0101, seq, 0x02, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int led(byte id, boolean on) {
		// Only ids 0 through 3 are accepted; any other id returns -1 before the counter moves or
		// the device is contacted.
		if (id != 0x00 && id != 0x01 && id != 0x02 && id != 0x03)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = id;
		// As in beep, true sends 0 and false sends 1.
		if (on == true)
			in[1] = 0x00;
		else
			in[1] = 0x01;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0200, seq, 0x02, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	/**
	 * Takes the same id range as led but sends only the id, a one-byte payload.
	 */
	public int ledTwinkle(byte id) {
		if (id != 0x00 && id != 0x01 && id != 0x02 && id != 0x03)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = id;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0201, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int framReadData(int addr, int len, byte[] data) {
		// len must be positive and fit in data, yet the reply length, not len, decides how many
		// bytes are copied, and -6 is returned when the device sends more than data can hold.
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		// The payload is eight bytes, addr then len, each written below big-endian when
		// non-negative; addr 0x1234 gives 00 00 12 34.
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0500, seq, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// The reply body after its three header bytes is the data read, so ret-3 is both the copy
		// length and the return value; ret 35 yields 32 bytes.
		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 3, data, 0, ret-3);

		return ret-3;
	}

	public int framWriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		// len was capped at 1013 just above, so 8 header bytes plus data fill at most the
		// 1021-byte payload and 3 + 1021 reaches exactly MAX_SEND in exchangeDirect.
		System.arraycopy(data, 0, in, 8, len);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// The length argument is the full payload size, the 8 address and length bytes plus len
		// data bytes.
		int ret = exchangeDirect((char)0x0501, seq, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// Writes report success only; the reply body is not inspected.
		return 0;
	}

	public int flashReadData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// Same framing and reply handling as framReadData under a different command code; the
		// byte-typed length 8 widens back to the int 8.
		int ret = exchangeDirect((char)0x0508, seq, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 3, data, 0, ret-3);

		return ret-3;
	}

	public int flashWriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// Payload length is 8+len, at most 1021 after the cap above.
		int ret = exchangeDirect((char)0x0509, seq, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int magneticStripCardReadData(byte timeout, TrackData data) {
		// timeout is a signed byte, so only 1..127 passes; it is sent as the payload and,
		// multiplied by 1000, passed as the reader's outtime, so 5 becomes 5000.
		if (timeout <= 0x00)
			return -1;
		if (data == null)
			return -1;

		// The three buffers must have exactly the sizes that the per-track checks below allow as
		// maximum lengths, so any accepted track fits its buffer.
		if (data.trackdata1 == null)
			return -1;
		if (data.trackdata1.length != 79)
			return -1;
		if (data.trackdata2 == null)
			return -1;
		if (data.trackdata2.length != 40)
			return -1;
		if (data.trackdata3 == null)
			return -1;
		if (data.trackdata3.length != 107)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = timeout;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirectOuttime((char)0x0700, seq, 0x01, in, out, timeout*1000);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// The body is three length-prefixed tracks back to back: out[3] is len1 followed by len1
		// bytes, then len2 and its bytes, then len3 and its bytes, each offset derived from the
		// lengths read before it. A length byte of 0x80 or more is negative here and returns -5.
		data.len1 = out[3];
		if (data.len1 < 0 || data.len1 > 79)
			return -5;
		System.arraycopy(out, 0x04, data.trackdata1, 0, data.len1);

		data.len2 = out[data.len1+0x04];
		if (data.len2 < 0 || data.len2 > 40)
			return -5;
		System.arraycopy(out, data.len1+0x05, data.trackdata2, 0, data.len2);

		data.len3 = out[data.len1+data.len2+0x05];
		if (data.len3 < 0 || data.len3 > 107)
			return -5;
		System.arraycopy(out, data.len1+data.len2+0x06, data.trackdata3, 0, data.len3);

		// Three length bytes plus the track bytes must account for the whole body; with len1 10,
		// len2 5 and len3 0 the reply must be 3 + 18 = 21 bytes. The tracks have already been
		// copied into data when -5 is returned here.
		if (data.len1+data.len2+data.len3+3 != ret-3)
			return -5;

		return 0;
	}

	public int cardSlotCheck(byte slot) {
		// Slot 1 is not in the accepted set; 0 and 2 through 5 are, and the same set is used by
		// every slot command below.
		if (slot != 0x00 && slot != 0x02 && slot != 0x03 && slot != 0x04 && slot != 0x05)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = slot;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0300, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	/*
	 * atr
	 * return atr len
	 */
	public int cardSlotColdReset(byte slot, byte version, byte t, byte[] atr) {
		if (atr == null)
			return -1;
		if (slot != 0x00 && slot != 0x02 && slot != 0x03 && slot != 0x04 && slot != 0x05)
			return -1;
		// version accepts 0..4 and t accepts 0..2; slot, version and t are sent in that order.
		if (version != 0x00 && version != 0x01 && version != 0x02 && version != 0x03 && version != 0x04)
			return -1;
		if (t != 0x00 && t != 0x01 && t != 0x02)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = slot;
		in[1] = version;
		in[2] = t;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0301, seq, 0x03, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// The reply carries the ATR length in out[3] followed by the ATR, so ret-4 must equal that
		// byte; ret 17 requires out[3] == 13 and copies 13 bytes.
		if (ret-4 != out[3])
			return -5;
		// A too-small atr array returns -1 here, where the read commands return -6 for the same
		// situation.
		if (atr.length < ret-4)
			return -1;
		System.arraycopy(out, 0x04, atr, 0, ret-4);
		return ret-4;
	}

	/*
	 * atr
	 * return atr len
	 */
	public int cardSlotHotReset(byte slot, byte[] atr) {
		if (atr == null)
			return -1;
		if (slot != 0x00 && slot != 0x02 && slot != 0x03 && slot != 0x04 && slot != 0x05)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = slot;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0302, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// Same reply layout as the cold reset; only the slot is sent.
		if (ret-4 != out[3])
			return -5;
		if (atr.length < ret-4)
			return -1;
		System.arraycopy(out, 0x04, atr, 0, ret-4);
		return ret-4;
	}

	public int cardSlotPowerDown(byte slot) {
		if (slot != 0x00 && slot != 0x02 && slot != 0x03 && slot != 0x04 && slot != 0x05)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = slot;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0303, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	/*
	 * rdata
	 * return rdata len
	 */
	public int iso7816Apdu(byte slot, byte[] data, int len, byte[] rdata) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (rdata == null)
			return -1;
		// rdata must hold at least 1024 bytes, as many as out, so it can take the body of any
		// reply that fits in out.
		if (rdata.length < 0x400)
			return -1;
		if (slot != 0x00 && slot != 0x02 && slot != 0x03 && slot != 0x04 && slot != 0x05)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// At most 1020 command bytes: slot plus data then fills 1021 bytes of in, and the 3 +
		// (len+1) frame stays within MAX_SEND.
		if (1024-4 < len)
			return -1;
		in[0] = slot;
		System.arraycopy(data, 0, in, 0x01, len);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0304, seq, len+1, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		if (ret-3 > rdata.length)
			return -6;
		System.arraycopy(out, 0x03, rdata, 0, ret-3);
		return ret-3;
	}

	public int rfReset() {
		byte[] out = new byte[MAX_RECEIVE];

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// Commands without arguments pass a null payload and zero length, so exchangeDirect sends
		// the three-byte header alone.
		int ret = exchangeDirect((char)0x0400, seq, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}
	
	public int rfClose() {
		byte[] out = new byte[MAX_RECEIVE];

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x040d, seq, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AScanf(boolean wakeup, byte[] atqa) {
		// atqa must be exactly two bytes, the same size the reply body is required to have below.
		if (atqa == null)
			return -1;
		if (atqa.length != 2)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		if (wakeup == true)
			in[0] = 0x52;
		else
			in[0] = 0x26;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0401, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// The body must be exactly two bytes; any other size returns -5 and leaves atqa untouched.
		if (ret-3 != 2)
			return -5;

		System.arraycopy(out, 0x03, atqa, 0, ret-3);
		return 0;
	}

	public int iso14443AScanfDtu(boolean wakeup, byte[] atqa) {
		if (atqa == null)
			return -1;
		if (atqa.length != 2)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		if (wakeup == true)
			in[0] = 0x52;
		else
			in[0] = 0x26;

		// Sends sequence 0 and does not touch the shared counter, so the reply must echo 0.
		int ret = exchangeDirect((char)0x0433, (byte)0x00, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (ret-3 != 2)
			return -5;

		System.arraycopy(out, 0x03, atqa, 0, ret-3);
		return 0;
	}

	public int iso14443AAntiCollision(byte fcode, byte[] uid) {
		if (uid == null)
			return -1;
		if (uid.length != 10)
			return -1;
		// Only 0x93, 0x95 and 0x97 are accepted; the byte casts are needed because these exceed
		// the signed byte range and the comparison is between bytes.
		if (fcode != (byte)0x93 && fcode != (byte)0x95 && fcode != (byte)0x97)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = fcode;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0402, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// The body is the UID with no length prefix; up to 10 bytes are copied and their count
		// returned.
		if (ret-3 > 10)
			return -5;

		System.arraycopy(out, 0x03, uid, 0, ret-3);
		return ret-3;
	}

	public int iso14443AAntiCollisionDtu(byte fcode, byte[] uid) {
		if (uid == null)
			return -1;
		if (uid.length != 10)
			return -1;
		if (fcode != (byte)0x93 && fcode != (byte)0x95 && fcode != (byte)0x97)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = fcode;

		int ret = exchangeDirect((char)0x0434, (byte)0x00, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// Unlike the non-Dtu form, this reply has a length byte at out[3] that must match ret-4; a
		// 4-byte UID arrives as ret 8 with out[3] = 4.
		if (ret-4 > 10)
			return -5;

		if (ret-4 != out[3])
			return -5;

		System.arraycopy(out, 0x04, uid, 0, ret-4);
		return ret-4;
	}

	public int iso14443ASelect(byte fcode) {
		if (fcode != (byte)0x93 && fcode != (byte)0x95 && fcode != (byte)0x97)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = fcode;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// Only the header is checked; the body is not read.
		int ret = exchangeDirect((char)0x0403, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443ASelectDtu(byte fcode, byte[] uid, byte ulen) {
		// ulen is a signed byte, so it must be 1..127 and no larger than uid; the payload is
		// fcode, ulen and the first ulen uid bytes.
		if (uid == null || ulen <= 0)
			return -1;
		if (uid.length < ulen)
			return -1;
		if (fcode != (byte)0x93 && fcode != (byte)0x95 && fcode != (byte)0x97)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = fcode;
		in[1] = ulen;

		System.arraycopy(uid, 0, in, 0x02, ulen);

		int ret = exchangeDirect((char)0x0435, (byte)0x00, 0x02+ulen, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// The body is a single byte: 0x20 maps to 0, any other value is returned sign-extended, so
		// 0x08 returns 8 and 0x88 returns -120, and a negative result here is not necessarily one
		// of the error codes.
		if (ret-3 != 1)
			return -5;

		if (out[0x03] == (byte)0x20)
			return 0;
		return (int)out[0x03];
	}

	public int iso14443AM1Auth(byte fcode, byte secnum, byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 6)
			return -1;
		// fcode must be 0x60 or 0x61; the payload is fcode, secnum and the six key bytes, eight in
		// all.
		if (fcode != 0x60 && fcode != 0x61)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = fcode;
		in[1] = secnum;

		System.arraycopy(key, 0, in, 2, key.length);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0404, seq, 2+key.length, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AM1ReadBlock(byte blocknum, byte[] data) {
		if (data == null)
			return -1;
		// data must be 16 or 4 bytes, and on success that many bytes are copied from out[3]
		// onward.
		if (data.length != 16 && data.length != 4)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0405, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		System.arraycopy(out, 0x03, data, 0, data.length);
		return 0;
	}

	public int iso14443AM1WriteBlock(byte blocknum, byte[] data) {
		if (data == null)
			return -1;
		if (data.length != 16 && data.length != 4)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;
		System.arraycopy(data, 0, in, 1, data.length);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// The payload length is 17 whatever the data size, so a 4-byte block goes out as blocknum,
		// the four bytes and twelve zero bytes left from the fresh in array.
		int ret = exchangeDirect((char)0x0406, seq, 17, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AM1InitValue(byte blocknum, int value) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;
		// For non-negative values in[1..4] hold value big-endian; 1000 gives 00 00 03 E8.
		in[1] = (byte)((value / (256*256*256)) % 256);
		in[2] = (byte)((value / (256*256)) % 256);
		in[3] = (byte)((value / 256) % 256);
		in[4] = (byte)(value % 256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0407, seq, 0x05, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AM1ReadValue(byte blocknum, M1ReadValue mval) {
		if (mval == null)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0408, seq, 0x01, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		if (ret-3 != 4)
			return -5;
		// Rebuilds a big-endian int from out[3..6], masking each byte to 0..255 first; 00 00 03 E8
		// gives 1000, and a top byte of 0x80 or more wraps to a negative int through overflow.
		mval.value = (out[0x03]&0xff)*256*256*256+(out[0x04]&0xff)*256*256+(out[0x05]&0xff)*256+(out[0x06]&0xff);

		return 0;
	}

	public int iso14443AM1AddValue(byte blocknum, int value) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;
		// Same five-byte block-then-value layout as iso14443AM1InitValue.
		in[1] = (byte)((value / (256*256*256)) % 256);
		in[2] = (byte)((value / (256*256)) % 256);
		in[3] = (byte)((value / 256) % 256);
		in[4] = (byte)(value % 256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0409, seq, 0x05, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AM1MinValue(byte blocknum, int value) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = blocknum;
		in[1] = (byte)((value / (256*256*256)) % 256);
		in[2] = (byte)((value / (256*256)) % 256);
		in[3] = (byte)((value / 256) % 256);
		in[4] = (byte)(value % 256);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x040a, seq, 0x05, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AM1BackupValue(byte srcblocknum, byte destblocknun) {
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = srcblocknum;
		// Payload is the source block followed by the destination block.
		in[1] = destblocknun;

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x040b, seq, 0x02, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443AStop() {
		byte[] out = new byte[MAX_RECEIVE];

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x040c, seq, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		return 0;
	}

	public int iso14443Reset(T10ISO14443ResetInfo info) {
		if (info == null)
			return -1;
		if (info.uid == null)
			return -1;
		// uid and rats must each hold at least 255 bytes; the lengths read below come from signed
		// bytes checked non-negative, so they are at most 127 and always fit.
		if (info.uid.length < 0xff)
			return -1;
		if (info.rats == null)
			return -1;
		if (info.rats.length < 0xff)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0410, seq, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// out[3] is a type byte that must be 0x0a or 0x0b and is stored in info.type.
		if (out[3] != 0x0a && out[3] != 0x0b)
			return -5;

		info.type = out[3];
		
		// After the type come the uid length, the uid bytes, the rats length and the rats bytes,
		// so the rats length sits at 5+uidlen and its data at 6+uidlen.
		info.uidlen = out[4];
		if (info.uidlen < 0)
			return -5;
		System.arraycopy(out, 0x05, info.uid, 0, info.uidlen);

		info.ratslen = out[info.uidlen+0x05];
		if (info.ratslen < 0)
			return -5;
		System.arraycopy(out, info.uidlen+0x06, info.rats, 0, info.ratslen);
		
		// The body must be exactly the type byte, two length bytes and both fields; uidlen 4 and
		// ratslen 5 require ret 3 + 12 = 15. info has already been filled when -5 is returned
		// here.
		if (ret-3 != info.uidlen+3+info.ratslen)
			return -5;

		return 0;
	}

	public int iso14443APDU(byte[] data, int len, byte[] rdata) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (rdata == null)
			return -1;
		if (rdata.length < 0x400)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		if (1024-5 < len)
			return -1;

		// len was capped at 1019 above, so the two length bytes plus data fit the 1021-byte
		// payload; the prefix is big-endian, so 300 gives 01 2C.
		in[0] = (byte)((len / 256) % 256);
		in[1] = (byte)((len % 256));

		System.arraycopy(data, 0, in, 0x02, len);

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		int ret = exchangeDirect((char)0x0411, seq, len+2, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// response length is a big-endian unsigned 16-bit value
		if (((out[3]&0xff)*256+(out[4]&0xff)) > rdata.length)
			return -6;
		System.arraycopy(out, 0x05, rdata, 0, (out[3]&0xff)*256+(out[4]&0xff));

		// The body must be the two length bytes plus exactly that many data bytes; a 258-byte
		// answer arrives as ret 263. The data is copied before this check, so rdata may already be
		// overwritten when -5 is returned.
		if (ret-3 != (((out[3]&0xff)*256+(out[4]&0xff))+0x02))
			return -5;

		return (out[3]&0xff)*256+(out[4]&0xff);
	}

	public int iso14443BReadIdentityCard(byte[] data) {
		if (data == null)
			return -1;
		if (data.length < 0x400)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		seq++;
		if ((seq & 0x7f) == 0x00)
			seq = 0x01;

		// Nothing is sent beyond the header; the reply uses the same two-byte length prefix and
		// the same -6 and -5 checks as iso14443APDU.
		int ret = exchangeDirect((char)0x0420, seq, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != seq)
			return -3;

		// response length is a big-endian unsigned 16-bit value
		if (((out[3]&0xff)*256+(out[4]&0xff)) > data.length)
			return -6;
		System.arraycopy(out, 0x05, data, 0, (out[3]&0xff)*256+(out[4]&0xff));

		if (ret-3 != (((out[3]&0xff)*256+(out[4]&0xff))+0x02))
			return -5;

		return (out[3]&0xff)*256+(out[4]&0xff);
	}

	public int sle4442Check() {
		byte[] out = new byte[MAX_RECEIVE];

		// From here to the end of the class every command sends sequence 0 and expects 0 back,
		// leaving the shared counter untouched.
		int ret = exchangeDirect((char)0x1000, (byte)0x00, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4442PowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1001, (byte)0x00, 0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	/*
	 * len: 256
	 */
	public int sle4442ReadPrimaryData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		// addr and len are bytes but addr+len is evaluated as an int, so addr 100 with len 50
		// passes at 150.
		if (addr+len > 256)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		// Although addr and len are bytes, they go out in the same eight-byte big-endian layout as
		// the int-based reads, with the upper three bytes of each zero when non-negative.
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		int ret = exchangeDirect((char)0x1002, (byte)0x00, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int sle4442WritePrimaryData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (addr+len > 256)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		// Payload is the eight-byte address and length block followed by len data bytes.
		System.arraycopy(data, 0, in, 8, len);

		int ret = exchangeDirect((char)0x1003, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	/*
	 * len: 32
	 */
	public int sle4442ReadProtectData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		// The protect area takes a two-byte payload, addr then len, and addr+len may not pass 32.
		if (addr+len > 32)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = addr;
		// len
		in[1] = len;

		int ret = exchangeDirect((char)0x1004, (byte)0x00, (byte)0x02, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int sle4442WriteProtectData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (addr+len > 32)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = addr;
		in[1] = len;
		// data
		if (1021-2 < len)
			return -1;
		// Payload is addr, len and the data, 2+len bytes.
		System.arraycopy(data, 0, in, 2, len);

		int ret = exchangeDirect((char)0x1005, (byte)0x00, 2+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	// key -> 3byte
	public int sle4442ReadKey(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 3)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1006, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// The body must be four bytes: out[3] is a counter byte and out[4..6] the three key bytes.
		if (ret-3 != 4)
			return -5;
		System.arraycopy(out, 0x04, key, 0, ret-4);

		int times = 0;
		// Counts consecutive set bits from bit 0 of the counter byte, stopping at the first zero:
		// 0x07 gives 3, 0x05 gives 1 and 0xFF gives 8; the shift sign-extends but bits 0..7 keep
		// their values.
		for(int i=0; i<8; i++) {
			if (((out[0x03]>>i)&0x01) == 0x01)
				times++;
			else
				break;
		}
		return times;
	}

	public int sle4442WriteKey(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 3)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(key, 0, in, 0, key.length);

		// Payload is the three key bytes alone.
		int ret = exchangeDirect((char)0x1007, (byte)0x00, (byte)(0+key.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4442Auth(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 3)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(key, 0, in, 0, key.length);

		// Sends the same three-byte payload as sle4442WriteKey under its own command code; success
		// is only a zero status and echoed 0.
		int ret = exchangeDirect((char)0x1008, (byte)0x00, (byte)(0+key.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4428Check() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1100, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4428PowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1101, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4428ReadData(byte mod, int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (mod != 0x00 && mod != 0x01)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// Unlike the other eight-byte address and length payloads this one appends the mode byte,
		// making nine.
		in[8] = mod;

		int ret = exchangeDirect((char)0x1102, (byte)0x00, (byte)9, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// With mode 1 the body holds data.length bytes to skip followed by the bytes returned;
		// data.length 16 and ret 35 skip out[3..18], copy out[19..34] and return 16. The split
		// uses data.length, not len.
		if (mod == 0x01) {
			if (ret-3-data.length < 0 || ret-3-data.length > data.length)
				return -6;
			System.arraycopy(out, 0x03+data.length, data, 0, ret-3-data.length);
			return ret-3-data.length;
		}
		else {
			if (data.length < ret-3)
				return -6;
			System.arraycopy(out, 0x03, data, 0, ret-3);
		}
		return ret-3;
	}

	public int sle4428WriteData(byte mod, int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (mod != 0x00 && mod != 0x01)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		in[8] = mod;

		if (1021-9 < len)
			return -1;
		// The cap of 1012 leaves room for the nine header bytes within the 1021-byte payload.
		System.arraycopy(data, 0, in, 9, len);

		int ret = exchangeDirect((char)0x1103, (byte)0x00, 9+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4428ReadKey(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 2)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1104, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// The body is three bytes, a counter byte then the two key bytes, so ret-4 is 2 and fills
		// key exactly.
		if (ret-3 != 3)
			return -5;
		System.arraycopy(out, 0x04, key, 0, ret-4);

		int times = 0;
		// Same count of consecutive low set bits as sle4442ReadKey.
		for(int i=0; i<8; i++) {
			if (((out[0x03]>>i)&0x01) == 0x01)
				times++;
			else
				break;
		}
		return times;
	}

	public int sle4428WriteKey(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 2)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(key, 0, in, 0, key.length);

		// Payload is the two key bytes alone.
		int ret = exchangeDirect((char)0x1105, (byte)0x00, (byte)(0+key.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int sle4428Auth(byte[] key) {
		if (key == null)
			return -1;
		if (key.length != 2)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(key, 0, in, 0, key.length);

		int ret = exchangeDirect((char)0x1106, (byte)0x00, (byte)(0+key.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at24CXXCheck() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1200, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at24CXXPowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1201, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at24C01to16ReadData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		// Same eight-byte address and length layout and reply handling as framReadData, but with
		// sequence 0.
		int ret = exchangeDirect((char)0x1210, (byte)0x00, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int at24C01to16WriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		// The payload is the eight-byte block plus len data bytes, at most 1021 after the cap.
		int ret = exchangeDirect((char)0x1211, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at24C64ReadData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		// Framed and handled like at24C01to16ReadData under its own command code.
		int ret = exchangeDirect((char)0x1212, (byte)0x00, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int at24C64WriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		int ret = exchangeDirect((char)0x1213, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC102Check() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1300, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC102PowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1301, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC102ReadData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = addr;
		// len
		in[1] = len;

		// Payload is the two raw bytes addr and len rather than the eight-byte form.
		int ret = exchangeDirect((char)0x1302, (byte)0x00, (byte)(0x02), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int at88SC102WriteData(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = addr;
		in[1] = len;

		// data
		if (1021-2 < len)
			return -1;
		// Payload is addr, len and the data bytes, 2+len in all.
		System.arraycopy(data, 0, in, 2, len);

		int ret = exchangeDirect((char)0x1303, (byte)0x00, 0x02+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC102Auth(byte addr, byte len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = addr;
		in[1] = len;

		// data
		if (1021-2 < len)
			return -1;
		System.arraycopy(data, 0, in, 2, len);

		// Built exactly like at88SC102WriteData; only the command code differs.
		int ret = exchangeDirect((char)0x1304, (byte)0x00, 0x02+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC102Fuse(byte mode) {
		// mode accepts only 0, 1 and 2.
		if (mode != 0x00 && mode != 0x01 && mode != 0x02)
			return -1;
		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		in[0] = mode;

		int ret = exchangeDirect((char)0x1305, (byte)0x00, (byte)(0x01), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC1604Check() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1400, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC1604PowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1401, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC1604ReadData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		// Unlike the 102 commands, the 1604 commands use the eight-byte int address and length
		// layout.
		int ret = exchangeDirect((char)0x1402, (byte)0x00, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int at88SC1604WriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		int ret = exchangeDirect((char)0x1403, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC1604Auth(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		// Same payload as at88SC1604WriteData under another command code.
		int ret = exchangeDirect((char)0x1404, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at88SC1604Fuse() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1405, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at45DBCheck() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1500, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at45DBPowerDown() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x1501, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int at45DBReadData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);

		// Same eight-byte layout and reply handling as the other int-address reads.
		int ret = exchangeDirect((char)0x1502, (byte)0x00, (byte)0x08, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		if (data.length < ret-3)
			return -6;
		System.arraycopy(out, 0x03, data, 0, ret-3);

		return ret-3;
	}

	public int at45DBWriteData(int addr, int len, byte[] data) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		// addr
		in[0] = (byte)((addr / (256*256*256)) % 256);
		in[1] = (byte)((addr / (256*256)) % 256);
		in[2] = (byte)((addr / 256) % 256);
		in[3] = (byte)(addr % 256);
		// len
		in[4] = (byte)((len / (256*256*256)) % 256);
		in[5] = (byte)((len / (256*256)) % 256);
		in[6] = (byte)((len / 256) % 256);
		in[7] = (byte)(len % 256);
		// data
		if (1021-8 < len)
			return -1;
		System.arraycopy(data, 0, in, 8, len);

		int ret = exchangeDirect((char)0x1503, (byte)0x00, 8+len, in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int softwareReset() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x2006, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int appUpdataState() {
		byte[] out = new byte[MAX_RECEIVE];

		// Succeeds only on a zero status and echoed 0; no body is read, so the result is expressed
		// solely through the return code.
		int ret = exchangeDirect((char)0x0f00, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int fontUpdataState() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f01, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int setSN(byte[] sn1, byte[] sn2, byte[] sn3) {
		if (sn1 == null) {
			return -1;
		}
		if (sn1.length != 8)
			return -1;

		if (sn2 == null) {
			return -1;
		}
		if (sn2.length != 8)
			return -1;

		if (sn3 == null) {
			return -1;
		}
		if (sn3.length != 16)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(sn1, 0, in, 0, sn1.length);
		System.arraycopy(sn2, 0, in, 0+sn1.length, sn2.length);
		// The three parts are concatenated into a 32-byte payload: sn1 at 0..7, sn2 at 8..15 and
		// sn3 at 16..31.
		System.arraycopy(sn3, 0, in, 0+sn1.length+sn2.length, sn3.length);

		int ret = exchangeDirect((char)0x0f04, (byte)0x00, (byte)(0+sn1.length+sn2.length+sn3.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int getSN(byte[] sn1, byte[] sn2, byte[] sn3) {
		if (sn1 == null) {
			return -1;
		}
		if (sn1.length != 8)
			return -1;

		if (sn2 == null) {
			return -1;
		}
		if (sn2.length != 8)
			return -1;

		if (sn3 == null) {
			return -1;
		}
		if (sn3.length != 16)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f05, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// The body must be exactly 32 bytes and is split in the same 8, 8, 16 order setSN uses.
		if (ret-3 != 32)
			return -5;
		System.arraycopy(out, 0x03, sn1, 0, sn1.length);
		System.arraycopy(out, 3+sn1.length, sn2, 0, sn2.length);
		System.arraycopy(out, 3+sn1.length+sn2.length, sn3, 0, sn3.length);

		return 0;
	}

	public int getHardwareVersion(byte[] version) {
		if (version == null)
			return -1;
		if (version.length != 32)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f10, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// Up to 32 bytes are accepted; the count is returned and the rest of version keeps its
		// previous contents.
		if (ret-3 > 32)
			return -5;
		System.arraycopy(out, 0x03, version, 0, ret-3);

		return ret-3;
	}

	public int setModel(byte[] model) {
		if (model == null)
			return -1;
		if (model.length != 32)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];
		byte[] in = new byte[MAX_SEND-3];

		System.arraycopy(model, 0x00, in, 0, model.length);

		// All 32 bytes of model are sent as the payload.
		int ret = exchangeDirect((char)0x0f11, (byte)0x00, (byte)(0+model.length), in, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	public int getModel(byte[] model) {
		if (model == null)
			return -1;
		if (model.length != 32)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f12, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// Exactly 32 bytes are required, the size setModel sends.
		if (ret-3 != 32)
			return -5;

		System.arraycopy(out, 0x03, model, 0, model.length);

		return 0;
	}

	public int getBootVersion(byte[] version) {
		if (version == null)
			return -1;
		if (version.length != 48)
			return -1;

		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f13, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		// Exactly 48 bytes are required, the size version must have.
		if (ret-3 != 48)
			return -5;

		System.arraycopy(out, 0x03, version, 0, version.length);
		return 0;
	}

	public int reset() {
		byte[] out = new byte[MAX_RECEIVE];

		int ret = exchangeDirect((char)0x0f20, (byte)0x00, (byte)0x00, null, out);
		if (ret < 0)
			return ret;

		if (ret < 0x03)
			return -2;

		if (out[0] != 0x00 || out[1] != 0x00)
			return -4;

		if (out[2] != 0x00)
			return -3;

		return 0;
	}

	/*
	 * rdata
	 * return rdata len
	 */
	private int exchange(byte[] data, int len, byte[] rdata) {
		// Checks the assembled frame and response buffer, then hands the frame and rdata's full
		// length as capacity to the reader; its result is passed up unchanged, and callers treat
		// negative values as errors and others as the reply byte count.
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (rdata == null)
			return -1;

		return mReader.t10Exchange(data, len, rdata, rdata.length);
	}

	/*
	 * rdata
	 * return rdata len
	 */
	private int exchangeOuttime(byte[] data, int len, byte[] rdata, int outtime) {
		if (data == null || len <= 0)
			return -1;
		if (data.length < len)
			return -1;
		if (rdata == null)
			return -1;

		// Same as exchange except that outtime is forwarded to the reader as an extra argument.
		return mReader.t10ExchangeOuttime(data, len, rdata, rdata.length, outtime);
	}

	/*
	 * rdata
	 * return rdata len
	 */
	private int exchangeDirect(char cmd, byte seq, int len, byte[] data, byte[] rdata) {
		int ret;
		// A fresh 1024-byte frame: command code high byte, low byte, sequence byte, then the
		// payload; cmd 0x0501 with seq 7 starts 05 01 07.
		byte[] in = new byte[MAX_SEND];
		if (rdata == null)
			return -1;
		try {
			in[0] = (byte)(cmd / 256);
			in[1] = (byte)(cmd % 256);
			in[2] = seq;
			// A null payload or a len of 0 or less sends the three header bytes only, which is how
			// the argument-free commands are framed.
			if (data != null && len > 0) {
				// Payloads longer than 1021 bytes are refused with -1 before anything is sent.
				if (0x03+len > MAX_SEND)
					return -1;
				System.arraycopy(data, 0, in, 0x03, len);
				ret = exchange(in, 0x03+len, rdata);
			}
			else {
				ret = exchange(in, 0x03, rdata);
			}
		} catch (Exception e) {
			// Any exception in framing or in the exchange, including the NullPointerException from
			// a null reader when no connection is open, becomes -2, the same code callers use for
			// a short reply.
			return -2;
		}
		return ret;
	}

	/*
	 * rdata
	 * return rdata len
	 */
	private int exchangeDirectOuttime(char cmd, byte seq, int len, byte[] data, byte[] rdata, int outtime) {
		int ret;
		// Frames exactly as exchangeDirect does; only the final call differs, passing outtime
		// through to exchangeOuttime.
		byte[] in = new byte[MAX_SEND];
		if (rdata == null)
			return -1;
		
		try {
			in[0] = (byte)(cmd / 256);
			in[1] = (byte)(cmd % 256);
			in[2] = seq;
			if (data != null && len > 0) {
				if (0x03+len > MAX_SEND)
					return -1;
				System.arraycopy(data, 0, in, 0x03, len);
				ret = exchangeOuttime(in, 0x03+len, rdata, outtime);
			}
			else {
				ret = exchangeOuttime(in, 0x03, rdata, outtime);
			}
		} catch (Exception e) {
			// Exceptions map to -2 here as well, including the one raised when no reader is open.
			return -2;
		}
		return ret;
	}
}
