package telrinix.data;

/**
 * One hot key of the scale keyboard: key index and the PLU number it calls.
 */
public class St_HotKey {
    /**
     * Both stay 0 until set.
     */
    public int iIndex;
    public int iPluNo;
}
