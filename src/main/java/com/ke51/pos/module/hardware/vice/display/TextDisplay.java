/*
 * Shows a single text on a secondary display through BasePresentation, so it gets the helper
 * registration, full-display sizing and show guards of its base.
 */
package com.ke51.pos.module.hardware.vice.display;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import com.ke51.pos.R;

public class TextDisplay extends BasePresentation {

    private TextView tv;

    public TextDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        setContentView(R.layout.vice_text_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv = findViewById(R.id.tv);

    }

    /**
     * Calls made before onCreate has bound the view are ignored.
     */
    public void update(String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
