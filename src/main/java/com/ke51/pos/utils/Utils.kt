/*
 * Checks whether a scanned code matches one of three all-digit formats.
 */
package com.ke51.pos.utils

import java.util.regex.Pattern

object Utils {
    /**
     * 是否是用户条码
     * @param code 当前输入框的输入码
     * @return true 用户条码 false 非用户条码
     */
    fun isPayAuthCode(code:String?):Boolean{
      if(code.isNullOrEmpty()){
          return false
      }
        // A code matches one of these formats: 18 digits starting with 10 to 15, 16 to 24 digits
        // starting with 25 to 30, or 19 digits starting with 62. A 17-digit code starting with 13
        // fails all three.
        val wePattern: Pattern = Pattern.compile("^1[0-5]\\d{16}$")
        val aliPattern: Pattern = Pattern.compile("^(?:2[5-9]|30)\\d{14,22}$")
        val unionPattern: Pattern = Pattern.compile("^62\\d{17}$")
        // 创建 matcher 对象
        val weMatcher = wePattern.matcher(code)
        val aliMatcher = aliPattern.matcher(code)
        val unionMatcher = unionPattern.matcher(code)
        val isWePay:Boolean=weMatcher.matches()
        val isAliPay:Boolean=aliMatcher.matches()
        val isUnionPay:Boolean=unionMatcher.matches()
        if (isWePay || isAliPay || isUnionPay){
            return true
        }
        return false
    }

}
