/*
 * Analytics callback that reports a PlaybackFailed error carrying the given message, shaped to fit
 * AnalyticsDispatchAction's block.
 */
package com.garlenex.player

internal class PlaybackFailedAnalytics(
    private val published: String,
) : (GarlenexAnalyticsListener, GarlenexAnalyticsListener.EventTime) -> Unit {
    override fun invoke(
        listener: GarlenexAnalyticsListener,
        time: GarlenexAnalyticsListener.EventTime,
    ) {
        listener.onPlayerError(time, GarlenexError.PlaybackFailed(published))
    }
}
