package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.Tp5Resp;

import java.util.List;

/**"errcode": 0,
 "errmsg": "",
 "return_data": {
 "cardDetailList": [
 {
 "no": "C25J94GP",
 "price": "10.00",
 "left_price": "10.00",
 "card": {
 "id": "39",
 "name": "天天乐",
 "receivecard_price": "2.00"
 }
 },
 {
 "no": "CJ4FY4E9",
 "price": "20.00",
 "left_price": "20.00",
 "card": {
 "id": "34",
 "name": "2016年04月28日 测试在线购卡",
 "receivecard_price": "2.00"
 }
 },
 {
 "no": "DZ59Y78U",
 "price": "10.00",
 "left_price": "10.00",
 "card": {
 "id": "39",
 "name": "天天乐",
 "receivecard_price": "2.00"
 }
 }
 ]
 },
 "data_format": "json"
 */

public class OrderShoppingCardResult extends Tp5Resp<OrderShoppingCardResult.Result> {

    /**
     * One card entry. The same card id can appear several times, each with its own card number and
     * balance.
     */
    public static class SimpleCard {
        /**
         * "card_no": "XXXX",  //（string）必填 卡号
         "price": "290.00", //（string）必填 总额
         "left_price": "290.00",//（string）必填  剩余额度
         "card": { //（object） 充值卡信息
         "id": 1, //（int） 充值类型（Card_re_category表id)
         "name": "周年庆4话费送10话费A2", //（string）充值卡名称
         "receivecard_price": "0.00" //（string）激活费用
         },
         */
        public ShoppingCard card;
        public String card_no;
        public String price;
        public String left_price;
    }

    public static class Result {
        /**
         * One element per card bought. The sample shows two entries with the same card id.
         */
        public List<SimpleCard> cardDetailList;
    }

}
