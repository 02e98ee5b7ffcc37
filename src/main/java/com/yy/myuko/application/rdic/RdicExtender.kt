package com.yy.myuko.application.rdic

import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.feature.devicefingerprint.DeviceContext
import com.yy.myuko.feature.devicefingerprint.DeviceContextBuilder
import kotlinx.serialization.json.Json

/**
 * Wires the RDIC client into the Koin boot lifecycle.
 *
 * - on [doRunning] we kick off [RdicRuntime.start].
 * - device context provisioning is bound at this point too: the callback
 *   builds the [DeviceContext] and hands it to the runtime as JSON bytes.
 */
class RdicExtender : KoinLifecycleExtender {
    override fun doRunning(context: KoinBootContext) {
        val koin = context.koin
        // Skip RDIC entirely when no runtime is bound. Prevents the boot path
        // from failing on a missing binding.
        val runtime = koin.scopeRegistry.rootScope
            .getOrNull<RdicRuntime>() ?: return
        // Started before the builder lookup, so the runtime still runs when no
        // DeviceContextBuilder is bound. Only device context provisioning is skipped in that case.
        runtime.start()

        val builder = koin.scopeRegistry.rootScope
            .getOrNull<DeviceContextBuilder>()
            ?: return

        runtime.provisionDeviceContext {
            val context = builder.buildAwaitingDeviceId(0L)
            deviceContextInitJson.encodeToString(DeviceContext.serializer(), context).encodeToByteArray()
        }
    }

    private companion object {
        /**
         * encodeDefaults keeps fields that hold their default values in the JSON, instead of
         * leaving them out.
         */
        val deviceContextInitJson = Json { encodeDefaults = true }
    }
}
