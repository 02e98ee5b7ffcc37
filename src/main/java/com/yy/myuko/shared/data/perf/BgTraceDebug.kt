package com.yy.myuko.shared.data.perf

/** 后台线程追踪的调试开关：与 [PerfDebug] 一样恒关。 */
object BgTraceDebug {
    fun enabled(): Boolean = false
}
