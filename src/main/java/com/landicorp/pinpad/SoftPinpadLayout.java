/*
 * Holds the screen rectangle of a soft PIN pad and the rectangles and key codes of its buttons,
 * and turns them into one fixed-size byte block. A layout is built in one of three ways: with a
 * ready button array; with an empty array sized to the button count, which addPinBtnLayout then
 * fills slot by slot; or with no arguments and 16 blank buttons. getBytes writes the pad header,
 * then the first mBtnsNum button records, then blank records up to 16. dump logs the same fields
 * with nested indentation.
 */
package com.landicorp.pinpad;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SoftPinpadLayout {
    private static final String TAG = "SoftPinpadLayout";

    private static void logError(String error) {
        Log.e(TAG, error);
    }

    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    /**
     * Number of buttons in use. getBytes reads exactly this many entries from
     * mPinButtonLayoutList, so it must not exceed the array length and none of those entries may
     * be null.
     */
    public int mBtnsNum;
    public PinButtonLayout[] mPinButtonLayoutList;

    /**
     * 复用构造函数
     *
     * @param x          x坐标
     * @param y          y坐标
     * @param width      宽
     * @param height     高
     * @param btnsNum    按键个数,0 ~ 16
     * @param btnsLayout 按键布局信息
     */
    public SoftPinpadLayout(int x,
                            int y,
                            int width,
                            int height,
                            int btnsNum,
                            PinButtonLayout[] btnsLayout) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mBtnsNum = btnsNum;
        // The array is kept as given, with no length check; addPinBtnLayout later refuses to work
        // if its length differs from btnsNum.
        mPinButtonLayoutList = btnsLayout;
    }

    /**
     * 只设置键盘整体的布局信息,不设置按键的布局信息<br/>
     * 需要使用addPinBtnLayout(...)设置按键的布局信息
     *
     * @param x       x坐标
     * @param y       y坐标
     * @param width   宽
     * @param height  高
     * @param btnsNum 按键个数,0 ~ 16
     */
    public SoftPinpadLayout(int x,
                            int y,
                            int width,
                            int height,
                            int btnsNum) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mBtnsNum = btnsNum;
        // Every slot starts null and must be set through addPinBtnLayout before getBytes, which
        // calls getBytes on each of the first btnsNum slots.
        mPinButtonLayoutList = new PinButtonLayout[btnsNum];
    }

    /**
     * Leaves mBtnsNum and the pad rectangle at 0 while creating 16 buttons. addPinBtnLayout
     * therefore returns 46 (0 differs from 16) until mBtnsNum is set, and getBytes writes only the
     * 16 padding records.
     */
    public SoftPinpadLayout() {
        mPinButtonLayoutList = new PinButtonLayout[SOFT_PINPAD_MAX_BTNS_NUM];

        for (int i = 0; i < SOFT_PINPAD_MAX_BTNS_NUM; ++i) {
            mPinButtonLayoutList[i] = new PinButtonLayout();
        }
    }

    public void dump(String TAG, int indentTimes) {
        String indent = Utils.getIndentStr(indentTimes);

        Log.d(TAG, indent + "mX : " + mX);
        Log.d(TAG, indent + "mY : " + mY);
        Log.d(TAG, indent + "mWidth : " + mWidth);
        Log.d(TAG, indent + "mHeight : " + mHeight);
        Log.d(TAG, indent + "mBtnsNum : " + mBtnsNum);
        Log.d(TAG, indent + "mPinButtonLayoutList : ");
        if (null == mPinButtonLayoutList) {
            Log.d(TAG, indent + "\tnull");
        } else {
            Log.d(TAG, indent + "\tlength : " + mPinButtonLayoutList.length);
            for (int i = 0; i < mPinButtonLayoutList.length; ++i) {
                Log.d(TAG, indent + "\t[" + i + "] : ");
                if (null == mPinButtonLayoutList[i]) {
                    Log.d(TAG, indent + "\t\tnull");
                } else {
                    mPinButtonLayoutList[i].dump(TAG, indentTimes + 2);
                }
            }
        }
    }

    public static final int SOFT_PINPAD_MAX_BTNS_NUM = 16;

    /**
     * 单个按键的布局信息
     */
    public static class PinButtonLayout {
        public int mX;
        public int mY;
        public int mWidth;
        public int mHeight;
        public int mKeyCode;

        /**
         * @param x       x坐标
         * @param y       y坐标
         * @param width   宽
         * @param height  高
         * @param keyCode 按键码
         */
        public PinButtonLayout(int x, int y, int width, int height, int keyCode) {
            mX = x;
            mY = y;
            mWidth = width;
            mHeight = height;
            mKeyCode = keyCode;
        }

        public PinButtonLayout() {

        }

        public void dump(String TAG, int indentTimes) {
            String indent = Utils.getIndentStr(indentTimes);

            Log.d(TAG, indent + "mX : " + mX);
            Log.d(TAG, indent + "mY : " + mY);
            Log.d(TAG, indent + "mWidth : " + mWidth);
            Log.d(TAG, indent + "mHeight : " + mHeight);
            Log.d(TAG, indent + "mKeyCode : " + PinpadDevice.convertKeyCodeToStr(mKeyCode));
        }

        /**
         * Produces a 12-byte record: x, y, width and height cast to short, so 70000 becomes 4464,
         * followed by the 4-byte key code.
         */
        public byte[] getBytes() {
            List<byte[]> list = new ArrayList<byte[]>();

            list.add(Utils.getBytes((short) mX));//2字节
            list.add(Utils.getBytes((short) mY));//2字节
            list.add(Utils.getBytes((short) mWidth));//2字节
            list.add(Utils.getBytes((short) mHeight));//2字节
            list.add(Utils.getBytes(mKeyCode));//4字节

            return Utils.sysCopy(list);
        }
    }

    public int addPinBtnLayout(int index, PinButtonLayout btnLayout) {
        // Returns 46 when the array is missing or its length no longer matches mBtnsNum, and 33
        // when index is not below mBtnsNum. A negative index passes both checks and throws
        // ArrayIndexOutOfBoundsException on the store.
        if ((null == mPinButtonLayoutList) || (mBtnsNum != mPinButtonLayoutList.length)) {
            logError("'this' is INVALID.");
            return 46;
        } else if (mBtnsNum <= index) {
            logError("'index' to large : 'index' = " + index);
            return 33;
        }

        mPinButtonLayoutList[index] = btnLayout;
        return 0;
    }

    /**
     * With 16 or fewer buttons the block is 8 header bytes, a 4-byte count and 16 records of 12
     * bytes, 204 bytes in all. A count above 16 adds its extra records and skips the padding.
     */
    public byte[] getBytes() {
        List<byte[]> list = new ArrayList<byte[]>();

        list.add(Utils.getBytes((short) mX));//2字节
        list.add(Utils.getBytes((short) mY));//2字节
        list.add(Utils.getBytes((short) mWidth));//2字节
        list.add(Utils.getBytes((short) mHeight));//2字节
        list.add(Utils.getBytes(mBtnsNum));//4字节

        for (int i = 0; i < mBtnsNum; ++i) {
            list.add(mPinButtonLayoutList[i].getBytes());
        }

        // 不足的按键用默认布局补齐
        for (int i = mBtnsNum; i < SOFT_PINPAD_MAX_BTNS_NUM; ++i) {
            list.add(new PinButtonLayout().getBytes());
        }

        return Utils.sysCopy(list);
    }
}
