package telrinix.data;

/**
 * One barcode format of the scale: its id and format string.
 */
public class St_BarcodeInfo {
    /**
     * Public fields; callers may change them after construction.
     */
    public int m_iID;
    public String m_strFormat;

    public St_BarcodeInfo(int id, String format) {
        m_iID = id;
        m_strFormat = format;
    }
}
