package com.yy.myuko.feature.mediacrypto

import android.os.Build

/**
 * deviceFingerprint 输入 = OS 标识 + CPU 架构 + 设备型号.
 */
internal fun deviceFingerprint(): CharArray {
    val abi = System.getProperty("os.arch", "unknown") // "aarch64" / "armv7l" / "x86_64"
    val model = Build.MODEL ?: "unknown"
    return "android|$abi|$model".toCharArray()
}
