/*
 * Exposes build metadata; the companion delegates to currentMyukoBuildConfigImpl, so callers read
 * values through the interface name itself.
 */
package com.yy.myuko.core.platform

interface MyukoBuildConfig {

    val versionName: String

    val profile: MyukoProfile

    val properties: Map<String, String>

    /**
     * Returns null when the key is absent from properties.
     */
    operator fun get(key: String): String? = properties[key]

    val isDebug
        get(): Boolean = profile.isDebug

    companion object : MyukoBuildConfig by currentMyukoBuildConfigImpl
}
