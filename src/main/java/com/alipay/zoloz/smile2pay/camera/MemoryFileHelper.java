/*
 * Creates shared memory and duplicates its file descriptor so it can be passed to another process;
 * both methods answer null instead of throwing.
 */
package com.alipay.zoloz.smile2pay.camera;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Shared memory handed to the face service by file descriptor.
 */
public class MemoryFileHelper {
    public static MemoryFile createMemoryFile(String name, int length) {
        try {
            return new MemoryFile(name, length);
        } catch (IOException e) {
            return null;
        }
    }

    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) {
        try {
            // getFileDescriptor is reached by reflection, so any lookup, access or invoke failure
            // lands in the catch and yields null.
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            method.setAccessible(true);
            return ParcelFileDescriptor.dup((FileDescriptor) method.invoke(memoryFile));
        } catch (Exception e) {
            return null;
        }
    }
}
