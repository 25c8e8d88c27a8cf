package org.pelveno.base.scale;

/**
 * One hot key of the scale: its row and column on the keyboard, key type and the PLU it calls.
 */
public class OpenKeyInfo {
    /**
     * Set only in the constructor. There are no setters, so an instance never changes.
     */
    private int row;
    private int column;
    private int type;
    private int plu;

    public OpenKeyInfo(int row, int column, int type, int plu) {
        this.row = row;
        this.column = column;
        this.type = type;
        this.plu = plu;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getType() {
        return type;
    }

    public int getPlu() {
        return plu;
    }
}
