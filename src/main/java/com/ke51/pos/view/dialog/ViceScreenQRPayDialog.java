/*
 * Runs a QR payment shown to the customer. The constructor shows the dialog, asks the server for a
 * pay URL for the order and hands that URL to the ScreenQRPayListener. It then polls the payment
 * status through run() and queryOrder() on a Handler until the payment succeeds, fails or is
 * cancelled. isPaying is the shared flag that gates polling and makes late responses be ignored
 * once the payment has ended. Success updates the dialog and the vice screen, reports the pay list
 * and dismisses. An error result, a matching ViceQrPayCancelEvent or a confirmed manual cancel
 * reports and dismisses. onStop removes pending polls and undoes the EventBus registration made in
 * the constructor.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.be.network.callback.CallBack;
import com.ke51.base.log.Logger;
import com.ke51.pos.R;
import com.ke51.pos.base.other.ScreenQRPayListener;
import com.ke51.pos.databinding.DialogViceScreenPayBinding;
import com.ke51.pos.model.bean.JsPayUrlResp;
import com.ke51.pos.model.bean.ViceScreenPayQueryResult;
import com.ke51.pos.module.event.ViceQrPayCancelEvent;
import com.ke51.pos.module.hardware.vice.ViceScreenManager;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.view.widget.toast.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViceScreenQRPayDialog extends Dialog implements Runnable {

    private static final String TAG = ViceScreenQRPayDialog.class.getName();

    ImageView imgCancel;
    ImageView imageStatus;
    ImageView imageAnim;
    Button btnConfirm;
    TextView tvDescription;
    TextView tvContent;

    /**
     * Set to true by a successful URL response and cleared when the payment succeeds, errors or is
     * cancelled. It is checked both before a query is sent and when the query's answer arrives.
     */
    private boolean isPaying = false;

    private String order_no = "";

    private ScreenQRPayListener onCompleteListener;

    private String price;
    private String mUrl;

    private Handler mHandler;

    private ViceScreenManager mViceScreenManager;
    private Activity context;
    private final DialogViceScreenPayBinding binding;

    public ViceScreenQRPayDialog(Activity context, String order_no, String price, boolean useCoupon, ScreenQRPayListener onCompleteListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        binding = DialogViceScreenPayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        imgCancel = binding.imgCancel;
        imageStatus = binding.imageStatus;
        imageAnim = binding.imageAnim;
        btnConfirm = binding.btnConfirm;
        tvDescription = binding.tvDescription;
        tvContent = binding.tvContent;
        // Back presses do not close it; only the confirmed cancel icon or the payment flow itself
        // does.
        setCancelable(false);
        // The dialog is shown from the constructor, so callers get a visible dialog without
        // calling show(). Any exception from showing is printed and setup continues.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
        mViceScreenManager = ViceScreenManager.getInstance();
        this.onCompleteListener = onCompleteListener;
        this.order_no = order_no;
        this.price = price;
        this.mHandler = new Handler();

        // The cast requires the layout's image drawable to be an AnimationDrawable.
        AnimationDrawable drawable = (AnimationDrawable) imageAnim.getDrawable();
        drawable.start();

        // Registered here and unregistered in onStop, which runs when the dialog is dismissed.
        EventBus.getDefault().register(this);

        // Skips the URL request when the host activity is already destroyed, leaving the dialog in
        // its initial state.
        if (!context.isDestroyed()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("no", order_no);
            map.put("price", price);
            if (useCoupon) {
                map.put("coupon_use", "Y");
            } else {
                map.put("coupon_use", "N");
            }

            HttpApi.INSTANCE.getWwjApi().getJsPayUtl(map).enqueue(new CallBack<JsPayUrlResp>() {
                @Override
                public void success(JsPayUrlResp result) {
                    if (result.isSuccess()) {
                        isPaying = true;
                        mUrl = result.url;
                        // isPaying is already true here, but with no URL no poll is scheduled and
                        // the listener gets no code.
                        if (TextUtils.isEmpty(mUrl)) {
                            return;
                        }
                        tvContent.setText("等待用户支付...");
                        // The first status check runs 5 s after the code is available. Later
                        // checks run every 3 s.
                        mHandler.postDelayed(ViceScreenQRPayDialog.this, 5000);
                        onCompleteListener.onCodeCaught(mUrl);
                    } else {
                        Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        onCompleteListener.onScreenPayFailure(result.getMsg());
                        dismiss();
                    }
                }

                @Override public void failure(Throwable e) {
                    Toast.makeText(getContext(), "网络不给力，请重试", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }
        binding.imgCancel.setOnClickListener(this::onViewClicked);
        binding.btnConfirm.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel://取消
                new AlertDialog(getContext()) {
                    @Override
                    public void onConfirm() {
                        // Clearing the flag first makes any query response still in flight return
                        // without reporting success or failure.
                        isPaying = false;
                        onCompleteListener.onScreenPayCancel();
                        Logger.get().commit("用户取消副屏支付：" + order_no);
                        ViceScreenQRPayDialog.this.dismiss();
                    }
                }.setTitle("提示").setCancelText("取消").setHintTextSize(20)
                        .setHint("用户正在支付，确定取消？").show();
                break;
            case R.id.btn_confirm://确定
                if (onCompleteListener != null) {
                    isPaying = false;
                    dismiss();
                }
                break;
        }
    }

    public void queryOrder() {
        if (context.isDestroyed()) {
            return;
        }
        // Ends the poll chain. Each run is only re-posted from the response callbacks, so a false
        // flag stops further queries.
        if (!isPaying) {
            return;
        }

        ParamsMap paramsMap = new ParamsMap().add("order_no", order_no);

        HttpApi.INSTANCE.getWwjApi().jsPayQuery(paramsMap).enqueue(new CallBack<ViceScreenPayQueryResult>() {
            @Override public void success(ViceScreenPayQueryResult result) {
                if (!isPaying) {
                    return;
                }
                if (result.isSuccess()) {
                    isPaying = false;
                    tvContent.setText("支付成功");
                    tvDescription.setVisibility(View.GONE);
                    imageAnim.setVisibility(View.GONE);
                    imgCancel.setVisibility(View.INVISIBLE);
                    btnConfirm.setVisibility(View.VISIBLE);
                    // Kept on the dialog as well as passed to the listener.
                    paylist = result.paylist;
                    if (mViceScreenManager != null) {
                        mViceScreenManager.showText("成功支付：", "¥" + price);
                    }
                    onCompleteListener.onScreenPaySuccess(paylist);
                    dismiss();
                } else if (result.needQuery()) {
                    isPaying = true;
                    mHandler.postDelayed(ViceScreenQRPayDialog.this, 3000);
                } else {
                    queryError(result.getMsg(), result);
                }
            }

            @Override public void failure(Throwable e) {
                // Network errors never end the payment. Polling continues every 3 s until another
                // outcome occurs or onStop removes the callback.
                mHandler.postDelayed(ViceScreenQRPayDialog.this, 3000);
            }
        });
    }

    private void queryError(String msg, ViceScreenPayQueryResult t) {
        isPaying = false;
        // msg + "" turns a null message into the text "null" instead of passing null.
        MyToast.show(context, msg + "", true);
        onCompleteListener.onScreenPayFailure(msg);
        Logger.get().commit("副屏支付错误：" + order_no, msg, t);
        dismiss();
    }

    ArrayList<PayMethod> paylist;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViceQrPayCancelEvent event) {
        if (isPaying) {
            // Only a cancel for this dialog's pay URL counts, so events for other codes are
            // ignored.
            if (event.getUrl().equals(mUrl)) {
                queryError("用户取消支付", null);
            }
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            // Drops a pending poll so no query runs after the dialog has closed.
            mHandler.removeCallbacks(this);
        }
        onDialogStop();
        EventBus.getDefault().unregister(this);
    }

    public void onDialogStop() {
    }

    @Override public void run() {
        queryOrder();
    }
}
