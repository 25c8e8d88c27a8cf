/*
 * Builds the TSC printer command chunks for a batch of product price labels. A header sets the
 * label size, a 2 mm gap and the print direction. Then each product gets as many copies as its
 * floatNum. For each copy, the template's text tags are drawn onto a white bitmap at 8 dots per
 * millimetre, the bitmap is sent as a grey image, and native one-dimensional barcodes are added
 * for bar-code tags before a print command. Tag keys pick which product or shop field replaces a
 * tag's default text, and the settings can override direction, price font sizes and barcode
 * readability.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.ke51.pos.model.bean.LabelPrintSettings;
import com.ke51.pos.model.bean.LabelTag;
import com.ke51.pos.model.bean.LabelTicketTemplate;
import com.ke51.pos.model.bean.Supplier;
import com.ke51.pos.module.hardware.printer.label.lableprinter.LabelCommand;
import com.ke51.pos.module.product.ProductItem;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterTSC;

public class LabelPrintData {

    /**
     * Returns the chunks in send order. The size, gap and direction header is added only once,
     * before the first label, so the chunks must be sent together as one sequence.
     */
    public static List<byte[]> generateLabelPrintData(LabelTicketTemplate template,
                                                      List<ProductItem> proList,
                                                      LabelPrintSettings setting) {
        int w_mm = template.getWidth();
        int h_mm = template.getHeight();
        // Converts millimetres to printer dots at 8 dots per mm, e.g. a 40 by 30 mm template gives
        // a 320 by 240 bitmap. Tag x, y coordinates are scaled by the same factor further down.
        int width = (int) (w_mm * 8f);
        int height = (int) (h_mm * 8f);
        String print_direction = setting.getPrint_direction();
        List<byte[]> bytes = new ArrayList<>();

        //初始化
        bytes.add(DataForSendToPrinterTSC.initialPrinter());
        //设置标签尺寸
        bytes.add(DataForSendToPrinterTSC.sizeBymm(w_mm, h_mm));
        //设置间隙
        bytes.add(DataForSendToPrinterTSC.gapBymm(2, 0));
        //是否反向打印
        boolean reverse = template.getReverse();
        // The setting can only switch reverse on; an empty or any other value keeps the template's
        // own reverse flag.
        if(!TextUtils.isEmpty(print_direction)){
            if(print_direction.equals("反向")){
                reverse = true;
            }
        }
        //方向
        if (reverse) {
            bytes.add(DataForSendToPrinterTSC.direction(1));
        } else {
            bytes.add(DataForSendToPrinterTSC.direction(0));
        }
        //圖片
        for (ProductItem item : proList) {
            // floatNum is the copy count and is truncated to an int, so 2.7 prints two labels and
            // zero or a negative value prints none for that product.
            int floatNum = item.getFloatNum().intValue();
            for (int i = 0; i < floatNum; i++) {
                // A new paint, bitmap and canvas are made for each copy so nothing drawn for the
                // previous label carries over.
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(Color.parseColor("#000000"));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setTextAlign(Paint.Align.LEFT);
                Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas();
                mCanvas.setBitmap(mBitmap);
                mCanvas.drawColor(Color.WHITE);

                bytes.add(DataForSendToPrinterTSC.cls());
                //标签文本
                List<LabelTag> tags = template.getAndroid_config_value();
                // Each tag's text starts as its name, is replaced by its text when that is
                // non-empty, and is then replaced by the key-specific value. Tags with an empty
                // key are skipped entirely, so even static text needs a key to be drawn.
                for (LabelTag tag : tags) {
                    int fontSize = tag.getFont() * 2; //尺寸放大一倍

                    String text = tag.getName(); //名称用name
                    if (!TextUtils.isEmpty(tag.getText())) {
                        text = tag.getText(); //名称用text
                    }
                    int x = (int) (tag.getX() * 8.0f);
                    int y = (int) (tag.getY() * 8.0f);
                    String key = tag.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Keys not listed here keep the name or text default; both print_time
                    // spellings give today's date.
                    switch (key) {
                        case "{$name}":
                            text = item.getName(); //商品名称
                            break;
                        case "{$qgp}":
                            text = item.getQgp(); //保质期
                            break;
                        case "{$level}":
                            text = item.getLevel();
                            break;
                        case "{$specification}":
                            text = item.getSpe(); //规格型号
                            break;
                        case "{$origin}":
                            text = item.getOrigin(); //产地
                            break;
                        case "{$supplier_name}":
                            Supplier supplier = ShopConfUtils.get().getSupplierById(item.getSupplierId()); //供应商
                            if (supplier != null) {
                                text = supplier.getName();
                            } else {
                                text = "";
                            }
                            break;
                        case "{$brand}":
                            text = item.getBrand(); //品牌
                            break;
                        case "{$price}":
                            text = DecimalUtil.INSTANCE.format(item.getPrice()); //价格
                            // Only the price and VIP price tags let the settings override the font
                            // size; see parseFontSize.
                            fontSize = parseFontSize(setting.getPrint_price_font_size(), fontSize);
                            break;
                        case "{$original_price}":
                            text = DecimalUtil.INSTANCE.format(item.getPrice());
                            break;
                        case "{$vipprice}":
                            // The VIP price falls back to the regular price when it trims to 0, so
                            // a product without a member price shows its normal price.
                            float vip_price = DecimalUtil.INSTANCE.trim(item.getVipPriceStr());
                            if (vip_price == 0) {
                                vip_price = DecimalUtil.INSTANCE.trim(item.getPrice());
                            }
                            text = DecimalUtil.INSTANCE.format(vip_price); //会员价
                            fontSize = parseFontSize(setting.getPrint_vip_price_font_size(), fontSize);
                            break;
                        // continue skips the drawing step for this tag; the barcode is emitted as
                        // a native command in the second pass below.
                        case "{$bar_code}":
                            //条码在后面单独生成，这里跳过
                            continue;
                        case "{$bar_code_text}":
                            text = item.getBarcode();
                            break;
                        case "{$unit_name}":
                            text = item.getUnitName(); //商品单位
                            break;
                        case "{$shop_name}":
                            text = ShopConfUtils.get().getShopName(); //店铺名称
                            break;
                        case "{$serialnum}":
                            text = item.getNo(); //商品编码
                            break;
                        case "{@print_time}":
                        case "{$print_time}":
                            text = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            break;
                        case "{$text}":
                            text = tag.getText();
                            break;
                        case "{$promotion_time}":
                            text = "";
                            break;
                        // If the supplier is missing or has no number, text keeps the tag's name
                        // or text default, unlike the supplier-name case, which clears it to
                        // empty.
                        case "{$supplier_no}":
                            Supplier supplier1 = ShopConfUtils.get().getSupplierById(item.getSupplierId()); //供应商编号
                            if (supplier1 != null && !TextUtils.isEmpty(supplier1.getNo())) {
                                text = supplier1.getNo();
                            }
                            break;
                    }
                    // An empty result, such as the promotion_time case, draws nothing for that
                    // tag.
                    if (!TextUtils.isEmpty(text)) {
                        mPaint.setTextSize(fontSize);
                        Paint.FontMetrics fm = mPaint.getFontMetrics();
                        // Adding the full line height (bottom minus top) to y makes the tag's y
                        // act as roughly the top of the text rather than its baseline.
                        float lineHeight = fm.bottom - fm.top;
                        //通過x，y繪製文字(先不考慮文本過長的問題)
                        String decoration = tag.getDecoration();
                        String weight = tag.weight;
                        boolean underline = false, line = false, bold = false;
                        if (!TextUtils.isEmpty(decoration)) {
                            if (decoration.equals("underline")) {
                                underline = true;
                            } else if (decoration.equals("line-through")) {
                                line = true;
                            }
                        }
                        bold = !TextUtils.isEmpty(weight) && weight.equals("bold") ? true : false;
                        mPaint.setFakeBoldText(bold);
                        // setFlags replaces the whole flag set, which is why anti-aliasing is set
                        // back after drawing a decorated line.
                        if (line) {
                            mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                        }
                        if (underline) {
                            mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        }
                        mCanvas.drawText(text, x, y + lineHeight, mPaint);
                        if (line || underline) {
                            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        }
                        mCanvas.save();
                    }
                }
                bytes.add(DataForSendToPrinterTSC.cls());
                //标签图片
                bytes.add(DataForSendToPrinterTSC.bitmap(0, 0, 0, mBitmap, BitmapToByteData.BmpType.Grey));

                //单独生成条码
                for (LabelTag tag : tags) {
                    int x = (int) (tag.getX() * 8.0f);
                    int y = (int) (tag.getY() * 8.0f);
                    //绘制条码 1维条码
                    String key = tag.getKey();
                    // Barcodes are sent as printer commands at the same dot coordinates the text
                    // uses, rather than being drawn into the bitmap.
                    if ("{$bar_code}".equals(key)) {
                        String barCode = item.getBarcode();
                        if (!TextUtils.isEmpty(barCode)) {
                            String barType = LabelCommand.BARCODETYPE.EAN128.getValue();
                            // A 13-character code is printed as EAN13; any other length falls back
                            // to EAN128.
                            if (barCode.length() == 13) {
                                barType = LabelCommand.BARCODETYPE.EAN13.getValue();
                            }
                            String readBar_code = setting.getPrint_product_bar_code();
                            // The human-readable digits under the bars are printed only when the
                            // setting equals "显示".
                            boolean readable = (!TextUtils.isEmpty(readBar_code) && readBar_code.equals("显示"));
                            // The tag height is doubled, matching the doubling applied to font
                            // sizes.
                            bytes.add(DataForSendToPrinterTSC.barCode(x, y, barType, tag.getHeight() * 2, readable ? 1 : 0,
                                    0, 2, 2, item.getBarcode()));
                        }
                    }
                }
                //开始打印
                bytes.add(DataForSendToPrinterTSC.print(1));
            }
        }
        return bytes;
    }

    /**
     * 标签字号
     *
     * @param print_price_font_size 字号
     */
    private static int parseFontSize(String print_price_font_size, int fontSize) {
        // Maps the three size names to 30, 40 and 60. An empty or unrecognised value returns the
        // caller's doubled tag size unchanged.
        if (!TextUtils.isEmpty(print_price_font_size)) { //字号大小
            switch (print_price_font_size) {
                case "小号":
                    fontSize = 15 * 2;
                    break;
                case "中号":
                    fontSize = 20 * 2;
                    break;
                case "大号":
                    fontSize = 30 * 2;
                    break;
            }
        }
        return fontSize;
    }
}
