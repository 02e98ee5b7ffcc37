/*
 * Wraps one Float and two captured objects into a one-argument function whose body is picked by
 * kind when it is invoked. Each branch casts the captured objects and the argument to the types
 * its target expects. A caller must therefore pair each kind with matching values, or the cast
 * throws at call time.
 */
package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.material3.SheetState
import androidx.compose.material3.TabIndicatorOffsetNode
import androidx.compose.material3.internal.DraggableAnchorsConfig
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.features.AspectRatioMode

// Runs one of several captured lambda bodies, chosen by [kind].
class SwitchFunction15(
    val value: Float,
    val first: Any?,
    val second: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Fixes kind to 5, the branch that passes first, second and value to TabIndicatorOffsetNode.b.
     */
    constructor(first: Placeable, second: MeasureScope, value: Float) : this(value, first, second, 5)

    /**
     * Sets the same fields as the primary constructor with the parameters in a different order, so
     * the two signatures do not clash.
     */
    constructor(first: Any?, value: Float, second: Any?, kind: Int) : this(value, first, second, kind)

    override fun invoke(arg: Any?): Any? {
        // Any kind other than 0 to 5, including negatives, falls through to the
        // UpdatableAnimationState branch, whose argument must be a Long.
        return when (kind) {
            0 -> AndroidCursorHandle_androidKt.a(value, first as ImageBitmap, second as ColorFilter, arg as ContentDrawScope)
            1 -> {
                val animatable = first as Animatable<*, *>
                val coroutineScope = second as CoroutineScope
                val floatValue = arg as Float
                // value goes second here, between the animatable and the scope, unlike the order
                // of the fields.
                DescriptionSheetKt.dragEndSheetOffset(animatable, value, coroutineScope, floatValue)
            }
            2 -> LazyLayoutScrollScopeKt.b(value, first as Ref.FloatRef, second as LazyLayoutScrollScope, arg as AnimationScope<*, *>)
            3 -> ModalBottomSheetKt.p(value, first as IntSize, second as SheetState, arg as DraggableAnchorsConfig<*>)
            // value is passed first, ahead of the aspect ratio mode, the hit and the playback
            // state supplied at call time.
            4 -> PlaybackStateMachine.switchToPlayingFromHit(value, first as AspectRatioMode, second as PlaybackStateMachine.PreloadSwitch.Hit, arg as PlaybackState)
            5 -> TabIndicatorOffsetNode.b(
                first as Placeable,
                second as MeasureScope,
                value,
                arg as Placeable.PlacementScope
            )
            else -> UpdatableAnimationState.b(
                first as UpdatableAnimationState,
                value,
                second as Function1<Any?, Any?>,
                arg as Long
            )
        }
    }
}
