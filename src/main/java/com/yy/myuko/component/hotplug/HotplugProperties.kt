/*
 * Settings of the hotplug (patch and base APK update) service, read from the "hotplug.*" keys.
 */
package com.yy.myuko.component.hotplug

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

@Serializable
@KoinPropInstance(
    preKey = "hotplug",
    namedInstances = false,
)
data class HotplugProperties(
    /** Id of this app at the hotplug service. */
    val appId: String = "",
    /** Secret of the service's request signing; blank means hotplug is not enabled. */
    val appSecret: String = "",
    /** Root URL of the hotplug service. */
    val baseUrl: String = "",
    /** Resource key of this app's patches, sent with each check. */
    val resourceKey: String = "",
)
