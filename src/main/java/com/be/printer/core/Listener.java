/*
 * Callback that receives the fresh printer writer just before commands are rendered into it.
 */
package com.be.printer.core;

import com.be.printer.utils.PrinterWriter;

public interface Listener {
    /**
     * 生成打印数据前调用
     *
     * @param printerWriter 本次使用的打印指令写入器
     */
    void onBeforePrint(PrinterWriter printerWriter);
}
