package com.yy.myuko.shared.domain.cast

/** A one-off message that the cast screen shows for the session, until it is dismissed or replaced. */
sealed interface CastSessionNotice {
    /** The TV left the cast (stopped, taken over by another sender, or went offline). */
    data class RemoteExited(val reason: CastRemoteExitReason) : CastSessionNotice

    /** Casting time is used up; the sheet offers the unlock ways of [entitlement]. */
    data class EntitlementRequired(
        val entitlement: CastEntitlement,
        val targetUri: String? = null,
        val deviceName: String? = null,
    ) : CastSessionNotice

    /** Shown once after the first successful cast. */
    data object FirstSuccessGuide : CastSessionNotice

    /** A remote command (pause, seek, ...) did not reach the TV. */
    data object CommandFailed : CastSessionNotice

    /** The next episode can't be played automatically. */
    data object AutoPlayUnavailable : CastSessionNotice

    /** Playing [episode] automatically failed. */
    data class AutoPlayFailed(val episode: CastQueueEpisode) : CastSessionNotice

    /** The last episode of the series finished on the TV. */
    data object SeriesFinished : CastSessionNotice
}
