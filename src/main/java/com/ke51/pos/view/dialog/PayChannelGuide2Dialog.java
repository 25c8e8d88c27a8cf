/*
 * Guide dialog where the close icon and button only dismiss, while the setting link dismisses and
 * then runs the supplied act. Tapping outside does not close it.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import com.ke51.base.itfc.Act;
import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogPayChannalGuide2Binding;

public class PayChannelGuide2Dialog extends BaseVmDialog<DialogPayChannalGuide2Binding> {
    public Act act;

    public PayChannelGuide2Dialog(Context context, Act act) {
        super(context, R.layout.dialog_pay_channal_guide_2);
        // init runs before act is assigned, which is fine because the click lambda reads act only
        // when tapped.
        init();
        this.act = act;
    }

    private void init() {
        b.ivClose.setOnClickListener(v -> dismiss());
        b.btnClose.setOnClickListener(v -> dismiss());
        b.tvSetting.setOnClickListener(v -> {
            dismiss();
            act.invoke();
        });
        setCanceledOnTouchOutside(false);
    }
}
