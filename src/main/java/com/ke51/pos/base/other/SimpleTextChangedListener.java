/*
 * Narrows TextWatcher to one abstract callback that receives the current text as a String; the
 * before and after hooks are empty.
 */
package com.ke51.pos.base.other;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including programmatic setText calls.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public abstract void onTextChanged(String text);
}
