package com.ke51.pos.model.bean

/**
 * A barcode scale on the local network as kept in the "BARCODE_SCALE_LIST" entry: its ip and the
 * brand (and model) chosen for it, which pick the PLU sync tool.
 */
class BarcodeScaleILocal {
    /**
     * All three stay null until set or read from the stored entry.
     */
    var ip: String? = null
    var brand: String? = null
    var model: String? = null
}
