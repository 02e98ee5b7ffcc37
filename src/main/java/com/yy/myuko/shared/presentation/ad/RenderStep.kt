package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.SdkOutcome

/** What one ad-facade event does to a pending render (see [reduceAdEvent]). */
internal sealed interface RenderStep {
    /** The reward was earned: remembered for the terminal event. */
    data object MarkRewarded : RenderStep

    /** An intermediate event: nothing changes. */
    data object Ignore : RenderStep

    /** A terminal event: the render ends with [outcome]. */
    data class Settle(val outcome: SdkOutcome) : RenderStep
}
