/*
 * Builds three fixed lists of Android key codes once, when the class loads, so other code can test
 * key presses against them.
 */
package com.ke51.pos.utils;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * keyNum：数字键
 * keyNumPad：数字小键盘及字母键
 * keyF：F1-F11
 */
public class KeySet {


    public static final List<Integer> keyF = new ArrayList<>();

    public static final List<Integer> keyNum = new ArrayList<>();

    public static final List<Integer> keyNumPad = new ArrayList<>();

    static {
        init();
    }

    private static void init() {

        // Adds eleven consecutive codes, 131 through 141.
        for (int i = 131; i < 131 + 11; i++) {
            keyF.add(i);
        }

        for (int i = KeyEvent.KEYCODE_0; i <= KeyEvent.KEYCODE_9; i++) {
            keyNum.add(i);
        }
        for (int i = KeyEvent.KEYCODE_NUMPAD_0; i <= KeyEvent.KEYCODE_NUMPAD_9; i++) {
            keyNumPad.add(i);
        }

        // The letter codes also go into keyNumPad, so it holds 36 codes: ten keypad digits plus 26
        // letters.
        for (int i = KeyEvent.KEYCODE_A; i <= KeyEvent.KEYCODE_Z; i++) {
            keyNumPad.add(i);
        }


    }


}
