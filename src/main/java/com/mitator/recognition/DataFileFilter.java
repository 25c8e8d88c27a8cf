/*
 * Filename filter that accepts names ending in .enc, .enc.rn, .json or .json.base, or containing
 * sf_product.db or db-journal; it rejects all others.
 */
package com.mitator.recognition;

import java.io.File;
import java.io.FilenameFilter;

class DataFileFilter implements FilenameFilter {
    DataFileFilter(SFAiFreshManagerImpl manager) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".enc") || name.endsWith(".enc.rn") || name.endsWith(".json") ||
                name.endsWith(".json.base") || name.contains("sf_product.db") || name.contains("db-journal");
    }
}
