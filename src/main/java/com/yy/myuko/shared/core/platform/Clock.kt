package com.yy.myuko.shared.core.platform

/** Wall-clock time in epoch milliseconds. */
fun nowMs(): Long = System.currentTimeMillis()
