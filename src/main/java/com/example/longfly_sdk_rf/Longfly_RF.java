/*
 * Drives a card reader over a serial port. OpenDev picks a tty device, opens it and starts run()
 * on a reader thread that pushes every incoming byte into a shared queue. Each command method
 * builds a frame, clears the queue, writes the frame and then collects the reply from the queue
 * until a quiet gap or a timeout. A reply counts as success when its two-byte sum checksum matches
 * and its first two bytes are 'O' 'K'; otherwise its byte 4 is returned as a status code. Commands
 * return -3 when the port is not open, and CloseDev stops the reader and closes the streams.
 */
package com.example.longfly_sdk_rf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Longfly_RF implements Runnable{
	/**
	 * Command codes written into byte 2 of each frame, by make_package or by LoadPSW.
	 */
	int CMD_SEARCHCARD 		= 	0x80;
	int CMD_READCARD 		= 	0x81;
	int CMD_READCARD_BLOCK 	= 	0x91;
	int CMD_WRITECARD 		= 	0x82;
	int CMD_MODIFYPWD 		= 	0x83;
	int CMD_LOADPWD 		= 	0x84;
	int CMD_INITEARE 		= 	0x85;
	int CMD_HALTCARD 		= 	0x86;
	int CMD_SOUND			= 	0x87;
	int CMD_GETVERSION 		= 	0xa0;
	private Context mContext;
	/**
	 * Volatile, so the reader thread sees CloseDev clearing it or OpenDev replacing it.
	 */
	private volatile Thread myThread = null;	
	/**
	 * 0 scans every TTY_DEV entry, and 1 tries only index 10 (ttymxc4); the constructors and
	 * OpenDev(int) set it from Build.MODEL.
	 */
	int g_iModelFlg = 0;
	
	/**
	 * Filled by the reader thread in run() and drained by the calling thread; the concurrent queue
	 * lets both sides share it without a lock.
	 */
	Queue<Byte> queue = new ConcurrentLinkedQueue<Byte>();
	
	 /**
	  * fileIsExists returns an index into this array: 0 to 9 are ttyACM ports and 10 is ttymxc4.
	  */
	 String[] TTY_DEV = {"/dev/ttyACM0",
             "/dev/ttyACM1",
             "/dev/ttyACM2",
             "/dev/ttyACM3",
             "/dev/ttyACM4",
             "/dev/ttyACM5",
             "/dev/ttyACM6",
             "/dev/ttyACM7",
             "/dev/ttyACM8",
             "/dev/ttyACM9",
             "/dev/ttymxc4"};
	 

	int bps = 115200;
	
	SerialPort mSerialPort = null;
	protected  OutputStream mOutputStream;
	private  InputStream mInputStream;
	/**
	 * True from a successful open until CloseDev; every command checks it before touching the
	 * streams.
	 */
	boolean g_bComOpenFlg = false;
	boolean g_bDebugFlg = false;
	
	/**
	 * An interrupt is printed and swallowed, so the caller carries on after a shorter sleep.
	 */
	public void Thread_loop(int iTime){	   		
	    try { 
	         Thread.sleep(iTime); 
	    }
	    catch (InterruptedException e) {
	    	e.printStackTrace();
	    }	 
	}
	
	/**
	 * Returns 0 if any attached USB device has vendor id 1046 and product id 28689, else -1; needs
	 * mContext to be non-null.
	 */
	public int DevExist(){
		UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
    	HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
    	if (!deviceList.isEmpty()) {
            for (UsbDevice device : deviceList.values()) { 
            	if (device.getVendorId() == 1046 && device.getProductId() == 28689) {
            		return 0;
            	}
            }
    	}
    	return -1;
	}	
		
	/**
	 * Returns the index of the first usable port, or -1. Example: with flag 0, if ttyACM0 is
	 * missing and ttyACM1 exists while the USB device is attached, it returns 1. If ttyACM ports
	 * exist but the device is absent, the scan goes on and returns 10 if ttymxc4 exists.
	 */
	public int fileIsExists(){
		try{
			int i,j;
		    if(0 == g_iModelFlg) {
		     	i = 0;
		        j = TTY_DEV.length;
		    } else {
		        i = 10;
		        j = 11;
		    }	
			for ( ; i < j; i++) {
                File localFile = new File(TTY_DEV[i]);
                if (localFile.exists()) {
                	if(i < 10) {
                		// ttyACM ports only count when the reader is attached over USB
                		if(DevExist() == 0) {
                			return i;
                		}
                	} else if(i == 10) {
                		return i;
                	}
                }
			}
			return -1;
		}catch(Exception e){
			return -1;
		}
	}	
	
	/**
	 * Adds the first iLen bytes as unsigned values, so bytes 1b 10 80 00 05 give 27+16+128+0+5 =
	 * 176.
	 */
	private int get_check_num(byte[] g_arrRcverBuf, int iLen)
	{		
		int i;
		int CrcData = 0;

		for (i=0; i<iLen; i++) {
			// A negative Java byte stands for 128 to 255, and adding 0x100 restores it, so -128
			// becomes 128.
			if(g_arrRcverBuf[i] < 0) {
				CrcData = CrcData + (0x100 +g_arrRcverBuf[i]);
			} else {
				CrcData = CrcData + (0x00 + g_arrRcverBuf[i]);
			}
		}

		return CrcData;
	}
	/**
	 * Returns 0 when the last two bytes equal the high and low byte of the sum of all bytes before
	 * them, else -1. Lengths of 2 or less always fail. Only the low 16 bits of the sum are
	 * compared.
	 */
	public int ResultChecksum(byte[] g_arrRcverBuf, int iLen)
	{
		int tempCrc = 0;
		byte btCrcH = 0;
		byte btCrcL = 0;

		
		if (iLen > 2) {
			tempCrc = get_check_num(g_arrRcverBuf, iLen-2);
			btCrcH = (byte)((tempCrc&0xFF00) >> 8);
			btCrcL = (byte)(tempCrc & 0x00FF);
			if (btCrcH==g_arrRcverBuf[iLen-2] && btCrcL==g_arrRcverBuf[iLen-1]) {
				return 0;
			} else {
				return -1;
			} 
		}
		return -1;	
	}
	

	/**
	 * Frame layout: 1b 10, command, iSecNr, iDataLen+5, payload, then the checksum high and low.
	 * Example with no payload: 1b 10 80 00 05 sums to 176 = 0x00B0, giving the 7-byte frame 1b 10
	 * 80 00 05 00 b0. A payload over 57 bytes does not fit the 64-byte buffer and throws.
	 */
	private byte[] make_package(int CMD, byte[] bData, int iSecNr, int iDataLen)
	{
		int i;
		int CrcSize = 0;
		int CrcData = 0;
		int index = 0;
		byte[] g_arrSndbuf = new byte[0x40];
		
	    g_arrSndbuf[index++] = 0x1b; 
		g_arrSndbuf[index++] = 0x10;
		g_arrSndbuf[index++] = (byte)CMD;
		g_arrSndbuf[index++] = (byte)iSecNr;
		g_arrSndbuf[index++] = (byte)(iDataLen +5);
		if (iDataLen !=0) {
			for (i=0 ; i < iDataLen ; i++) {
				g_arrSndbuf[index++] = bData[i];
			}			
		} else {
			// no payload: the checksum is written over this byte
			g_arrSndbuf[index] = 0x00;
		}
		CrcSize = index;
		CrcData = get_check_num(g_arrSndbuf, CrcSize);
		g_arrSndbuf[index++] =  (byte)((CrcData&0xFF00) >> 8);
		g_arrSndbuf[index++] =  (byte)(CrcData & 0x00FF);
		
		// Only the used bytes are copied out, so the write sends exactly one frame.
		byte buf[] = new byte[index];
		System.arraycopy(g_arrSndbuf, 0, buf, 0, index);
		
		return buf;
	}
	
	
	/**
	 * Uses the model flag set by the constructor. Returns 0 when the port is open, including when
	 * it was already open; -1 when no port is found; -2 on SecurityException; -3 on IOException. A
	 * reader thread is started only if none is recorded in myThread.
	 */
	public int OpenDev()
	{	
		LOG("OpenDev", "Open");
		int err = 0;
		if(g_bComOpenFlg == false)
		{
			LOG("OpenDev", "bComOpenFlg==false");
			int iPort = fileIsExists();
			if (iPort >= 0)
			{
				try {
		    	    File file = new File(TTY_DEV[iPort]);
			    	mSerialPort = new SerialPort(file, bps, 0);	
			    	mOutputStream = mSerialPort.getOutputStream();  
					mInputStream = mSerialPort.getInputStream();                                  
			    	g_bComOpenFlg = true;
				} catch (SecurityException e) {
					e.printStackTrace();
					err = -2;
				} catch (IOException e) {
					e.printStackTrace();
					err = -3;
				}
			}
			else
			{
				err = -1;
			}
			if (g_bComOpenFlg == true)
				err = 0;
		} 
		else 
		{   			
			LOG("OpenDev", "bComOpenFlg!=false");
		}
		
		if (g_bComOpenFlg == true)
		{
			if(myThread == null) {
				LOG("OpenDev", "myThread = null");
				myThread = new Thread(this); 
				myThread.start();
			}
			else {
				LOG("OpenDev", "myThread != null");
			}
		}
		
		return err;
	}
	
	/**
	 * A positive iModel picks the model flag from Build.MODEL, and zero or below forces the full
	 * port scan; otherwise it behaves like OpenDev(). When the port is already open, the new flag
	 * has no effect until it is closed and reopened.
	 */
	public int OpenDev(int iModel)
	{
		LOG("OpenDev", "Open " + iModel);
		int err = 0;
		if(iModel > 0) {
			String model = Build.MODEL;
			if(model.equals("S116") || model.equals("M130")) {
				g_iModelFlg = 1;
		    } else {
		    	g_iModelFlg = 0;
		    }
		} else {
			g_iModelFlg = 0;
	    }
		if(g_bComOpenFlg == false)
		{
			LOG("OpenDev", "bComOpenFlg==false");
			int iPort = fileIsExists();
			if (iPort >= 0)
			{
				try {
		    	    File file = new File(TTY_DEV[iPort]);
			    	mSerialPort = new SerialPort(file, bps, 0);
			    	mOutputStream = mSerialPort.getOutputStream();  
				    mInputStream = mSerialPort.getInputStream();                              			  			    	
			    	g_bComOpenFlg = true;
				} catch (SecurityException e) {
					e.printStackTrace();
					err = -2;
				} catch (IOException e) {
					e.printStackTrace();
					err = -3;
				}
			}
			else
			{
				err = -1;
			}
			if (g_bComOpenFlg == true)
				err = 0;
		} 
		else 
		{   
			LOG("OpenDev", "bComOpenFlg!=false");			
		}
			
		if (g_bComOpenFlg == true) 
		{
			if(myThread == null) {
				LOG("OpenDev", "myThread = null");
				myThread = new Thread(this);
				myThread.start();
			}
			else {
				LOG("OpenDev", "myThread != null");
			}
		}
		
		return err;
	}
	
	/**
	 * Shares this object's lock with the block at the end of run(), so clearing myThread here and
	 * there never interleaves. Always returns 1, and close errors are swallowed.
	 */
	public synchronized int CloseDev()
	{
		LOG("CloseDev", "Close");
		// The reader thread is let go and the flag cleared before closing, so run() leaves its loop
		// instead of reading a closed stream, and an OpenDev right after starts a new reader even
		// while the old one is still ending.
		if(g_bComOpenFlg) {
			myThread = null;
			g_bComOpenFlg=false;
			try{
				mOutputStream.close();
				mInputStream.close();
				mSerialPort.close();
			}catch ( IOException e){
				
			}
		}
		return 1;
	}	
	
	/**
	 * Makes up to 6 attempts, each waiting up to 80 ms for a reply, with 500 ms between non-OK
	 * replies. Returns 0 on OK, or the signed status byte 4 from a checksum-valid reply (0x85
	 * comes back as -123). It returns -2 when the last attempt got no valid reply and -3 when the
	 * port is closed. Only the last attempt decides the result.
	 */
	public int SerchCard()
	{
		byte[] cCmd_Buf = {(byte)'O',(byte)'K',0x0a};
		int rev_r = 0;
		if(g_bComOpenFlg)
		{
			rev_r = -1;
			byte[] g_arrSndbuf = make_package(CMD_SEARCHCARD, null, 0, 0);
			
			for(int rev_num = 0; rev_num < 6; rev_num++) {
				LOG("SerchCard", "WaitQueueEmty 1");
				WaitQueueEmty();
				LOG("SerchCard", "WaitQueueEmty 2");
				LOG("SerchCard", "SendData " + bytesToHexString(g_arrSndbuf, g_arrSndbuf.length));
				print_String(g_arrSndbuf);
				byte[] g_Rcvbuf = new byte[0x40];
				int rev_length = GetQueueData(g_Rcvbuf,80);
				LOG("SerchCard", "GetData " + bytesToHexString(g_Rcvbuf, rev_length));
				if (rev_length > 2 && ResultChecksum(g_Rcvbuf, rev_length) == 0) {
					byte[] g_arrRcverBuf = {g_Rcvbuf[0], g_Rcvbuf[1], 0x0a};
					try {
						if(new String(g_arrRcverBuf,"utf-8").equals(new String(cCmd_Buf,"utf-8"))) {
							rev_r = 0;
							break;
						}
						rev_r = g_Rcvbuf[4];
						Thread_loop(500);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					rev_r = -2;
				}
			}
		} else
		{
			rev_r = -3;
		}
		LOG("SerchCard", "return " + rev_r);
		return rev_r;
	}
	
	/**
	 * iTime is clamped to 1 to 3 and doubled into attempts, so 0 or 5 becomes 3 and gives 6 tries;
	 * otherwise it works like SerchCard().
	 */
	public int SerchCard(int iTime)
	{
		byte[] cCmd_Buf = {(byte)'O',(byte)'K',0x0a};
		if(iTime <= 0 || iTime > 3) {
			iTime = 3;
		}
		int rev_r = 0;
		if(g_bComOpenFlg)
		{
			rev_r = -1;
			byte[] g_arrSndbuf = make_package(CMD_SEARCHCARD, null, 0, 0);
			
			for(int rev_num = 0; rev_num < iTime * 2; rev_num++) {
				WaitQueueEmty();
				print_String(g_arrSndbuf);
				byte[] g_Rcvbuf = new byte[0x40];
				int rev_length = GetQueueData(g_Rcvbuf,80);
				if (rev_length > 2 && ResultChecksum(g_Rcvbuf, rev_length) == 0) {
					byte[] g_arrRcverBuf = {g_Rcvbuf[0], g_Rcvbuf[1], 0x0a};
					try {
						if(new String(g_arrRcverBuf,"utf-8").equals(new String(cCmd_Buf,"utf-8"))) {
							rev_r = 0;
							break;
						}
						rev_r = g_Rcvbuf[4];
						Thread_loop(500);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					rev_r = -2;
				}
			}
		} else
		{
			rev_r = -3;
		}
		LOG("SerchCard", "return " + rev_r);
		return rev_r;
	}
	
	/**
	 * Same retry rules as SerchCard(). On OK, reply bytes 5 to 8 are copied between the marker
	 * bytes, so szCardNo needs at least 6 bytes.
	 */
	public int SerchCard_Ex(byte[] szCardNo)
	{
		byte[] cCmd_Buf = {(byte)'O',(byte)'K',0x0a};
		if(g_bComOpenFlg)
		{
			int rev_r = -1;
			byte[] g_arrSndbuf = make_package(CMD_SEARCHCARD, null, 0, 0);
			
			for(int rev_num = 0; rev_num < 6; rev_num++) {
				WaitQueueEmty();
				print_String(g_arrSndbuf);
				byte[] g_Rcvbuf = new byte[0x40];
				int rev_length = GetQueueData(g_Rcvbuf,80);
				if (rev_length > 2 && ResultChecksum(g_Rcvbuf, rev_length) == 0) {
					byte[] g_arrRcverBuf = {g_Rcvbuf[0], g_Rcvbuf[1], 0x0a};
					try {
						if(new String(g_arrRcverBuf,"utf-8").equals(new String(cCmd_Buf,"utf-8"))) {
							// 4 card id bytes framed by 0x15 ... 0x39
							szCardNo[0] = 0x15;
							szCardNo[1] = g_Rcvbuf[5];
							szCardNo[2] = g_Rcvbuf[6];
							szCardNo[3] = g_Rcvbuf[7];
							szCardNo[4] = g_Rcvbuf[8];
							szCardNo[5] = 0x39;
							return 0;
						}
						rev_r = g_Rcvbuf[4];
						Thread_loop(500);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					rev_r = -2;
				}
			}
			return rev_r;
		}
		return -3;
	}
	
	/**
	 * Sends a single attempt with an 80 ms wait. Returns 0 on OK, the status byte 4 otherwise, and
	 * -2 when no checksum-valid reply arrives; it returns -1 on an encoding error and -3 when the
	 * port is closed. szPSW needs at least 6 bytes.
	 */
	public int LoadPSW(int iSectorNo, int iBlockNo, byte[] szPSW)
	{
		int rev_r = -2;
		byte[] g_arrRcverBuf =  new byte[3];
		
		byte[] cCmd_Buf2 = {(byte)'O',(byte)'K',0x0a};
		
		if(g_bComOpenFlg)
		{
			// 13 bytes: 5 header bytes, 6 key bytes and 2 checksum bytes; the length byte 11
			// follows the same payload+5 rule as make_package.
			byte[] g_arrSndbuf = new byte[0x0d];
			int index = 0;
			
			g_arrSndbuf[index++] = 0x1b;
			g_arrSndbuf[index++] = 0x10;
			g_arrSndbuf[index++] = (byte)CMD_LOADPWD;
			g_arrSndbuf[index++] = 0;
			g_arrSndbuf[index++] = 11;			
			g_arrSndbuf[index++] = szPSW[0];
			g_arrSndbuf[index++] = szPSW[1];
			g_arrSndbuf[index++] = szPSW[2];
			g_arrSndbuf[index++] = szPSW[3];
			g_arrSndbuf[index++] = szPSW[4];
			g_arrSndbuf[index++] = szPSW[5];
			
			int CrcData = get_check_num(g_arrSndbuf, index);

			g_arrSndbuf[index++] =  (byte)((CrcData&0xFF00) >> 8);
			g_arrSndbuf[index++] =  (byte)(CrcData & 0x00FF);
			
			WaitQueueEmty();
			LOG("LoadPSW", "SendData " + bytesToHexString(g_arrSndbuf, g_arrSndbuf.length));
			print_String(g_arrSndbuf);	

			byte[] g_Rcvbuf = new byte[0x40];
			int rev_length = GetQueueData(g_Rcvbuf,80);
			
			LOG("LoadPSW", "GetData " + bytesToHexString(g_Rcvbuf, rev_length));
			if (rev_length > 2 ) {
				if(ResultChecksum(g_Rcvbuf, rev_length) == 0) {
					g_arrRcverBuf[0] = g_Rcvbuf[0];
					g_arrRcverBuf[1] = g_Rcvbuf[1];
					g_arrRcverBuf[2] = 0x0a;
					try {
						String szCmd = new String(g_arrRcverBuf,"utf-8");
						String szCmd2 = new String(cCmd_Buf2,"utf-8");
							if(szCmd.equals(szCmd2)) {
								rev_r = 0;
							} else {
								rev_r = g_Rcvbuf[4];
							}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						rev_r = -1;
					}
				}
			}
		}else
		{
			rev_r = -3;
		}
		LOG("LoadPSW", "return " + rev_r);
		return rev_r;
	}
	
	public int ReadBlock(int iSectorNo, int iBlockNo, byte[] szData)
	{
		byte[] cCmd_Buf = {(byte)'O',(byte)'K',0x0a};
		int rev_r = -2;
		byte[] bData = new byte[2];
		if(g_bComOpenFlg)
		{
			rev_r = -1;

			// Only the low 8 bits of each number go out, so sector 256 is sent as 0.
			bData[0] = (byte)(iSectorNo & 0x0ff);
			bData[1] = (byte)(iBlockNo & 0x0ff);
			byte[] g_arrSndbuf = make_package(CMD_READCARD_BLOCK, bData, 0, 2);
			
			int rev_num = 0;
			
			// Makes up to 4 attempts with a 30 ms reply wait each. Status 0x0c ends retrying at
			// once and is returned.
			do {
				WaitQueueEmty();
				LOG("ReadBlock", "SendData " + bytesToHexString(g_arrSndbuf, g_arrSndbuf.length));
				print_String(g_arrSndbuf);	
				byte[] g_Rcvbuf = new byte[0x40];
				int rev_length = GetQueueData(g_Rcvbuf,30);
				LOG("ReadBlock", "GetData " + bytesToHexString(g_Rcvbuf, rev_length));
				if (rev_length > 2 && ResultChecksum(g_Rcvbuf, rev_length) == 0) {
					byte[] g_arrRcverBuf = {g_Rcvbuf[0], g_Rcvbuf[1], 0x0a};
					try {
						String szCmd = new String(g_arrRcverBuf,"utf-8");
						String szCmd2 = new String(cCmd_Buf,"utf-8");
						if(szCmd.equals(szCmd2)) {
							rev_r = 0;
							
							// Reply byte 3 minus 4 gives the data length, capped by the buffer and
							// by szData. Example: byte 3 = 20 copies 16 bytes from
							// g_Rcvbuf[4..19]. A byte 3 below 4 copies nothing.
							int num = (g_Rcvbuf[3] - 4);
							num = Math.min(num, g_Rcvbuf.length - 4);
							num = Math.min(num, szData.length);
							for(int i = 0; i < num; i++) {
								szData[i] = g_Rcvbuf[i + 4];
							}
							break;
						} else {
							rev_r = g_Rcvbuf[4];
								if(rev_r == (0x0c))
									break;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					rev_r = -2;
				}
				// pause between attempts, not after the last one
				if(rev_num < 3) {
					Thread_loop(100);
				}
			}while(++rev_num < 4);
		} else
		{
			rev_r = -3;
		}
		LOG("ReadBlock", "return " + rev_r);
		return rev_r;
	}
	
	
	/**
	 * Sends payload 00 64 without clearing the queue or waiting for a reply. Any reply stays
	 * queued until the next command's WaitQueueEmty drops it.
	 */
	public int Buzzer()
	{
		if(!g_bComOpenFlg)
			return -3;
		byte[] bData = new byte[2];
		bData[1] = 100;
		byte[] g_arrSndbuf = make_package(CMD_SOUND, bData, 0, 2);
		LOG("Buzzer", "SendData " + bytesToHexString(g_arrSndbuf, g_arrSndbuf.length));
		print_String(g_arrSndbuf);
		return 0;
	}

	/**
	 * Picks the model flag from Build.MODEL and leaves debug logging off.
	 */
	public Longfly_RF(Context Context) {
		mContext = Context;
		String model = Build.MODEL;
	    if(model.equals("S116") || model.equals("M130")) {
	    	g_iModelFlg = 1;
	    } else {
	    	g_iModelFlg = 0;
	    }
	    g_bComOpenFlg = false;
	}
	
	public Longfly_RF(Context Context,boolean bFlg) {
		mContext = Context;
		String model = Build.MODEL;
		if(model.equals("S116") || model.equals("M130")) {
	    	g_iModelFlg = 1;
		} else {
	    	g_iModelFlg = 0;
	    }
		g_bComOpenFlg = false;
		// Turns on Log.e output through LOG.
		g_bDebugFlg = bFlg;
	}
	

	private void postmessage(String val) {
    		if(mContext != null)
    			Toast.makeText(mContext, val, Toast.LENGTH_LONG).show();
	}
	


	/**
	 * mOutputStream is set only by a successful open, so callers check g_bComOpenFlg first. A
	 * failed write is swallowed and shows up only as a missing reply.
	 */
	protected void print_String(byte[] byData) {
		try {
			mOutputStream.write(byData);
		} catch (IOException e) {
		}
	}
	



	
	@Override
	public void run() {
		int size; 
		// Each read blocks until data comes and returns at most 64 bytes.
		byte[] buffer = new byte[64]; 
		
		LOG("run() ", "New myThread");
		// Ends when CloseDev lets go of this reader, the port is closed or a read fails; myThread is
		// cleared only while it is still this reader, so the next OpenDev starts a new one and a
		// reader that a later OpenDev started is kept.
		while(myThread == Thread.currentThread()) {
			if(!g_bComOpenFlg)  {
				LOG("run() ", "g_bComOpenFlg = false");
				break;
			}
			 
			try { 
				
				size = mInputStream.read(buffer);
			} catch (IOException e) { 
				e.printStackTrace();
				LOG("run() ", "myThread break");	
				break;
			}
			LOG("run() ", "myThread size: " + size);
			// Bytes are queued one at a time in arrival order, so the command thread can start
			// taking them before a whole reply has arrived.
			if (size > 0) {
				for(int i = 0; i < size; i++) {
					 queue.offer(buffer[i]);   
				}							    
			}
		}
		synchronized(this) {
			if(myThread == Thread.currentThread())
				myThread = null;
		}
		LOG("run() ", "myThread = null");
	}
	

	
	
	/**
	 * Drops leftover bytes, such as a late reply to an earlier command, so the next GetQueueData
	 * sees only the new reply.
	 */
	private void WaitQueueEmty(){	
		Byte mbyte = null;
		while((mbyte = queue.poll()) != null){		
			
		}			
	}
	
	/**
	 * Polls every 5 ms. If nothing arrives within iTimeOut ms it returns 0, so an 80 ms timeout
	 * gives 0 after about 80 ms. Once bytes arrive, it fills byData and returns the count after 20
	 * ms with no bytes.
	 */
	private int GetQueueData(byte[] byData, int iTimeOut) {		
		Byte mbyte;
		int iDataLen = 0;
		
		int i = byData.length;
		long time1 = System.currentTimeMillis(); 	
		outer:
		while(true) {
			Thread_loop(5);
			if(queue.size() > 0 ) {   
				// 0 means no quiet period has started. It is set at the first empty poll and is
				// not reset when more bytes follow, so the 20 ms counts from the first time the
				// queue runs dry, not from the last byte.
				time1 = 0; 
				while(true) {
					mbyte = queue.poll();
					if(mbyte != null) {
						if(iDataLen < (i)) {
							byData[iDataLen] = mbyte;
							iDataLen++;
							continue;
						}
						// buffer full: the byte is dropped and waiting starts over
						continue outer;
					}
					if(time1 == 0) {
						time1 = System.currentTimeMillis();
					} else {
						long time2 = System.currentTimeMillis(); 
						if(time2 - time1 >= 20) {
							return iDataLen;
						}
					}
					Thread_loop(5);											
				}
			} else {
				long time3 = System.currentTimeMillis(); 
				if(time3 - time1 >= iTimeOut) { 
					return iDataLen;
				}
			}
		}
	}

	/**
	 * Writes at error level, and only when debug logging is on.
	 */
	private void LOG(String atrTag, String atrLog) {
		if(g_bDebugFlg)
		{				
			Log.e(atrTag, atrLog);	
		}
		  
		
	}

	/**
	 * Gives two lowercase hex digits per byte, so {0x1b, (byte)0xB0} becomes "1bb0". An iLen of 0
	 * or past the end prints the whole array, so a zero-length reply logs all 64 bytes. A null or
	 * empty array returns null.
	 */
	private String bytesToHexString(byte[] src, int iLen){   
	    StringBuilder stringBuilder = new StringBuilder("");   
	    if (src == null || src.length <= 0) {   
	        return null;   
	    }  
	    int iTemp = iLen;
	    if(iTemp == 0 || iTemp>src.length){
	    	iTemp = src.length;
	    }
	    for (int i = 0; i < iTemp; i++) {                
	        int v = src[i] & 0xFF;   
	        String hv = Integer.toHexString(v);   
	        if (hv.length() < 2) {   
	            stringBuilder.append(0);   
	        }   
	        stringBuilder.append(hv);   
	    }   
	    return stringBuilder.toString();   
	}  
 		

    /**
     * True only when called on the thread that runs the main Looper.
     */
    private boolean isMainThread() {
    	if (Looper.getMainLooper() != Looper.myLooper()) {
    	    return false;
    	  	} else {
    		return true;
    	}
    }
}
