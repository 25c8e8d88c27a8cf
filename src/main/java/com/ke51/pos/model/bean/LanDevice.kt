package com.ke51.pos.model.bean

/**
 * A host found online on the local network by ScanLanDeviceTask.
 */
class LanDevice {
    /**
     * The host's address; null on a newly made instance.
     */
    var ip: String? = null
}
