// Stand-in for the UVC (USB video class) camera library, a device library: which USB devices count as cameras; the
// stand-in matches USB video class devices (class 14).

package com.mitator.camerauvc.usb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {
    public static final int USB_CLASS_VIDEO = 14;
    public final int deviceClass;

    public DeviceFilter(int deviceClass) {
        this.deviceClass = deviceClass;
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int xmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        filters.add(new DeviceFilter(USB_CLASS_VIDEO));
        return filters;
    }
}
