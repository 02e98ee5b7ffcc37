@file:JvmName("SplashViewModelKt")

package com.yy.myuko.shared.presentation.screen.splash

import arrow.core.Either
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Splash 广告路径**等待上限**预算。
 *
 * 剩余 = 进入时刻 + 品牌最短时长 + [capMs] - [now]，夹到 `[0, capMs]`。
 *
 * @param now 当前 epoch ms（`currentTimeMillis()`，调用方注入便于测试）
 * @param enteredAtMs 进入 Splash 的时刻（`brandEnteredAtMs`；≤0 表示未知 → 整段给 cap）
 * @param brandMinMs 品牌展示时长（`brandDurationMs`）
 * @param capMs 等待上限（= `splashAdWaitCapMs`）
 * @return 从 [now] 起还可等待的剩余毫秒，落在 `[0, capMs]`
 */
fun splashAdWaitBudgetMs(
    now: Long,
    enteredAtMs: Long,
    brandMinMs: Long,
    capMs: Long,
): Long = if (enteredAtMs <= 0L) capMs
else (enteredAtMs + brandMinMs + capMs - now).coerceIn(0L, capMs)

/**
 * 在 [budgetMs] 内持续等待 [deferred] 的结果；到期返回 null（放弃等待，不取消 Async）。
 */
suspend fun awaitSplashAdOrGiveUp(
    deferred: Deferred<Either<AdError, AdSuccess>>,
    budgetMs: Long,
): Either<AdError, AdSuccess>? = withTimeoutOrNull(budgetMs) { deferred.await() }
