package com.yy.myuko.shared.core.platform

import com.yy.myuko.core.platform.currentTimeMillis

/** Wall-clock time in epoch milliseconds (the name the ad event tracker imports). */
fun nowMs(): Long = currentTimeMillis()
