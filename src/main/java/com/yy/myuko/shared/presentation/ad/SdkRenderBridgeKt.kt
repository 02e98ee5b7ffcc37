/*
 * Holds the pure mappings that SdkRenderBridge uses. reduceAdEvent turns each ad event into
 * ignore, mark-rewarded or settle-with-outcome. The credential-expiry and user-abandon reducers
 * choose an outcome from the rewarded flag alone. sdkCode extracts the error code attached to
 * failure outcomes. The shared logger and an event debug name are also defined here.
 */
@file:JvmName("SdkRenderBridgeKt")

package com.yy.myuko.shared.presentation.ad

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.shared.domain.ad.SdkOutcome
import kotlin.jvm.JvmName

internal val adFacadeBridgeLogger: Logger = logger("Advertising.FacadeBridge")

/**
 * simpleName is null for anonymous classes, which falls back to the literal "AdEvent".
 */
internal fun AdEvent.debugName(): String = this::class.simpleName ?: "AdEvent"

/** ad-facade 事件 → 渲染步骤的纯规约。 */
internal fun reduceAdEvent(event: AdEvent, rewarded: Boolean, playEnded: Boolean = false): RenderStep = when (event) {
    is AdEvent.RewardEarned -> if (event.reward.isRewarded) RenderStep.MarkRewarded else RenderStep.Ignore
    is AdEvent.Closed -> RenderStep.Settle(
        when {
            rewarded -> SdkOutcome.Completed
            playEnded -> SdkOutcome.ClosedAfterPlayEnd
            else -> SdkOutcome.UserClosed
        },
    )
    is AdEvent.LoadFailed -> RenderStep.Settle(SdkOutcome.LoadFailed(event.error.description, event.error.sdkCode()))
    is AdEvent.ShowFailed -> RenderStep.Settle(SdkOutcome.PlayFailed(event.error.description, event.error.sdkCode()))
    is AdEvent.Loaded, is AdEvent.Shown, is AdEvent.Clicked,
    is AdEvent.PlayStarted, is AdEvent.PlayEnded,
    is AdEvent.AutoLoadSucceeded, is AdEvent.AutoLoadFailed,
    is AdEvent.AutoRefreshSucceeded, is AdEvent.AutoRefreshFailed,
    -> RenderStep.Ignore
}

/** 凭据过期终态映射(未奖→CredentialExpired,已奖→Completed)。 */
internal fun reduceCredentialExpired(rewarded: Boolean): SdkOutcome =
    if (rewarded) SdkOutcome.Completed else SdkOutcome.CredentialExpired

/** 取错误码;无可用码时限流诊断回退为 "700660",否则 null。 */
internal fun AdError.sdkCode(): String? = when (this) {
    is AdError.Load -> code
    is AdError.Show -> code
    is AdError.Backend -> code
    is AdError.Initialization -> code
    else -> null
}.takeIf { !it.isNullOrBlank() } ?: (this as? AdError.Diagnostic)?.category?.takeIf { it == AdError.Category.RateLimited }?.let { "700660" }

/**
 * 用户主动放弃终态映射([reduceCredentialExpired] 同型):已奖 → Completed,未奖 → UserAbandoned。
 */
internal fun reduceUserAbandoned(rewarded: Boolean): SdkOutcome =
    if (rewarded) SdkOutcome.Completed else SdkOutcome.UserAbandoned
