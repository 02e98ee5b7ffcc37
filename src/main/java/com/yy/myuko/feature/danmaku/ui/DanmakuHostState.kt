package com.yy.myuko.feature.danmaku.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import com.yy.myuko.feature.danmaku.api.DanmakuLocation
import com.yy.myuko.feature.danmaku.config.DanmakuConfig

/**
 * State of one danmaku host: the rows (floating, top, bottom), the items on them, the host size and
 * the pause/pin of single danmaku. Tracks fill [DanmakuConfig.displayArea] of the host height; a
 * danmaku that finds no free track is dropped. Frame time advances only while not [isPaused].
 */
@Stable
class DanmakuHostState(
    private val configState: State<DanmakuConfig> = mutableStateOf(DanmakuConfig.Default),
) {
    val config: DanmakuConfig get() = configState.value

    var hostWidth by mutableIntStateOf(0)
        private set
    var hostHeight by mutableIntStateOf(0)
        private set
    private var pausedState by mutableStateOf(false)
    val isPaused: Boolean get() = pausedState
    var pausedDanmakuId by mutableStateOf<String?>(null)
        private set
    var pinnedDanmakuId by mutableStateOf<String?>(null)
        private set

    /** Opacity of the danmaku layer. */
    val canvasAlpha: Float get() = config.style.alpha

    /** Host frame time in milliseconds (does not advance while paused). */
    var frameTimeMillis = 0L
        private set

    private var densityValue by mutableFloatStateOf(1f)

    /** Measures a danmaku; [DanmakuHost] installs one backed by a text measurer. */
    internal var measurer: (DanmakuPresentation) -> StyledDanmaku = ::estimateSize

    val floatingDanmakuItems = mutableStateListOf<FloatingDanmaku<StyledDanmaku>>()
    val fixedDanmakuItems = mutableStateListOf<FixedDanmaku<StyledDanmaku>>()

    private val floatingTracks = mutableListOf<FloatingDanmakuTrack>()
    private val topTracks = mutableListOf<FixedDanmakuTrack>()
    private val bottomTracks = mutableListOf<FixedDanmakuTrack>()
    private var layoutKey: Any? = null

    private val trackHeight: Float get() = config.style.fontSize.value * densityValue * TRACK_HEIGHT_FACTOR
    private val speedPxPerMillis: Float get() = config.speed * densityValue / 1000f

    fun setHostSize(width: Int, height: Int) {
        hostWidth = width
        hostHeight = height
        updateTracks()
    }

    fun setDensity(value: Float) {
        densityValue = value
        updateTracks()
    }

    fun setPaused(paused: Boolean) {
        pausedState = paused
    }

    /** Pauses the danmaku [id] (or releases it when it is already paused); null releases any. */
    fun toggleDanmakuPaused(id: String?) {
        pausedDanmakuId = if (id == null || id == pausedDanmakuId) null else id
    }

    fun isDanmakuPaused(id: String): Boolean = id == pausedDanmakuId || id == pinnedDanmakuId

    /** Holds the danmaku [id] in place (e.g. while it is reported); null releases it. */
    fun pinDanmaku(id: String?) {
        pinnedDanmakuId = id
    }

    fun removeDanmakuById(id: String) {
        allTracks().forEach { track -> track.remove { it.presentation.danmaku.id == id } }
        floatingDanmakuItems.removeAll { it.danmaku.presentation.danmaku.id == id }
        fixedDanmakuItems.removeAll { it.danmaku.presentation.danmaku.id == id }
        if (pausedDanmakuId == id) pausedDanmakuId = null
        if (pinnedDanmakuId == id) pinnedDanmakuId = null
    }

    /** Places [presentation] on a free track of its kind; false when none is free or no size yet. */
    fun trySend(presentation: DanmakuPresentation): Boolean = place(presentation, 0L)

    /**
     * Clears the host and shows [presentations] as they would look at [fetchedAtMs] of play time: each
     * one is advanced by the time since its play time, and left out when it would be gone already.
     */
    suspend fun repopulate(presentations: List<DanmakuPresentation>, fetchedAtMs: Long) {
        clear()
        presentations.sortedBy { it.danmaku.playTimeMillis }.forEach { p ->
            val age = fetchedAtMs - p.danmaku.playTimeMillis
            if (age >= 0) place(p, age)
        }
    }

    /** Advances every track by [deltaMillis] of frame time. */
    fun tick(deltaMillis: Long) {
        if (isPaused) return
        updateTracks()
        frameTimeMillis += deltaMillis
        val frozen = { d: StyledDanmaku -> isDanmakuPaused(d.presentation.danmaku.id) }
        floatingTracks.forEach { track -> floatingDanmakuItems.removeAll(track.tick(deltaMillis, frozen)) }
        (topTracks + bottomTracks).forEach { track -> fixedDanmakuItems.removeAll(track.tick(deltaMillis, frozen)) }
    }

    /** Ticks on every frame until cancelled. */
    suspend fun runFrameLoop() {
        var last = -1L
        while (true) {
            withFrameMillis { now ->
                if (last >= 0) tick(now - last)
                last = now
            }
        }
    }

    private fun place(presentation: DanmakuPresentation, advanceMillis: Long): Boolean {
        if (hostWidth <= 0 || hostHeight <= 0) return false
        updateTracks()
        val styled = measurer(presentation)
        return when (presentation.danmaku.location) {
            DanmakuLocation.NORMAL -> {
                val distance = advanceMillis * speedPxPerMillis
                if (distance >= hostWidth + styled.danmakuWidth) return false
                val track = floatingTracks.firstOrNull { it.canPlace(styled) } ?: return false
                floatingDanmakuItems.add(track.place(styled, advanceMillis))
                true
            }
            DanmakuLocation.TOP, DanmakuLocation.BOTTOM -> {
                if (advanceMillis >= config.fixedDanmakuDurationMillis) return false
                val tracks = if (presentation.danmaku.location == DanmakuLocation.TOP) topTracks else bottomTracks
                val track = tracks.firstOrNull { it.canPlace(styled) } ?: return false
                fixedDanmakuItems.add(track.place(styled, advanceMillis))
                true
            }
        }
    }

    /** Rebuilds the rows when the host size, density, font size or display area changed. */
    private fun updateTracks() {
        val key = listOf(hostWidth, hostHeight, trackHeight, config.displayArea)
        if (key == layoutKey) return
        layoutKey = key
        clear()
        // Rows are rebuilt so their y positions follow the new track height.
        setTrackCount(0)
        val count = if (hostHeight <= 0 || trackHeight <= 0f) 0
        else (hostHeight * config.displayArea.coerceIn(0f, 1f) / trackHeight).toInt().coerceAtLeast(1)
        setTrackCount(count)
    }

    private fun setTrackCount(count: Int) {
        DanmakuHostStateKt.setTrackCountImpl(floatingTracks, count) { _, id ->
            FloatingDanmakuTrack(
                id, id * trackHeight, { hostWidth.toFloat() }, { speedPxPerMillis },
                { config.safeSeparation.value * densityValue },
            )
        }
        DanmakuHostStateKt.setTrackCountImpl(topTracks, count) { _, id ->
            FixedDanmakuTrack(id, id * trackHeight, { frameTimeMillis }, { config.fixedDanmakuDurationMillis })
        }
        DanmakuHostStateKt.setTrackCountImpl(bottomTracks, count) { _, id ->
            FixedDanmakuTrack(
                id, hostHeight - (id + 1) * trackHeight, { frameTimeMillis }, { config.fixedDanmakuDurationMillis },
            )
        }
    }

    private fun clear() {
        allTracks().forEach { it.clearAll() }
        floatingDanmakuItems.clear()
        fixedDanmakuItems.clear()
    }

    private fun allTracks(): List<DanmakuTrack<StyledDanmaku, *>> = floatingTracks + topTracks + bottomTracks

    private fun estimateSize(presentation: DanmakuPresentation): StyledDanmaku {
        val fontPx = config.style.fontSize.value * densityValue
        return StyledDanmaku(presentation, presentation.danmaku.text.length * fontPx, fontPx * TRACK_HEIGHT_FACTOR)
    }

    private companion object {
        /** Row height per font pixel (line height plus spacing). */
        const val TRACK_HEIGHT_FACTOR = 1.5f
    }
}
