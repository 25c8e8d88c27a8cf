/*
 * Turns text edits into float callbacks and keeps the value from before each edit. When hold is
 * set, the next edit is suppressed. Hold clears after every edit, so setting it silences only the
 * change in progress.
 */
package com.ke51.pos.base.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.ke51.pos.utils.DecimalUtil;

public abstract class FloatValueTextWatcher implements TextWatcher {
    private boolean hold;
    private float beforeValue;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeValue = DecimalUtil.INSTANCE.trim(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!hold) {
            // The new text is converted by DecimalUtil.trim with a 4 argument before it is passed
            // on.
            onTextChanged(DecimalUtil.INSTANCE.trim(s.toString(), 4));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Resetting here means setHold(true) never outlives a single edit.
        hold = false;
    }

    public abstract void onTextChanged(float newValue);

    public float getBeforeValue() {
        return beforeValue;
    }

    public boolean isHold() {
        return hold;
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }
}
