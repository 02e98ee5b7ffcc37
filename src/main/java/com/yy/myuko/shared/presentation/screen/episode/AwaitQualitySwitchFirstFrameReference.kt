/*
 * Wraps EpisodeViewModel.awaitQualitySwitchFirstFrame as a two-argument function object, so code
 * holding only a Function2 can start the suspend call with a target position in milliseconds and
 * its own Continuation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 2 counts the Continuation, and invoke returns either the Boolean result or the
 * suspension marker.
 */
private class AwaitQualitySwitchFirstFrameReference(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    EpisodeViewModel::class.java,
    "awaitQualitySwitchFirstFrame",
    "awaitQualitySwitchFirstFrame(JLkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function2<Long, Continuation<Boolean>, Any?> {
    // 以调用方传入的 Continuation 执行挂起函数
    override fun invoke(
        targetPositionMs: Long,
        continuation: Continuation<Boolean>,
    ): Any? = suspend {
        (receiver as EpisodeViewModel).awaitQualitySwitchFirstFrame(
            targetPositionMs,
        )
    }.startCoroutineUninterceptedOrReturn(continuation)
}
