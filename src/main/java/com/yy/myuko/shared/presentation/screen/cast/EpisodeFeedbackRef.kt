/*
 * Adapts a spec into a function value that asks its episodeFeedback afresh on every call.
 */
package com.yy.myuko.shared.presentation.screen.cast

internal class EpisodeFeedbackRef(
    private val receiver: CastStateMachineSpec,
) : () -> CastFeedback? {
    override fun invoke(): CastFeedback? = receiver.episodeFeedback()
}
