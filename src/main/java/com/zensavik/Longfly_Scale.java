/*
 * Drives a weighing scale on a serial port: a reader thread pulls bytes from /dev/ttymxc3 at
 * 115200 baud, builds 19-byte frames that start with 0xAA and end in a checksum, and turns weight
 * frames into net, tare, stability and state values. Public getters copy those values out under a
 * shared ReentrantLock. Each Order_* method writes an 8-byte command, stores a pending-order code
 * in g_iCalibration_Order_Flg, and polls every 100 ms until the reader thread matches a reply and
 * clears that code, or until its own timeout ends the wait. A Timer checks once a second that
 * bytes keep arriving. Every weight or error update ends with a message (what 100) to the Handler
 * given at construction, and stop() clears myThread, which ends the read loop and the timer.
 */
package com.zensavik;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Longfly_Scale extends Activity implements Runnable {

	final String VERSION = "V3.20.220424";
	final boolean g_bVersionFlg = true;
	/**
	 * Nonzero makes Handle_Weight_Resp log every STATE_OK reading; 0 logs only readings whose
	 * total differs from the stored net plus tare.
	 */
	private int g_iLogDebugFlg = 0;
	private Thread myThread = null;
	private Handler mHandler;

	final String TTY_DEV = "/dev/ttymxc3";
	final int bps = 115200;
	private Context mContext = null;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private SerialPort mSerialPort = null;
	private boolean bDeBug = false;
	/**
	 * Net weight as last reported: frame weight minus g_iTareweight, reset to 0 together with the
	 * tare on any error state. The reader thread writes it and the getters read it under myLock.
	 */
	private int g_iNetweight;
	private int g_iTareweight;
	private int g_iMaxweight;
	/**
	 * STABLE_ABLE (1) or UN_STABLE_ABLE (0), as last passed to Handle_Weight_Resp.
	 */
	private int g_iWeight_Stable_Flg;
	/**
	 * Last state code given to Handle_Weight_Resp: STATE_OK (0) or a negative STATE_* value. Every
	 * getter returns it.
	 */
	private int g_iStateFlg;
	/**
	 * Time in ms of the last stable report. A reading within DD_WEIGHT of the stable total and
	 * within STABLE_TIMES ms of this moment is not reported, so small jitter does not clear
	 * stability.
	 */
	long g_lTimeStable = 0;

	/**
	 * Incremented for each notification and sent in msg.arg1, so the receiver can tell updates
	 * apart.
	 */
	private int g_iIdCount = 0;
	/**
	 * Last error state that was logged, so a repeating error is logged once per change.
	 */
	private int g_iStateFlg_bak = 0;
	/**
	 * Guards the weight state shared by the reader thread, the Timer thread and callers; every
	 * taker uses tryLock with lTimeOut (2) seconds.
	 */
	ReentrantLock myLock = null;
	final long lTimeOut = 2;

	final int DD_WEIGHT = 20;
	final boolean SPEED_FLG = false;
	boolean g_bSpeedFlg_bak = true;
	/**
	 * Static, so all instances share it: -1 until the first 0x55 frame, 0 once 0x55 frames are
	 * seen, 1 after any 0x5A frame. A value of 1 routes Order_Tare and Order_Cancel_Tare to device
	 * commands.
	 */
	static int g_iNew5A_Flg = -1;
	/**
	 * STABLE_NUM is the count of identical consecutive readings needed to turn stable, so with 1
	 * the first repeat is enough.
	 */
	final int STABLE_NUM = 1;
	final int STABLE_TIMES = 800;
	/**
	 * State codes handed to Handle_Weight_Resp and returned by the getters; STATE_OK is 0 and all
	 * others are negative.
	 */
	final int STATE_OVER = -2;
	final int STATE_LESS = -1;
	final int STATE_OK = 0;
	final int STATE_NOZERO = -3;
	final int STATE_NOANY = -4;
	final int STATE_NEEDZERO = -5;
	final int STATE_COM_NODATA = -6;
	final int STATE_CRC_WRONG = -7;
	final int STATE_DATA_WRONG = -8;
	final int STATE_OTHER_ERR = -10;
	final int STATE_NEEDZERO_ERR = -11;

	final int STABLE_ABLE = 1;
	final int UN_STABLE_ABLE = 0;
	final int ORDER_DELAY_TIME = 50;
	/**
	 * Most order waits end after this many seconds: 30 polls of 100 ms, since 30 * 100 >= 1000 *
	 * 3.
	 */
	final int ORDER_OVER_TIME_S = 3;

	/**
	 * Set to 1 when the tare comes from Order_DigitalTare. While it is set, 0x5A frames neither
	 * replace the tare nor add it back, and Order_Cancel_Tare works in software.
	 */
	static int g_iDigitalTare_Flg = 0;
	/**
	 * Selector passed as the last argument of e_scale_Algorithm. The three-argument constructor
	 * sets it (0..2), so do Order_SetFuDu on success and byte 2 of a max-weight reply.
	 */
	static int g_iFenDuVaule = 0;
	static int g_iFenDuVaule_DefFlg = 0;

	/**
	 * 0 before any max-weight query, 1 once the query is sent or the device answered 0xFF, 2 once
	 * g_iMaxweight holds a device value or a frame carried its own limit. 0x55 frames use 15 as
	 * the limit unless this is 2. Time_Check_Data sets it back to 0 when data stops.
	 */
	private int g_iMaxweightFlg;
	/**
	 * Set to 1 when the reader thread sends the max-weight query. Time_Check_Data then raises it
	 * once a second up to 4 while g_iMaxweightFlg is not 2 and no order is pending.
	 */
	private int g_iMaxweight_ReadTimes;

	/**
	 * Pending-order code, 0 when idle: 1 Order_Clear_Zero, 2 and 3 Order_Calibration (zero,
	 * nonzero), 4 Order_Close_state, 5 Order_Open_state, 6 Order_ReadState, 7 Order_ReadVer, 8
	 * Order_Set_Use_Add_Weight, 9 Order_Read_Para, 10 Order_SetMaxKg, 11 Order_Read_Para_MaxKg, 12
	 * Order_Open_Set, 13 Order_Read_Beep, 14 Order_Set_Beep, 15 Order_SetFuDu, 16 Order_Tare_New,
	 * 17 Order_Cancel_Tare_New, 18 Order_Read_Speed, 19 Order_Set_Speed. The parser or the
	 * sender's timeout clears it.
	 */
	private static int g_iCalibration_Order_Flg;
	/**
	 * Outcome of the last order: 0 for success, -1 for failure or timeout, -2 for a refusing
	 * reply, or a value carried by the reply (state, beep, speed).
	 */
	private int g_iCalibration_Order_Result;
	private boolean isComOpen = false;
	/**
	 * Counter with two uses. While an order is pending it counts frames that do not match, and
	 * more than 50 fail the order. Otherwise it counts identical consecutive readings toward
	 * STABLE_NUM. Each sender resets it before writing its command.
	 */
	long g_lTime = 0;
	final static int BUFF_MAX = 50;
	/**
	 * Receives one InputStream.read of up to 1024 bytes.
	 */
	static byte[] g_buf_Tmp = new byte[1024];
	/**
	 * Frame under assembly: bytes 0..18 form one frame, and byte 18 is the checksum.
	 */
	static byte[] g_buf_Date = new byte[BUFF_MAX];
	/**
	 * Copy of the last 0x55 frame, made by BackUp_Buff, for the debug getters and the logs.
	 */
	static byte[] g_buf_Date_Bak = new byte[BUFF_MAX];
	/**
	 * Next write position in g_buf_Date; 0 means the parser is still looking for the 0xAA start
	 * byte.
	 */
	static int g_iBuf_Tmp_Idx = 0;
	/**
	 * Counts bytes other than 0xAA while looking for a frame start; past 19, each further byte
	 * reports STATE_DATA_WRONG.
	 */
	static int g_iBuf_Tmp_Idx_NOBegin = 0;
	byte[] g_buf_Ver = new byte[20];
	/**
	 * Filled from the reply to order 9: bytes 6..9 and bytes 10..13, both little-endian.
	 */
	int g_ibd_add_weight = 0;
	int g_iuse_add_weight = 0;
	/**
	 * Raised, up to 10, while frames complete as valid non-order frames. It is reset to 0 when a
	 * frame completes before any such frame in the same read. When it reaches 2, the parser sends
	 * the max-weight query.
	 */
	private static int g_RightDataTimes = 0;
	final int CUSTOM_15Kg_1g = 0;
	/**
	 * Bytes read since init; Time_Check_Data compares it each second with the value saved in
	 * g_lReadComDataTotal_bak.
	 */
	long g_lReadComDataTotal = 0;
	long g_lReadComDataTotal_bak = 0;
	/**
	 * Lock-timeout counts for the read loop and the getters; Lf_log.BD records the first and every
	 * tenth.
	 */
	long g_LockTimeOut_Num_Com = 0;
	long g_LockTimeOut_Num_GetWeight = 0;
	/**
	 * Id of the last lock holder: 1 get_weights_longfly, 2 the debug getters, 3 Order_Tare, 4
	 * Order_DigitalTare, 5 Order_Cancel_Tare, 7 Time_Check_Data, 8 run(). Written into the timeout
	 * logs.
	 */
	long g_LockFlg = 0;

	/**
	 * Opens the port and starts the reader thread and the timer through Longfly_Scale_Init.
	 * mainHandler receives what 100 for every update and may be null.
	 */
	public Longfly_Scale(Context context, Handler mainHandler) {
		Longfly_Scale_Init(context, mainHandler);
	}

	/**
	 * FenDuVaule is applied only for 0, 1 or 2, and only after Longfly_Scale_Init, because
	 * Init_Var inside it resets g_iFenDuVaule to 0. Any other value leaves 0.
	 */
	public Longfly_Scale(Context context, Handler mainHandler, int FenDuVaule) {
		Longfly_Scale_Init(context, mainHandler);

		if (FenDuVaule >= 0 && FenDuVaule <= 2) {
			g_iFenDuVaule = FenDuVaule;
			g_iFenDuVaule_DefFlg = 1;
		}
	}

	/**
	 * Resets all reading and order state, including static fields shared by every instance, and
	 * replaces myLock with a new lock.
	 */
	void Init_Var() {
		g_iNew5A_Flg = -1;
		g_iDigitalTare_Flg = 0;
		g_iFenDuVaule = 0;
		g_iFenDuVaule_DefFlg = 0;
		isComOpen = false;
		g_bSpeedFlg_bak = true;
		g_lTime = 0;
		g_lTimeStable = 0;
		g_iNetweight = 0;
		g_iTareweight = 0;

		g_iMaxweight_ReadTimes = 0;
		g_iMaxweightFlg = 0;
		g_iMaxweight = 0;
		g_iWeight_Stable_Flg = 0;
		g_iStateFlg_bak = 0;
		g_iStateFlg = 0;
		g_iCalibration_Order_Flg = 0;
		g_iCalibration_Order_Result = 0;
		g_iBuf_Tmp_Idx_NOBegin = 0;
		g_iBuf_Tmp_Idx = 0;
		g_RightDataTimes = 0;
		g_iIdCount = 0;
		g_lReadComDataTotal = 0;
		g_lReadComDataTotal_bak = 0;
		g_LockTimeOut_Num_GetWeight = 0;
		g_LockTimeOut_Num_Com = 0;
		myLock = new ReentrantLock();
	}


	/**
	 * Posts what 100 with the running count in arg1. The weight is not in the message, so the
	 * receiver calls a getter. Runs on the reader or Timer thread while myLock is held.
	 */
	void NotifyMainActivity(int iIdCount) {

		Message msg = Message.obtain();
		msg.arg1 = iIdCount;
		msg.what = 100;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Copies net, tare and stability into element 0 of each array under myLock, then returns
	 * g_iStateFlg (0 for a good reading, a negative STATE_* otherwise). If the lock is not free
	 * within 2 s, it returns STATE_OTHER_ERR (-10) and leaves the arrays untouched.
	 */
	public int get_weights_longfly(int[] netweightBuf, int[] tareweightBuf, int[] succesBuf) {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 1;
					Lf_Logi("get_weights_longfly", "Lock");
					netweightBuf[0] = g_iNetweight;
					tareweightBuf[0] = g_iTareweight;
					succesBuf[0] = g_iWeight_Stable_Flg;
				} finally {
					Lf_Logi("get_weights_longfly", "UnLock");
					myLock.unlock();
				}
			} else {
				g_LockTimeOut_Num_GetWeight++;
				// Limits the log: counts 1, 10, 20, 30 reach Lf_log.BD, while counts 2 to 9 go
				// only to Lf_Loge.
				if ((g_LockTimeOut_Num_GetWeight == 1) || ((g_LockTimeOut_Num_GetWeight % 10) == 0)) {
					Lf_log.BD("get_weights_longfly", "GetLock Time Out:" + String.valueOf(g_LockTimeOut_Num_GetWeight)
							+ " LockFlg: " + String.valueOf(g_LockFlg), 'i');
				}
				Lf_Loge("get_weights_longfly", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * Same as the three-array form, plus g_iMaxweight into maxweightBuf[0].
	 */
	public int get_weights_longfly(int[] netweightBuf, int[] tareweightBuf, int[] succesBuf, int[] maxweightBuf) {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 1;
					Lf_Logi("get_weights_longfly", "Lock");
					netweightBuf[0] = g_iNetweight;
					tareweightBuf[0] = g_iTareweight;
					succesBuf[0] = g_iWeight_Stable_Flg;
					maxweightBuf[0] = g_iMaxweight;
				} finally {
					Lf_Logi("get_weights_longfly", "UnLock");
					myLock.unlock();
				}
			} else {
				g_LockTimeOut_Num_GetWeight++;
				if ((g_LockTimeOut_Num_GetWeight == 1) || ((g_LockTimeOut_Num_GetWeight % 10) == 0)) {
					Lf_log.BD("get_weights_longfly", "GetLock Time Out:" + String.valueOf(g_LockTimeOut_Num_GetWeight)
							+ " LockFlg: " + String.valueOf(g_LockFlg), 'i');
				}
				Lf_Loge("get_weights_longfly", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * Also copies the first 19 bytes of the last 0x55 frame into buf_Date, which needs 19 slots.
	 * Lock timeouts here are not counted.
	 */
	public int get_weights_longfly_debug(int[] netweightBuf, int[] tareweightBuf, int[] succesBuf, byte[] buf_Date) {
		byte i = 0;
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 2;
					Lf_Logi("get_weights_longfly_debug", "Lock");
					netweightBuf[0] = g_iNetweight;
					tareweightBuf[0] = g_iTareweight;
					succesBuf[0] = g_iWeight_Stable_Flg;
					for (i = 0; i < 19; i++) {
						buf_Date[i] = g_buf_Date_Bak[i];
					}
				} finally {
					Lf_Logi("get_weights_longfly_debug", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("get_weights_longfly_debug", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * Four-array form plus the 19-byte frame copy; buf_Date needs 19 slots and maxweightBuf one.
	 */
	public int get_weights_longfly_debug(int[] netweightBuf, int[] tareweightBuf, int[] succesBuf, byte[] buf_Date,
			int[] maxweightBuf) {
		byte i = 0;
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 2;
					Lf_Logi("get_weights_longfly_debug", "Lock");
					netweightBuf[0] = g_iNetweight;
					tareweightBuf[0] = g_iTareweight;
					succesBuf[0] = g_iWeight_Stable_Flg;
					maxweightBuf[0] = g_iMaxweight;
					for (i = 0; i < 19; i++) {
						buf_Date[i] = g_buf_Date_Bak[i];
					}
				} finally {
					Lf_Logi("get_weights_longfly_debug", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("get_weights_longfly_debug", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return g_iStateFlg;
	}

	/**
	 * Sends order code 1 and blocks up to 3 s. A 0x68 reply clears g_iTareweight and returns 0;
	 * any other matched reply, or a timeout, returns -1. It refuses with -2 before sending while a
	 * tare is held, reading g_iTareweight without the lock.
	 */
	public int Order_Clear_Zero() {
		byte[] buf_tmp = new byte[8];
		int rc = -1;
		byte iTime_Out = 0;
		if (g_iTareweight > 0) {
			return -2;
		}

		Lf_log.BD("Order_Clear_Zero", "Current Weight:" + String.valueOf(g_iNetweight) + ":"
				+ String.valueOf(g_iTareweight) + ":" + String.valueOf(g_iWeight_Stable_Flg), 'i');

		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0x04;

		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		// Follows the rule stated in Order_Calibration: 0xAA + 0x01 + 0x04 + 1 = 0xB0.
		buf_tmp[7] = (byte) 0xB0;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 1;
		print_String(buf_tmp);
		// The reader thread clears g_iCalibration_Order_Flg on a match. After 30 polls of 100 ms
		// the loop clears it itself and marks -1. iTime_Out, a byte, reaches at most 30.
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;
	}

	/**
	 * When g_iNew5A_Flg is 1, the device holds the tare (Order_Tare_New). Otherwise this is a
	 * software tare under myLock, only for a stable, positive net with no tare. Example: net 250
	 * becomes tare 250, net 0, and a later frame of 260 gives net 10 in Handle_Weight_Resp.
	 */
	public int Order_Tare() {
		int rc = -1;
		if (g_iNew5A_Flg == 1) {
			rc = Order_Tare_New();
		} else {
			try {
				if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
					try {
						g_LockFlg = 3;
						Lf_Logi("Order_Tare", "Lock");
						if ((g_iWeight_Stable_Flg == STABLE_ABLE) && (g_iTareweight == 0) && (g_iNetweight > 0)) {
							g_iTareweight = g_iNetweight;
							g_iNetweight = 0;
							rc = 0;
						} else {
							rc = -1;
						}
					} finally {
						Lf_Logi("Order_Tare", "UnLock");
						myLock.unlock();
					}
				} else {
					Lf_Loge("Order_Tare", "GetLock Time Out");
					return STATE_OTHER_ERR;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return rc;
	}

	/**
	 * Checks the same preconditions as the software tare, without the lock, and returns -1 without
	 * sending if they fail. Sends order 16, which succeeds on reply 0x00; the tare then arrives in
	 * 0x5A frames with bit 5 of byte 15 set.
	 */
	private int Order_Tare_New() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = -1;

		if ((g_iWeight_Stable_Flg == STABLE_ABLE) && (g_iTareweight == 0) && (g_iNetweight > 0)) {
			buf_tmp[0] = (byte) 0xAA;
			buf_tmp[1] = (byte) 0x01;
			buf_tmp[2] = (byte) 0xfc;

			buf_tmp[3] = 0;
			buf_tmp[4] = 0;
			buf_tmp[5] = 0;
			buf_tmp[6] = 0;
			buf_tmp[7] = (byte) 0xa8;

			g_lTime = 0;
			g_iCalibration_Order_Flg = 16;
			print_String(buf_tmp);
			while (g_iCalibration_Order_Flg > 0) {
				Thread_Sleep(100);
				++iTime_Out;
				if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
					g_iCalibration_Order_Flg = 0;
					g_iCalibration_Order_Result = -1;
				}
			}
			if (g_iCalibration_Order_Result < 0) {
				rc = -1;
			} else {
				rc = 0;
			}
		}
		return rc;
	}

	/**
	 * Replaces the tare with a caller value and keeps gross unchanged. Example: net 300, tare 0,
	 * iTareweight 100 gives net 200, tare 100. The return 0 inside try still unlocks in finally.
	 * An iTareweight of 0 or less changes nothing and returns -1.
	 */
	public int Order_DigitalTare(final int iTareweight) {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 4;
					Lf_Logi("Order_DigitalTare", "Lock");
					if (iTareweight > 0) {
						g_iNetweight = g_iNetweight + g_iTareweight - iTareweight;
						g_iTareweight = iTareweight;
						g_iDigitalTare_Flg = 1;
						return 0;
					}
				} finally {
					Lf_Logi("Order_DigitalTare", "UnLock");
					myLock.unlock();
				}
			} else {
				Lf_Loge("Order_DigitalTare", "GetLock Time Out");
				return STATE_OTHER_ERR;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Uses the device command only when the device reports tare (g_iNew5A_Flg 1) and no digital
	 * tare is set. Otherwise it moves the tare back into net under the lock: net 200, tare 100
	 * becomes net 300, tare 0. Returns -1 when there is no tare.
	 */
	public int Order_Cancel_Tare() {
		if ((g_iNew5A_Flg == 1) && (g_iDigitalTare_Flg == 0)) {
			return Order_Cancel_Tare_New();
		} else {
			try {
				if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
					try {
						g_LockFlg = 5;
						Lf_Logi("Order_Cancel_Tare", "Lock");
						if (g_iTareweight > 0) {
							g_iNetweight = g_iNetweight + g_iTareweight;
							g_iTareweight = 0;
							g_iDigitalTare_Flg = 0;
							return 0;
						}
					} finally {
						Lf_Logi("Order_Cancel_Tare", "UnLock");
						myLock.unlock();
					}
				} else {
					Lf_Loge("Order_Cancel_Tare", "GetLock Time Out");
					return STATE_OTHER_ERR;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Sends order 17 only when a tare is held, otherwise returns -1. Reply 0x00 means success;
	 * after that, 0x5A frames without bit 5 drop the tare.
	 */
	private int Order_Cancel_Tare_New() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = -1;

		if (g_iTareweight > 0) {
			buf_tmp[0] = (byte) 0xAA;
			buf_tmp[1] = (byte) 0x01;
			buf_tmp[2] = (byte) 0xfd;

			buf_tmp[3] = 0;
			buf_tmp[4] = 0;
			buf_tmp[5] = 0;
			buf_tmp[6] = 0;
			buf_tmp[7] = (byte) 0xa9;

			g_lTime = 0;
			g_iCalibration_Order_Flg = 17;
			print_String(buf_tmp);
			while (g_iCalibration_Order_Flg > 0) {
				Thread_Sleep(100);
				++iTime_Out;
				if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
					g_iCalibration_Order_Flg = 0;
					g_iCalibration_Order_Result = -1;
				}
			}
			if (g_iCalibration_Order_Result < 0) {
				rc = -1;
			} else {
				rc = 0;
			}
		}
		return rc;
	}

	public int Order_Calibration_Zero() {
		return Order_Calibration(0);
	}

	public int Order_Calibration_15kg() {
		return Order_Calibration(15);
	}

	/**
	 * Sends one of seven prebuilt commands chosen by iWeight (0, 2, 5, 10, 15, 20 or 100), with
	 * order code 2 for 0 and 3 for the rest, and waits up to 3 s. Returns 0 on success (reply 0x66
	 * for code 2, 0x88 for code 3, both clearing the tare), -2 on a 0x44 reply, and -1 otherwise.
	 * Any other iWeight sends nothing, and the log names the 0 kg entry.
	 */
	public int Order_Calibration(final int iWeight) {
		int i_tmp = 0;
		byte iTime_Out = 0;
		int rc = -1;
		String[] s = { "Calibration 0kg", "Calibration 2kg", "Calibration 5kg", "Calibration 10kg",
				"Calibration 15kg", "Calibration 20kg", "Calibration 100kg", };
		byte[] calibration_0kg = new byte[8];
		byte[] calibration_2kg = new byte[8];
		byte[] calibration_5kg = new byte[8];
		byte[] calibration_10kg = new byte[8];
		byte[] calibration_15kg = new byte[8];
		byte[] calibration_20kg = new byte[8];
		byte[] calibration_100kg = new byte[8];

		// checksum byte is the sum of the preceding bytes plus one
		calibration_0kg[0] = (byte) 0xAA;
		calibration_0kg[1] = (byte) 0x01;
		calibration_0kg[2] = (byte) 0x02;

		calibration_0kg[3] = 0;
		calibration_0kg[4] = 0;
		calibration_0kg[5] = 0;
		calibration_0kg[6] = 0;
		// Example: 0xAA + 0x01 + 0x02 + 1 = 0xAE, truncated to a byte by the cast.
		calibration_0kg[7] = (byte) (calibration_0kg[0] + calibration_0kg[1] + calibration_0kg[2] + 1);

		calibration_2kg[0] = (byte) 0xAA;
		calibration_2kg[1] = (byte) 0x01;
		calibration_2kg[2] = (byte) 0x03;
		calibration_2kg[3] = (byte) 0x02;
		calibration_2kg[4] = 0;
		calibration_2kg[5] = (byte) 0x05;
		calibration_2kg[6] = 0;
		calibration_2kg[7] = (byte) (calibration_2kg[0] + calibration_2kg[1] + calibration_2kg[2]
				+ calibration_2kg[3] + calibration_2kg[4] + calibration_2kg[5] + 1);

		calibration_5kg[0] = (byte) 0xAA;
		calibration_5kg[1] = (byte) 0x01;
		calibration_5kg[2] = (byte) 0x03;
		calibration_5kg[3] = (byte) 0x05;
		calibration_5kg[4] = 0;
		calibration_5kg[5] = (byte) 0x05;
		calibration_5kg[6] = 0;
		calibration_5kg[7] = (byte) (calibration_5kg[0] + calibration_5kg[1] + calibration_5kg[2]
				+ calibration_5kg[3] + calibration_5kg[4] + calibration_5kg[5] + 1);

		calibration_10kg[0] = (byte) 0xAA;
		calibration_10kg[1] = (byte) 0x01;
		calibration_10kg[2] = (byte) 0x03;
		calibration_10kg[3] = (byte) 0x0A;
		calibration_10kg[4] = (byte) 0x00;
		calibration_10kg[5] = (byte) 0x05;
		calibration_10kg[6] = (byte) 0x00;
		calibration_10kg[7] = (byte) (calibration_10kg[0] + calibration_10kg[1] + calibration_10kg[2]
				+ calibration_10kg[3] + calibration_10kg[4] + calibration_10kg[5] + 1);

		calibration_15kg[0] = (byte) 0xAA;
		calibration_15kg[1] = (byte) 0x01;
		calibration_15kg[2] = (byte) 0x03;
		calibration_15kg[3] = (byte) 0x0F;
		calibration_15kg[4] = (byte) 0x00;
		calibration_15kg[5] = (byte) 0x05;
		calibration_15kg[6] = (byte) 0x00;
		// Example: 0xAA + 0x01 + 0x03 + 0x0F + 0x05 + 1 = 0xC3. Only byte 3 differs among the
		// nonzero commands.
		calibration_15kg[7] = (byte) (calibration_15kg[0] + calibration_15kg[1] + calibration_15kg[2]
				+ calibration_15kg[3] + calibration_15kg[4] + calibration_15kg[5] + 1);

		calibration_20kg[0] = (byte) 0xAA;
		calibration_20kg[1] = (byte) 0x01;
		calibration_20kg[2] = (byte) 0x03;
		calibration_20kg[3] = (byte) 0x14;
		calibration_20kg[4] = (byte) 0x00;
		calibration_20kg[5] = (byte) 0x05;
		calibration_20kg[6] = (byte) 0x00;
		calibration_20kg[7] = (byte) (calibration_20kg[0] + calibration_20kg[1] + calibration_20kg[2]
				+ calibration_20kg[3] + calibration_20kg[4] + calibration_20kg[5] + 1);

		calibration_100kg[0] = (byte) 0xAA;
		calibration_100kg[1] = (byte) 0x01;
		calibration_100kg[2] = (byte) 0x03;
		calibration_100kg[3] = (byte) 0x64;
		calibration_100kg[4] = (byte) 0x00;
		calibration_100kg[5] = (byte) 0x05;
		calibration_100kg[6] = (byte) 0x00;
		calibration_100kg[7] = (byte) (calibration_100kg[0] + calibration_100kg[1] + calibration_100kg[2]
				+ calibration_100kg[3] + calibration_100kg[4] + calibration_100kg[5] + 1);

		// Cleared before the order code is set, so counting of non-matching frames starts at 0.
		g_lTime = 0;
		if (iWeight == 0) {
			i_tmp = 0;
			g_iCalibration_Order_Flg = 2;
			print_String(calibration_0kg);
		} else if (iWeight == 2) {
			i_tmp = 1;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_2kg);
		} else if (iWeight == 5) {
			i_tmp = 2;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_5kg);
		} else if (iWeight == 10) {
			i_tmp = 3;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_10kg);
		} else if (iWeight == 15) {
			i_tmp = 4;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_15kg);
		} else if (iWeight == 20) {
			i_tmp = 5;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_20kg);
		} else if (iWeight == 100) {
			i_tmp = 6;
			g_iCalibration_Order_Flg = 3;
			print_String(calibration_100kg);
		}

		// i_tmp indexes s and follows the branch taken above, so the log names the command that
		// was sent.
		Lf_log.BD("Order_Calibration", s[i_tmp], 'i');
		// Separates a timeout from a device refusal or failure; both return -1 unless the reply
		// was 0x44, but they log differently.
		boolean over_time = false;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
				over_time = true;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			if (!over_time) {

				if (g_iCalibration_Order_Result == -2) {
					Lf_log.BD("Order_Calibration", s[i_tmp] + " fail... not allow", 'e');
					rc = -2;
				} else {
					Lf_log.BD("Order_Calibration", s[i_tmp] + " fail", 'e');
					rc = -1;
				}
			} else {
				Lf_log.BD("Order_Calibration", s[i_tmp] + " TimeOut", 'e');
				rc = -1;
			}
		} else {
			Lf_log.BD("Order_Calibration", s[i_tmp] + " success", 'i');
			rc = 0;
		}
		return rc;
	}

	/**
	 * Sends iWeight little-endian in bytes 3..6 under code 10. Unless the reply is 0x11 or the
	 * wait timed out, it then sends the max-weight query without waiting, so g_iMaxweight changes
	 * later on the reader thread. Returns 0 or -1.
	 */
	public int Order_SetMaxKg(final int iWeight) {
		byte[] buf_tmp = new byte[8];
		int i;
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF5;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 10;
		buf_tmp[3] = (byte) ((iWeight >> 0) & 0xFF);
		buf_tmp[4] = (byte) ((iWeight >> 8) & 0xFF);
		buf_tmp[5] = (byte) ((iWeight >> 16) & 0xFF);
		buf_tmp[6] = (byte) ((iWeight >> 24) & 0xFF);

		byte iSum = 0;
		// Byte arithmetic wraps modulo 256. For iWeight 15, 0xAA + 0x01 + 0xF5 + 0x0F = 431, which
		// wraps to 175, and adding 1 gives 0xB0.
		for (i = 0; i < 7; i++) {
			iSum += buf_tmp[i];
		}
		buf_tmp[7] = (byte) ((iSum + (byte) 0x01) & 0xFF);

		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			Order_Read_Para_MaxKg();
		}
		return rc;
	}

	/**
	 * Sends only the low byte of iFuDu, under code 15. On a 0x00 reply the value becomes
	 * g_iFenDuVaule, so the next computed weight rounds with it.
	 */
	public int Order_SetFuDu(final int iFuDu) {
		byte[] buf_tmp = new byte[8];
		int i;
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF4;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 15;
		buf_tmp[3] = (byte) ((iFuDu >> 0) & 0xFF);
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;

		byte iSum = 0;
		for (i = 0; i < 7; i++) {
			iSum += buf_tmp[i];
		}
		buf_tmp[7] = (byte) ((iSum + (byte) 0x01) & 0xFF);

		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			g_iFenDuVaule = iFuDu;
		}
		return rc;
	}

	/**
	 * Sends the max-weight query (code 11) and returns at once, because the reader thread also
	 * calls it and could not parse its own reply while waiting. Bytes 3..6 stay 0 from the new
	 * array. A 0xF6 reply sets g_iMaxweight from bytes 4..5 little-endian, g_iFenDuVaule from byte
	 * 2, and the flag to 2.
	 */
	private int Order_Read_Para_MaxKg() {
		byte[] buf_tmp = new byte[8];
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF6;
		buf_tmp[7] = (byte) 0xA2;
		g_iMaxweightFlg = 1;
		g_lTime = 0;
		g_iCalibration_Order_Flg = 11;
		print_String(buf_tmp);
		return 0;
	}

	/**
	 * Code 7; on success copies reply bytes 2..13, saved by the parser, into buf, which needs 12
	 * slots. Returns -1 on timeout and leaves buf unchanged.
	 */
	public int Order_ReadVer(byte[] buf) {
		byte[] buf_order = new byte[8];
		int i;
		byte iTime_Out = 0;

		buf_order[0] = (byte) 0xAA;
		buf_order[1] = (byte) 0x01;
		buf_order[2] = (byte) 0xF2;

		buf_order[3] = 0;
		buf_order[4] = 0;
		buf_order[5] = 0;
		buf_order[6] = 0;
		buf_order[7] = (byte) 0x9E;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 7;
		print_String(buf_order);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			return -1;
		} else {
			for (i = 0; i < 12; i++)
				buf[i] = g_buf_Ver[i];
			return 0;
		}
	}

	/**
	 * Returns 1 for reply 0x9A, 2 for 0x9B, and -1 for any other reply or a timeout.
	 */
	public int Order_ReadState() {
		byte[] buf_order = new byte[8];
		byte iTime_Out = 0;
		int rc = -1;
		buf_order[0] = (byte) 0xAA;
		buf_order[1] = (byte) 0x01;
		buf_order[2] = (byte) 0xA3;

		buf_order[3] = 0;
		buf_order[4] = 0;
		buf_order[5] = 0;
		buf_order[6] = 0;
		buf_order[7] = (byte) 0x4F;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 6;
		print_String(buf_order);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = g_iCalibration_Order_Result;
		}
		return rc;
	}

	/**
	 * Code 4; 0 on reply 0x99, and -1 on timeout.
	 */
	public int Order_Close_state() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xA0;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 4;

		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0x4C;

		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;

	}

	/**
	 * Code 5; 0 on reply 0x99, and -1 on timeout.
	 */
	public int Order_Open_state() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xA1;

		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0x4D;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 5;
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;

	}

	/**
	 * Code 12 waits up to 5 s (50 polls) instead of 3 and succeeds on reply 0x00. While it is
	 * pending, Time_Check_Data skips its no-data report.
	 */
	public int Order_Open_Set() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF9;

		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0xA5;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 12;
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 5000) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;
	}

	/**
	 * Sends iWeight little-endian under code 8. Reply 0x00 returns 0, 0x11 returns -1, 0x44
	 * returns -2 (refused), and a timeout returns -1; over_time keeps the log apart.
	 */
	public int Order_Set_Use_Add_Weight(final int iWeight) {
		byte[] buf_tmp = new byte[8];
		int i;
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF3;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 8;

		buf_tmp[3] = (byte) ((iWeight >> 0) & 0xFF);
		buf_tmp[4] = (byte) ((iWeight >> 8) & 0xFF);
		buf_tmp[5] = (byte) ((iWeight >> 16) & 0xFF);
		buf_tmp[6] = (byte) ((iWeight >> 24) & 0xFF);
		byte iSum = 0;
		for (i = 0; i < 7; i++)
			iSum += buf_tmp[i];
		// Same wrapping checksum as in Order_SetMaxKg, over bytes 0..6 plus 1.
		buf_tmp[7] = (byte) ((byte) (iSum + (byte) 0x01) & 0xFF);

		print_String(buf_tmp);
		Lf_log.BD("Order_Set_Use_Add_Weight", bytesToHexString(buf_tmp, 0), 'i');
		boolean over_time = false;
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
				over_time = true;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			if (!over_time) {
				if (g_iCalibration_Order_Result == -2) {
					Lf_log.BD("Order_Set_Use_Add_Weight", "fail... not allow", 'e');
					rc = -2;
				} else {
					Lf_log.BD("Order_Set_Use_Add_Weight", "fail", 'e');
					rc = -1;
				}
			} else {
				Lf_log.BD("Order_Set_Use_Add_Weight", "TimeOut", 'e');
				rc = -1;
			}
		} else {
			Lf_log.BD("Order_Set_Use_Add_Weight", "success", 'i');
			rc = 0;
		}
		return rc;
	}

	/**
	 * iWeight needs two slots: [0] from reply bytes 6..9 and [1] from bytes 10..13, both
	 * little-endian. Both are left untouched on failure.
	 */
	public int Order_Read_Weight(int[] iWeight) {
		int rc = 0;

		rc = Order_Read_Para();
		if (rc == 0) {
			iWeight[0] = g_ibd_add_weight;
			iWeight[1] = g_iuse_add_weight;
		}
		return rc;
	}

	/**
	 * Code 9; the parser stores the two weights only when reply byte 1 is 0xF6, and other replies
	 * give -1.
	 */
	public int Order_Read_Para() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xF6;
		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0xA2;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 9;
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;
	}

	/**
	 * Sends without setting an order code or waiting, so any reply is handled as an ordinary
	 * frame. Always returns 0.
	 */
	public int Order_Read_FlashDate() {
		byte[] buf_tmp = new byte[8];
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xFA;
		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0xA6;

		g_lTime = 0;
		print_String(buf_tmp);
		return 0;
	}

	/**
	 * Code 13. With Parse_Resp_Packet_New, the result is reply byte 2 when it is 0..7, so this
	 * returns 0..7, or -1 otherwise or on timeout.
	 */
	public int Order_Read_Beep() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = -1;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xFB;
		buf_tmp[3] = (byte) 0xff;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0xA6;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 13;
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = g_iCalibration_Order_Result;
		}
		return rc;
	}

	/**
	 * Values outside 0..7 send 0 in byte 3. The base checksum 0xA7 matches a zero byte 3 and is
	 * raised by the value, so 3 gives 0xAA. Code 14 succeeds on reply 0x00.
	 */
	public int Order_Set_Beep(final int iBeepValue) {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xFB;
		buf_tmp[3] = 0;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0xA7;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 14;

		if ((iBeepValue >= 0) && (iBeepValue <= 7)) {
			buf_tmp[3] = (byte) (iBeepValue & 0xFF);
			buf_tmp[7] += buf_tmp[3];
		}
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;
	}

	/**
	 * Code 18. Returns reply byte 2 when byte 1 is 0xE0, -2 for a 0xFF reply, and -1 on timeout.
	 */
	public int Order_Read_Speed() {
		byte[] buf_tmp = new byte[8];
		byte iTime_Out = 0;
		int rc = -1;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xE0;
		buf_tmp[3] = (byte) 0xff;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0x8B;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 18;
		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result != -1) {
			rc = g_iCalibration_Order_Result;
		}
		return rc;
	}

	/**
	 * Byte 3 and the checksum are recomputed below, replacing the preset values. Code 19: reply
	 * 0x00 gives 0, while 0xFF or a timeout gives -1.
	 */
	public int Order_Set_Speed(final byte iSpeedValue) {
		byte[] buf_tmp = new byte[8];
		int i;
		byte iTime_Out = 0;
		int rc = 0;
		buf_tmp[0] = (byte) 0xAA;
		buf_tmp[1] = (byte) 0x01;
		buf_tmp[2] = (byte) 0xE0;
		buf_tmp[3] = 1;
		buf_tmp[4] = 0;
		buf_tmp[5] = 0;
		buf_tmp[6] = 0;
		buf_tmp[7] = (byte) 0x8D;

		g_lTime = 0;
		g_iCalibration_Order_Flg = 19;
		buf_tmp[3] = (byte) (iSpeedValue & 0xFF);
		byte iSum = 0;
		for (i = 0; i < 7; i++) {
			iSum += buf_tmp[i];
		}
		buf_tmp[7] = (byte) ((iSum + (byte) 0x01) & 0xFF);

		print_String(buf_tmp);
		while (g_iCalibration_Order_Flg > 0) {
			Thread_Sleep(100);
			++iTime_Out;
			if (iTime_Out * 100 >= 1000 * ORDER_OVER_TIME_S) {
				g_iCalibration_Order_Flg = 0;
				g_iCalibration_Order_Result = -1;
			}
		}
		if (g_iCalibration_Order_Result < 0) {
			rc = -1;
		} else {
			rc = 0;
		}
		return rc;
	}

	/**
	 * g_bVersionFlg is a final true, so every call reaches Lf_log.WriteVersionFile.
	 */
	public void Order_WriteVersion(final int iSendQRCodeFlag, final String iBindQRCodeDate) {
		if (g_bVersionFlg) {
			Lf_log.WriteVersionFile(iSendQRCodeFlag, iBindQRCodeDate);
		}
	}

	/**
	 * Central update, called by the parser and Time_Check_Data with myLock held. weight is gross,
	 * and the stored net is weight minus tare. Error states zero everything and force instability.
	 * Every call ends in NotifyMainActivity.
	 */
	private void Handle_Weight_Resp(int weight, int Stable_Flg, int StateFlg, int iMaxweight) {
		if (g_iLogDebugFlg == 0) {
			// The comparison uses the stored values from before this update, so by default only
			// changed totals are logged.
			if ((StateFlg == STATE_OK) && (weight != (g_iNetweight + g_iTareweight))) {
				Lf_Write("Handle_Weight_Resp",
						"iWeight:" + String.valueOf(weight) + " iTareweight:" + String.valueOf(g_iTareweight)
								+ " Stable_Flg:" + String.valueOf(Stable_Flg) + " Log: "
								+ bytesToHexString(g_buf_Date, 19) + " Log55: "
								+ bytesToHexString(g_buf_Date_Bak, 19));
			}
		} else {
			if (StateFlg == STATE_OK) {
				Lf_Write("Handle_Weight_Resp",
						"iWeight:" + String.valueOf(weight) + " iTareweight:" + String.valueOf(g_iTareweight)
								+ " Stable_Flg:" + String.valueOf(Stable_Flg) + " Log: "
								+ bytesToHexString(g_buf_Date, 19) + " Log55: "
								+ bytesToHexString(g_buf_Date_Bak, 19));
			}
		}

		if ((StateFlg == STATE_OVER) && (weight != (g_iNetweight + g_iTareweight))) {
			Lf_Loge("Handle_Weight_Resp",
					"Over Weight:" + String.valueOf(weight) + " iTareweight:" + String.valueOf(g_iTareweight) + " Log: "
							+ bytesToHexString(g_buf_Date, 19) + " Log55: "
							+ bytesToHexString(g_buf_Date_Bak, 19));
		}
		if ((StateFlg == STATE_LESS) && (weight != (g_iNetweight + g_iTareweight))) {
			Lf_Loge("Handle_Weight_Resp",
					"Less Weight:" + String.valueOf(weight) + " iTareweight:" + String.valueOf(g_iTareweight)
							+ " Log: " + bytesToHexString(g_buf_Date, 19) + " Log55: "
							+ bytesToHexString(g_buf_Date_Bak, 19));
		}

		// The 0 passed with every error report does not wipe a known maximum; while g_iMaxweight
		// is 0, any value is taken.
		if ((iMaxweight > 0) || (g_iMaxweight == 0)) {
			g_iMaxweight = iMaxweight;
		}

		g_iStateFlg = StateFlg;
		g_iWeight_Stable_Flg = Stable_Flg;

		// Example: weight 1250 with tare 250 stores net 1000. STATE_OVER and STATE_LESS keep this
		// value, because they are not in the error list below.
		g_iNetweight = weight - g_iTareweight;

		if ((StateFlg == STATE_NOZERO) || (StateFlg == STATE_NOANY) || (StateFlg == STATE_NEEDZERO)
				|| (StateFlg == STATE_COM_NODATA) || (StateFlg == STATE_CRC_WRONG) || (StateFlg == STATE_DATA_WRONG)
				|| (StateFlg == STATE_NEEDZERO_ERR)) {
			// STATE_NEEDZERO_ERR logs its frame on every call. Other errors log only when they
			// differ from g_iStateFlg_bak.
			if (StateFlg == STATE_NEEDZERO_ERR) {
				Lf_log.BD("Handle_Weight_Resp", "Flash Data: " + bytesToHexString(g_buf_Date, 19), 'i');
			} else if (g_iStateFlg_bak != StateFlg) {
				g_iStateFlg_bak = StateFlg;
				if (StateFlg == STATE_CRC_WRONG) {
					Lf_Loge("Handle_Weight_Resp", "CRC Bug: " + bytesToHexString(g_buf_Date, 19));
				}

				if (g_iStateFlg == (STATE_DATA_WRONG)) {
					Lf_Loge("Handle_Weight_Resp", "Date Wrong");
				}
				if (g_iStateFlg == (STATE_COM_NODATA)) {
					Lf_Loge("Handle_Weight_Resp", "COM No Data! DataTotal:" + String.valueOf(g_lReadComDataTotal));
				}
				if (g_iStateFlg == (STATE_NOZERO)) {
					Lf_Loge("Handle_Weight_Resp", "Need Calibrate Zero");
				}
				if (g_iStateFlg == (STATE_NOANY)) {
					Lf_Loge("Handle_Weight_Resp", "Need Calibrate kg");
				}
				if (g_iStateFlg == (STATE_NEEDZERO)) {
					Lf_Loge("Handle_Weight_Resp", "Need Clear Zero " + bytesToHexString(g_buf_Date, 19));
				}
			}
			g_iNetweight = 0;
			g_iTareweight = 0;
			g_iWeight_Stable_Flg = UN_STABLE_ABLE;
		}
		// The moment of the last stable report opens the STABLE_TIMES window used by the parser.
		if (g_iWeight_Stable_Flg == STABLE_ABLE) {
			g_lTimeStable = System.currentTimeMillis();
		}
		NotifyMainActivity(g_iIdCount++);
	}

	/**
	 * Copies the 19 frame bytes so the debug getters see the last 0x55 frame even while later
	 * frames are assembled.
	 */
	private void BackUp_Buff() {
		int i;
		for (i = 0; i < 19; i++) {
			g_buf_Date_Bak[i] = g_buf_Date[i];
		}
	}

	/**
	 * Runs on the Timer thread each second. The link counts as alive when bytes arrived since the
	 * last tick, or while order 12 is pending. Otherwise it reports STATE_COM_NODATA and sets
	 * g_iMaxweightFlg to 0. Example: totals 3800 then 3800 give no data.
	 */
	private void Time_Check_Data() {
		try {
			if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
				try {
					g_LockFlg = 7;
					if (((g_lReadComDataTotal != 0) && (g_lReadComDataTotal_bak != g_lReadComDataTotal))
							|| (g_iCalibration_Order_Flg == 12)) {

						// Counts g_iMaxweight_ReadTimes from 1 up to 4 while the maximum is
						// unconfirmed and no order is pending.
						if ((g_iMaxweightFlg != 2) && (g_iCalibration_Order_Flg == 0)
								&& (g_iMaxweight_ReadTimes > 0) && (g_iMaxweight_ReadTimes <= 3)) {
							g_iMaxweight_ReadTimes++;
						}

					} else {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_COM_NODATA, 0);
						g_iMaxweightFlg = 0;
					}
					// Saved on every tick, so each check compares only one second of arrivals.
					g_lReadComDataTotal_bak = g_lReadComDataTotal;
				} finally {
					myLock.unlock();
				}
			} else {
				Lf_Loge("Time_Check_Data", "GetLock Time Out");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Order matters: logging, then version file, then Init_Var, which creates the lock before any
	 * thread uses it. Then the Handler bound to the calling thread's Looper, the timer (first run
	 * after 2 s, then every 1 s), and finally start(). The timer cancels itself once myThread is
	 * null.
	 */
	private void Longfly_Scale_Init(Context context, Handler mainHandler) {
		this.mContext = context;
		this.mHandler = mainHandler;

		Lf_log.LogInit(false, false);
		Order_WriteVersion(0, VERSION);
		Init_Var();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				String strMsg = (String) msg.obj;
				postmessage(strMsg);
			};
		};
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				if (myThread == null) {
					cancel();
				} else {
					Time_Check_Data();
				}

			}
		}, 2000, 1000);

		this.start();
	}

	/**
	 * Shows a Toast directly, so it must run on the constructing thread, as it does from start().
	 */
	private void postmessage(String msgtxt) {
		if (mContext != null) {
			Toast.makeText(mContext, msgtxt, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Lets other threads show a Toast by sending what 200 to the Handler created in
	 * Longfly_Scale_Init.
	 */
	private void thread_postmessage(String msgtxt) {
		Message msg = Message.obtain();
		msg.obj = msgtxt;
		msg.what = 200;
		handler.sendMessage(msg);
	}

	/**
	 * isComOpen is forced false so that OpenCOMPort takes its opening branch. The thread is
	 * created only when myThread is null. Returns whether the port opened.
	 */
	private boolean start() {
		isComOpen = false;
		OpenCOMPort();

		if (isComOpen) {

			if (myThread == null) {
				myThread = new Thread(this);
				myThread.start();

			}

		} else {
			postmessage("com open fail");

		}

		return isComOpen;

	}

	/**
	 * Clearing myThread ends both read loops and the timer task. Because isComOpen is true,
	 * OpenCOMPort closes the streams and the port.
	 */
	public void stop() {


		if (myThread != null) {
			myThread = null;
		}
		if (isComOpen) {
			OpenCOMPort();
			isComOpen = false;
		}
	}

	private Handler handler;

	@Override
	public void run() {
		int size;
		// Sum of drained bytes, used only for the log.
		int sizeTota1 = 0;
		// drain whatever is already buffered on the port before parsing
		while (myThread != null) {
			if (isComOpen) {
				try {
					// A read shorter than the 1024-byte buffer means the backlog is empty, so
					// bytes buffered before start are skipped rather than parsed.
					size = mInputStream.read(g_buf_Tmp);
					sizeTota1 = sizeTota1 + size;
					if (size < 1024) {
						Log.i("Thread", "sizeTota1:" + String.valueOf(sizeTota1));
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			} else {
				Thread_Sleep(1000);
			}
		}
		while (myThread != null) {
			if (isComOpen) {
				try {
					// An exception here, for example after the port is closed, ends the thread.
					size = mInputStream.read(g_buf_Tmp);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Counted before taking the lock, so Time_Check_Data sees the arrival even when
				// the lock times out and the bytes of that read are dropped.
				if (size > 0) {
					g_lReadComDataTotal = g_lReadComDataTotal + size;
					try {
						if (myLock.tryLock(lTimeOut, TimeUnit.SECONDS)) {
							try {
								g_LockFlg = 8;
								Lf_Logi("run() ", "Lock");
								Parse_Resp_Packet_New(size);
							} finally {
								Lf_Logi("run() ", "UnLock");
								myLock.unlock();
							}
						} else {
							g_LockTimeOut_Num_Com++;
							if ((g_LockTimeOut_Num_Com == 1) || ((g_LockTimeOut_Num_Com % 10) == 0)) {
								Lf_log.BD("run() ", "GetLock Time Out:" + String.valueOf(g_LockTimeOut_Num_Com)
										+ " LockFlg: " + String.valueOf(g_LockFlg), 'i');
							}
							Lf_Loge("run() ", "GetLock Time Out");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			} else {
				Thread_Sleep(1000);
			}
		}
	}

	/**
	 * An interrupt only cuts the sleep short; callers poll flags rather than use interruption.
	 */
	private void Thread_Sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the port: it opens when closed and closes when open. Err_flg becomes true only after
	 * both streams are obtained, and isComOpen follows it. On failure it posts a Toast and leaves
	 * isComOpen false. Errors while closing are ignored.
	 */
	private void OpenCOMPort() {
		boolean Err_flg = false;
		if (isComOpen == false) {
			try {
				mSerialPort = new SerialPort(new File(TTY_DEV), bps, 0);
				mOutputStream = mSerialPort.getOutputStream();
				mInputStream = mSerialPort.getInputStream();
				Err_flg = true;
			} catch (SecurityException e) {
				e.printStackTrace();
				postmessage("Open COM fail!");
			} catch (IOException e) {
				e.printStackTrace();
				postmessage("Open COM fail!");
			}
			if (Err_flg)
				isComOpen = true;
		} else {
			try {

				mOutputStream.close();
				mInputStream.close();
				mSerialPort.close();

			} catch (IOException e) {

			}

			isComOpen = false;
		}
	}


	/**
	 * Writes only while the port is open, and swallows IO errors, so a lost command shows only as
	 * the order timing out.
	 */
	private void print_String(final byte[] strOut) {
		try {
			if (isComOpen) {
				mOutputStream.write(strOut);

			}
		} catch (IOException e) {

		}

	}

	/**
	 * Sends the first Len bytes of strOut, which must hold at least Len.
	 */
	private void print_String_Len(final byte[] strOut, int Len) {
		byte[] TmpOut;
		try {
			if (isComOpen) {
				TmpOut = new byte[Len];
				for (int i = 0; i < Len; i++) {
					TmpOut[i] = strOut[i];
				}
				mOutputStream.write(TmpOut);
			}
		} catch (IOException e) {

		}

	}

	/**
	 * Frame parser with the same framing and order matching as Parse_Resp_Packet_New. It handles
	 * codes 1..15 only, maps beep reply byte 2 of 0 and 1 to results 1 and 2, uses a fixed
	 * overload margin of 15, and has no 0x5A handling, frame backup or BUFF_MAX guard.
	 */
	private void Parse_Resp_Packet(int ComReadSize) {
		int iNO_Date = 0;
		for (int j = 0; j < ComReadSize; j++) {
			if (g_iBuf_Tmp_Idx == 0) {
				if (g_buf_Tmp[j] == (byte) 0xAA) {
					g_buf_Date[g_iBuf_Tmp_Idx] = g_buf_Tmp[j];
					g_iBuf_Tmp_Idx++;
					g_iBuf_Tmp_Idx_NOBegin = 0;
				} else {
					g_iBuf_Tmp_Idx_NOBegin++;
					if (g_iBuf_Tmp_Idx_NOBegin > 19) {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_DATA_WRONG, 0);
					}
				}
			} else {
				g_buf_Date[g_iBuf_Tmp_Idx] = (byte) (g_buf_Tmp[j] & 0xFF);
				g_iBuf_Tmp_Idx++;
				// The checksum is the sum of bytes 0..17 plus 1 in byte arithmetic, compared with
				// byte 18.
				if (g_iBuf_Tmp_Idx == 19) {
					byte iSum = 0;
					for (int i = 0; i < 18; i++) {
						iSum += g_buf_Date[i];
					}
					iSum++;

					if (iSum == g_buf_Date[18]) {
						if (g_iCalibration_Order_Flg > 0) {
							Lf_log.BD("Parse_Resp_Packet",
									"order:" + String.valueOf(g_iCalibration_Order_Flg) + " "
											+ bytesToHexString(g_buf_Date, 19),'i');
							Lf_Loge("Parse_Resp_Packet", "order:" + String.valueOf(g_iCalibration_Order_Flg) + " "
									+ (bytesToHexString(g_buf_Date, 19)));

							if (!((g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x33)
									|| (g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x69)
									|| (g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x68)
									|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x66)
									|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x22)
									|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x44)
									|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x88)
									|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x33)
									|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x44)
									|| (g_iCalibration_Order_Flg == 4) && ((g_buf_Date[1] & 0xFF) == 0x99)
									|| (g_iCalibration_Order_Flg == 5) && ((g_buf_Date[1] & 0xFF) == 0x99)
									|| (g_iCalibration_Order_Flg == 6) && ((g_buf_Date[1] & 0xFF) == 0x9A)
									|| (g_iCalibration_Order_Flg == 6) && ((g_buf_Date[1] & 0xFF) == 0x9B)
									|| (g_iCalibration_Order_Flg == 7) && ((g_buf_Date[1] & 0xFF) == 0xF2)
									|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x00)
									|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x11)
									|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x44)
									|| (g_iCalibration_Order_Flg == 9) && ((g_buf_Date[1] & 0xFF) == 0xF6)
									|| (g_iCalibration_Order_Flg == 10) && ((g_buf_Date[1] & 0xFF) == 0x00)
									|| (g_iCalibration_Order_Flg == 10) && ((g_buf_Date[1] & 0xFF) == 0x11)
									|| (g_iCalibration_Order_Flg == 11) && ((g_buf_Date[1] & 0xFF) == 0xF6)
									|| (g_iCalibration_Order_Flg == 11) && ((g_buf_Date[1] & 0xFF) == 0xFF)
									|| (g_iCalibration_Order_Flg == 12) && ((g_buf_Date[1] & 0xFF) == 0x00)
									|| (g_iCalibration_Order_Flg == 12) && ((g_buf_Date[1] & 0xFF) == 0x11)
									|| (g_iCalibration_Order_Flg == 13) && ((g_buf_Date[1] & 0xFF) == 0xFB)
									|| (g_iCalibration_Order_Flg == 14) && ((g_buf_Date[1] & 0xFF) == 0x00)
									|| (g_iCalibration_Order_Flg == 15) && ((g_buf_Date[1] & 0xFF) == 0x00)

							)) {
								// not the reply to the pending order: give up after 50 foreign packets
								g_lTime++;
								if ((g_lTime > 50) || ((g_iCalibration_Order_Flg == 1) && (g_buf_Date[1] == 0x33))) {
									g_iCalibration_Order_Result = -1;
									g_iCalibration_Order_Flg = 0;
									g_lTime = 0;
								}
							} else {
								g_iCalibration_Order_Result = 0;
								if (g_iCalibration_Order_Flg == 1) {
									if ((g_buf_Date[1] & 0xff) == 0x68) {
										g_iTareweight = 0;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if (g_iCalibration_Order_Flg == 2) {
									if ((g_buf_Date[1] & 0xFF) == 0x66) {
										g_iTareweight = 0;
									} else if ((g_buf_Date[1] & 0xFF) == 0x44) {
										g_iCalibration_Order_Result = -2;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}

								if (g_iCalibration_Order_Flg == 3) {
									if ((g_buf_Date[1] & 0xFF) == 0x88) {
										g_iTareweight = 0;
									} else if ((g_buf_Date[1] & 0xFF) == 0x44) {
										g_iCalibration_Order_Result = -2;
									} else {
										g_iCalibration_Order_Result = -1;
									}

								}

								if ((g_iCalibration_Order_Flg == 4) && ((g_buf_Date[1] & 0xFF) != 0x99)) {
									g_iCalibration_Order_Result = -1;
								}
								if ((g_iCalibration_Order_Flg == 5) && ((g_buf_Date[1] & 0xFF) != 0x99)) {
									g_iCalibration_Order_Result = -1;
								}
								if (g_iCalibration_Order_Flg == 6) {
									if ((g_buf_Date[1] & 0xFF) == 0x9A) {
										g_iCalibration_Order_Result = 1;
									} else if ((g_buf_Date[1] & 0xFF) == 0x9B) {
										g_iCalibration_Order_Result = 2;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}

								if (g_iCalibration_Order_Flg == 7) {
									for (int i = 0; i < 12; i++) {
										g_buf_Ver[i] = g_buf_Date[i + 2];
									}
								}

								if (g_iCalibration_Order_Flg == 8) {
									if ((g_buf_Date[1] & 0xFF) == 0x11) {
										g_iCalibration_Order_Result = -1;
									}
									if ((g_buf_Date[1] & 0xFF) == 0x44) {
										g_iCalibration_Order_Result = -2;
									}
								}

								if (g_iCalibration_Order_Flg == 9) {
									if ((g_buf_Date[1] & 0xFF) == 0xF6) {
										g_ibd_add_weight = ((g_buf_Date[9] & 0xFF) << 24)
												| ((g_buf_Date[8] & 0xFF) << 16) | ((g_buf_Date[7] & 0xFF) << 8)
												| (g_buf_Date[6] & 0xFF);
										g_iuse_add_weight = ((g_buf_Date[13] & 0xFF) << 24)
												| ((g_buf_Date[12] & 0xFF) << 16) | ((g_buf_Date[11] & 0xFF) << 8)
												| (g_buf_Date[10] & 0xFF);
									} else {
										g_iCalibration_Order_Result = -1;
									}

								}

								if (g_iCalibration_Order_Flg == 10) {
									if ((g_buf_Date[1] & 0xff) == 0x11) {
										g_iCalibration_Order_Result = -1;
									}
								}

								if (g_iCalibration_Order_Flg == 11) {
									if ((g_buf_Date[1] & 0xFF) == 0xF6) {
										g_iMaxweightFlg = 2;
										g_iMaxweight = ((g_buf_Date[5] & 0xff) << 8) | (g_buf_Date[4] & 0xff);
										g_iFenDuVaule = (g_buf_Date[2] & 0xff);
									} else if ((g_buf_Date[1] & 0xFF) == 0xff) {

										g_iMaxweightFlg = 1;
									}
								}

								if (g_iCalibration_Order_Flg == 12) {
									if ((g_buf_Date[1] & 0xFF) != 0x00) {
										g_iCalibration_Order_Result = -1;
									}
								}

								if (g_iCalibration_Order_Flg == 13) {
									if ((g_buf_Date[2] & 0xFF) == 0) {
										g_iCalibration_Order_Result = 1;
									} else if ((g_buf_Date[2] & 0xFF) == 1) {
										g_iCalibration_Order_Result = 2;
									} else {
										g_iCalibration_Order_Result = -1;
									}
								}
								if (g_iCalibration_Order_Flg == 14) {
									if ((g_buf_Date[1] & 0xFF) != 0x00) {
										g_iCalibration_Order_Result = -1;
									}
								}

								if (g_iCalibration_Order_Flg == 15) {
									if ((g_buf_Date[1] & 0xFF) != 0x00) {
										g_iCalibration_Order_Result = -1;
									}
								}

								g_iCalibration_Order_Flg = 0;
								g_lTime = 0;

							}
						} else {

							// Same computed or direct weight paths as the newer parser, except the
							// overload limit is pro_iMaxweight * 1000 + 15, for example 15015 for
							// 15.
							if (g_buf_Date[1] == 0x55) {

								int pro_iFenDuVaule = ((g_buf_Date[11] & 255) << 8) + (g_buf_Date[10] & 255);
								int pro_iMaxweight = ((g_buf_Date[17] & 255) << 8) + (g_buf_Date[16] & 255);

								boolean bErrLimit = false;
								if ((pro_iMaxweight != 2) && (pro_iMaxweight != 5)) {
									bErrLimit = true;
									g_iMaxweightFlg = 2;
								} else if ((g_iMaxweightFlg == 0) || (g_iMaxweightFlg == 1)) {
									pro_iMaxweight = 15;
								} else {
									pro_iMaxweight = g_iMaxweight;
								}

								if (bErrLimit == false) {
									int grosswt = ((g_buf_Date[9] & 0xFF) << 24) | ((g_buf_Date[8] & 0xFF) << 16)
											| ((g_buf_Date[7] & 0xFF) << 8) | (g_buf_Date[6] & 0xFF);
									int rawwt = ((g_buf_Date[5] & 0xFF) << 24) | ((g_buf_Date[4] & 0xFF) << 16)
											| ((g_buf_Date[3] & 0xFF) << 8) | (g_buf_Date[2] & 0xFF);

									long time_backup = System.currentTimeMillis();
									int weight = e_scale_Algorithm(grosswt, rawwt, pro_iFenDuVaule, g_iFenDuVaule);

									if (weight > (pro_iMaxweight * 1000 + 15)) {
										g_lTime = 0;
										Handle_Weight_Resp(weight, UN_STABLE_ABLE, STATE_OVER, pro_iMaxweight);

									} else if (weight == (g_iNetweight + g_iTareweight)) {
										if (g_iWeight_Stable_Flg == STABLE_ABLE) {
											Handle_Weight_Resp(weight, STABLE_ABLE, STATE_OK, pro_iMaxweight);
										} else {
											g_lTime++;
											if (g_lTime == STABLE_NUM) {
												g_lTime = 0;
												Handle_Weight_Resp(weight, STABLE_ABLE, STATE_OK, pro_iMaxweight);
											}

										}
									} else if ((g_iWeight_Stable_Flg == STABLE_ABLE)
											&& (Math.abs(weight - (g_iNetweight + g_iTareweight)) <= DD_WEIGHT)
											&& (((time_backup - g_lTimeStable) <= STABLE_TIMES))) {
									} else {
										g_lTime = 0;
										Handle_Weight_Resp(weight, UN_STABLE_ABLE, STATE_OK, pro_iMaxweight);
									}
								} else {
									// weight reported directly as signed 24-bit value
									int grosswt = ((g_buf_Date[14] & 0xFF) << 16) | ((g_buf_Date[13] & 0xFF) << 8)
											| ((g_buf_Date[12] & 0xFF) << 0);
									if (((g_buf_Date[14] & 0x80) & 0xFF) == 0x80) {
										grosswt |= 0xFF000000;
									}
									int Control = (g_buf_Date[15] & 0xFF);
									int iWeight_Stable_Flg = ((Control >> 0) & 1) == 1 ? STABLE_ABLE : UN_STABLE_ABLE;

									int StateFlg;
									if (((Control >> 3) & 1) == 1) {
										StateFlg = STATE_OVER;
									} else if (((Control >> 4) & 1) == 1) {
										StateFlg = STATE_LESS;
									} else {
										StateFlg = STATE_OK;
									}
									Handle_Weight_Resp(grosswt, iWeight_Stable_Flg, StateFlg, pro_iMaxweight);
								}
							} else if ((g_buf_Date[1] == (byte) 0x22) || (g_buf_Date[1] == (byte) 0x33)) {
								g_lTime = 0;
								if (g_buf_Date[1] == 0x22) {
									Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOZERO, 0);
								} else {
									Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOANY, 0);
								}
							} else if (g_buf_Date[1] == 0x77) {
								g_lTime = 0;
								Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NEEDZERO, 0);
							} else if ((g_buf_Date[1] & 0xff) == 0xfa) {
								g_lTime = 0;
								Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NEEDZERO_ERR, 0);
							}
							if ((g_iMaxweightFlg == 0) && (g_RightDataTimes == 2)) {
								g_iMaxweight_ReadTimes = 1;
								Order_Read_Para_MaxKg();
							}

							iNO_Date = 1;
						}
					} else {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_CRC_WRONG, 0);
					}
					g_iBuf_Tmp_Idx = 0;
					if (iNO_Date == 1) {
						if (g_RightDataTimes < 10)
							g_RightDataTimes++;
					} else {
						g_RightDataTimes = 0;
					}
				}

			}
		}

	}

	/**
	 * Consumes one read from g_buf_Tmp with myLock held, and keeps a partial frame across calls in
	 * the static index and buffer. A frame with a valid checksum goes to order matching while an
	 * order code is set, so weight updates pause until a reply or give-up. Otherwise byte 1
	 * selects: 0x55 computed or direct weight, 0x5A direct weight with device tare, 0x22, 0x33,
	 * 0x77 and 0xfa error states. A bad checksum reports STATE_CRC_WRONG.
	 */
	private void Parse_Resp_Packet_New(int ComReadSize) {

		int iNO_Date = 0;
		for (int j = 0; j < ComReadSize; j++) {
			if (g_iBuf_Tmp_Idx == 0) {
				if (g_buf_Tmp[j] == (byte) 0xAA) {
					g_buf_Date[g_iBuf_Tmp_Idx] = g_buf_Tmp[j];
					g_iBuf_Tmp_Idx++;
					g_iBuf_Tmp_Idx_NOBegin = 0;
				} else {
					g_iBuf_Tmp_Idx_NOBegin++;
					// The counter is not reset after the report, so every stray byte past the 19th
					// reports again until 0xAA arrives.
					if (g_iBuf_Tmp_Idx_NOBegin > 19) {
						Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_DATA_WRONG, 0);
					}
				}
			} else {
				// Discards the frame and goes back to looking for 0xAA if the index reaches
				// BUFF_MAX.
				if (g_iBuf_Tmp_Idx >= BUFF_MAX) {
					g_iBuf_Tmp_Idx = 0;
				} else {
					g_buf_Date[g_iBuf_Tmp_Idx] = (byte) (g_buf_Tmp[j] & 0xFF);
					g_iBuf_Tmp_Idx++;
					if (g_iBuf_Tmp_Idx == 19) {
						// Uses the same rule as outgoing commands: bytes 0..17 summed as a byte,
						// plus 1, must equal byte 18.
						byte iSum = 0;
						for (int i = 0; i < 18; i++) {
							iSum += g_buf_Date[i];
						}
						iSum++;

						if (iSum == g_buf_Date[18]) {

							if (g_iCalibration_Order_Flg > 0) {
								Lf_log.BD("Parse_Resp_Packet_New",
										"order:" + String.valueOf(g_iCalibration_Order_Flg) + " "
												+ bytesToHexString(g_buf_Date, 19),'i');
								Lf_Loge("Parse_Resp_Packet_New", "order:" + String.valueOf(g_iCalibration_Order_Flg)
										+ " " + (bytesToHexString(g_buf_Date, 19)));

								// Accepted (order code, byte 1) pairs. Any other frame counts as
								// unrelated, for example a routine 0x55 weight frame arriving
								// while code 9 waits.
								if (!((g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x33)
										|| (g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x69)
										|| (g_iCalibration_Order_Flg == 1) && ((g_buf_Date[1] & 0xFF) == 0x68)
										|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x66)
										|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x22)
										|| (g_iCalibration_Order_Flg == 2) && ((g_buf_Date[1] & 0xFF) == 0x44)
										|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x88)
										|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x33)
										|| (g_iCalibration_Order_Flg == 3) && ((g_buf_Date[1] & 0xFF) == 0x44)
										|| (g_iCalibration_Order_Flg == 4) && ((g_buf_Date[1] & 0xFF) == 0x99)
										|| (g_iCalibration_Order_Flg == 5) && ((g_buf_Date[1] & 0xFF) == 0x99)
										|| (g_iCalibration_Order_Flg == 6) && ((g_buf_Date[1] & 0xFF) == 0x9A)
										|| (g_iCalibration_Order_Flg == 6) && ((g_buf_Date[1] & 0xFF) == 0x9B)
										|| (g_iCalibration_Order_Flg == 7) && ((g_buf_Date[1] & 0xFF) == 0xF2)
										|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x11)
										|| (g_iCalibration_Order_Flg == 8) && ((g_buf_Date[1] & 0xFF) == 0x44)
										|| (g_iCalibration_Order_Flg == 9) && ((g_buf_Date[1] & 0xFF) == 0xF6)
										|| (g_iCalibration_Order_Flg == 10) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 10) && ((g_buf_Date[1] & 0xFF) == 0x11)
										|| (g_iCalibration_Order_Flg == 11) && ((g_buf_Date[1] & 0xFF) == 0xF6)
										|| (g_iCalibration_Order_Flg == 11) && ((g_buf_Date[1] & 0xFF) == 0xFF)
										|| (g_iCalibration_Order_Flg == 12) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 12) && ((g_buf_Date[1] & 0xFF) == 0x11)
										|| (g_iCalibration_Order_Flg == 13) && ((g_buf_Date[1] & 0xFF) == 0xFB)
										|| (g_iCalibration_Order_Flg == 14) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 15) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 16) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 16) && ((g_buf_Date[1] & 0xFF) == 0xFF)
										|| (g_iCalibration_Order_Flg == 16) && ((g_buf_Date[1] & 0xFF) == 0x11)
										|| (g_iCalibration_Order_Flg == 17) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 17) && ((g_buf_Date[1] & 0xFF) == 0xFF)
										|| (g_iCalibration_Order_Flg == 17) && ((g_buf_Date[1] & 0xFF) == 0x11)
										|| (g_iCalibration_Order_Flg == 18) && ((g_buf_Date[1] & 0xFF) == 0xE0)
										|| (g_iCalibration_Order_Flg == 18) && ((g_buf_Date[1] & 0xFF) == 0xFF)
										|| (g_iCalibration_Order_Flg == 19) && ((g_buf_Date[1] & 0xFF) == 0x00)
										|| (g_iCalibration_Order_Flg == 19) && ((g_buf_Date[1] & 0xFF) == 0xFF)
										|| (g_iCalibration_Order_Flg == 20) && ((g_buf_Date[1] & 0xFF) == 0xF0)

								)) {
									// not the reply to the pending order: give up after 50 foreign packets
									g_lTime++;
									if ((g_lTime > 50) || ((g_iCalibration_Order_Flg == 1) && (g_buf_Date[1] == 0x33))) {
										g_iCalibration_Order_Result = -1;
										g_iCalibration_Order_Flg = 0;
										g_lTime = 0;
									}
								} else {
									// Starts from success; the code-specific checks below lower it
									// or replace it with a reply value.
									g_iCalibration_Order_Result = 0;
									if (g_iCalibration_Order_Flg == 1) {
										if ((g_buf_Date[1] & 0xff) == 0x68) {
											g_iTareweight = 0;
										} else {
											g_iCalibration_Order_Result = -1;
										}
									}
									if (g_iCalibration_Order_Flg == 2) {
										if ((g_buf_Date[1] & 0xFF) == 0x66) {
											g_iTareweight = 0;
										} else if ((g_buf_Date[1] & 0xFF) == 0x44) {
											g_iCalibration_Order_Result = -2;
										} else {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 3) {
										if ((g_buf_Date[1] & 0xFF) == 0x88) {
											g_iTareweight = 0;
										} else if ((g_buf_Date[1] & 0xFF) == 0x44) {
											g_iCalibration_Order_Result = -2;
										} else {
											g_iCalibration_Order_Result = -1;
										}

									}

									if ((g_iCalibration_Order_Flg == 4) && ((g_buf_Date[1] & 0xFF) != 0x99)) {
										g_iCalibration_Order_Result = -1;
									}
									if ((g_iCalibration_Order_Flg == 5) && ((g_buf_Date[1] & 0xFF) != 0x99)) {
										g_iCalibration_Order_Result = -1;
									}
									if (g_iCalibration_Order_Flg == 6) {
										if ((g_buf_Date[1] & 0xFF) == 0x9A) {
											g_iCalibration_Order_Result = 1;
										} else if ((g_buf_Date[1] & 0xFF) == 0x9B) {
											g_iCalibration_Order_Result = 2;
										} else {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 7) {
										for (int i = 0; i < 12; i++) {
											g_buf_Ver[i] = g_buf_Date[i + 2];
										}
									}

									if (g_iCalibration_Order_Flg == 8) {
										if ((g_buf_Date[1] & 0xFF) == 0x11) {
											g_iCalibration_Order_Result = -1;
										}
										if ((g_buf_Date[1] & 0xFF) == 0x44) {
											g_iCalibration_Order_Result = -2;
										}
									}

									if (g_iCalibration_Order_Flg == 9) {
										if ((g_buf_Date[1] & 0xFF) == 0xF6) {
											g_ibd_add_weight = ((g_buf_Date[9] & 0xFF) << 24)
													| ((g_buf_Date[8] & 0xFF) << 16) | ((g_buf_Date[7] & 0xFF) << 8)
													| (g_buf_Date[6] & 0xFF);
											g_iuse_add_weight = ((g_buf_Date[13] & 0xFF) << 24)
													| ((g_buf_Date[12] & 0xFF) << 16) | ((g_buf_Date[11] & 0xFF) << 8)
													| (g_buf_Date[10] & 0xFF);
										} else {
											g_iCalibration_Order_Result = -1;
										}

									}

									if (g_iCalibration_Order_Flg == 10) {
										if ((g_buf_Date[1] & 0xff) == 0x11) {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 11) {
										if ((g_buf_Date[1] & 0xFF) == 0xF6) {
											g_iMaxweightFlg = 2;
											g_iMaxweight = ((g_buf_Date[5] & 0xff) << 8) | (g_buf_Date[4] & 0xff);
											g_iFenDuVaule = (g_buf_Date[2] & 0xff);
										} else if ((g_buf_Date[1] & 0xFF) == 0xff) {

											g_iMaxweightFlg = 1;
										}
									}

									if (g_iCalibration_Order_Flg == 12) {
										if ((g_buf_Date[1] & 0xFF) != 0x00) {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 13) {
										// Returns the beep value itself, 0..7, which matches the
										// range Order_Set_Beep accepts.
										if ((g_buf_Date[2] & 0xFF) >= 0 && ((g_buf_Date[2] & 0xFF) <= 7)) {
											g_iCalibration_Order_Result = (g_buf_Date[2] & 0xFF);
										} else {
											g_iCalibration_Order_Result = -1;
										}
									}
									if (g_iCalibration_Order_Flg == 14) {
										if ((g_buf_Date[1] & 0xFF) != 0x00) {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 15) {
										if ((g_buf_Date[1] & 0xFF) != 0x00) {
											g_iCalibration_Order_Result = -1;
										}
									}

									if (g_iCalibration_Order_Flg == 16 || g_iCalibration_Order_Flg == 17) {
										if ((g_buf_Date[1] & 0xFF) != 0x00) {
											g_iCalibration_Order_Result = -1;
										}
									}

									// Code 19 succeeds only on 0x00, and code 18 returns reply
									// byte 2 on 0xE0. Any other accepted reply for either code
									// gives -2.
									if (g_iCalibration_Order_Flg == 18 || g_iCalibration_Order_Flg == 19) {
										if ((g_iCalibration_Order_Flg == 19) && ((g_buf_Date[1] & 0xFF) == 0x00)) {
											g_iCalibration_Order_Result = 0;
										} else if ((g_iCalibration_Order_Flg == 18) && ((g_buf_Date[1] & 0xFF) == 0xE0)) {
											g_iCalibration_Order_Result = (g_buf_Date[2] & 0xFF);
										} else {
											g_iCalibration_Order_Result = -2;
										}
									}

									// Clearing the code releases the sender's poll loop, so the
									// result must already be set above.
									g_iCalibration_Order_Flg = 0;
									g_lTime = 0;

								}
							} else {

								if (g_buf_Date[1] == (byte) 0x55) {
									BackUp_Buff();

									// The first 0x55 frame after init only moves g_iNew5A_Flg from
									// -1 to 0 and yields no weight. Once a 0x5A frame has set it
									// to 1, 0x55 frames yield no weight either.
									if (g_iNew5A_Flg == -1) {
										g_iNew5A_Flg = 0;
									} else if (g_iNew5A_Flg == 0) {
										int pro_iFenDuVaule = ((g_buf_Date[11] & 255) << 8) + (g_buf_Date[10] & 255);
										int pro_iMaxweight = ((g_buf_Date[17] & 255) << 8) + (g_buf_Date[16] & 255);

										boolean bErrLimit = false;
										// Bytes 16..17, little-endian, choose the path. A value of
										// 2 or 5 computes the weight, with a limit of 15 until the
										// device maximum is confirmed and g_iMaxweight after that.
										// Any other value uses the direct weight and passes that
										// value on as the maximum.
										if ((pro_iMaxweight != 2) && (pro_iMaxweight != 5)) {
											bErrLimit = true;
											g_iMaxweightFlg = 2;
										} else if ((g_iMaxweightFlg == 0) || (g_iMaxweightFlg == 1)) {
											pro_iMaxweight = 15;
										} else {
											pro_iMaxweight = g_iMaxweight;
										}


										if (bErrLimit == false) {
											// Gross from bytes 6..9 and raw from bytes 2..5, both
											// little-endian; bytes 10..11 give the third input of
											// e_scale_Algorithm.
											int grosswt = ((g_buf_Date[9] & 0xFF) << 24)
													| ((g_buf_Date[8] & 0xFF) << 16) | ((g_buf_Date[7] & 0xFF) << 8)
													| (g_buf_Date[6] & 0xFF);
											int rawwt = ((g_buf_Date[5] & 0xFF) << 24)
													| ((g_buf_Date[4] & 0xFF) << 16) | ((g_buf_Date[3] & 0xFF) << 8)
													| (g_buf_Date[2] & 0xFF);

											long time_backup = System.currentTimeMillis();
											int weight = e_scale_Algorithm(grosswt, rawwt, pro_iFenDuVaule,
													g_iFenDuVaule);

											// The overload margin grows with the limit: 15 gives
											// 5, so over means above 15045; 5 gives 2, above 5018;
											// 3 gives 1, above 3009; 20 gives 10, above 20090.
											int DIVFACTOR = 5;
											if (pro_iMaxweight <= 3) {
												DIVFACTOR = 1;
											} else if (pro_iMaxweight <= 6) {
												DIVFACTOR = 2;
											} else if (pro_iMaxweight > 15) {
												DIVFACTOR = 10;
											}
											if (weight > (pro_iMaxweight * 1000 + DIVFACTOR * 9)) {
												g_lTime = 0;
												Handle_Weight_Resp(weight, UN_STABLE_ABLE, STATE_OVER, pro_iMaxweight);
											} else if (weight == (g_iNetweight + g_iTareweight)) {
												if (g_iWeight_Stable_Flg == STABLE_ABLE) {
													Handle_Weight_Resp(weight, STABLE_ABLE, STATE_OK, pro_iMaxweight);
												} else {
													g_lTime++;
													if (g_lTime == STABLE_NUM) {
														g_lTime = 0;
														Handle_Weight_Resp(weight, STABLE_ABLE, STATE_OK, pro_iMaxweight);

													}
												}
											} else if ((g_iWeight_Stable_Flg == STABLE_ABLE)
													&& (Math.abs(weight - (g_iNetweight + g_iTareweight)) <= DD_WEIGHT)
													&& (((time_backup - g_lTimeStable) <= STABLE_TIMES))) {
											} else {
												// Reached when the reading moved more than
												// DD_WEIGHT, or more than STABLE_TIMES ms passed
												// since the last stable report. The empty branch
												// above swallows small drift: if 1230 is stable,
												// 1245 within 800 ms is neither reported nor unsets
												// stability.
												g_lTime = 0;
												Handle_Weight_Resp(weight, UN_STABLE_ABLE, STATE_OK, pro_iMaxweight);
											}
										} else {
											// weight reported directly as signed 24-bit value
											int grosswt = ((g_buf_Date[14] & 0xFF) << 16) | ((g_buf_Date[13] & 0xFF) << 8)
													| ((g_buf_Date[12] & 0xFF) << 0);
											// Sign-extends the 24-bit value: bytes 12..14 of FE FF
											// FF give 0xFFFFFE, and filling the top byte makes -2.
											if (((g_buf_Date[14] & 0x80) & 0xFF) == 0x80) {
												grosswt |= 0xFF000000;
											}
											// Control bits: bit 0 means stable, bit 3 over and bit
											// 4 under; if both bit 3 and bit 4 are set, over is
											// reported.
											int Control = (g_buf_Date[15] & 0xFF);
											int iWeight_Stable_Flg = ((Control >> 0) & 1) == 1 ? STABLE_ABLE : UN_STABLE_ABLE;

											int StateFlg;
											if (((Control >> 3) & 1) == 1) {
												StateFlg = STATE_OVER;
											} else if (((Control >> 4) & 1) == 1) {
												StateFlg = STATE_LESS;
											} else {
												StateFlg = STATE_OK;
											}
											Handle_Weight_Resp(grosswt, iWeight_Stable_Flg, StateFlg, pro_iMaxweight);
										}
									}
								}

								// A 0x5A frame switches the tare orders to device commands from
								// now on and marks the maximum as known.
								if ((g_buf_Date[1] == 0x5A)) {
									g_iNew5A_Flg = 1;

									int pro_iMaxweight = ((g_buf_Date[17] & 255) << 8) + (g_buf_Date[16] & 255);
									g_iMaxweightFlg = 2;

									// weight reported directly as signed 24-bit value
									int grosswt = ((g_buf_Date[14] & 0xFF) << 16) | ((g_buf_Date[13] & 0xFF) << 8)
											| ((g_buf_Date[12] & 0xFF) << 0);
									if (((g_buf_Date[14] & 0x80) & 0xFF) == 0x80) {
										grosswt |= 0xFF000000;
									}
									int Control;
									Control = (g_buf_Date[15] & 0xFF);

									int iWeight_Stable_Flg = ((Control >> 0) & 1) == 1 ? STABLE_ABLE : UN_STABLE_ABLE;

									int StateFlg;
									if (((Control >> 3) & 1) == 1) {
										StateFlg = STATE_OVER;
									} else if (((Control >> 4) & 1) == 1) {
										StateFlg = STATE_LESS;
									} else {
										StateFlg = STATE_OK;
									}

									// bit 5: tare held by the scale itself
									if (((Control >> 5) & 1) == 1) {
										// When bit 5 is set, the tare taken from the frame
										// replaces any digital tare.
										g_iTareweight = ((g_buf_Date[5] & 0xFF) << 16) | ((g_buf_Date[4] & 0xFF) << 16) | ((g_buf_Date[3] & 0xFF) << 8) | ((g_buf_Date[2] & 0xFF) << 0);
										g_iDigitalTare_Flg = 0;
									} else if(g_iDigitalTare_Flg == 0){
										g_iTareweight = 0;
									}

									// The frame weight is net of the device tare, and
									// Handle_Weight_Resp subtracts g_iTareweight again, so it is
									// added back first. Example: frame 750 with tare 250 passes
									// 1000 and stores net 750.
									if( g_iDigitalTare_Flg == 0) {
										grosswt = grosswt + g_iTareweight;
									}

									Handle_Weight_Resp(grosswt, iWeight_Stable_Flg, StateFlg, pro_iMaxweight);

								} else if ((g_buf_Date[1] == (byte) 0x22) || (g_buf_Date[1] == (byte) 0x33)) {
									g_lTime = 0;
									if (g_buf_Date[1] == 0x22) {
										Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOZERO, 0);
									} else {
										Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NOANY, 0);
									}
								} else if (g_buf_Date[1] == 0x77) {
									g_lTime = 0;
									Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NEEDZERO, 0);
								} else if ((g_buf_Date[1] & 0xff) == 0xfa) {
									g_lTime = 0;
									Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_NEEDZERO_ERR, 0);
								}

								// Sends the max-weight query once, because only Init_Var sets
								// g_iMaxweight_ReadTimes back below 1.
								if ((g_RightDataTimes == 2) && (g_iMaxweight_ReadTimes < 1)) {
									g_iMaxweight_ReadTimes = 1;
									Order_Read_Para_MaxKg();
								}
								iNO_Date = 1;
							}
						} else {
							Handle_Weight_Resp(0, UN_STABLE_ABLE, STATE_CRC_WRONG, 0);
						}

						// Ready for the next 0xAA. iNO_Date stays 1 for the rest of this read once
						// any valid non-order frame was seen.
						g_iBuf_Tmp_Idx = 0;
						if (iNO_Date == 1) {
							if (g_RightDataTimes < 10)
								g_RightDataTimes++;
						} else {
							g_RightDataTimes = 0;
						}
					}
				}
			}
		}

	}

	/**
	 * Scales weight by users / raw, then rounds the magnitude to a display division chosen from
	 * the field g_iMaxweight (not an argument), the selector and the value itself. It returns an
	 * int scaled by 1000 with the original sign. A raw of 0 makes the quotient infinite or NaN.
	 */
	private int e_scale_Algorithm(int weight, int raw, int users, int g_iFenDuValue) {

		float effect1;
		float total_dn_gross = weight;

		double total_dn_tare = raw;
		float total_user = users;

		int dn_ef;
		double t_algorithm = 0;

		effect1 = total_dn_gross * total_user;
		t_algorithm = (double) effect1 / total_dn_tare;

		dn_ef = 1;
		if (t_algorithm < 0) {
			dn_ef = -1;
			t_algorithm = Math.abs(t_algorithm);
		}

		// display division, in units of 0.1 g
		int sg_dn_disp = 100;
		// Example: g_iMaxweight 15 with selector 0 gives division 20 below t 6 and 50 from 6. A
		// g_iMaxweight from 1 to 3 gives 10, and 30 or more gives 50 below 15 and 100 from there.
		if (g_iMaxweight < 30) {
			if (g_iMaxweight > 3) {
				if (g_iMaxweight <= 6) {
					if ((g_iFenDuValue == 0) && (t_algorithm >= 3) == false) {
						sg_dn_disp = 10;
					} else {
						sg_dn_disp = 20;
					}
				} else {
					if (g_iFenDuValue == 0) {
						if (t_algorithm >= 6) {
							sg_dn_disp = 50;
						} else {
							sg_dn_disp = 20;
						}
					} else if (g_iFenDuValue == 1) {
						sg_dn_disp = 50;
					} else if (g_iFenDuValue == 2) {
						if (t_algorithm >= 6) {
							sg_dn_disp = 50;
						} else if ((t_algorithm >= 3) == false) {
							sg_dn_disp = 10;
						} else {
							sg_dn_disp = 20;
						}
					} else {
						if (t_algorithm <= 15) {
							sg_dn_disp = 50;
						}
					}
				}
			} else {
				sg_dn_disp = 10;
			}
		} else {
			if ((t_algorithm >= 15) == false) {
				sg_dn_disp = 50;
			}
		}

		int iTmp1, iTmp2;
		// Example: t 1.23456 gives 12345. With division 20, the remainder 5 is below 10, so the
		// result is 12340 / 10 = 1234. With division 50, the remainder 45 is at least 25, so the
		// result is 1230 + 5 = 1235.
		iTmp1 = (int) (t_algorithm * 10000);
		iTmp2 = iTmp1 % sg_dn_disp;
		iTmp1 = iTmp1 / sg_dn_disp;
		iTmp1 = iTmp1 * sg_dn_disp;
		iTmp1 = iTmp1 / 10;
		if (iTmp2 >= sg_dn_disp / 2) {
			t_algorithm = iTmp1 + sg_dn_disp / 10;
		} else {
			t_algorithm = iTmp1;
		}

		// Makes a zero result carry a positive sign.
		if (t_algorithm == 0)
			dn_ef = 1;
		return (int) t_algorithm * dn_ef;
	}

	/**
	 * Two lowercase hex digits per byte, so {0x0A, 0xFF} gives "0aff". An iLen of 0, or one past
	 * the end, means the whole array; a null or empty array returns null.
	 */
	private String bytesToHexString(byte[] pByte, int iLen) {
		String stmp = "";
		StringBuilder sb = new StringBuilder("");
		if (pByte == null || pByte.length <= 0) {
			return null;
		}
		if ((iLen == 0) || (iLen > pByte.length)) {
			iLen = pByte.length;
		}
		for (int i = 0; i < iLen; i++) {
			int v = pByte[i] & 0xFF;
			stmp = Integer.toHexString(v);
			if (stmp.length() < 2) {
				sb.append(0);
			}
			sb.append(stmp);
		}
		return sb.toString();
	}

	private void Lf_Logi(String TAG, String MSG) {
		Lf_log.i(TAG, MSG);
	}

	private void Lf_Loge(String TAG, String MSG) {
		Lf_log.e(TAG, MSG);
	}

	private void Lf_Write(String TAG, String MSG) {
		Lf_log.write(TAG, MSG);
	}

	/**
	 * str needs five slots: two fixed strings, the device model, the manufacturer, and the result
	 * of Lf_GetMac.Lf_GetMacInfo.
	 */
	private void Order_GetSystemInfo(String[] str) {
		str[0] = "201912251001";
		str[1] = Build.MODEL;
		str[2] = Build.MANUFACTURER;
		str[3] = "2019-12-25";
		str[4] = Lf_GetMac.Lf_GetMacInfo(mContext);

	}
}
