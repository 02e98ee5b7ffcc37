/*
 * Implements ResolveSessionRenegotiator by rerunning the bootstrap handshake, then waiting up to
 * ten seconds for a usable encryption SDK and reporting the outcome as a Boolean.
 */
package com.yy.myuko.shared.data.resolve

import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.core.platform.thisLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * 播放兑换安全会话刷新器：先调用 [BootstrapManager.reBootstrap] 重新握手，
 * 再等待 SDK 就绪。
 * 任一依赖缺失、或重握手/等待失败都返回 false。
 */
class BootstrapResolveSessionRenegotiator(
    private val bootstrapManager: BootstrapManager?,
    private val encryptionSDKManager: EncryptionSDKManager?
) : ResolveSessionRenegotiator {

    private val logger = thisLogger()

    override suspend fun renegotiate(): Boolean {
        val manager = bootstrapManager ?: return false
        val sdkManager = encryptionSDKManager ?: return false
        // 触发前快照旧 SDK
        val oldSdk = sdkManager.sdk.value
        return try {
            manager.reBootstrap()
            // 无旧实例时等待 SDK 就绪；否则等待取代旧实例的新 SDK。
            val ready = if (oldSdk == null) {
                sdkManager.await(timeoutMs = 10_000)
            } else {
                sdkManager.awaitFreshSdk(oldSdk, timeoutMs = 10_000)
            }
            // Success means only that an SDK arrived within the timeout; a null from either wait
            // counts as failure.
            ready != null
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            logger.w(throwable) { "播放兑换安全会话刷新失败，将回退旧版播放" }
            // Any other throwable, including one from reBootstrap, is logged and becomes false.
            false
        }
    }

    private companion object
}
