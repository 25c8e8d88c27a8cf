/*
 * Runs Logger under Robolectric and inspects what LOGClient recorded: commit is called once, then
 * the last recorded PostLogRequest is checked for project, log store and the first log's content
 * fields.
 */
package com.ke51.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.request.PostLogRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * A line committed through Logger reaches the SLS log service stand-in, in the
 * app's project and log store, with the fields the App's interceptor adds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerSlsTest {

    @Test
    public void committedLineReachesTheLogService() {
        Logger.INSTANCE.commit("打印失败", "paper out", 3);

        List<PostLogRequest> received = LOGClient.received();
        // Only the last request is read, so earlier requests do not matter; an empty list fails
        // here with an index error.
        PostLogRequest last = received.get(received.size() - 1);
        assertEquals("kewuyou", last.mProject);
        assertEquals("client", last.mLogStoreName);
        Map<String, String> content = last.mlogGroup.getLogs().get(0).GetContent();
        assertEquals("打印失败", content.get("cause"));
        assertTrue(content.get("content"), content.get("content").contains("paper out"));
        // Only the presence of these keys is checked, not their values.
        assertTrue(content.containsKey("shop_id"));
        assertTrue(content.containsKey("sn"));
    }
}
