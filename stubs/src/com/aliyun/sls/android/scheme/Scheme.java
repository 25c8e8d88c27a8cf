// Stand-in for the Aliyun SLS (log service) Android SDK, which no registry serves: one record a plugin reports.

package com.aliyun.sls.android.scheme;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scheme {
    public final Map<String, String> fields = new LinkedHashMap<>();
}
