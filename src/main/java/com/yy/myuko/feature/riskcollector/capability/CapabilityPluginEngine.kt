package com.yy.myuko.feature.riskcollector.capability

import java.util.concurrent.CancellationException

/**
 * 能力插件引擎：一轮 = 主开关 → 拉取批次 → 逐条验签/校验有效期 → 交插件执行 → 签名并上报。
 *
 * 验签不过、有效期超过 [maxTaskTtlMs] 或已过期的任务不执行也不上报（计入 rejected）；
 * 插件缺失、参数错误与执行异常按对应状态上报。
 */
class CapabilityPluginEngine(
    private val plugins: Map<String, CapabilityPlugin>,
    private val taskSource: CapabilityTaskSource,
    private val reporter: CapabilityResultReporter,
    private val gate: CapabilityGate,
    private val verifier: Ed25519CapabilityVerifier,
    private val maxTaskTtlMs: Long,
    private val deviceId: String,
    private val nowMs: () -> Long,
    private val nonce: () -> String,
    private val signer: CapabilityResultSigner?,
    private val appId: Long = 0L,
) {
    suspend fun runOnce(sinceVersion: Long): CapabilityRunOutcome {
        if (!gate.isEnabled()) return CapabilityRunOutcome.Disabled
        return try {
            val batch = taskSource.fetch(sinceVersion)
            if (batch.tasks.isEmpty() || batch.version <= sinceVersion) {
                return CapabilityRunOutcome.UpToDate(maxOf(batch.version, sinceVersion))
            }
            val sessionNonce = nonce()
            var executed = 0
            var failed = 0
            var rejected = 0
            val results = ArrayList<CapabilityResult>(batch.tasks.size)
            for (signed in batch.tasks) {
                if (!accept(signed)) {
                    rejected++
                    continue
                }
                val result = execute(signed.toTask(), sessionNonce)
                if (result.status == CapabilityResult.STATUS_OK) executed++ else failed++
                results += result
            }
            if (results.isNotEmpty()) reporter.report(results)
            CapabilityRunOutcome.Ran(batch.version, executed, failed, rejected)
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            CapabilityRunOutcome.Error(t)
        }
    }

    private fun accept(task: SignedCapabilityTask): Boolean {
        val now = nowMs()
        if (task.expiresAtMs < now) return false
        if (task.expiresAtMs - task.issuedAtMs > maxTaskTtlMs) return false
        return verifier.verify(task.signedPayload(), task.signature)
    }

    private suspend fun execute(task: CapabilityTask, sessionNonce: String): CapabilityResult {
        val plugin = plugins[task.pluginId]
        val (status, data, error) = if (plugin == null) {
            Triple(CapabilityResult.STATUS_UNKNOWN_PLUGIN, emptyMap(), "no plugin ${task.pluginId}")
        } else {
            try {
                Triple(CapabilityResult.STATUS_OK, plugin.execute(task, CapabilityContext(deviceId, nowMs(), sessionNonce)), null)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: InvalidTaskParamsException) {
                Triple(CapabilityResult.STATUS_INVALID_PARAMS, emptyMap(), e.message)
            } catch (t: Throwable) {
                Triple(CapabilityResult.STATUS_FAILED, emptyMap(), "${t::class.simpleName}: ${t.message}")
            }
        }
        val unsigned = CapabilityResult(
            taskId = task.taskId,
            pluginId = task.pluginId,
            status = status,
            data = data,
            error = error,
            deviceId = deviceId,
            appId = appId,
            nonce = sessionNonce,
            finishedAtMs = nowMs(),
        )
        val signature = signer?.let { runCatching { it.sign(unsigned.signedPayload()) }.getOrNull() }
        return unsigned.copy(signature = signature)
    }
}
