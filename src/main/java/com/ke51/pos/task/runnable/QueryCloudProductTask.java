/*
 * Looks up a product in the cloud catalogue by barcode through tp5Api and returns it for local
 * use. An empty barcode or an empty result stops the task with a message. The returned product has
 * its proid forced to 0 whatever the server sent.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.model.bean.QuickCreateProduct;
import com.ke51.pos.net.http.res.Tp5Resp;
import com.ke51.pos.task.Task;

import java.util.HashMap;

import retrofit2.Call;

public class QueryCloudProductTask extends Task<QuickCreateProduct> {
    private final String mCode;

    public QueryCloudProductTask(String code) {
        mCode = code;
    }

    @Override
    public QuickCreateProduct exec() throws Exception {
        String code = mCode;
        if (TextUtils.isEmpty(code)) {
            error("搜索条码不能为空");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("bar_code", code);

        Call<Tp5Resp<QuickCreateProduct>> call = tp5Api().queryCloudProductV2(params);
        Tp5Resp<QuickCreateProduct> resp = call.execute().body();

        // checkResp validates the response before its result is read.
        checkResp(resp);

        QuickCreateProduct product = resp.getResult();
        if (product == null) error("未查到该条码的商品信息：" + code);
        // A cloud product has no local id yet, so proid is cleared to 0.
        product.proid = 0;

        return product;
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }
}
