/*
 * Runs the attest flow at most once per instance. It checks platform support, claims an atomic
 * flag, takes the inspector's request, fills a blank deviceId from DeviceProvider and reports it
 * through SecurityAttestApi. Failures are only logged.
 */
package com.yy.myuko.shared.data.security.integrity

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import kotlinx.atomicfu.atomic

/**
 * 安全自检上报编排器：读取本地完整性判定（[IntegrityInspector]）→ 经
 * [SecurityAttestApi] 上报 `security.attest`。
 *
 * 仅执行一次（[started] 防重入），任何失败均 fail-open。
 */
class SecurityAttestCoordinator(
    private val api: SecurityAttestApi,
    private val inspector: IntegrityInspector,
    private val deviceProvider: DeviceProvider,
) {
    private val started = atomic(false)

    suspend fun runOnce() {
        // 平台不支持自检 → 跳过，不上报
        if (!inspector.isSupported) {
            // This check runs before the flag is claimed, so an unsupported platform leaves
            // started false.
            log.d { "security attest 跳过：当前平台不支持自检（fail-open）" }
            return
        }
        // compareAndSet lets only the first caller through, even when callers run concurrently.
        // The flag is never reset, so after a null inspection or a failed report, later calls do
        // nothing.
        if (!started.compareAndSet(expect = false, update = true)) return
        try {
            val request = inspector.inspect() ?: return
            val stableDeviceId = runCatching { deviceProvider.getDeviceId() }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
            val enriched = if (stableDeviceId != null && request.deviceId.isNullOrBlank()) {
                request.copy(deviceId = stableDeviceId)
            } else {
                request
            }
            api.report(enriched).onLeft { error ->
                // fail-open：上报失败不影响主流程
                log.w { "security attest 上报失败(fail-open): $error" }
            }
            log.d { "security attest 上报完成" }
        } catch (t: Throwable) {
            log.w(t) { "security attest 未预期异常(fail-open)" }
        }
    }

    private companion object {
        private val log = logger("SecAttest")
    }
}
