/*
 * Applying this lambda hands hotplugAutoConfiguration to the receiver's autoConfigurations.
 */
package com.yy.myuko

import com.yy.myuko.component.hotplug.hotplugAutoConfiguration
import com.yy.myuko.component.koin.KoinBootDSL

internal val HotplugBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(hotplugAutoConfiguration) }
