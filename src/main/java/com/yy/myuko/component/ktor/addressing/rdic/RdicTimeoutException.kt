package com.yy.myuko.component.ktor.addressing.rdic

/** 端到端超时。 */
class RdicTimeoutException(message: String) : Exception(message)
