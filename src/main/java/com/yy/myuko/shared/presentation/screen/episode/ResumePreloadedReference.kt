/*
 * Wraps EpisodeViewModel.handleResumePreloaded as a Function3 of player key, index and
 * Continuation, and starts the suspend call on the caller's Continuation without interception.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * invoke returns the Long when the call completes at once; otherwise it returns the suspension
 * marker, and the Continuation receives the Long later.
 */
private class ResumePreloadedReference(receiver: Any) : FunctionReferenceImpl(
    3,
    receiver,
    EpisodeViewModel::class.java,
    "handleResumePreloaded",
    "handleResumePreloaded(Ljava/lang/String;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0,
), Function3<String, Int, Continuation<Long>, Any?> {
    // 以调用方传入的 Continuation 执行挂起函数
    override fun invoke(playerKey: String, index: Int, continuation: Continuation<Long>): Any? =
        suspend { (receiver as EpisodeViewModel).handleResumePreloaded(playerKey, index) }
            .startCoroutineUninterceptedOrReturn(continuation)
}
