package com.yy.myuko.shared.domain.ad

import arrow.core.Either
import com.yy.myuko.core.platform.logger

/**
 * 逐槽点级诊断 trace 记录器（纯函数）：
 *   - traceAdSlotLocalSkip：本地决议短路（deny）时写一行 `key=value` 诊断日志；sink 可注入，
 *     默认 sink 以 Info 级写入 AdSlotTrace 日志。
 */

/** AdSlotTrace 诊断日志通道。 */
private val adSlotTraceLogger = logger("AdSlotTrace")

/** 只保留字母、数字、'_'、'.'，最长 32 字符；结果为空时返回 "-"。 */
fun sanitizeTraceToken(raw: String): String {
    // Dropping spaces and '=' keeps a token from breaking the space-separated key=value line. The
    // 32-character cut applies after filtering: "a b=c" becomes "abc".
    val cleaned = raw.filter { it.isLetterOrDigit() || it == '_' || it == '.' }.take(32)
    // An empty token prints as "-", the same placeholder used for absent fields, so no field is
    // ever blank.
    return cleaned.ifEmpty { "-" }
}

/** AdError→本地 deny 原因码；非本地 deny 的错误返回空串。 */
internal fun localDenyReasonOf(e: AdError): String = when (e) {
    AdError.NotEnabled -> "not_enabled"
    AdError.Preparing -> "sig_pending"
    AdError.QuotaExhausted -> "quotaExhausted"
    AdError.InitNotReady -> "init_not_ready"
    AdError.AnotherAdActive -> "another_ad_active"
    is AdError.NetworkError -> "sig_network_error"
    is AdError.PreparedRejected -> "prepared_rejected"
    else -> ""
}

/**
 * adResult 封口（纯函数）。`when` 穷举 AdError 全集：
 *   - shown：success；或 UserClosed/CredentialExpired 且 wasStarted||wasConfirmed
 *   - cancelled：either 为 null 且 wasStarted||wasConfirmed；或 UserClosed/CredentialExpired 且两者皆否
 *   - user_left：either 为 null 且 !wasStarted && !wasConfirmed
 *   - released_timeout：Timeout/TimedOutWithSignature；或 NoFill/LoadFailed 且 timedOut
 *   - rate_limited：NoFill/LoadFailed 且 errorCode=='700660'
 *   - load_failed：其余 NoFill/LoadFailed
 *   - show_failed：PlayFailed
 *   - claim_uncertain：ClaimResultUncertain
 *   - claim_no_network：ClaimNoNetwork
 *   - claim_rejected：ClaimRejected
 *   - denied：本地 deny 态（NotEnabled/Preparing/QuotaExhausted/InitNotReady/AnotherAdActive/NetworkError/PreparedRejected）
 */
fun resolveAdSlotTraceResult(
    either: Either<AdError, AdSuccess>?,
    wasStarted: Boolean,
    wasConfirmed: Boolean,
    timedOut: Boolean,
    errorCode: String?,
): String = when (either) {
    // With no result, a slot that was never started or confirmed counts as left; otherwise it
    // counts as cancelled.
    null -> if (!wasConfirmed && !wasStarted) "user_left" else "cancelled"
    else -> either.fold({ err ->
        when (err) {
            AdError.Timeout, is AdError.TimedOutWithSignature -> "released_timeout"
            is AdError.NoFill, is AdError.LoadFailed ->
                if (timedOut) "released_timeout"
                else if (errorCode == "700660") "rate_limited" else "load_failed"
            is AdError.PlayFailed -> "show_failed"
            is AdError.UserClosed, is AdError.CredentialExpired -> if (wasStarted || wasConfirmed) "shown" else "cancelled"
            is AdError.ClaimResultUncertain -> "claim_uncertain"
            is AdError.ClaimNoNetwork -> "claim_no_network"
            is AdError.ClaimRejected -> "claim_rejected"
            // This `when` has no else branch, so every new AdError type must be mapped here before
            // it compiles.
            AdError.NotEnabled, AdError.Preparing, AdError.QuotaExhausted,
            AdError.InitNotReady, AdError.AnotherAdActive, is AdError.NetworkError,
            is AdError.PreparedRejected -> "denied"
        }
    }, { _ -> "shown" })
}

/** 本地短路写点：拼出 deny 行交给 sink。 */
fun traceAdSlotLocalSkip(slotCode: String, reason: String, sink: (String) -> Unit = { line -> adSlotTraceLogger.i { line } }) {
    sink(buildString {
        append("AdSlotTrace slot="); append(sanitizeTraceToken(slotCode))
        append(" cid=- decision=deny denyReason="); append(sanitizeTraceToken(reason))
        // A local skip never waits or loads, so waitMs is 0 and result is always denied.
        append(" acquire=na sigMs=- waitMs=0 loadMs=- holdMs=- showAckMs=- result=denied errCode=- network=- pageMs=- playMs=-")
    })
}
