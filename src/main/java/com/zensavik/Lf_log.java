/*
 * Static logger that echoes messages to logcat and appends them to a per-day text file under a
 * fixed directory. It also keeps an undated BDLog.txt, writes version files only when their
 * content changes, and purges old logs. LogInit must run before any file method, because it
 * creates the shared ReentrantLock each of them acquires with a three-second tryLock. That lock
 * also serialises use of the two shared SimpleDateFormat objects. Timeouts are reported through
 * e(), and I/O and interrupt exceptions are printed, not thrown.
 */
package com.zensavik;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Lf_log {
	
	private static char LOG_TYPE = 'v';
	private static Boolean LOG_SWITCH = true;
	private static Boolean LOG_WRITE_TO_FILE = true;
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 7;//sd卡中日志文件的最多保存天数
	private static String LOGFILENAME="Log.txt";//日志文件名
	private static String LOGFILENAME_BIAODING="BDLog.txt";
	private static String VERFILENAME_SDK = "version_sdk.txt";
	private static String VERFILENAME_SCALE = "version_scale.txt";
	private static String LOG_PATH_SDCARD_DIR = "/mnt/sdcard/Scale";//日志文件在sdcard中的路径
	private static SimpleDateFormat LogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");//日志的输出格式
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");//日志文件格式
     /**
      * Null until LogInit assigns it, so file methods called earlier throw NullPointerException;
      * being reentrant lets the lock-holding thread log through e() again.
      */
     private static ReentrantLock myTimeLock = null;    
    
    /**
     * Writes to the dated file with level e and nothing to logcat, whatever LOG_SWITCH and
     * LOG_WRITE_TO_FILE hold.
     */
    public static void write(String tag,String msg) 
    {
    	writeLogtoFile(String.valueOf('e'), tag, msg);
    }

    public static void w(String tag, String msg) 
    {
    	log(tag, msg, 'w');
    }//警告信息
    
    /**
     * Ignores both flags: it always prints to logcat and always appends to the file.
     */
    public static void e(String tag, String msg)
    {
    	Log.e(tag, msg);
    	writeLogtoFile(String.valueOf('e'), tag, msg);		
    }
	
    public static void d(String tag, String msg)
    {
        log(tag, msg, 'd');
    }//调试信息
    
    public static void i(String tag, String msg) 
    {
        log(tag, msg, 'i');
    }//信息
   
    public static void v(String tag, String msg)
    {
    	log(tag, msg, 'v');
    }
    /**
     * The char tp becomes the level field of a line in BDLog.txt; there is no logcat output and no
     * flag check.
     */
    public static void BD(String tag, String msg, char tp) 
    {
    	writeBDLogtoFile(String.valueOf(tp), tag, msg);
    }//信息
    /**
     * Logcat output depends only on LOG_SWITCH, with any char other than i, e, w or d going to
     * Log.v; the file write depends only on LOG_WRITE_TO_FILE.
     */
    private static void log(String tag, String msg, char level) 
    {
        if (LOG_SWITCH) {
        	if('i' == level) 
            {
        		Log.i(tag, msg);
            } 
            else if('e' == level)
            { 
            	// 'e' 级别不在此输出到logcat
            }
            else if('w' == level) 
            {
                Log.w(tag, msg);
            }
            else if('d' == level) 
            {
                Log.d(tag, msg);
            } 
            else
            {
            	Log.v(tag, msg);
            }
        }
        if (LOG_WRITE_TO_FILE)
        {
        	writeLogtoFile(String.valueOf(level), tag, msg);
        }
    }
    
    /**
     * 将一条日志追加写入当天的日志文件
     * @param level 日志等级 如：d,i,w,e
     * @param tag 日志标识
     * @param text 具体的log 内容
     */
    private static void writeLogtoFile(String level, String tag, String text) 
    {// 新建或打开日志文件
        try {
			// On timeout the line is dropped and the failure goes through e(); an interrupt while
			// waiting only prints a stack trace.
			if(myTimeLock.tryLock(3, TimeUnit.SECONDS))
			{
				try
				{
					Date nowtime = new Date();
					// The day string is prefixed to Log.txt, giving one file per day named like
					// yyyy-MM-ddLog.txt; each line is timestamp, level, tag and text joined by
					// single spaces.
					String needWriteFiel = logfile.format(nowtime);
					String needWriteMessage = LogSdf.format(nowtime) + " "
							+ level + " " + tag + " " + text;
	
					File file = new File(LOG_PATH_SDCARD_DIR, "/"
							+ needWriteFiel + LOGFILENAME);
	
					// 这里的第二个参数代表追加还是覆盖，true为追加，flase为覆盖
					FileWriter filerWriter = new FileWriter(file, true);
					BufferedWriter bufWriter = new BufferedWriter(filerWriter);
					bufWriter.write(needWriteMessage);
					bufWriter.newLine();
					bufWriter.close();
					filerWriter.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Released in finally so an IOException during the write cannot leave the lock
					// held.
					myTimeLock.unlock();
				}
				
			}
			else
			{
				e("writeLogtoFile", "GetLock Time Out");
			}
		} catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
    }
    
    private static void writeBDLogtoFile(String level, String tag, String text) 
    {// 新建或打开日志文件
        try {
			if(myTimeLock.tryLock(3, TimeUnit.SECONDS))
			{
				try
				{
					Date nowtime = new Date();
					String needWriteFiel = logfile.format(nowtime);
					String needWriteMessage = LogSdf.format(nowtime) + " "
							+ level + " " + tag + " " + text;
	
					// The name carries no date, so every line goes to the same BDLog.txt until
					// delFile removes it.
					File file = new File(LOG_PATH_SDCARD_DIR, "/"
							+ LOGFILENAME_BIAODING);
	
					// 这里的第二个参数代表追加还是覆盖，true为追加，flase为覆盖
					FileWriter filerWriter = new FileWriter(file, true);
					BufferedWriter bufWriter = new BufferedWriter(filerWriter);
					bufWriter.write(needWriteMessage);
					bufWriter.newLine();
					bufWriter.close();
					filerWriter.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					myTimeLock.unlock();
				}
				
			}
			else
			{
				e("writeBDLogtoFile", "GetLock Time Out");
			}
		} catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
    }
      
    /**
     * type 0 selects version_sdk.txt and any other value version_scale.txt; the file is
     * overwritten with data only when data is non-null and differs from the content read.
     */
    public static void WriteVersionFile(int type,String data)
    {
		try
		{
			if(myTimeLock.tryLock(3, TimeUnit.SECONDS))
			{
				try
				{
					char[] mBuffer = new char[100];
					int mLen  = 0;
					Boolean needWrite = true;
					File file = null;
					if(type == 0)
					{
						file = new File(LOG_PATH_SDCARD_DIR, "/"
								+ VERFILENAME_SDK);
					}
					else
					{
						file = new File(LOG_PATH_SDCARD_DIR, "/"
								+ VERFILENAME_SCALE);
					}
					if(file.exists())
					{
						FileReader reader=new FileReader(file);
						// One read of at most 100 chars is compared with data; an empty file
						// returns -1, so it is rewritten.
						if((mLen = reader.read(mBuffer)) > 0)
						{
							String versonStr = String.valueOf(Arrays.copyOf(mBuffer, mLen));
							if(versonStr.equals(data))
							{
								needWrite = false;
								//不需要写文件
								e("WriteVersionFile", "1");
							}
						}
						reader.close();
					}
					if(needWrite == true && data != null)
					{
						// The nested e() call reacquires myTimeLock on the same thread, which
						// ReentrantLock allows.
						e("WriteVersionFile", "2");
						FileWriter filerWriter =new FileWriter(file,false);
						filerWriter.write(data);
						filerWriter.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					myTimeLock.unlock();
				}
			
			}
			else
			{
				e("WriteVersionFile", "GetLock Time Out");
			}
		} catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
    }
    /**
	 * 删除SDCARD_LOG_FILE_SAVE_DAYS天前当天的日志，标定日志超过30MB时也删除
	 */
	public static void delFile()
	{
		try {
			if(myTimeLock.tryLock(3, TimeUnit.SECONDS))
			{  
				try
				{
					// Only the dated file from exactly SDCARD_LOG_FILE_SAVE_DAYS days ago is
					// deleted; files for other days are not touched here.
					String needDelFiel=logfile.format(getDateBefore());
					File file = new File(LOG_PATH_SDCARD_DIR, "/"+needDelFiel + LOGFILENAME);
					if (file.exists()) 
					{
						file.delete();
					}
					
					file = new File(LOG_PATH_SDCARD_DIR, "/"+LOGFILENAME_BIAODING);
					if (file.exists()) 
					{
						// BDLog.txt is deleted whole once it exceeds 30*1024*1024 = 31,457,280
						// bytes.
						if(file.length() > 30*1024*1024)
						file.delete();
					}
				}
				finally
				{
					myTimeLock.unlock();
				}
			}
			else 
			{
				e("delFile", "GetLock Time Out");
			}
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
    /**
	 * 得到SDCARD_LOG_FILE_SAVE_DAYS天前的日期
	 */
	private static Date getDateBefore()
	{
		Date d = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// The lenient default Calendar rolls a day below 1 into the previous month: on day 3, 3 -
		// 7 = -4 lands four days before that month's last day, seven days earlier.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
    /**
     * 初始化目录
     */
	
	public static void LogInit(Boolean logswt, Boolean writefile)
	{
		// The lock is created first because delFile, called last, acquires it.
		myTimeLock = new ReentrantLock();
    	logfile.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    	LogSdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    	LOG_SWITCH = logswt;
    	LOG_WRITE_TO_FILE = writefile;
	    // FileWriter does not create parent directories, so the directory must exist before
	    // delFile and later appends.
	    DirIsExists();
	    delFile();
	}
    private static void DirIsExists()
    {
    	/** 设置log 文件存放目录 */
    	File saveDir = new File(LOG_PATH_SDCARD_DIR);
    	if (!saveDir.exists()) 
    	{
    		saveDir.mkdirs();
    	}
    }
}
