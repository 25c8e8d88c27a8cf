package com.rt.plu.enumrate;

/**
 * Stand-in for the Rongta PLU SDK's label index (com.rt.plu), not served by any registry.
 */
public enum LabelIndexEnum {
    DEFAULT(0);

    private final int index;

    LabelIndexEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
