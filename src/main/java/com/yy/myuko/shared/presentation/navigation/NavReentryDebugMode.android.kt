/*
 * Reads a debug switch from Android's system properties ("" when unset, unreadable or off the
 * device), the source of the app's debug overrides.
 */
package com.yy.myuko.shared.presentation.navigation

fun readNavReentryDebugProperty(key: String): String = runCatching {
    Class.forName("android.os.SystemProperties")
        .getMethod("get", String::class.java, String::class.java)
        .invoke(null, key, "") as? String
}.getOrNull().orEmpty()
