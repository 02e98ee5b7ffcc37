package com.yy.myuko.feature.danmaku.api

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOn

/**
 * A [DanmakuCollection] over a fixed list: as the play position advances, each danmaku whose play
 * time is passed is sent once as [DanmakuEvent.Add]. A jump (backwards, or forwards by more than
 * [REPOPULATE_JUMP_MILLIS]) or a keyword change sends [DanmakuEvent.Repopulate] with the danmaku
 * of the last [REPOPULATE_WINDOW_MILLIS] (scaled by the speed). Danmaku whose text contains a
 * keyword are left out.
 */
class TimeBasedDanmakuSession private constructor(
    private val sorted: List<DanmakuInfo>,
    private val coroutineContext: CoroutineContext,
) : DanmakuCollection {

    override fun at(
        currentPosition: Flow<Duration>,
        currentSpeed: () -> Float,
        keywords: Flow<List<String>>?,
    ): DanmakuSession = object : DanmakuSession {
        override fun getEvents(): Flow<DanmakuEvent> = channelFlow {
            var lastPosition = -1L
            var lastKeywords: List<String>? = null
            var next = 0
            val positions = if (keywords == null) currentPosition.map { it to emptyList<String>() }
            else combine(currentPosition, keywords) { p, k -> p to k }
            positions
                .collect { (position, words) ->
                    val positionMs = position.inWholeMilliseconds
                    val blocked = { d: DanmakuInfo -> words.any { it.isNotEmpty() && d.text.contains(it) } }
                    if (lastPosition < 0 || words != lastKeywords || positionMs < lastPosition ||
                        positionMs - lastPosition > REPOPULATE_JUMP_MILLIS
                    ) {
                        val windowStart = positionMs - (REPOPULATE_WINDOW_MILLIS * currentSpeed()).toLong()
                        next = firstIndexAfter(positionMs)
                        val list = sorted.subList(firstIndexAfter(windowStart - 1), next).filterNot(blocked)
                        send(DanmakuEvent.Repopulate(list, positionMs))
                    } else {
                        while (next < sorted.size && sorted[next].playTimeMillis <= positionMs) {
                            val danmaku = sorted[next++]
                            if (!blocked(danmaku)) send(DanmakuEvent.Add(danmaku))
                        }
                    }
                    lastPosition = positionMs
                    lastKeywords = words
                }
        }.flowOn(coroutineContext)
    }

    /** Index of the first danmaku whose play time is after [timeMs]. */
    private fun firstIndexAfter(timeMs: Long): Int {
        var low = 0
        var high = sorted.size
        while (low < high) {
            val mid = (low + high) ushr 1
            if (sorted[mid].playTimeMillis <= timeMs) low = mid + 1 else high = mid
        }
        return low
    }

    companion object {
        const val REPOPULATE_JUMP_MILLIS = 3_000L
        const val REPOPULATE_WINDOW_MILLIS = 8_000L

        fun create(danmaku: Sequence<DanmakuInfo>, coroutineContext: CoroutineContext): TimeBasedDanmakuSession =
            TimeBasedDanmakuSession(danmaku.sortedBy { it.playTimeMillis }.toList(), coroutineContext)
    }
}
