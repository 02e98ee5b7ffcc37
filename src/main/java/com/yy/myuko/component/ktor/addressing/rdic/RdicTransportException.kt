package com.yy.myuko.component.ktor.addressing.rdic

/**
 * 线路层异常；[written] 表示请求字节是否可能已写出到远端。
 */
class RdicTransportException(message: String, val written: Boolean = true) : Exception(message)
