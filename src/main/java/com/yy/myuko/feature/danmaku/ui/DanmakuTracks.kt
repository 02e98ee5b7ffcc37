package com.yy.myuko.feature.danmaku.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextLayoutResult
import com.yy.myuko.feature.danmaku.api.DanmakuInfo

/** A danmaku as the host shows it, with the moderation flags the gesture popup reads. */
class DanmakuPresentation(val danmaku: DanmakuInfo) {
    val isSelf: Boolean get() = danmaku.isSelf
    val canReport: Boolean get() = danmaku.canReport
    val canBlock: Boolean get() = danmaku.canBlock
    val reportableTarget: Boolean get() = danmaku.reportableTarget
}

/** Anything with a measured size in pixels. */
interface SizeSpecifiedDanmaku {
    val danmakuWidth: Float
    val danmakuHeight: Float
}

/** A measured danmaku; [layout] is null when it was measured without a text measurer. */
class StyledDanmaku(
    val presentation: DanmakuPresentation,
    override val danmakuWidth: Float,
    override val danmakuHeight: Float,
    val layout: TextLayoutResult? = null,
) : SizeSpecifiedDanmaku

/** A scrolling danmaku: [distanceX] is how far it has moved in from the right edge. */
class FloatingDanmaku<D : SizeSpecifiedDanmaku>(val danmaku: D, distanceX: Float, val y: Float) {
    var distanceX by mutableFloatStateOf(distanceX)
}

/** A danmaku held at the top or bottom; [placedAtMillis] is host frame time. */
class FixedDanmaku<D : SizeSpecifiedDanmaku>(val danmaku: D, val y: Float, val placedAtMillis: Long)

/** One row of the host. [DT] is the placed form of [D]. */
interface DanmakuTrack<D : SizeSpecifiedDanmaku, DT> {
    val items: List<DT>
    fun canPlace(danmaku: D): Boolean
    fun place(danmaku: D, advanceMillis: Long = 0L): DT

    /** Advances by [deltaMillis]; frozen items stay. Returns the items that left the track. */
    fun tick(deltaMillis: Long, isFrozen: (D) -> Boolean): List<DT>
    fun remove(predicate: (D) -> Boolean): List<DT>
    fun clearAll()
}

/**
 * A scrolling row. A new danmaku is placed only when the tail of the last one is [safeSeparation]
 * pixels clear of the right edge; an item leaves once it has moved fully past the left edge.
 */
class FloatingDanmakuTrack(
    val trackIndex: Int,
    val y: Float,
    private val hostWidth: () -> Float,
    private val speedPxPerMillis: () -> Float,
    private val safeSeparation: () -> Float,
) : DanmakuTrack<StyledDanmaku, FloatingDanmaku<StyledDanmaku>> {
    override val items = mutableListOf<FloatingDanmaku<StyledDanmaku>>()

    override fun canPlace(danmaku: StyledDanmaku): Boolean {
        val last = items.lastOrNull() ?: return true
        return last.distanceX - last.danmaku.danmakuWidth >= safeSeparation()
    }

    override fun place(danmaku: StyledDanmaku, advanceMillis: Long): FloatingDanmaku<StyledDanmaku> =
        FloatingDanmaku(danmaku, advanceMillis * speedPxPerMillis(), y).also { items.add(it) }

    override fun tick(deltaMillis: Long, isFrozen: (StyledDanmaku) -> Boolean): List<FloatingDanmaku<StyledDanmaku>> {
        val step = deltaMillis * speedPxPerMillis()
        items.forEach { if (!isFrozen(it.danmaku)) it.distanceX += step }
        val gone = items.filter { it.distanceX >= hostWidth() + it.danmaku.danmakuWidth && !isFrozen(it.danmaku) }
        items.removeAll(gone)
        return gone
    }

    override fun remove(predicate: (StyledDanmaku) -> Boolean): List<FloatingDanmaku<StyledDanmaku>> {
        val gone = items.filter { predicate(it.danmaku) }
        items.removeAll(gone)
        return gone
    }

    override fun clearAll() = items.clear()
}

/** A top or bottom row holding one danmaku at a time for [durationMillis] of host frame time. */
class FixedDanmakuTrack(
    val trackIndex: Int,
    val y: Float,
    private val frameTimeMillis: () -> Long,
    private val durationMillis: () -> Long,
) : DanmakuTrack<StyledDanmaku, FixedDanmaku<StyledDanmaku>> {
    override val items = mutableListOf<FixedDanmaku<StyledDanmaku>>()

    override fun canPlace(danmaku: StyledDanmaku): Boolean = items.isEmpty()

    override fun place(danmaku: StyledDanmaku, advanceMillis: Long): FixedDanmaku<StyledDanmaku> =
        FixedDanmaku(danmaku, y, frameTimeMillis() - advanceMillis).also { items.add(it) }

    override fun tick(deltaMillis: Long, isFrozen: (StyledDanmaku) -> Boolean): List<FixedDanmaku<StyledDanmaku>> {
        val now = frameTimeMillis()
        val gone = items.filter { now - it.placedAtMillis >= durationMillis() && !isFrozen(it.danmaku) }
        items.removeAll(gone)
        return gone
    }

    override fun remove(predicate: (StyledDanmaku) -> Boolean): List<FixedDanmaku<StyledDanmaku>> {
        val gone = items.filter { predicate(it.danmaku) }
        items.removeAll(gone)
        return gone
    }

    override fun clearAll() = items.clear()
}
