/*
 * String constants naming application file kinds, such as for FileUploadVM's appFileType.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

public class AppFileType {
    public static String CRASH_LOG = "CRASH_LOG";
    public static String DATA = "DATA";
    public static String LOG = "LOG";
}
