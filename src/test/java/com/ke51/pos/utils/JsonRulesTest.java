/*
 * Checks JsonUtil's parsing rules against response classes. The tests cover when isSuccess holds
 * for LoginResp and KwyResp, how a field of the wrong type is skipped while the other fields are
 * still read, and that RouterMap keeps its tab order and map lookups. Each test parses a literal
 * string; no server is involved.
 */
package com.ke51.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.net.http.res.KwyResp;
import com.ke51.pos.net.http.res.LoginResp;
import com.ke51.pos.net.http.res.RouterMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How answers are read: success only on code "0"; a malformed field is dropped, not the whole answer. */
@RunWith(RobolectricTestRunner.class)
public class JsonRulesTest {

    /**
     * Plain target class. 0 in num is the int default left when a value is dropped.
     */
    public static class Item {
        public int num;
        public String name;
    }

    @Test
    public void successOnlyOnCodeZero() {
        assertTrue(JsonUtil.INSTANCE.fromJson("{\"errcode\":0,\"sessionid\":\"s\"}", LoginResp.class).isSuccess());
        // The string "00" is not success, although the number 0 above is.
        assertFalse(JsonUtil.INSTANCE.fromJson("{\"errcode\":\"00\",\"errmsg\":\"x\"}", LoginResp.class).isSuccess());
        // The raw KwyResp class is used, so the data type is left unchecked.
        KwyResp<?> kwy = JsonUtil.INSTANCE.fromJson("{\"code\":\"1\",\"msg\":\"登录已失效\"}", KwyResp.class);
        assertFalse(kwy.isSuccess());
        assertEquals("登录已失效", kwy.getMsg());
    }

    @Test
    public void aMalformedFieldIsDroppedAndTheRestKept() {
        Item item = JsonUtil.INSTANCE.fromJson("{\"num\":\"many\",\"name\":\"apple\"}", Item.class);
        assertEquals(0, item.num);
        assertEquals("apple", item.name);
    }

    @Test
    public void aMalformedFieldHoldingAnArrayIsDroppedWhole() {
        // The array is skipped whole, not read element by element, and parsing resumes at name.
        Item item = JsonUtil.INSTANCE.fromJson("{\"num\":[1,2],\"name\":\"apple\"}", Item.class);
        assertEquals(0, item.num);
        assertEquals("apple", item.name);
    }

    @Test
    public void routerMapKeepsTheTabsInOrder() {
        RouterMap map = JsonUtil.INSTANCE.fromJson("{\"main\":[{\"name\":\"收银\",\"url\":\"frag://cash\"},"
                + "{\"name\":\"会员\",\"url\":\"http://h/#/vip\"}],\"map\":{\"handover\":\"http://h/#/handover\"}}", RouterMap.class);
        assertEquals("frag://cash", map.getMain().get(0).getUrl());
        assertEquals("会员", map.getMain().get(1).getName());
        assertEquals("http://h/#/handover", map.getMap().get("handover"));
        // A key absent from the map gives null.
        assertNull(map.getMap().get("payList"));
    }
}
