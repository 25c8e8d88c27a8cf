/*
 * A popup offering three payment choices as radio buttons. Checking a button swaps the background
 * drawables so that only the checked one has the selected style. Tapping a button passes its label
 * text to OnClickItem.onClick and dismisses the popup. Each dismissal, whether from a tap or an
 * outside touch, then calls OnClickItem.onDismiss. The content is measured once in init so that
 * showAsUp can place the popup centred above a view.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ke51.pos.R;

public class PayStylePopupWindow extends BasePopupWindow {


    private TextView tvTitle;

    private RadioGroup rgPayStyle;

    private RadioButton rbPayCash;

    private RadioButton rbPayWeixin;

    private RadioButton rbPayZhifubao;

    private final Context mContext;

    private int mTextSize = 13;

    OnClickItem onClickItem;

    /**
     * Natural size of the content view, measured in init and used by showAsUp to place the popup.
     */
    private int popupHeight,popupWidth;

    public PayStylePopupWindow(Context context) {
        super(context);
        mContext = context;
        init();

    }


    private void init() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_style_list, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        rgPayStyle = contentView.findViewById(R.id.rg_pay_style);
        rbPayCash = contentView.findViewById(R.id.rb_pay_cash);
        rbPayWeixin = contentView.findViewById(R.id.rb_pay_weixin);
        rbPayZhifubao = contentView.findViewById(R.id.rb_pay_zhifubao);

        rgPayStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets all three backgrounds, which clears the previous highlight; an id
                // not listed here leaves the backgrounds unchanged.
                switch (checkedId) {
                    case R.id.rb_pay_zhifubao:
                        rbPayCash.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        rbPayWeixin.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        rbPayZhifubao.setBackgroundResource(R.drawable.border_background_orange_2dp_sel);
                        break;
                    case R.id.rb_pay_weixin:
                        rbPayCash.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        rbPayWeixin.setBackgroundResource(R.drawable.border_background_orange_2dp_sel);
                        rbPayZhifubao.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        break;
                    case R.id.rb_pay_cash:
                        rbPayCash.setBackgroundResource(R.drawable.border_background_orange_2dp_sel);
                        rbPayWeixin.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        rbPayZhifubao.setBackgroundResource(R.drawable.border_background_orange_2dp);
                        break;
                }
            }
        });

        rbPayCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    // The button's shown label text is what gets reported, not an id.
                    onClickItem.onClick(rbPayCash.getText().toString());
                }
                // Dismissing after the callback means onClick runs before onDismiss.
                dismiss();
            }
        });

        rbPayWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    onClickItem.onClick(rbPayWeixin.getText().toString());
                }
                dismiss();
            }
        });

        rbPayZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    onClickItem.onClick(rbPayZhifubao.getText().toString());
                }
                dismiss();
            }
        });

        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);

        // Runs on every dismissal, including the ones started by the button handlers above.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onClickItem != null) {
                    onClickItem.onDismiss();
                }
            }
        });
        // measure(0, 0) passes unspecified specs, so the measured values are the content's natural
        // size before it is shown.
        contentView.measure(0, 0);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
        baseInit();
    }

    public void setOnClickItem(OnClickItem onItem) {
        onClickItem = onItem;
    }


    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }

    public interface OnClickItem {
        void onClick(String name);

        void onDismiss();
    }

    /**
     * 在指定 View 正上方显示
     */
    public void showAsUp(View searchArea) {
        // Example: a view at screen x 100, y 500 with width 200, and a popup 120 wide and 80 high,
        // gives x = 100 + 100 - 60 = 140 and y = 500 - 80 - 10 = 410. The popup is centred
        // horizontally with a 10 px gap above the view.
        int[] viewLocation = new int[2];
        searchArea.getLocationOnScreen(viewLocation);
        showAtLocation(searchArea,
                Gravity.NO_GRAVITY,
                viewLocation[0] + searchArea.getWidth() / 2 - popupWidth / 2,
                viewLocation[1] - popupHeight - 10);
    }
}
