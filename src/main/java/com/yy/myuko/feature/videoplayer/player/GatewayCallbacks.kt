package com.yy.myuko.feature.videoplayer.player

/**
 * Callbacks that MyukoGarlenexMediampPlayer hands to its GarlenexPlaybackGateway.
 */

/** A prepared quality-switch gateway is reused only for the same url and within 10 seconds. */
internal fun preparedSwitchGatewayReusable(preparedUrl: String, requestedUrl: String, ageMs: Long): Boolean =
    preparedUrl == requestedUrl && ageMs in 0 until PREPARED_SWITCH_GATEWAY_TTL_MS

internal const val PREPARED_SWITCH_GATEWAY_TTL_MS = 10_000L

internal fun MyukoGarlenexMediampPlayer.onGatewaySeekPointsUpdated(segmentEndsMs: List<Long>) {
    MyukoGarlenexMediampPlayer.logger.d {
        "GarlenexPlayer event=gateway_seek_points count=${segmentEndsMs.size} totalMs=${segmentEndsMs.lastOrNull()} player=${hashCode()}"
    }
}

internal fun MyukoGarlenexMediampPlayer.onGatewayReadinessChanged(ready: Boolean) {
    MyukoGarlenexMediampPlayer.logger.i { "GarlenexPlayer event=gateway_ready ready=$ready player=${hashCode()}" }
}

internal fun MyukoGarlenexMediampPlayer.onGatewayMetadataLoaded() {
    MyukoGarlenexMediampPlayer.logger.d { "GarlenexPlayer event=gateway_metadata player=${hashCode()}" }
}

/** Extra attempts the gateway may make when opening an upstream request. */
internal fun MyukoGarlenexMediampPlayer.gatewayRetryBudget(): Int = GATEWAY_OPEN_RETRIES

internal const val GATEWAY_OPEN_RETRIES = 2

internal fun MyukoGarlenexMediampPlayer.onGatewayHttpError(responseCode: Int) {
    MyukoGarlenexMediampPlayer.logger.w { "GarlenexPlayer event=gateway_http_error code=$responseCode player=${hashCode()}" }
}

internal fun MyukoGarlenexMediampPlayer.onGatewayManifestStale() {
    MyukoGarlenexMediampPlayer.logger.w { "GarlenexPlayer event=gateway_manifest_stale player=${hashCode()}" }
}
