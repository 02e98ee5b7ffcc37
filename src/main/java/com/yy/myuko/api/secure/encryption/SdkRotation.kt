package com.yy.myuko.api.secure.encryption

import android.os.SystemClock
import app.dispatch.PlatformInteropUtils
import com.yy.myuko.api.secure.bootstrap.BootstrapConfig
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK

/** Time since boot in ms (the clock the consumer side measures SDK ages with). */
fun consumerElapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()

/**
 * One built [EncryptionSDK] and when it must be negotiated again ([renegotiateAtMs], epoch ms;
 * null: no deadline).
 */
class SdkRotation(
    val sdk: EncryptionSDK,
    val renegotiateAtMs: Long? = null,
) {
    val renegotiateAt: Long? get() = renegotiateAtMs

    companion object {
        /**
         * The SDK of a bootstrap config alone, without negotiation: built from its masterSecret,
         * with no renegotiation deadline.
         */
        @Suppress("UNUSED_PARAMETER")
        fun fromBootstrapConfig(
            config: BootstrapConfig,
            platformInteropUtils: PlatformInteropUtils,
            configVersion: Long,
            nowElapsedMillis: () -> Long,
        ): SdkRotation = SdkRotation(sdk = EncryptionSDK.create(config.masterSecret))
    }
}
