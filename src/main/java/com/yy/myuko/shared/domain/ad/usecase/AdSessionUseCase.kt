/*
 * Runs a full-screen ad from local checks to a settled result. invoke calls prepare, which passes
 * the local gates, fetches config and a signature and builds the AdConfig. exclusive then claims
 * the single active-ad slot, and renderAndSettle runs the SDK render and maps its outcome. Watched
 * outcomes go to settleWatched to claim a reward or a token. The prepared entry points skip
 * prepare and reuse a pre-signed config. An issued but unshown signature is abandoned with the
 * server, unless a commit probe in the context says the show was already committed.
 */
package com.yy.myuko.shared.domain.ad.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.ad.AdInitStatus
import com.yy.myuko.shared.domain.ad.AdIssuedSignatureSink
import com.yy.myuko.shared.domain.ad.AdShowCommitProbe
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRepository
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSlot
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.RewardStatusCode
import com.yy.myuko.shared.domain.ad.SdkOutcome
import com.yy.myuko.shared.domain.ad.TaskReward
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

/**
 * 一次全屏广告会话：本地闸（初始化、平台、槽位开关、节流、网络、登录、并发）→ 广告配置与签名 →
 * 交给 render 由 SDK 展示 → 按 SDK 终态领奖或换 token，得到 [AdSuccess] 或 [AdError]。
 * 签发了签名却没展示出来时，向服务端放弃该签名。
 */
