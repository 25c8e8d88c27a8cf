/*
 * Plain data holder for three tracks, each a byte array with a byte length.
 */
package com.sunmi.reader.usbhid;

public class TrackData {
    public byte len1;
    public byte len2;
    public byte len3;
    public byte[] trackdata1;
    public byte[] trackdata2;
    public byte[] trackdata3;
}
