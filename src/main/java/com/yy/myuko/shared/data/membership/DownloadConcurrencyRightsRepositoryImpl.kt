/*
 * Reads and sets the user's download-concurrency tier through RDIC semantic calls, returning every
 * outcome as an Either. fetch parses the response body and caps it to the client maximum. select
 * clamps the requested value first, then either returns a simulated result from the debug override
 * or sends the request. When a select is rejected with HTTP 4214, it recovers the current limit
 * from the error data or falls back to calling fetch. The override lambda is read again on every
 * select call.
 */
package com.yy.myuko.shared.data.membership

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right

import co.touchlab.kermit.Logger

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.DownloadConcurrencySelectResult
import com.yy.myuko.shared.domain.membership.cappedToClientMax
import com.yy.myuko.shared.domain.membership.clampDownloadConcurrency

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 同时缓存数量 rights/select 仓库实现。
 *
 * `fetch()` → `rdicInvoker.invokeSemantic("rights.downloadConcurrency", "{}",
 * JsonElement.serializer(), sessionProvider, idempotent=true)`，响应 body 解析为
 * [DownloadConcurrencyRights]，经 [cappedToClientMax] 把档位上限收口到客户端 `MAX`。
 *
 * `select(value)` → `rdicInvoker.invokeSemanticUnit("rights.downloadConcurrency.select",
 * 请求体，sessionProvider)`，非幂等一次性 UNIT。
 * 客户端 value 先经 clamp 收口到客户端支持的档位；越界时记一条日志。
 * 成功 → [DownloadConcurrencySelectResult.Selected]；网关 4214（超档位）→ 从 `error.data`
 * 读 `currentMax` 纠正本地；拿不到 `currentMax` 时再 `fetch()` 一次纠正。
 *
 * ### 调试开关
 * 注入 `selectDebugOverride`，默认走 [DownloadConcurrencySelectDebug.current]。开关为
 * `ok`/`4203`/`fail` 时，`select` 直接模拟对应响应、**不真正调网络**。`fetch()` 不受开关影响，
 * 始终走网络。
 */
class DownloadConcurrencyRightsRepositoryImpl(
    private val rdicInvoker: SemanticInvoker?,
    private val authSessionManager: RdicSessionAuthority?,
    private val selectDebugOverride: () -> DownloadConcurrencySelectDebug.Forced? =
        DownloadConcurrencySelectDebug::current,
) : DownloadConcurrencyRightsRepository {

    /**
     * Transport errors from invokeSemantic pass through unchanged; an unparseable body and a null
     * from cappedToClientMax both become DomainError.Serialization, so callers never receive
     * rights above the client cap.
     */
    override suspend fun fetch(): Either<DomainError, DownloadConcurrencyRights> =
        rdicInvoker
            .invokeSemantic(
                method = "rights.downloadConcurrency",
                paramsJson = "{}",
                resultSerializer = JsonElement.serializer(),
                sessionProvider = authSessionManager,
                idempotent = true,
            )
            .flatMap { body ->
                parseDownloadConcurrencyRights(body)
                    ?.let { cappedToClientMax(it)?.right() }
                    ?: DomainError.Serialization.left()
            }

    override suspend fun select(
        value: Int,
    ): Either<DomainError, DownloadConcurrencySelectResult> {
        // Every later path, simulated or real, uses clientValue rather than value, so the server
        // never receives an unsupported tier; an out-of-range input is only logged, not rejected.
        val clientValue = clampDownloadConcurrency(value)
        if (clientValue != value) {
            log.w {
                "同时缓存数量选档入参越界 value=$value，客户端只支持 " +
                    "1..3，按 $clientValue 发"
            }
        }

        // ---- 调试开关：拦截成功/限额/失败三态，直接模拟，不真正调网络 ----
        val forced = runCatching { selectDebugOverride() }.getOrNull()
        // A non-null override returns before any request is built, so no network call or session
        // use happens; an exception thrown by the override is turned into null and the real
        // request goes ahead.
        if (forced != null) {
            log.w { "DownloadConcurrencyLocal select5527 forced=$forced value=$clientValue（调试开关，不发请求）" }
            return when (forced) {
                DownloadConcurrencySelectDebug.Forced.OK ->
                    DownloadConcurrencySelectResult.Selected(clientValue).right()
                DownloadConcurrencySelectDebug.Forced.REJECT_4203 ->
                    DomainError.Network.Http(
                        code = 4203,
                        message = "debug select5527: 并发档位取值范围为 1-5",
                    ).left()
                DownloadConcurrencySelectDebug.Forced.FAIL ->
                    DomainError.Network.Timeout.left()
            }
        }

        // For clientValue 2 this yields the body {"value":2}.
        val params = buildJsonObject { put("value", clientValue) }.toString()
        // The call is marked non-idempotent, and on success the Unit result maps to
        // Selected(clientValue), which echoes the clamped request rather than a value reported by
        // the server.
        return rdicInvoker
            .invokeSemanticUnit(
                method = "rights.downloadConcurrency.select",
                paramsJson = params,
                sessionProvider = authSessionManager,
                idempotent = false,
            )
            .fold(
                { error ->
                    // 4214：从 error.data 读 currentMax 纠正本地。
                    val overLimit =
                        (error as? DomainError.Network.Http)
                            ?.takeIf { it.code == 4214 }
                            ?.let { parseOverLimitCurrentMax(it.data) }
                    when {
                        // This branch applies only to an Http error with code 4214 whose data
                        // yields a currentMax, which is clamped again before it is reported. A
                        // 4214 without usable data falls through to fetch, and a failed fetch
                        // returns the original select error, not the fetch error. Any other error
                        // is returned unchanged.
                        overLimit != null ->
                            DownloadConcurrencySelectResult
                                .OverLimit(clampDownloadConcurrency(overLimit))
                                .right()
                        // 拿不到 currentMax 时再 fetch() 一次纠正；fetch 也失败才返回原错误。
                        error is DomainError.Network.Http && error.code == 4214 ->
                            fetch().fold(
                                ifLeft = { error.left() },
                                ifRight = { rights ->
                                    DownloadConcurrencySelectResult.OverLimit(rights.currentMax).right()
                                },
                            )
                        else -> error.left()
                    }
                },
                { DownloadConcurrencySelectResult.Selected(clientValue).right() },
            )
    }

    private companion object {
        /**
         * All warnings from this repository share this tag, including the out-of-range and
         * debug-override messages.
         */
        val log = Logger.withTag("DownloadConcurrencySetting")
    }
}
