/*
 * Accepts only directories when listing files; the service passed to the constructor is neither
 * stored nor used.
 */
package com.mitator.recognition.service;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
    DirectoryFilter(ExpiredDataClearService service) {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
