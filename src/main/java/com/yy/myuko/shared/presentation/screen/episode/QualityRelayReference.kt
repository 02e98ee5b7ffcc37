/*
 * Wraps EpisodeViewModel.handleQualityRelay as a Function4 whose last argument is the
 * Continuation. This lets code that knows only the function type run a quality relay between two
 * Playable values and a source name. The suspend body starts directly on the caller's Continuation
 * without interception.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 4 counts the Continuation, which leaves three real parameters in signature order:
 * Playable, String, Playable. invoke returns a QualityRelayResult or the suspension marker.
 */
private class QualityRelayReference(receiver: Any) : FunctionReferenceImpl(
    4,
    receiver,
    EpisodeViewModel::class.java,
    "handleQualityRelay",
    "handleQualityRelay(Lcom/yy/myuko/feature/videoplayer/player/Playable;Ljava/lang/String;Lcom/yy/myuko/feature/videoplayer/player/Playable;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
),
    Function4<Playable, String, Playable, Continuation<QualityRelayResult>, Any?> {
    // 以调用方传入的 Continuation 执行挂起函数
    override fun invoke(
        playerKey: Playable,
        sourceName: String,
        qualityTarget: Playable,
        continuation: Continuation<QualityRelayResult>,
    ): Any? = suspend {
        (receiver as EpisodeViewModel).handleQualityRelay(
            playerKey,
            sourceName,
            qualityTarget,
        )
    }.startCoroutineUninterceptedOrReturn(continuation)
}
