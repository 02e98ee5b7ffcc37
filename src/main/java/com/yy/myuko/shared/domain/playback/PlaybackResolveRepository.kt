/*
 * Declares the stream-resolving contract. It lists the qualities of an episode on a line, signs a
 * script payload, exchanges a token for a play address, and reads segment addresses from a server
 * HLS playlist. getQualities and exchange each have two overloads, one of which takes
 * playbackScene. Results come as Either with PlaybackError, except the playlist read, which
 * returns null when nothing is found.
 */
package com.yy.myuko.shared.domain.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ExchangeResult
import com.yy.myuko.shared.domain.playback.model.PlaybackPlaylistAddresses
import com.yy.myuko.shared.domain.playback.model.QualityListResult
import kotlinx.serialization.json.JsonElement

/**
 * 取流：清晰度列表（resolve.qualities）、换取播放地址（resolve.exchange）、脚本签名，
 * 以及读取服务端 HLS 清单的分片地址。[playbackScene] 为 null 时是普通播放。
 */
interface PlaybackResolveRepository {
    /**
     * Overload without playbackScene; the implementation decides how it relates to passing null.
     */
    suspend fun getQualities(videoId: String, code: String, episodeNum: Int): Either<PlaybackError, QualityListResult>

    suspend fun getQualities(
        videoId: String,
        code: String,
        episodeNum: Int,
        playbackScene: String?,
    ): Either<PlaybackError, QualityListResult>

    /** 读取服务端清单；读不到或没有分片时为 null。 */
    suspend fun readServerPlaylistAddresses(url: String): PlaybackPlaylistAddresses?

    suspend fun sign(
        videoId: String, code: String, episodeNum: Int, quality: String,
        payload: String, adSignature: String, adToken: String,
    ): Either<PlaybackError, JsonElement>

    /**
     * exchangeToken comes from the quality-list step. When it lapses, Load.ExchangeTokenExpired
     * asks for the list to be fetched again.
     */
    suspend fun exchange(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        exchangeToken: String,
        adSignature: String,
        adToken: String,
        allowServerPlaylist: Boolean,
    ): Either<PlaybackError, ExchangeResult>

    /**
     * Same as the overload above, plus playbackScene, where null means normal playback.
     */
    suspend fun exchange(
        videoId: String,
        code: String,
        episodeNum: Int,
        quality: String,
        exchangeToken: String,
        adSignature: String,
        adToken: String,
        allowServerPlaylist: Boolean,
        playbackScene: String?,
    ): Either<PlaybackError, ExchangeResult>
}
