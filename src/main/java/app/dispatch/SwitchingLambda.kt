/*
 * Packs one long value, three captured objects and a selector into a single-argument function.
 * Each call forwards them with the argument to one of seven drawing, impression, paragraph or list
 * targets. The long value is passed without a cast. Its position among the arguments differs per
 * target, coming first for selectors 2 and 4 and third for the rest. Selectors 0 to 5 have their
 * own branches, and every other value reaches videoModuleStripItems.
 */
package app.dispatch

import androidx.compose.foundation.BorderModifierNode
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.f
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.VectorPainter
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.screen.film.component.disposeImpressionEffect
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.videoModuleStripItems
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.screen.scan.drawConfirmBackgroundLayers
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem
import com.yy.myuko.shared.presentation.screen.search.component.onDisposeImpressionEffect
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import kotlin.jvm.internal.Ref

/**
 * A lambda class that picks one of several implementation methods by an
 * integer selector and passes it the captured values and the argument.
 */
class SwitchingLambda(
    @JvmField val longLaneIndex: Long,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val selector: Int,
) : Function1<Any?, Any?> {

    /**
     * Accepts the long value in third position and reorders it to the primary order, so callers
     * can use either order without changing which slot each value lands in.
     */
    constructor(first: Any?, second: Any?, longLaneIndex: Long, third: Any?, selector: Int) :
        this(longLaneIndex, first, second, third, selector)

    /**
     * Casts happen per branch. For example, selector 4 needs three VectorPainters and a DrawScope
     * argument, and any other type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        // third is cast to a nullable ColorFilter, so null is allowed only for this branch's third
        // slot.
        0 -> BorderModifierNode.c(
            first as Rect,
            second as Ref.ObjectRef<Any?>,
            longLaneIndex,
            third as ColorFilter?,
            p1 as ContentDrawScope,
        )
        // Selectors 1 and 5 share a layout: tracker, item, long value, a Boolean MutableState, and
        // a DisposableEffectScope argument. They differ only in the item type.
        1 -> disposeImpressionEffect(
            first as BehaviorTracker,
            second as FilmUiModel,
            longLaneIndex,
            third as MutableState<Boolean>,
            p1 as DisposableEffectScope,
        )
        // The FloatArray and the two Ref holders are shared objects, so any writes the target
        // makes to them persist across calls and are visible to the creator.
        2 -> MultiParagraph.b(
            longLaneIndex,
            first as FloatArray,
            second as Ref.IntRef,
            third as Ref.FloatRef,
            p1 as ParagraphInfo,
        )
        3 -> f(
            first as FloatProducer,
            second as State<Float>,
            longLaneIndex,
            third as Path,
            p1 as DrawScope,
        )
        4 -> drawConfirmBackgroundLayers(
            longLaneIndex,
            first as VectorPainter,
            second as VectorPainter,
            third as VectorPainter,
            p1 as DrawScope,
        )
        // The item must be a SearchResultUiItem here rather than a FilmUiModel. Any selector above
        // 5 or below 0 falls to videoModuleStripItems, which expects an (Int) -> Unit in third.
        5 -> onDisposeImpressionEffect(
            first as BehaviorTracker,
            second as SearchResultUiItem,
            longLaneIndex,
            third as MutableState<Boolean>,
            p1 as DisposableEffectScope,
        )
        else -> videoModuleStripItems(
            first as List<Any?>,
            second as VideoModuleUiModel,
            longLaneIndex,
            third as (Int) -> Unit,
            p1 as LazyListScope,
        )
    }
}
