/*
 * The hotplug business boot initializer: registers the hotplug business module and adds the
 * HotplugBusinessExtender, which runs the startup hotplug check once Koin is running.
 */
package com.yy.myuko.business

import com.yy.myuko.business.hotplug.HotplugBusinessExtender
import com.yy.myuko.business.hotplug.di.HotplugModule
import com.yy.myuko.component.koin.KoinBootDSL

val hotplugBootInitializer: KoinBootDSL.() -> Unit = {
    modules(HotplugModule)
    extenders(HotplugBusinessExtender())
}
