/*
 * Abstracts the player operations that quality relay needs. These include reading the active tag
 * and player, probing a player's first frame, end, failure, position and duration, and binding and
 * seeking a standby player. They also cover promoting the standby and controlling playback. The
 * default methods assume the standby and old timelines are identical and ready, so an
 * implementation overrides them only when timestamps differ between the two.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import org.tallator.mediamp.MediampPlayer

/**
 * 接力执行要的 player 能力。
 */
interface QualityRelayPorts {
    /** 当前主轨的 tag 与 player。 */
    fun active(): Pair<String, MediampPlayer>?

    fun interruption(tag: String, player: MediampPlayer): String?

    fun speed(): Float

    fun hasFirstFrame(player: MediampPlayer): Boolean

    fun hasEnded(player: MediampPlayer): Boolean

    fun hasFailed(player: MediampPlayer): Boolean

    fun position(player: MediampPlayer): Long

    fun duration(player: MediampPlayer): Long

    /** 把 playable 绑到待机 player 上。 */
    suspend fun bindStandby(player: MediampPlayer, playable: Playable)

    /** 默认视为待机时间线已就绪。 */
    suspend fun ensureStandbyTimeline(player: MediampPlayer, playable: Playable): Boolean = true

    /** seek 并等待落点，返回落地位置。 */
    suspend fun seekAndLand(player: MediampPlayer, position: Long): Long?

    /** 待机升为主轨。 */
    fun promote(tag: String, player: MediampPlayer): Long?

    fun seek(player: MediampPlayer, position: Long)

    fun resume(player: MediampPlayer)

    fun pause(player: MediampPlayer)

    fun mount(player: MediampPlayer?)

    /** 默认两条时间线一致，原样返回。 */
    fun toStandbyTimeline(timestamp: Long): Long = timestamp

    /** 默认两条时间线一致，原样返回。 */
    fun toOldTimeline(timestamp: Long): Long = timestamp

    /** 默认不报时间线不一致。 */
    suspend fun timelineMismatch(playable: Playable): String? = null
}
