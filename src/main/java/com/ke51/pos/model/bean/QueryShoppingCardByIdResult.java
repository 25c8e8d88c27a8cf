/*
 * Response carrying one ShoppingCard looked up by id, with a check that tells not-found apart.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

public class QueryShoppingCardByIdResult extends Tp5Resp<ShoppingCard> {
    // 请求成功但result为null表示找不到数据
    public boolean notFound() {
        return isSuccess() && getResult() == null;
    }
}
