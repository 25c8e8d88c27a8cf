/*
 * Exception that carries only an error message for its cause.
 */
package com.ke51.base.exp

class ApiBsException(errMsg: String) : Exception(errMsg)
