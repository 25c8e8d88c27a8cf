/*
 * Pushes a product list to a network scale through one shared PluManage connection. sync checks
 * the input and connects to the scale's ip on port 5001. It turns each ScatterPro into a
 * PluInfoBean, writes the whole list in one writePluInfo call, and always reports a SyncResult to
 * the listener before disconnecting. Each failure along the way is raised as an exception whose
 * message becomes the result remark, so one bad product aborts the whole batch.
 */
package com.ke51.scale.util;

import android.text.TextUtils;

import com.ke51.scale.SyncListener;
import com.ke51.scale.model.BarcodeScale;
import com.ke51.scale.model.ScatterPro;
import com.ke51.scale.model.SyncResult;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.PluManage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum RdSyncTools {
    /**
     * The single enum constant is the only instance, so every caller shares mMng and its
     * connection state.
     */
    INSTANCE;

    private PluManage mMng = new PluManage();

    /**
     * 电子秤网口交互端口
     */
    private int port = 5001;

    /**
     * Runs on the calling thread. The finally block calls the listener exactly once, and succeed
     * is set only when the write returned true.
     */
    public void sync(final List<ScatterPro> productList, final BarcodeScale barcodeScale, final SyncListener listener) {
        SyncResult result = new SyncResult();

        try {
            if (productList.isEmpty()) {
                throw new Exception("商品列表为空");
            }

            if (TextUtils.isEmpty(barcodeScale.ip)) {
                throw new Exception("电子秤ip为空");
            }

            String scaleId = barcodeScale.id;
            String ip = barcodeScale.ip;

            boolean ret = mMng.connect(ip, port);
            if (!ret) {
                throw new Exception("电子秤连接失败");
            }

            ArrayList<PluInfoBean> pluList = new ArrayList<>();

            PluInfoBean bean;
            String barcode;
            String name;
            String department;
            String id;

            String price;
            int qgp;
            WeightUnitEnum wue;

            for (ScatterPro p : productList) {
                bean = new PluInfoBean();
                barcode = p.bar_code;
                name = p.name;

                // Barcodes shorter than seven characters are rejected because the next lines cut
                // fixed positions out of them. For example, "2312345678" gives department "23" and
                // id "12345", and the rest is ignored.
                if (TextUtils.isEmpty(barcode) || barcode.length() < 7) {
                    throw new Exception("商品 " + name + " 条码为长度不能小于7");
                }

                department = barcode.substring(0, 2);
                id = barcode.substring(2, 7);

                price = p.price;
                // A price without a decimal point gets ".00" appended, so "12" is sent as "12.00"
                // while "12.5" is sent unchanged.
                if (!price.contains(".")) {
                    price += ".00";
                }

                String unit = p.unit_name;

                bean.setPluLlfcode(id);
                bean.setPluName(name);
                bean.setPluItemNum(TextUtils.isEmpty(p.plu) ? id : id);
                bean.setPluDepartment(department);
                bean.setPluBarcodeType("2");
                bean.setPluLabelIndexEnum(LabelIndexEnum.DEFAULT);

                // Weighed products get a unit from a case-sensitive match on the unit name:
                // kilogram spellings map to UNIT_KG, 斤 to UNIT_500G, gram names to UNIT_G and 两 to
                // UNIT_50G. Any other name leaves wue null, which is passed to the bean as is.
                // Products not sold by weight use UNIT_PCS_KG.
                if (p.isUnitOfWeight()) {
                    switch (unit) {
                        case "kg":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;
                        case "KG":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;
                        case "Kg":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;
                        case "公斤":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;
                        case "千克":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;
                        case "kG":
                            wue = WeightUnitEnum.UNIT_KG;
                            break;

                        case "斤":
                            wue = WeightUnitEnum.UNIT_500G;
                            break;

                        case "g":
                            wue = WeightUnitEnum.UNIT_G;
                            break;
                        case "G":
                            wue = WeightUnitEnum.UNIT_G;
                            break;
                        case "克":
                            wue = WeightUnitEnum.UNIT_G;
                            break;

                        case "两":
                            wue = WeightUnitEnum.UNIT_50G;
                            break;

                        default:
                            wue = null;// 无法识别的单位
                            break;
                    }
                } else {
                    wue = WeightUnitEnum.UNIT_PCS_KG;
                }

                bean.setPluUnitPrice(price);
                bean.setPluWeightUnit(wue);

                // Shelf days are set only when the parsed qgp is above zero, so a missing, zero or
                // negative value leaves them unset on the bean.
                qgp = DecimalUtil.parseInt(p.qgp);
                if (qgp > 0) {
                    bean.setPluShelfDays(qgp);
                }

                pluList.add(bean);
            }

            ret = mMng.writePluInfo(pluList);
            if (!ret) {
                throw new Exception("同步电子秤商品失败");
            }

            result.succeed = true;
            result.remark = "同步电子秤商品成功，plu数量：" + pluList.size();

        } catch (Throwable e) {
            e.printStackTrace();
            result.remark = e.getMessage();
        } finally {
            listener.onCompleted(result);
            mMng.disConnectScale();
        }
    }
}
