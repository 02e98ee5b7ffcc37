/*
 * Starts the ad host-activity tracking at boot, before any ad SDK is initialised, so the host
 * activity created before ad init is already known when an ad needs one.
 */
package com.yy.myuko.application.advertising

import android.app.Application
import android.content.Context
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.system.lifecycle.ForegroundHostActivity
import com.yy.myuko.feature.advertising.ActivityHolder

internal class AdHostTrackingExtender : KoinLifecycleExtender {
    override fun doRunning(context: KoinBootContext) {
        val app = context.koin.scopeRegistry.rootScope.getOrNull<Context>()?.applicationContext as? Application ?: return
        ActivityHolder.register(app, ForegroundHostActivity.current.value)
    }
}
