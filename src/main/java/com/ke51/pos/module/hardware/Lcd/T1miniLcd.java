/*
 * Drives a customer-facing LCD through a bound remote service. The constructor starts the binding,
 * and each display method forwards a single call to the service held in a static field. The
 * connection callback sets that field on connect and clears it on disconnect, so every method
 * quietly does nothing while it is null. getInstance hands back one shared object, and unbind
 * releases the binding through the same connection object.
 */
package com.ke51.pos.module.hardware.Lcd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class T1miniLcd {
	
	private static T1miniLcd mT1miniLcd = null;
	
	private static Context context = null;

	private static IWoyouService woyouService;
		
	/**
	 * Static, so every instance shares one connection and one service reference, including
	 * instances made through the public constructor.
	 */
	private static ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };	
  
	public static T1miniLcd getInstance(Context context)  {  
		if(mT1miniLcd == null) {  
			mT1miniLcd = new T1miniLcd(context);  
		}  
		return mT1miniLcd;  
	}  

	public T1miniLcd(Context ctx) {  
		context = ctx;
		Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Binding completes asynchronously, so the init and wakeup calls just below reach the
        // display only if an earlier binding has already set the static service.
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        init();
        wakeup();
	}
	
	public void unbind() {	
		context.unbindService(connService);
	}
	
	/**
     * 初始化LCD
     */
	private void init() {
		if(woyouService == null)return;
		try {
			woyouService.sendLCDCommand(1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * LCD唤醒
     */
	public void wakeup() {
		if(woyouService == null)return;
		try {			
			woyouService.sendLCDCommand(2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * LCD休眠
     */
	public void sleep() {
		if(woyouService == null)return;
		try {			
			woyouService.sendLCDCommand(3);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * LCD清屏
     */
	public void clearn() {
		if(woyouService == null)return;
		try {			
			woyouService.sendLCDCommand(4);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示字符
	 * 
	 * @param msg	文字消息
	 */
	public void sendMsg(String msg) {
		if(woyouService == null)return;
		try {
			// A RemoteException is printed and swallowed here, as in the other methods, so the
			// caller gets no sign of failure.
			woyouService.sendLCDString(msg, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示图片
	 * 
	 * @param bitmap	 Bitmap 数据
	 */
	public void sendBitmap(Bitmap bitmap) {
		if(woyouService == null)return;
		try {
			woyouService.sendLCDBitmap(bitmap, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
