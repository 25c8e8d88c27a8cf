package com.rt.plu.utils;

import com.rt.plu.bean.PluInfoBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Stand-in for the Rongta PLU SDK's scale link (com.rt.plu), not served by any registry. It talks
 * to the scale over TCP: each PLU goes as one GBK line of tab-separated fields (llf code, name,
 * item no, department, barcode type, label index, unit price, unit, shelf days) ended by CR LF,
 * and the scale answers each line with one byte, 0x06 for accepted.
 */
public class PluManage {
    private static final Charset GBK = Charset.forName("GBK");
    private Socket socket;

    public boolean connect(String ip, int port) {
        disConnectScale();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), 3000);
            socket.setSoTimeout(5000);
            return true;
        } catch (Exception e) {
            disConnectScale();
            return false;
        }
    }

    public boolean writePluInfo(List<PluInfoBean> list) {
        if (socket == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            for (PluInfoBean b : list) {
                if (b.pluWeightUnit == null) {
                    return false;
                }
                String line = b.pluLlfcode + "\t" + b.pluName + "\t" + b.pluItemNum + "\t" + b.pluDepartment
                        + "\t" + b.pluBarcodeType + "\t" + b.pluLabelIndexEnum.getIndex() + "\t" + b.pluUnitPrice
                        + "\t" + b.pluWeightUnit.getCode() + "\t" + b.pluShelfDays + "\r\n";
                out.write(line.getBytes(GBK));
                out.flush();
                if (in.read() != 0x06) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void disConnectScale() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
    }
}
