/*
 * Checks how server answers are parsed by the app's JSON helper and by the Gson converter its HTTP
 * client uses. Each test parses one literal string and asserts on the object it gets back.
 * Together they cover the success flag, a field whose JSON type does not fit, list reading, a
 * nested order detail and the router map. The tests share no state.
 */
package com.ke51.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ke51.pos.model.bean.OrderDetailResult;
import com.ke51.pos.net.http.res.KwyResp;
import com.ke51.pos.net.http.res.LoginResp;
import com.ke51.pos.net.http.res.RouterMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.converter.gson.GsonConverterFactory;

/** How answers are read: success only on code "0"; a malformed field is dropped, not the whole answer. */
@RunWith(RobolectricTestRunner.class)
public class JsonRulesTest {

    /**
     * Target for the malformed-field tests: num is an int, so a string or an array under "num"
     * cannot be bound, and the tests expect it to stay at the default 0.
     */
    public static class Item {
        public int num;
        public String name;
    }

    @Test
    public void successOnlyOnCodeZero() {
        // A numeric 0 counts as success, but the string "00" does not, so the check is not a
        // numeric comparison of the code.
        assertTrue(JsonUtil.INSTANCE.fromJson("{\"errcode\":0,\"sessionid\":\"s\"}", LoginResp.class).isSuccess());
        assertFalse(JsonUtil.INSTANCE.fromJson("{\"errcode\":\"00\",\"errmsg\":\"x\"}", LoginResp.class).isSuccess());
        // KwyResp reads its result from "code" and "msg" rather than "errcode" and "errmsg"; a
        // code of "1" fails and the message is still kept.
        KwyResp<?> kwy = JsonUtil.INSTANCE.fromJson("{\"code\":\"1\",\"msg\":\"登录已失效\"}", KwyResp.class);
        assertFalse(kwy.isSuccess());
        assertEquals("登录已失效", kwy.getMsg());
    }

    @Test
    public void aMalformedFieldIsDroppedAndTheRestKept() {
        // "many" cannot become an int, yet the answer is not rejected: num stays 0 and the
        // following "name" is still read.
        Item item = JsonUtil.INSTANCE.fromJson("{\"num\":\"many\",\"name\":\"apple\"}", Item.class);
        assertEquals(0, item.num);
        assertEquals("apple", item.name);
    }

    @Test
    public void aMalformedFieldHoldingAnArrayIsDroppedWhole() {
        // The whole array must be skipped for the reader to land on "name" afterwards; reading
        // only its first token would leave the parse out of step.
        Item item = JsonUtil.INSTANCE.fromJson("{\"num\":[1,2],\"name\":\"apple\"}", Item.class);
        assertEquals(0, item.num);
        assertEquals("apple", item.name);
    }

    @Test
    public void aListIsReadAsItsElementClass() {
        // The element class passed in makes each element an Item rather than a generic map, so
        // .name is reachable directly.
        assertEquals("apple", JsonUtil.INSTANCE.json2List("[{\"num\":2,\"name\":\"apple\"}]", Item.class).get(0).name);
    }

    /** An order detail read as the app's HTTP client reads it, its order_detail an array of lines. */
    @Test
    public void orderDetailWithItsLinesIsRead() throws Exception {
        String json = "{\"errcode\":\"0\",\"order\":{\"type\":\"1\",\"price\":\"3.00\"},"
                + "\"order_detail\":[{\"pro_id\":0,\"pro_name\":\"泉水鸡蛋\",\"count\":1,\"price\":\"3.00\",\"unit_name\":\"斤\"}]}";
        // This goes through Retrofit's GsonConverterFactory rather than JsonUtil, so it checks the
        // path real HTTP responses take; price stays the string "3.00".
        OrderDetailResult result = (OrderDetailResult) GsonConverterFactory.create()
                .responseBodyConverter(OrderDetailResult.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), json));
        assertEquals("3.00", result.getOrder().getPrice());
        assertEquals("斤", result.getOrder_detail().get(0).getUnit_name());
    }

    @Test
    public void routerMapKeepsTheTabsInOrder() {
        // "main" is a JSON array and so keeps the tab order; "map" is an object looked up by key,
        // and an absent key such as payList gives null.
        RouterMap map = JsonUtil.INSTANCE.fromJson("{\"main\":[{\"name\":\"收银\",\"url\":\"frag://cash\"},"
                + "{\"name\":\"会员\",\"url\":\"http://h/#/vip\"}],\"map\":{\"handover\":\"http://h/#/handover\"}}", RouterMap.class);
        assertEquals("frag://cash", map.getMain().get(0).getUrl());
        assertEquals("会员", map.getMain().get(1).getName());
        assertEquals("http://h/#/handover", map.getMap().get("handover"));
        assertNull(map.getMap().get("payList"));
    }
}
