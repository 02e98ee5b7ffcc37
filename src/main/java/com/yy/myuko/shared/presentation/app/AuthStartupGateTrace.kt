/*
 * Times how long the login-state gate stays Unknown after startup. The first state received starts
 * the clock, and the first non-Unknown state stops it and emits one summary line; every later call
 * returns at once. The three atomic fields hold this shared state, and the companion's process
 * instance supplies a monotonic clock and an Info-gated logger.
 */
package com.yy.myuko.shared.presentation.app

import co.touchlab.kermit.Severity
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.atomicfu.atomic
import kotlin.time.TimeSource

/**
 * 【首次冷启动性能采样】记录登录态门控（auth gate）停留在 Unknown 上的耗时。
 *
 * 解释：
 * - 用 [elapsedMillis] 记录：第一次收到登录态的时间点 -> 第一次解析出非 Unknown 的时间点，
 *   得到 auth_gate_unknown_ms。
 *
 * 注意：
 * - 只记录一条汇总日志。
 */
class AuthStartupGateTrace(
    private val elapsedMillis: () -> Long,
    private val emit: (String) -> Unit,
) {
    private val startedAt = atomic(-1L)
    private val blocked = atomic(false)
    private val emitted = atomic(false)

    fun onLoginState(state: LoginState) {
        if (emitted.value) return

        val now = elapsedMillis()
        // Only the first call sets the start. Example: Unknown at 120 ms, then a resolved state at
        // 470 ms, gives auth_gate_unknown_ms=350 blocked=true. If the first state is already
        // resolved, the line reports 0 and blocked=false.
        startedAt.compareAndSet(-1L, now)

        if (state is LoginState.Unknown) {
            blocked.value = true
            return
        }

        // If two threads resolve at the same time, only the winner of this compare-and-set emits.
        if (!emitted.compareAndSet(false, true)) return

        val dt = (now - startedAt.value).coerceAtLeast(0L)
        val result = traceLabel(state)

        emit(
            "auth_gate_unknown_ms=" +
                dt +
                " result=" +
                result +
                " blocked=" +
                blocked.value,
        )
    }

    companion object {
        /**
         * 进程级单例：保证一个进程只记录一次 Unknown 等待时长。
         */
        val process: AuthStartupGateTrace by lazy {
            val start = TimeSource.Monotonic.markNow()
            val log = logger("HomeFirstScreenTrace")
            AuthStartupGateTrace(
                elapsedMillis = { start.elapsedNow().inWholeMilliseconds },
                emit = { line ->
                    if (log.config.minSeverity <= Severity.Info) log.i { line }
                },
            )
        }
    }
}
