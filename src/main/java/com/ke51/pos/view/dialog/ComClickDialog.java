/*
 * A dialog base that inflates the given layout in its constructor, then calls the subclass's
 * initView and initEvent so they can find views through getContentView before the dialog is
 * created. The layout becomes the dialog's content only in onCreate, where the cancel flags are
 * also applied. The constructors differ in theme: the loading style, a theme passed by the caller,
 * or a transparent style with a bottom animation that is chosen by passing any type string.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.ke51.pos.R;

public abstract class ComClickDialog extends AppCompatDialog {

    private View contentView;
    private boolean candismissout = true;

    /**
     * The second argument is passed to inflate as the layout resource.
     */
    public ComClickDialog(Context context, int windowIsTranslucent) {

        super(context, R.style.loading_dialog_style);
        contentView = LayoutInflater.from(context).inflate(windowIsTranslucent, null, false);
        // initView and initEvent run inside the base constructor, before the subclass's own field
        // initializers.
        initView();
        initEvent();
    }

    public ComClickDialog(Context context, int windowIsTranslucent, int def) {
        super(context, def);
        contentView = LayoutInflater.from(context).inflate(windowIsTranslucent, null, false);
        initView();
        initEvent();
    }
    public ComClickDialog(Context context, int windowIsTranslucent,boolean candismissout) {
        super(context, R.style.loading_dialog_style);
        contentView = LayoutInflater.from(context).inflate(windowIsTranslucent, null, false);
        this.candismissout = candismissout;
        initView();
        initEvent();
    }

    public ComClickDialog(Context context, int windowIsTranslucent, String type) {
        super(context, R.style.Dialog_Transparent);
        contentView = LayoutInflater.from(context).inflate(windowIsTranslucent, null, false);
        initView();
        initEvent();
        Window window = this.getWindow();
        //设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);
        window.getAttributes();
    }


    /**
     * Does nothing here; subclasses may override it.
     */
    public void update(String strCon) {

    }

    public abstract void initView();

    public abstract void initEvent();

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // setCancelable runs last, so when candismissout is false, both back-key cancel and
        // outside-touch cancel are turned off despite the line above.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(candismissout);
        //键盘挡住输入框问题
        Window window = this.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        window.setSoftInputMode(lps.softInputMode);
    }


}
