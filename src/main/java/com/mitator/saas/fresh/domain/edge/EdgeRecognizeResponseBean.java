/*
 * Top-level response read by Gson: a requestId and a list of EdgeProductBean entries, each mapped
 * from the matching JSON key.
 */
package com.mitator.saas.fresh.domain.edge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description saas边缘识别数据响应bean
 */
public class EdgeRecognizeResponseBean
        implements Serializable {
    @SerializedName("products")
    private List<EdgeProductBean> products;
    @SerializedName("requestId")
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the list itself, which is null when the JSON has no products key, so callers need a
     * null check before iterating.
     */
    public List<EdgeProductBean> getProducts() {
        return products;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setProducts(List<EdgeProductBean> products) {
        this.products = products;
    }

    /**
     * Each product prints with Object's default toString, as class name and hash, because
     * EdgeProductBean does not override it.
     */
    @Override
    public String toString() {
        return "EdgeRecognizeResponseBean{" +
                "requestId='" + requestId + '\'' +
                ", products=" + products +
                '}';
    }
}
