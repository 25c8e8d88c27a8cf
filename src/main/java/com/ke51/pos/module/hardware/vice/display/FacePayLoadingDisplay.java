/*
 * Shows one line of text on a secondary display while a face payment loads. It extends
 * Presentation directly, so it gets neither the helper registration nor the full-display sizing of
 * BasePresentation.
 */
package com.ke51.pos.module.hardware.vice.display;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import com.ke51.pos.R;

public class FacePayLoadingDisplay extends Presentation {

    private TextView tv;

    public FacePayLoadingDisplay(Context outerContext, Display display) {
        super(outerContext, display);
        setContentView(R.layout.vice_face_pay_loading_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv = findViewById(R.id.tv);

    }

    /**
     * Text sent before onCreate has bound the view is dropped.
     */
    public void update(String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

}
