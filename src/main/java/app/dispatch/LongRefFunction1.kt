package app.dispatch

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

// Passes a Long value together with the captured reference to the gateway call selected by [branch].
class LongRefFunction1(
    val ref: Ref.LongRef,
    val branch: Int,
) : Function1<Long, Any?> {
    /**
     * p1 is a primitive Long, so no cast or null check applies. Every branch other than 0 calls
     * updateDuration.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "NONE_APPLICABLE", "CANNOT_CHECK_FOR_ERASED", "RedundantVisibilityModifier")
    override fun invoke(p1: Long): Any? = when (branch) {
        // Both calls receive the same captured LongRef together with the incoming value.
        0 -> GarlenexPlaybackGateway.updatePosition(
            ref,
            p1,
        )
        else -> GarlenexPlaybackGateway.updateDuration(
            ref,
            p1,
        )
    }
}
