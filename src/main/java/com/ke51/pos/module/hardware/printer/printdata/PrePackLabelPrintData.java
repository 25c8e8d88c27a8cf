/*
 * Builds one complete TSC command block per pre-packaged product, using a fixed 40 by 30 mm
 * layout. The product name is at the top, followed by a quantity, unit price and package date row,
 * then a barcode beside the total price, optional shelf life, and the shop name near the bottom.
 * Rows are placed relative to an offset oy, which depends on whether a shelf life is present.
 * Loose weighed products get a 13-digit EAN13 barcode built from their 7-character code plus
 * quantity or price digits.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ke51.pos.model.bean.LabelPrintSettings;
import com.ke51.pos.model.bean.LabelTicketTemplate;
import com.ke51.pos.module.hardware.printer.label.lableprinter.LabelCommand;
import com.ke51.pos.module.hardware.printer.label.lableprinter.LabelUtils;
import com.ke51.pos.module.product.model.PackageProduct;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.EncryptUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ProductUtils;
import com.ke51.pos.utils.ShopConfUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PrePackLabelPrintData {
    /**
     * Each returned array is a self-contained label with its own size, direction and print
     * commands; null products are skipped.
     */
    public static List<byte[]> generateLabelPrintData(LabelTicketTemplate template,
                                                      List<PackageProduct> proList,
                                                      LabelPrintSettings setting) {
        Log.i("labelPrintPackage", "proList = " + JsonUtil.INSTANCE.toJson(proList));

        List<byte[]> list = new ArrayList<>();
        for (PackageProduct product : proList) {
            if (product == null) {
                continue;
            }
            float price = product.realPrice;
            float original_price = product.originPrice;
            float inventory = product.num;
            String gName = product.getName();
            String gType = product.getType();
            String gBarcode = product.getBarcode();
            String unit = product.getUnitName();
            String packageTime = product.packageDate;
            String expirationTime = product.qgp;
            boolean isWeight = ProductUtils.INSTANCE.isUnitOfWeight(unit);
            boolean isFloat = !(TextUtils.isEmpty(gType)) && gType.equals("散称") && gBarcode.length() == 7;
            String gShopName = ShopConfUtils.get().getShopName();

            LabelCommand tsc = new LabelCommand();
            tsc.addSize(40, 30);
            tsc.addGap(2);
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
            tsc.addReference(0, 0);
            tsc.addTear(LabelUtils.ENABLE.ON);
            tsc.addCls();

            // The shop name is centred near the bottom edge, at y 205.
            tsc.addText(centerX(gShopName), 205, gShopName);
            int gNameX = centerX(gName);
            int oy = 0;
            // Without a shelf life, the name is drawn at double height and the rows start at 55
            // instead of 35, taking up the space the shelf-life line would use.
            if (TextUtils.isEmpty(expirationTime)) {
                tsc.addText(gNameX, 5, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, gName);
                oy = 55;
            } else {
                tsc.addText(gNameX, 5, gName);
                oy = 35;
            }

            String num_label = "数量";
            int _inventory = (int) inventory;
            String inventoryStr = "";
            // Weighed quantities are converted to kg and shown with three decimals. Other
            // quantities have trailing zeros removed, e.g. 2.00 becomes "2".
            if (isWeight) { //称重
                float kgWeight = ProductUtils.INSTANCE.getKgWeight(inventory, unit); // g to kg
                inventoryStr = DecimalUtil.INSTANCE.format3(kgWeight);
                num_label = "净重(kg)";
            } else { //商品不是称重类型
                String numStr = DecimalUtil.INSTANCE.trim2Str(inventory); // 0.00 to 0
                inventoryStr = DecimalUtil.INSTANCE.subZeroAndDot(numStr);
            }
            // Rows are 30 dots apart: captions at oy, values at oy plus 30, barcode and total at
            // oy plus 60, and shelf life at oy plus 135.
            tsc.addText(5, oy, num_label); //规定每行信息占height = 30
            tsc.addText(105, oy, "单价/" + unit);
            tsc.addText(205, oy, TextUtils.isEmpty(packageTime) ? "" : "包装日期");

            tsc.addText(5, oy + 30, inventoryStr);
            tsc.addText(105, oy + 30, DecimalUtil.INSTANCE.format(original_price));
            tsc.addText(185, oy + 30, packageTime);

            LabelCommand.BARCODETYPE type = LabelCommand.BARCODETYPE.EAN128;
            // For example, code "2000123" with a count of 3 becomes "200012300003" plus one check
            // digit. A weighed item at 12.5 uses the price in fen instead, 01250.
            if (isFloat) { //散称：前七位编号，中间五位为件数或金额(分)，最后一位是校验位，共13位条码
                String num = String.format("%05d", _inventory); //商品件数
                if (isWeight) {
                    num = String.format("%05d", DecimalUtil.INSTANCE.parse2fen(price)); //金额(分)
                }
                gBarcode += num;
                String checkCode = EncryptUtil.get().getEANCheckCode(gBarcode);
                gBarcode += checkCode;
                type = LabelCommand.BARCODETYPE.EAN13;
            }
            tsc.add1DBarcode(10, oy + 60, type, 50,
                    LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0,
                    2, 1, gBarcode);

            tsc.addText(210, oy + 60, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1, "总价");
            tsc.addText(210, oy + 60 + 30, "￥" + DecimalUtil.INSTANCE.format(price));

            if (!TextUtils.isEmpty(expirationTime)) {
                tsc.addText(5, oy + 60 + 75, "保质期：" + expirationTime + "天");
            }
            tsc.addPrint(1, 1);

            String base64 = Base64.encodeToString(LabelUtils.ByteTo_byte(tsc.getCommand()), Base64.DEFAULT);
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            list.add(bytes);
        }
        return list;
    }

    /**
     * Assumes 26 GBK bytes per line at 12 dots each, so x = (26 - n) * 6. A 10-byte name gives 96,
     * and names of 26 bytes or more start at 0.
     */
    private static int centerX(String content) {
        int characterNum = 26; //一行最多字节数

        int maxBytesLength = getBytesLength(content);
        maxBytesLength = maxBytesLength > characterNum ? characterNum : maxBytesLength;

        return (int) ((1.0f - maxBytesLength / (float) characterNum) * characterNum * 12f / 2);
    }

    /**
     * GBK length counts Chinese characters as 2 bytes and ASCII as 1; a null message is measured
     * as the 4-byte string "null".
     */
    private static int getBytesLength(String msg) {
        if (msg == null) {
            msg = "null";
            return msg.getBytes(Charset.forName("GBK")).length;
        }
        return msg.getBytes(Charset.forName("GBK")).length;
    }
}
