/*
 * Holds device, OS, app and optional hotplug version details as plain immutable values.
 */
package com.yy.myuko.app.tinker

internal data class BlockPageEnv(
    val manufacturer: String,
    val model: String,
    val release: String,
    val sdkInt: Int,
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val hotplugVersion: String?,
)
