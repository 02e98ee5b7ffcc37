package com.yy.myuko.shared.domain.cast

/** The answer of a device query; [Unsupported] keeps "can't ask" apart from a failed query. */
sealed interface CastDeviceQueryResult<out T> {
    data class Available<T>(val value: T) : CastDeviceQueryResult<T>

    /** The device answered without a usable value. */
    data object NoData : CastDeviceQueryResult<Nothing>

    /** The device does not offer this query. */
    data object Unsupported : CastDeviceQueryResult<Nothing>
}

/** What the device did with a pushed media URL. */
enum class CastDeviceResult {
    /** The device took the URL (playback not confirmed). */
    Accepted,

    /** The device confirmed that playback started. */
    Started,

    Rejected,
    UnsupportedMedia,

    /** The device took the URL but did not start playing. */
    NotStarted,

    /** The device took the URL but its state could not be read. */
    StatusUnavailable,
}

/** The result of leaving a cast session. */
enum class CastDisconnectOutcome {
    Stopped,

    /** The stop command could not be confirmed, so the TV may still be playing. */
    TvMayStillBePlaying,
}

/** Transport phase of the TV, as the cast screen shows it. */
enum class CastTvTransportPhase { Preparing, Playing, Paused, Stopped }

/**
 * Whose media a progress report of the TV belongs to. [trusted] is true when the report is
 * known to be this session's media (by URI or by a matching duration).
 */
enum class CastRemoteProgressOwnership(val trusted: Boolean) {
    OwnUri(true),
    PreviousUri(false),
    InFlightUri(false),
    ForeignUri(false),
    DurationMatched(true),
    DurationMismatch(false),
    Unverified(false),
}
