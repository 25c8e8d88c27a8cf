/*
 * Numeric input dialog that looks up a member by the entered card number or phone number and
 * passes the member it finds to ok.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.QueryVipTask;

/**
 * <h1>输入手机号或会员卡号</h1>
 */
public class SearchMemberDialog extends InputNumDialogV2 {
    public SearchMemberDialog(Context ctx) {
        super(ctx);
        init();
    }

    private void init() {
        setTitle("登陆会员");
        setHint("请输入会员号或手机号");
        setInputHint("输入会员号或手机号");
        // Accepts whole digits only: dot input is off, and the function key clears the field.
        b.keyboard.setAllowInputDot(false);
        b.keyboard.setFn("清空", v -> {
            b.keyboard.clearText();
        });
    }

    @Override
    public void onConfirm(String inputValue) {

        showProgressDialog();
        // On success the dialog closes before ok runs; on failure it stays open with the error so
        // the number can be corrected.
        TaskManager.get().addTask(new QueryVipTask(inputValue, 0), taskResult -> {
            dismissProgressDialog();
            if (taskResult.isSucceed()) {
                dismiss();
                ok(taskResult.getData());
            } else {
                toast(taskResult.getErrMsg());
            }
        });
    }

    /**
     * Hook for callers that receives the found member; it is empty here.
     */
    public void ok(Member member) {
    }
}
