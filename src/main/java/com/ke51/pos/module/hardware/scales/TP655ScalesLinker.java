/*
 * Reads weight lines from a serial-port scale at 9600 baud on the app's serial node path. It
 * parses the first whitespace-separated token of each line as a float and forwards it to every
 * registered WeightParsedListener. It also rounds each reading to an integer and counts
 * consecutive equal readings, so that after a change five equal readings in a row raise one
 * onWeightKeep event. isWeighKeep and resetWeighKeep expose and rearm that stable state, and zero
 * and tare send nothing to this scale.
 */
package com.ke51.pos.module.hardware.scales;

import android.text.TextUtils;

import com.ke51.pos.AppUtil;
import com.ke51.pos.module.hardware.scales.interfaces.DigitalScales;
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener;
import com.ke51.pos.module.hardware.serialport.SerialPortLinker;

import java.util.List;

public class TP655ScalesLinker extends SerialPortLinker implements DigitalScales{
    private int mLastWeigh;
    private int mCurWeigh;
    /**
     * Starts true, so no keep event fires until a reading differs from the previous one and clears
     * it.
     */
    private boolean mIsWeighKeep = true;
    private long mWeighKeepCount;
    /**
     * 默认的WEigh KEEP 次数
     */
    private static int DECIDE_KEEP_VALUE = 4;


    @Override
    public String getNotePath() {
        return AppUtil.getSerialNodePath();
    }

    @Override
    public int getBaudRate() {
        return 9600;
    }

    @Override
    protected void onDataReceived(byte[] buffer, int size) {
        // The read thread keeps the bytes across reads until the carriage return, so a reading
        // split across two reads arrives here whole.
        String readStr =new String(buffer,0,size);
        if(TextUtils.isEmpty(readStr))return;
        // Tokens are rejoined with two spaces, trimmed and split again below, and only the first
        // token is used, so a line like " 1.25 abc" yields "1.25".
        StringBuilder sb =new StringBuilder();
        for(String r: readStr.split("\\s+")){
            if(TextUtils.isEmpty(r))continue;
            sb.append(r.trim());
            sb.append("  ");
        }
        readStr = sb.toString().trim();
        if(TextUtils.isEmpty(readStr))return;
        String[] strings = readStr.split("\\s+");
        float weigh= 0;
        if(strings.length>0){//返回的数据带有空格，这里以此处理。
            String str = strings[0];
            if(!TextUtils.isEmpty(str)) {
                try {
                    // If the token is not a number, the exception skips the keep bookkeeping, but
                    // weigh stays 0, so listeners still receive 0 for this line.
                    weigh = Float.valueOf(str.trim());
                    mLastWeigh = mCurWeigh;
                    // Math.round makes the stability check coarser than the float passed on: 2.4
                    // and 2.6 round to 2 and 3, while 2.6 and 3.4 both give 3 and count as equal.
                    mCurWeigh = Math.round(weigh);
                    if(mLastWeigh == mCurWeigh){
                        // After a change resets the count to 0, the next four equal readings raise
                        // it to 4 and the fifth fires onWeightKeep once; mIsWeighKeep then blocks
                        // repeats until a different reading arrives.
                        if(mWeighKeepCount >= DECIDE_KEEP_VALUE){
                            if(!mIsWeighKeep ){
                                for(WeightParsedListener listener : mWatcherList){
                                    listener.onWeightKeep(mCurWeigh);
                                }
                                mIsWeighKeep = true;
                            }
                        }else{
                            mWeighKeepCount++ ;
                        }
                    }else{
                        mIsWeighKeep = false;
                        mWeighKeepCount = 0L;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(mWatcherList !=null) {
            for (WeightParsedListener listener : mWatcherList) {
                listener.onWeightParsed(weigh);
            }
        }
    }

    @Override
    public void zero(){

    }

    @Override
    public void tare() {

    }

    @Override
    public void destroy() {
        close();
        if (mWatcherList != null) {
            mWatcherList.clear();
        }
    }

    @Override
    public void setWatcher(List<WeightParsedListener> mWatcherList) {
        this.mWatcherList = mWatcherList;
    }

    @Override
    public boolean isWeighKeep() {
        return mIsWeighKeep;
    }

    @Override
    public void resetWeighKeep() {
        // The counter is left as is, so if it already reached 4, the next equal reading fires
        // onWeightKeep again without waiting for a change.
        mIsWeighKeep = false;
    }
}
