package com.ke51.pos.model.bean;

import com.ke51.pos.module.common.itfc.Optional;

import java.io.Serializable;

/**
 * A supplier of the shop (the login reply's supplier_list), picked when a product is created and
 * printed on labels by name and number.
 */
public class Supplier implements Serializable, Optional {

    private String id;
    private String name;
    private String no;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * The picker sees id and name through Optional; no is not part of that view.
     */
    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public String getItemName() {
        return name;
    }
}
