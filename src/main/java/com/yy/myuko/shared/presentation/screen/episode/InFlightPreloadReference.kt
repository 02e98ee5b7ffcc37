/*
 * Wraps EpisodeViewModel.awaitInFlightPreload as a Function3 taking a player key, a position index
 * and a Continuation. It starts the suspend call on that Continuation, so the caller gets either
 * the Playable, which may be null, or the suspension marker.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 3 includes the Continuation; the String and int in the signature match key and pos.
 */
private class InFlightPreloadReference(receiver: Any) : FunctionReferenceImpl(
    3,
    receiver,
    EpisodeViewModel::class.java,
    "awaitInFlightPreload",
    "awaitInFlightPreload(Ljava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function3<String, Int, Continuation<Playable?>, Any?> {
    // 以调用方传入的 Continuation 执行挂起函数
    override fun invoke(
        key: String,
        pos: Int,
        continuation: Continuation<Playable?>,
    ): Any? = suspend {
        (receiver as EpisodeViewModel).awaitInFlightPreload(
            key,
            pos,
        )
    }.startCoroutineUninterceptedOrReturn(continuation)
}
