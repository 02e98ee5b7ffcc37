package com.yy.myuko.shared.domain.membership

/** The highest download concurrency the client offers; the slider runs from 1 to this value. */
const val DOWNLOAD_CONCURRENCY_CLIENT_MAX: Int = 3

/** The lowest download concurrency. */
const val DOWNLOAD_CONCURRENCY_CLIENT_MIN: Int = 1

/** Clamps [value] into the client's range 1..[DOWNLOAD_CONCURRENCY_CLIENT_MAX]. */
fun clampDownloadConcurrency(value: Int): Int =
    value.coerceIn(DOWNLOAD_CONCURRENCY_CLIENT_MIN, DOWNLOAD_CONCURRENCY_CLIENT_MAX)

/**
 * [rights] limited to the client's range: stops above the client maximum are dropped, and
 * currentMax and selected are clamped. Null when no stop is left in range.
 */
fun cappedToClientMax(rights: DownloadConcurrencyRights): DownloadConcurrencyRights? {
    val options = rights.options.filter {
        it.value in DOWNLOAD_CONCURRENCY_CLIENT_MIN..DOWNLOAD_CONCURRENCY_CLIENT_MAX
    }
    if (options.isEmpty()) return null
    return rights.copy(
        options = options,
        currentMax = clampDownloadConcurrency(rights.currentMax),
        selected = clampDownloadConcurrency(rights.selected),
    )
}

/** A locked stop that names no level which would unlock it (the tier is not open yet). */
val DownloadConcurrencyOption.hasNoUnlockLevel: Boolean
    get() = locked && unlockLevelCode.isNullOrBlank()

