/*
 * Wraps a float, a callback and two more captured values into one single-argument function. Each
 * call forwards them, together with the call's argument, to one of three targets chosen by the
 * stored selector. Selectors 0 and 1 send a float reference and a scroll scope to the imported b
 * and a, and expect an animation scope as the argument. Any other selector sends a list and a
 * color scheme to speedOptionItems, and expects a panel card items scope.
 */
package app.dispatch

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.snapping.a
import androidx.compose.foundation.gestures.snapping.b
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.speedOptionItems
import kotlin.jvm.internal.Ref

/**
 * A lambda class that picks one of several implementation methods by an
 * integer selector and passes it the captured values and the argument.
 */
class FlingPanelLambda : Function1<Any?, Any?> {
    /**
     * Set once at construction and never changed. 0 and 1 pick the animation targets, and every
     * other value picks the speed option target.
     */
    @JvmField val selector: Int
    @JvmField val floatLaneIndex: Float
    /**
     * Holds a Ref.FloatRef for selectors 0 and 1, and a list otherwise. invoke casts it back, so a
     * constructor paired with the wrong selector only fails with ClassCastException at call time.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val callback: Function1<Float, Unit>

    constructor(
        floatLaneIndex: Float,
        ref: Ref.FloatRef,
        scope: ScrollScope,
        callback: Function1<Float, Unit>,
        selector: Int,
    ) {
        this.selector = selector
        this.floatLaneIndex = floatLaneIndex
        first = ref
        second = scope
        this.callback = callback
    }

    /**
     * Always sets selector 2, so an object built here reaches speedOptionItems whatever argument
     * it later receives.
     */
    constructor(
        items: List<Any?>,
        floatLaneIndex: Float,
        callback: Function1<Float, Unit>,
        colorScheme: MyukoColorScheme,
    ) {
        selector = 2
        first = items
        this.floatLaneIndex = floatLaneIndex
        this.callback = callback
        second = colorScheme
    }

    /**
     * The argument is cast to the type the chosen target expects. For example, selector 0 called
     * with a PanelCardItemsScope throws ClassCastException before any target runs.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> b(
            floatLaneIndex,
            first as Ref.FloatRef,
            second as ScrollScope,
            callback,
            p1 as AnimationScope<Float, AnimationVector1D>,
        )
        1 -> a(
            floatLaneIndex,
            first as Ref.FloatRef,
            second as ScrollScope,
            callback,
            p1 as AnimationScope<Float, AnimationVector1D>,
        )
        else -> speedOptionItems(
            first as List<Any?>,
            floatLaneIndex,
            callback,
            second as MyukoColorScheme,
            p1 as PanelCardItemsScope,
        )
    }
}
