package com.yy.myuko.core.platform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/**
 * The platform the app runs on.
 */
sealed interface Platform {
    /** Platform name, e.g. `Android`. */
    val name: String

    /** CPU architecture of the process. */
    val arch: Arch

    /** Device model, e.g. `Pixel 7`; blank when unknown. */
    val deviceModel: String

    /** OS version, e.g. `14`; blank when unknown. */
    val osVersion: String

    data object Android : Platform {
        override val name: String get() = "Android"
        override val arch: Arch get() = Arch.of(System.getProperty("os.arch").orEmpty())
        override val deviceModel: String get() = Build.MODEL.orEmpty()
        override val osVersion: String get() = Build.VERSION.RELEASE.orEmpty()
    }
}

/** CPU architecture, read from the `os.arch` system property. */
enum class Arch {
    X86, X86_64, ARMV7A, ARMV8A, UNKNOWN;

    companion object {
        fun of(osArch: String): Arch = when (osArch.lowercase()) {
            "x86", "i386", "i686" -> X86
            "x86_64", "amd64" -> X86_64
            "armv7l", "armv7a", "arm" -> ARMV7A
            "aarch64", "arm64", "armv8", "armv8l" -> ARMV8A
            else -> UNKNOWN
        }
    }
}

fun currentPlatform(): Platform = Platform.Android

/**
 * The activity this context belongs to, unwrapping ContextWrappers.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    error("No Activity found for $this")
}
