/*
 * Closes a fullscreen ad session when the Compose effect that owns it is disposed.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.DisposableEffectResult
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.shared.domain.ad.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

internal class FullscreenSessionDisposer(
    private val telemetryScope: CoroutineScope,
    private val session: FullscreenAdSession,
    private val event: AdRequest,
) : DisposableEffectResult {
    override fun dispose() {
        // NonCancellable detaches the close from telemetryScope's job, so cancelling the scope
        // does not cancel it. UNDISPATCHED runs it on the disposing thread until its first
        // suspension.
        telemetryScope.launch(NonCancellable, start = CoroutineStart.UNDISPATCHED) {
            closeFullscreenSession(session, event)
        }
    }
}
