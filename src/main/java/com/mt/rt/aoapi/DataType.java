package com.mt.rt.aoapi;

/**
 * The kinds of data written to a scale, each with the converter that turns its JSON into the
 * scale's XML message.
 */
public enum DataType {
    /**
     * Each constant keeps one converter for good, so every write of a type uses the same object.
     */
    PLUET(PluMessageConverter.INSTANCE),
    BARCODE(BarcodeMessageConverter.INSTANCE),
    LABEL(LabelFileConverter.INSTANCE),
    PRESETKEY(PresetKeyMessageConverter.INSTANCE);

    private final JsonMessageConverter converter;

    DataType(JsonMessageConverter converter) {
        this.converter = converter;
    }

    public JsonMessageConverter getConverter() {
        return converter;
    }
}
