/*
 * Wraps one deferred call as a no-argument function. An Int index, one untyped value and a
 * selector are fixed when the object is built. Each invoke casts the value to the type the chosen
 * callee expects and returns that callee's result. Nothing here changes, so repeated invokes pass
 * the same arguments.
 */
package app.dispatch

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt
import androidx.compose.material3.TimePickerKt
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.carousel.CarouselStateKt
import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt
import com.yy.myuko.shared.presentation.widget.FrameStagingKt
import java.io.IOException

/**
 * Function0 that passes a captured index and a captured value to the static call chosen by
 * [selector].
 */
class IndexedThunk(
    val index: Int,
    val target: Any?,
    val selector: Int,
) : Function0<Any?> {
    /**
     * Selectors 0 to 7 each map to one call, and 8 or any other value, negatives included, reaches
     * the last branch. For example, IndexedThunk(3, pagerState, 0) calls isBannerPageVisible(3,
     * pagerState). A target of the wrong class, or null, makes the cast throw.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> BannerImageSliderKt.isBannerPageVisible(index, target as PagerState)
        1 -> CarouselStateKt.b(index, target as Function0<*>)
        2 -> ChannelTabRowKt.isChannelTabSelected(index, target as State<*>)
        3 -> EpisodeGridContentKt.episodeAt(index, target as List<*>)
        // Selectors 4 to 6 pass the target before the index, while every other branch passes the
        // index first.
        4 -> FrameStagingKt.isFrameStaged(target as IntState, index)
        5 -> LoremIpsum.a(target as kotlin.jvm.internal.Ref.IntRef, index)
        6 -> SelectionAdjustmentKt.a(target as SelectableInfo, index)
        7 -> TimePickerKt.g(index, target as TimePickerState)
        else -> GarlenexPlaybackGateway.describeIoFailure(index, target as IOException)
    }

    /**
     * Takes the target before the index but builds the same object as the primary constructor.
     */
    constructor(target: Any?, index: Int, selector: Int) : this(index, target, selector)
}
