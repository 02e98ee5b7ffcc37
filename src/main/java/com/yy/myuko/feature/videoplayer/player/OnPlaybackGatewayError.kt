/*
 * Turns an I/O failure from the playback gateway into failPlayback for the request that is active
 * when the error is handled. The extension wraps the gateway in a Ref and forwards to the private
 * function. That function drops errors from a gateway that is no longer current, closes the
 * gateway and classifies the error by its cause chain.
 */
package com.yy.myuko.feature.videoplayer.player

import androidx.media3.datasource.HttpDataSource

import com.garlenex.player.GarlenexError

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

import kotlin.jvm.internal.Ref

/** Maps a gateway I/O failure, by its cause chain, to a playback error for the active request. */
private fun onPlaybackGatewayError(
    player: MyukoGarlenexMediampPlayer,
    gateway: Ref.ObjectRef<GarlenexPlaybackGateway>,
    error: IOException,
) {
    // Identity comparison: a late error from a replaced gateway must not fail newer playback.
    if (player.playbackGateway !== gateway.element) {
        return
    }
    val failedRequestId = player.garlenexPlayer.activeRequestId
    player.closePlaybackGateway()
    // Examines the error plus at most 7 causes, 8 throwables in all.
    val chain =
        generateSequence<Throwable>(error) { it.cause }
            .take(8)
            .toList()
    // Branches are tested in order, so a chain holding both an interrupt and an HTTP code reports
    // a timeout.
    when {
        chain.any { it is InterruptedIOException } ->
            player.garlenexPlayer.failPlayback(
                failedRequestId,
                GarlenexError.NetworkTimeout("媒体密钥加载超时"),
            )

        chain.any { it is HttpDataSource.InvalidResponseCodeException } -> {
            val code =
                chain
                    .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                    .first()
                    .responseCode
            player.garlenexPlayer.failPlayback(failedRequestId, GarlenexError.HttpError(code))
        }

        chain.any { it is UnknownHostException || it is ConnectException } ->
            player.garlenexPlayer.failPlayback(failedRequestId, GarlenexError.NetworkUnreachable)

        else ->
            player.garlenexPlayer.failPlayback(failedRequestId, GarlenexError.DrmKeyFetchFailed)
    }
}

/** Member-style entry for the gateway's error callback; [gateway] is the gateway that failed. */
internal fun MyukoGarlenexMediampPlayer.onPlaybackGatewayError(gateway: GarlenexPlaybackGateway?, error: IOException) {
    val ref = Ref.ObjectRef<GarlenexPlaybackGateway>()
    ref.element = gateway
    onPlaybackGatewayError(this, ref, error)
}
