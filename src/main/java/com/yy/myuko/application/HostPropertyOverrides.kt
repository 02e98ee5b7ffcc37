package com.yy.myuko.application

import com.yy.myuko.core.platform.MyukoBuildConfig

/**
 * The build-config properties that the host process sets as Java system properties of the same
 * name (for example `ktor.client.request.url` and `hotplug.baseUrl`): a run on this machine points
 * the app at its own servers with them. A property that the host leaves unset keeps its value.
 */
internal fun hostPropertyOverrides(): Map<String, String> =
    MyukoBuildConfig.properties.keys.mapNotNull { key -> System.getProperty(key)?.let { key to it } }.toMap()
