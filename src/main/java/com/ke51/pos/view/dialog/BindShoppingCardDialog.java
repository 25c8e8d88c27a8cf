/*
 * Runs a two-step flow that binds a shopping card to a given id. In step 1, a card number that is
 * typed, read or scanned is queried. On success the card is kept in mCard, progress becomes 2 and
 * the view shows the card's number and name. In step 2, confirm sends that number with mId as
 * chip_id; success calls the onBindSucceed hook, and a rejection clears the card and returns the
 * view to step 1.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.be.network.callback.CallBack;
import com.ke51.pos.model.bean.ShoppingCard;
import com.ke51.pos.model.bean.ShoppingCardResult;
import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.pos.utils.ParamsMap;

public class BindShoppingCardDialog extends BindCardDialog {

    /**
     * The id sent as chip_id in the bind request.
     */
    private String mId;

    private ShoppingCard mCard;

    public BindShoppingCardDialog(Context context,String id) {
        super(context);
        mId = id;
    }

    @Override
    public void query(String cardNo) {
        showProgressDialog();
        wwjApi().queryShoppingCard(map("card_no", cardNo)).enqueue(new CallBack<ShoppingCardResult>() {
            @Override
            public void success(ShoppingCardResult result) {
                // A reply that arrives after the dialog has stopped is ignored before any view is
                // touched.
                if(isStopped()) return;
                dismissProgressDialog();
                // A response marked successful but carrying no card is treated as an error and
                // toasts the response itself.
                if (!result.isSuccess() || result.card == null) { // 查不到或错误
                    toast(result);
                    return;
                }
                onLoadSucceed(result.card);
            }

            @Override
            public void failure(Throwable e) {
                if(isStopped()) return;
                dismissProgressDialog();
                toast("网络不给力");
            }
        });
    }

    // 查询购物卡成功后
    private void onLoadSucceed(ShoppingCard card) {
        this.mCard = card;
        progress = 2;
        b.etInput.clearFocus();
        b.etInput.setVisibility(View.GONE);
        b.llBindContainer.setVisibility(View.VISIBLE);
        b.tvCardNo.setText(card.no);
        b.tvName.setText(card.name);
        b.tvHint.setText("请确认购物卡信息");
        b.tvConfirm.setText("确认绑定");
    }

    @Override
    void onConfirm() {
        // progress selects the step: 1 queries the typed number, and 2 binds the card that was
        // already found.
        if (progress == 1) { // 输入卡号查询
            String cardNumber = b.etInput.getText().toString();
            if (TextUtils.isEmpty(cardNumber)) {
                toast("卡号不能为空");
                return;
            }
            query(cardNumber);
        } else if (progress == 2) { // 请根据信息确认是否要绑定该购物卡
            if (mCard == null) {
                toast("购物卡信息异常");
                return;
            }
            bind();
        }
    }

    // 将购物卡与 mId 绑定
    private void bind() {
        showProgressDialog();
        ParamsMap paramsMap = map("card_no", mCard.no)
                .add("chip_id", mId);
        tp5Api().bindShoppingCard(paramsMap).enqueue(new CallBack<Tp5Resp<Object>>() {
            @Override
            public void success(Tp5Resp<Object> result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    onBindSucceed(mCard);
                } else {
                    toast(result);
                    // A rejection resets the dialog to step 1, while a network failure leaves it
                    // in step 2, so pressing confirm again retries the same card.
                    onBindErr();
                }
            }

            @Override
            public void failure(Throwable e) {
                dismissProgressDialog();
                toast("网络不给力");
            }
        });
    }

    /**
     * Called after the server accepts the bind; nothing here dismisses the dialog.
     */
    public void onBindSucceed(ShoppingCard card){

    }

    /**
     * Reverses onLoadSucceed: it clears the stored card and the shown fields, shows the input
     * again and refocuses it.
     */
    private void onBindErr() {
        mCard = null;
        progress = 1;
        b.etInput.setVisibility(View.VISIBLE);
        b.llBindContainer.setVisibility(View.GONE);
        b.tvCardNo.setText("");
        b.tvName.setText("");
        b.etInput.setText("");
        b.etInput.requestFocus();
        b.tvHint.setText("该卡未绑定，请输入卡号进行绑定");
        b.tvConfirm.setText("确认");
    }
}
