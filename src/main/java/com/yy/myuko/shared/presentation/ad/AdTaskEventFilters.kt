package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.PreparedRewardSession

/** Matches the overlay's container-shown events of [request]. */
internal fun containerShownFilter(request: AdRequest): suspend (String) -> Boolean = { it == request.correlationId }

/** Matches the overlay's page-shown events of [request]. */
internal fun pageShownFilter(request: AdRequest): suspend (String) -> Boolean = { it == request.correlationId }

/** Matches the overlay's play-started events of [request]. */
internal fun shownFilter(request: AdRequest): suspend (String) -> Boolean = { it == request.correlationId }

/** When the prepared session's credential expires, in epoch seconds (0 when it has no expiry). */
internal val PreparedRewardSession.expiresAt: Long get() = expiresAtEpochMs / 1000L
