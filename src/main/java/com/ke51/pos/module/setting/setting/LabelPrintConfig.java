/*
 * Label printing settings: an enable flag, the printer's product id kept as a string, and the
 * chosen template id. All are stored under CF_LABEL_PRINT_CONFIG.
 */
package com.ke51.pos.module.setting.setting;

public class LabelPrintConfig extends LocalConfig {

    public boolean enable;
    public String device_pid;
    public String selected_template_id;

    public LabelPrintConfig() {
        enable = false;
        device_pid = "";
        selected_template_id = "";
    }

    @Override
    String getSPKey() {
        return "CF_LABEL_PRINT_CONFIG";
    }

    @Override
    public void reset() {
        new LabelPrintConfig().save();
    }
}