class AdSessionUseCase(
    internal val repo: AdRepository,
    internal val state: AdvertisingState,
    private val rewardBus: AdRewardBus,
    private val sdkReadyGate: AdSdkReadyGate,
    private val auth: AuthRepository,
    private val deviceRepo: DeviceRepository,
    private val loginOverlay: LoginOverlay,
    private val preload: AdPreloadCoordinator,
    private val throttle: AdLocalThrottle,
    private val isNetworkOnline: () -> Boolean?,
    private val nowEpochMs: () -> Long = { System.currentTimeMillis() },
) {
    internal val log: Logger = logger("AdSession")

    /** 同一时刻只允许一条全屏广告。 */
    private val activeSlot = AtomicReference<AdSlot?>(null)

    /** 记录本次会话签发的签名（超时结果据此带上签名）。 */
    class IssuedSignature {
        @Volatile
        var value: String? = null
            private set

        fun issued(signature: String) {
            value = signature
        }
    }

    /** 完整会话。 */
    suspend operator fun invoke(
        slot: AdSlot,
        bypassStartupShortCircuit: Boolean,
        orientation: AdOrientation?,
        taskCode: String?,
        taskCodeProvider: (() -> String)?,
        render: suspend (AdConfig) -> SdkOutcome,
    ): Either<AdError, AdSuccess> {
        // Issuing the signature is prepare's last step, so a Left here means no signature exists
        // and nothing needs abandoning.
        val config = when (val prepared = prepare(slot, bypassStartupShortCircuit, orientation, IssuedSignature())) {
            is Either.Left -> return prepared
            is Either.Right -> prepared.value
        }
        // If another session took the slot between prepare's check and exclusive, the freshly
        // issued signature is abandoned. taskCodeProvider wins over taskCode and runs only after a
        // watched outcome.
        return exclusive(slot) { renderAndSettle(slot, config, render) { taskCodeProvider?.invoke() ?: taskCode } }
            .onLeft { if (it == AdError.AnotherAdActive) abandon(config.signature, slot) }
    }

    /** 预签会话入口；会话已过期时返回 null，由调用方改走完整会话。 */
    suspend fun invokePrepared(
        session: PreparedRewardSession,
        taskCode: String?,
        render: suspend (AdConfig) -> SdkOutcome,
    ): Either<AdError, AdSuccess>? = invokePreparedWith(session, { taskCode }, render)

    /** 预签会话入口，taskCode 在领奖时才取。 */
    suspend fun invokePreparedDynamic(
        session: PreparedRewardSession,
        taskCodeProvider: () -> String,
        render: suspend (AdConfig) -> SdkOutcome,
    ): Either<AdError, AdSuccess>? = invokePreparedWith(session, taskCodeProvider, render)

    private suspend fun invokePreparedWith(
        session: PreparedRewardSession,
        taskCode: () -> String?,
        render: suspend (AdConfig) -> SdkOutcome,
    ): Either<AdError, AdSuccess>? {
        // The prepared path runs none of prepare's gates; expiry is its only check, and null sends
        // the caller to the full session.
        if (session.isExpired(nowEpochMs())) {
            log.d { "prepared session expired nonce=${session.nonce}" }
            return null
        }
        // Prepared sessions always render as TaskReward, whatever slot they came from.
        return exclusive(TaskReward) { renderAndSettle(TaskReward, session.config, render, taskCode) }
    }

    /** 为激励槽位预签一次会话（签名与配置），不展示。 */
    suspend fun prepareRewardSession(orientation: AdOrientation): Either<AdError, PreparedRewardSession> =
        prepare(TaskReward, false, orientation, IssuedSignature()).map { config ->
            PreparedRewardSession(config, orientation, nowEpochMs(), config.credentialExpiresAtEpochMs)
        }

    /** 放弃一个签发后未使用的签名，返回结果文本（失败为 `failed:` 加错误名）。 */
    suspend fun abandonedSignatureSession(signature: String, slot: AdSlot): String =
        repo.abandonSignature(signature, slot.code).fold(
            ifLeft = { "failed:${it::class.simpleName}" },
            ifRight = { it },
        )

    // Reached for load failures, abandoned loads and the AnotherAdActive race.
    private suspend fun abandon(signature: String, slot: AdSlot) {
        // A committed show may already be on screen: its signature stays with the SDK.
        if (coroutineContext[AdShowCommitProbe]?.isCommitted?.invoke() == true) return
        // A failure becomes the text "failed:" plus the error class name instead of being thrown,
        // so abandoning never fails the session.
        val outcome = abandonedSignatureSession(signature, slot)
        log.d { "abandon signature slot=${slot.code} outcome=$outcome" }
    }

    // Gates run from cheap local checks to network calls, and each returns its own AdError.
    private suspend fun prepare(
        slot: AdSlot,
        bypassStartupShortCircuit: Boolean,
        orientation: AdOrientation?,
        issued: IssuedSignature,
    ): Either<AdError, AdConfig> {
        var status = state.initStatus.value
        // Only callers that bypass the startup short-circuit wait, for up to 10 s. If the wait
        // times out, Loading comes back and maps to InitNotReady.
        if (status == AdInitStatus.Loading && bypassStartupShortCircuit) {
            status = sdkReadyGate.awaitSettled(INIT_WAIT_MS)
        }
        when (status) {
            AdInitStatus.Loading -> return AdError.InitNotReady.left()
            AdInitStatus.Unavailable, AdInitStatus.Unsupported -> return AdError.NotEnabled.left()
            AdInitStatus.Ready -> Unit
        }
        if (!sdkReadyGate.isSupported() || !state.shouldShow(slot)) return AdError.NotEnabled.left()
        // The rate-limit code is attached only for the SdkRateLimited reason; other throttle
        // reasons carry a null code.
        throttle.reasonFor(slot)?.let { reason ->
            log.d { "local throttle slot=${slot.code} reason=${reason.code}" }
            return AdError.LoadFailed("local throttle ${reason.code}", AdLocalThrottle.RATE_LIMITED_CODE.takeIf { reason.name == "SdkRateLimited" }).left()
        }
        // Only an explicit false blocks; null connectivity lets the request proceed.
        if (isNetworkOnline() == false) return AdError.NetworkError("offline").left()
        val loginState = auth.loginState.value
        // Reward slots require login: a guest sees the login overlay and gets NotEnabled, while
        // non-reward slots proceed as guest.
        if (slot.isReward() && loginState !is LoginState.LoggedIn) {
            loginOverlay.show(LoginEvent.Generic())
            return AdError.NotEnabled.left()
        }
        // Early check before any network call; exclusive later claims the slot atomically.
        if (activeSlot.get() != null) return AdError.AnotherAdActive.left()
        val portrait = state.placementIdPortrait(slot).orEmpty()
        // e.g. Portrait with an empty portrait id falls back to the default id, as do Landscape
        // and null orientation.
        val placementId = if (orientation == AdOrientation.Portrait && portrait.isNotEmpty()) {
            portrait
        } else {
            state.placementId(slot).orEmpty()
        }
        if (placementId.isEmpty()) return AdError.NotEnabled.left()

        // The third argument is true for Portrait or null orientation and false only for
        // Landscape.
        val configData = repo.getConfig(slot.code, placementId, orientation != AdOrientation.Landscape)
            .getOrElse { return it.toAdError().left() }
        if (!configData.enable) return AdError.NotEnabled.left()
        // Times only the signature call, which becomes sigMs in the trace.
        val signatureStartMs = nowEpochMs()
        val signature = repo.getSignature(slot.code, placementId, state.adSessionId)
            .getOrElse { return it.toAdError().left() }
        // Allowed needs a non-empty signature, shouldShow and a quota that is not exhausted.
        val allowed = signature.signature.isNotEmpty() && signature.shouldShow && !signature.quotaExhausted
        // The trace and the deny memo are updated before the deny returns, so refusals are
        // recorded too.
        coroutineContext[AdSlotTrace]?.onSignature(nowEpochMs() - signatureStartMs, allowed, signature.denyReason)
        AdGateDenyMemo.record(slot.code, allowed, signature.denyReason, signature.quotaExhausted, nowEpochMs())
        // Checked before the generic deny so an exhausted quota gets its own error.
        if (signature.quotaExhausted) return AdError.QuotaExhausted.left()
        if (!allowed) return AdError.NotEnabled.left()
        // The signature is recorded only after every gate has passed.
        issued.issued(signature.signature)
        coroutineContext[AdIssuedSignatureSink]?.issued(signature.signature)
        return AdConfig(
            slotCode = slot.code,
            placementId = configData.placementId.ifEmpty { placementId },
            signature = signature.signature,
            nonce = configData.nonce,
            userId = (loginState as? LoginState.LoggedIn)?.userId,
            deviceId = deviceRepo.getDeviceId(),
            credentialExpiresAtEpochMs = signature.expiresAtEpochMs,
        ).right()
    }

    private suspend fun exclusive(
        slot: AdSlot,
        block: suspend () -> Either<AdError, AdSuccess>,
    ): Either<AdError, AdSuccess> {
        // The compare-and-set makes the claim atomic: a second concurrent session gets
        // AnotherAdActive instead of rendering.
        if (!activeSlot.compareAndSet(null, slot)) return AdError.AnotherAdActive.left()
        return try {
            block()
        } finally {
            // Cleared in finally, so an exception or cancellation in block still frees the slot.
            activeSlot.set(null)
        }
    }

    private suspend fun renderAndSettle(
        slot: AdSlot,
        config: AdConfig,
        render: suspend (AdConfig) -> SdkOutcome,
        taskCode: () -> String?,
    ): Either<AdError, AdSuccess> {
        val outcome = render(config)
        log.d { "sdk outcome slot=${slot.code} outcome=$outcome" }
        return when (outcome) {
            SdkOutcome.Completed, SdkOutcome.ClosedAfterPlayEnd -> {
                // Only watched outcomes start the local cooldown, using the slot's configured
                // seconds.
                throttle.onShown(slot, state.coolDownSeconds(slot))
                settleWatched(slot, config, taskCode())
            }
            // Both close outcomes map to the same error carrying the nonce.
            SdkOutcome.UserClosed, SdkOutcome.UserAbandoned -> AdError.UserClosed(config.nonce).left()
            SdkOutcome.CredentialExpired -> AdError.CredentialExpired(config.nonce).left()
            is SdkOutcome.LoadFailed -> {
                // Feeds the SDK code to the throttle and returns the signature; code 600100 gives
                // NoFill, any other code gives LoadFailed.
                throttle.onSdkError(outcome.code)
                abandon(config.signature, slot)
                if (outcome.code == NO_FILL_CODE) {
                    AdError.NoFill(outcome.message, outcome.code).left()
                } else {
                    AdError.LoadFailed(outcome.message, outcome.code).left()
                }
            }
            is SdkOutcome.PlayFailed -> AdError.PlayFailed(outcome.message, outcome.code).left()
            is SdkOutcome.LoadAbandoned -> {
                // An abandoned load returns its signature and reports TimedOutWithSignature.
                abandon(config.signature, slot)
                AdError.TimedOutWithSignature(config.signature).left()
            }
        }
    }

    /** 看完后：激励槽位领奖，其它槽位换取 token。 */
    private suspend fun settleWatched(slot: AdSlot, config: AdConfig, taskCode: String?): Either<AdError, AdSuccess> {
        val nonce = config.nonce
        // The claim is made for every slot; only reward slots inspect its status.
        val claim = repo.claimReward(nonce, slot.code, taskCode)
        // For non-reward slots a failed claim is only logged and leaves the token null; the result
        // is still a success, Recorded when logged in or GuestWatched otherwise.
        if (!slot.isReward()) {
            val token = claim.fold(
                ifLeft = { err ->
                    log.w { "claimForToken 失败 slot=${slot.code}: $err" }
                    null
                },
                ifRight = { it.adToken },
            )
            return if (auth.loginState.value is LoginState.LoggedIn) {
                AdSuccess.Recorded(token, config.signature, nonce).right()
            } else {
                AdSuccess.GuestWatched(token, config.signature).right()
            }
        }
        val result = claim.getOrElse { err ->
            return if (err is DomainError.Network.NoConnection && err !is DomainError.Network.NoConnection.ResultUncertain) {
                AdError.ClaimNoNetwork(nonce).left()
            } else {
                AdError.ClaimResultUncertain(nonce, err.toString()).left()
            }
        }
        // e.g. " pending " parses to Pending and starts polling on the reward bus; Timeout,
        // Expired and unrecognised statuses are all reported as uncertain.
        return when (RewardStatusCode.of(result.status)) {
            RewardStatusCode.Granted, RewardStatusCode.PreGranted ->
                AdSuccess.Rewarded(result.amount, result.rewardType, result.adToken, config.signature, nonce).right()
            RewardStatusCode.Pending -> {
                rewardBus.startPolling(slot, nonce)
                // An empty message becomes null.
                AdSuccess.PendingReward(nonce, result.adToken, config.signature, result.message.takeIf { it.isNotEmpty() }).right()
            }
            RewardStatusCode.Recorded -> AdSuccess.Recorded(result.adToken, config.signature, nonce).right()
            RewardStatusCode.Rejected -> AdError.ClaimRejected(nonce, result.message).left()
            RewardStatusCode.Timeout, RewardStatusCode.Expired, RewardStatusCode.Unknown ->
                AdError.ClaimResultUncertain(nonce, result.message).left()
        }
    }

    // Every repository error becomes NetworkError carrying the error's text.
    private fun DomainError.toAdError(): AdError = AdError.NetworkError(toString())

    private companion object {
        /** 启动期越过短路时等待初始化的上限。 */
        const val INIT_WAIT_MS = 10_000L

        /** SDK 无填充的错误码（与 RuntimeRoutingAdClient 的 NO_FILL_CODE 一致）。 */
        const val NO_FILL_CODE = "600100"
    }
}
