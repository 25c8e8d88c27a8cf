/*
 * Payment kinds: micro pay, face pay and bank card pay.
 */
package com.ke51.pos.module.pay.facepay;

public enum EPayType {
    MICRO_PAY, FACE_PAY, BANK_CARD_PAY
}
