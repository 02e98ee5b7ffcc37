package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.State
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import kotlinx.coroutines.flow.FlowCollector
import org.tallator.mediamp.MediampPlayer

/**
 * Collects [CastSessionSnapshot] and records the phone player's position as the fallback baseline
 * while the cast session is not disconnected.
 */
internal class CastPositionCollector(
    private val phoneFallbackBaseline: PhoneFallbackBaseline,
    private val playerState: State<MediampPlayer>,
) : FlowCollector<CastSessionSnapshot> {
    override suspend fun emit(value: CastSessionSnapshot) {
        // A Disconnected snapshot leaves the baseline untouched. The last position recorded before
        // disconnection is kept.
        if (value.state !is CastSessionState.Disconnected) {
            phoneFallbackBaseline.positionMs = playerState.value.getCurrentPositionMillis()
        }
    }
}
