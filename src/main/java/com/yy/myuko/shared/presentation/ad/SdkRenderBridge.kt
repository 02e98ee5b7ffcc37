/*
 * Connects a suspending caller to a composable ad renderer. requestRender publishes a
 * PendingRenderRequest into a state flow and suspends on its deferred. PendingRender observes that
 * flow and gives the content callbacks that fold ad events and credential expiry into that same
 * request's deferred, using the reducer functions. abandonLoad and tryCommitShow share two
 * volatile flags: once one has succeeded, the other returns false. settleUserAbandoned ends the
 * current request from outside the composable. The first completion of a deferred decides its
 * outcome, and every later event for that request is dropped.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.SdkOutcome
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.concurrent.Volatile

/**
 * 激励视频"展示(show) → SdkOutcome"桥。ViewModel 经 [requestRender] 请求渲染并挂起到终态
 *(纯规约 [reduceAdEvent]/[reduceCredentialExpired]/[reduceUserAbandoned] 折成 SdkOutcome);
 * [PendingRender] 消费待渲染的 [PendingRenderRequest],事件经本类折进 [PendingRenderRequest.deferred]。
 */
class SdkRenderBridge(
    private val readDebugProperty: (String) -> String? = { readNavReentryDebugProperty(it) },
) {

    /** 首个放弃加载的原因;非 null 后 [requestRender] 直接返回 LoadAbandoned。 */
    @Volatile
    private var loadAbandonedReason: String? = null

    /** 已承诺展示后不再允许放弃加载。 */
    @Volatile
    private var showCommitted: Boolean = false

    private val _pending = MutableStateFlow<PendingRenderRequest?>(null)

    /**
     * 请求现场渲染广告并挂起到统一终态([SdkOutcome]);已放弃加载时直接返回 [SdkOutcome.LoadAbandoned]。
     */
    suspend fun requestRender(config: AdConfig): SdkOutcome {
        // The volatile field is read once into a local, so the value that is checked is the same
        // value that is returned.
        val loadAbandonedReason = this.loadAbandonedReason
        if (loadAbandonedReason != null) {
            return SdkOutcome.LoadAbandoned(loadAbandonedReason)
        }
        // Each call gets a fresh deferred and replaces any earlier request in the flow. An earlier
        // caller that is still waiting keeps its own deferred.
        val request = PendingRenderRequest(config = config, deferred = CompletableDeferred())
        _pending.value = request
        // compareAndSet in the finally block clears the flow only if it still holds this request.
        // If a newer request has already replaced it, that request stays visible to PendingRender.
        return try {
            request.deferred.await()
        } finally {
            // `finally` 在协程取消或异常时同样执行:只清除本次请求。
            _pending.compareAndSet(request, null)
        }
    }

    /** 放弃加载;已承诺展示时返回 false,否则记录原因并以 LoadAbandoned 完成未收尾的请求。 */
    fun abandonLoad(reason: String): Boolean {
        if (showCommitted) {
            return false
        }
        // Only the first reason is stored, and requestRender returns that one. For example,
        // abandonLoad("a") followed by abandonLoad("b") stores "a", but a request still open at
        // the second call is completed with "b".
        if (loadAbandonedReason == null) {
            loadAbandonedReason = reason
        }
        val request = _pending.value
        // The isCompleted check keeps an already settled request from being logged as settled a
        // second time.
        if (request != null && !request.deferred.isCompleted) {
            adFacadeBridgeLogger.d { "settle facade render, event=LoadAbandoned, reason=$reason" }
            request.deferred.complete(SdkOutcome.LoadAbandoned(reason))
        }
        return true
    }

    fun isShowCommitted(): Boolean = showCommitted

    /** 承诺展示;已放弃加载时返回 false。 */
    fun tryCommitShow(): Boolean {
        if (loadAbandonedReason != null) {
            return false
        }
        // After this, abandonLoad returns false and no longer completes the pending request.
        showCommitted = true
        return true
    }

    /** 以用户放弃收尾当前请求;无请求或已收尾时返回 false。 */
    fun settleUserAbandoned(): Boolean {
        val request = _pending.value ?: return false
        if (request.deferred.isCompleted) {
            adFacadeBridgeLogger.d { "ignore late user abandon" }
            return false
        }
        // The outcome depends only on whether a reward was already marked on this request.
        val outcome = reduceUserAbandoned(rewarded = request.rewarded)
        adFacadeBridgeLogger.d { "settle facade render, event=UserAbandoned, outcome=$outcome" }
        return request.deferred.complete(outcome)
    }

    /**
     * 消费待渲染请求;无请求时不渲染。content 得到广告配置、事件回调与凭据过期回调。
     */
    @Composable
    fun PendingRender(content: @Composable (AdConfig, (AdEvent) -> Unit, () -> Unit) -> Unit) {
        // collectAsState recomposes when the flow changes. When requestRender's finally block
        // resets it to null, the content leaves the composition.
        val request = _pending.collectAsState().value ?: return
        val config = request.config
        // Both callbacks capture this specific request, so events arriving after it has settled or
        // been replaced are dropped by the isCompleted checks.
        content(
            config,
            { event -> handleEvent(request, event) },
            { handleCredentialExpired(request) },
        )
    }

    private fun handleCredentialExpired(request: PendingRenderRequest) {
        // Once the request has settled, this callback does nothing.
        if (request.deferred.isCompleted) {
            adFacadeBridgeLogger.d { "ignore late credential expiry" }
            return
        }
        val outcome = reduceCredentialExpired(rewarded = request.rewarded)
        adFacadeBridgeLogger.d { "settle facade render, event=CredentialExpired, outcome=$outcome" }
        request.deferred.complete(outcome)
    }

    /** 事件回调内核:晚到事件丢弃;PlayEnded 记录播放结束;按 [reduceAdEvent] 的步骤标记奖励、忽略或经 deferred 收尾。 */
    private fun handleEvent(request: PendingRenderRequest, event: AdEvent) {
        // 晚到早返:deferred 已 complete → 丢弃该事件(幂等)。
        if (request.deferred.isCompleted) {
            adFacadeBridgeLogger.d { "ignore late facade event, event=${event.debugName()}" }
            return
        }
        // The flag is set before reducing so that a later Closed can map to ClosedAfterPlayEnd.
        // PlayEnded itself reduces to Ignore.
        if (event is AdEvent.PlayEnded) {
            request.playEnded = true
        }
        // rewarded and playEnded are read from the request, so the outcome reflects every earlier
        // event for it.
        when (val step = reduceAdEvent(event, request.rewarded, request.playEnded)) {
            RenderStep.MarkRewarded -> {
                // 置 rewarded,后续 Settle 据此映射 Completed。
                request.rewarded = true
                adFacadeBridgeLogger.d { "mark rewarded, event=${event.debugName()}" }
            }
            RenderStep.Ignore -> adFacadeBridgeLogger.d { "ignore intermediate facade event, event=${event.debugName()}" }
            is RenderStep.Settle -> {
                adFacadeBridgeLogger.d { "settle facade render, event=${event.debugName()}, outcome=${step.outcome}" }
                request.deferred.complete(step.outcome)
            }
        }
    }
}
