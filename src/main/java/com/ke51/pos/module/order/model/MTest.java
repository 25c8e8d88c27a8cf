package com.ke51.pos.module.order.model;

import com.ke51.pos.module.common.itfc.Optional;

/**
 * A plain named choice of an option list (the exit choices of the main screen); the name is both
 * its id and its label.
 */
public class MTest implements Optional {

    public String name;

    public MTest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getItemId() {
        return name;
    }

    @Override
    public String getItemName() {
        return name;
    }
}
