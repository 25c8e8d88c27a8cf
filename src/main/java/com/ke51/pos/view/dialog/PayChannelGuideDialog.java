/*
 * Guide dialog that shows two HTML-formatted lines with coloured spans and can only be closed by
 * its close icon, since tapping outside is disabled.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.text.Html;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogPayChannalGuideBinding;

public class PayChannelGuideDialog extends BaseVmDialog<DialogPayChannalGuideBinding> {

    public PayChannelGuideDialog(Context context) {
        super(context, R.layout.dialog_pay_channal_guide);
        init();
    }

    private void init() {
        // Html.fromHtml turns the font tags into coloured text spans.
        b.tvGuide1.setText(Html.fromHtml("开通移动收款需前往<font color='#FF6633'>商家助手小程序</font>完成移动支付进件"));
        b.tvGuide2.setText(Html.fromHtml(" 进件步骤（如需帮助请联系客服微信：<font color='#02B45E'>example_support</font>）"));
        b.ivClose.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(false);
    }
}
