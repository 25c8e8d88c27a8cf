package com.be.printer.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one printed line as weighted columns. Widths are counted in printer bytes (GBK, so a
 * Chinese character takes two). Each column gets lineByteSize * weight / total weight bytes; text is
 * padded with spaces by its alignment (0 left, 1 center, 2 right). endLine returns the line with a
 * trailing line feed and clears the columns, so one instance can lay out many lines.
 */
public class FormatUtil {
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * 58mm 纸默认每行 32 字节
     */
    private int lineByteSize = 32;
    private final List<String> texts = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private final List<Integer> aligns = new ArrayList<>();

    public FormatUtil() {
    }

    public FormatUtil(int lineByteSize) {
        this.lineByteSize = lineByteSize;
    }

    public void setLineByteSize(int lineByteSize) {
        this.lineByteSize = lineByteSize;
    }

    public FormatUtil addLineElement(String text, float weight) {
        return addLineElement(text, weight, 0);
    }

    public FormatUtil addLineElement(String text, float weight, int align) {
        // Null text counts as an empty column.
        texts.add(text == null ? "" : text);
        weights.add(weight);
        aligns.add(align);
        return this;
    }

    public String endLine() {
        float total = 0;
        for (Float w : weights) {
            total += w;
        }
        StringBuilder sb = new StringBuilder();
        float cum = 0;
        int used = 0;
        for (int i = 0; i < texts.size(); i++) {
            cum += weights.get(i);
            // Column ends are cumulative and rounded once, so rounding does not add up. With
            // weights 1, 1, 1 on 32 bytes, the ends are 11, 21 and 32, giving widths 11, 10 and
            // 11. A total of 0 or less makes every column end at the line width.
            int end = total <= 0 ? lineByteSize : Math.round(lineByteSize * cum / total);
            String text = texts.get(i);
            // Text wider than its column gets no padding and pushes later columns right; the next
            // column's padding shrinks by the overflow.
            int pad = Math.max(0, end - used - byteLength(text));
            int left;
            switch (aligns.get(i)) {
                case 1:
                    // Centering puts the odd space on the right: a pad of 5 gives 2 spaces left
                    // and 3 right.
                    left = pad / 2;
                    break;
                case 2:
                    left = pad;
                    break;
                default:
                    left = 0;
                    break;
            }
            sb.append(spaces(left)).append(text).append(spaces(pad - left));
            used += left + byteLength(text) + (pad - left);
        }
        // The lists are cleared so the instance starts the next line empty.
        texts.clear();
        weights.clear();
        aligns.clear();
        return sb.append("\n").toString();
    }

    public static int byteLength(String text) {
        return text == null ? 0 : text.getBytes(GBK).length;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
